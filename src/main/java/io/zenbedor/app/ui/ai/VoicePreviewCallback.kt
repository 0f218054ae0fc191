/*
 * Adapts a voice preview to a two-argument function: invoke passes the voice's preview URL and the
 * tapped button to updateButton, with true and null as fixed arguments.
 */
package io.zenbedor.app.ui.ai

import android.widget.Button
import io.zenbedor.app.model.reloaded.ai.Voice
import io.zenbedor.app.ui.ai.AiAssistantActivity.Companion.updateButton

class VoicePreviewCallback(private val activity: AiAssistantActivity) : Function2<Voice, Button, Unit> {

    fun playPreview(voice: Voice, button: Button) {
        val previewUrl = voice.getPreviewUrl()
        updateButton(activity, button, previewUrl, true, null)
    }

    override fun invoke(voice: Voice, button: Button) {
        playPreview(voice, button)
    }
}
