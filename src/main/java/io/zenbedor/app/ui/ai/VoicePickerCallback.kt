/*
 * Lets the user pick a voice in a bottom sheet from the list delivered to onSuccess.
 * showVoicePicker inflates VoiceListBinding and fills a VoiceAdapter, preselected with the
 * activity's current voice and wired to VoicePreviewCallback for previews, then shows the dialog.
 * The select button calls onVoiceConfirmed, which stores the adapter's selection, refreshes the
 * buttons, updates field6Input and dismisses. Nothing opens for an empty list, and every path
 * returns false.
 */
package io.zenbedor.app.ui.ai

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.ConditionCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.databinding.VoiceListBinding
import io.zenbedor.app.model.reloaded.ai.Voice
import app.voice.ui.VoiceAdapter
import java.util.ArrayList
import io.zenbedor.app.ui.ai.AiAssistantActivity.Companion.setVoice
import io.zenbedor.app.ui.ai.AiAssistantActivity.Companion.refreshButtons

class VoicePickerCallback(private val activity: AiAssistantActivity) : ConditionCallback<Any?> {

    private fun onDialogDismissed(di: DialogInterface?) {}

    private fun onVoiceConfirmed(
        activity: AiAssistantActivity,
        adapter: VoiceAdapter,
        dialog: BottomSheetDialog,
        view: View
    ) {
        // setVoice receives the selection even when it is null, but field6Input is updated only
        // for a non-null voice and otherwise keeps its previous text.
        setVoice(activity, adapter.selectedVoice)
        refreshButtons(activity)
        val selectedVoice = adapter.selectedVoice
        if (selectedVoice != null) {
            activity.getBinding().field6Input.setText(selectedVoice.getName())
        }
        dialog.dismiss()
    }

    override fun onSuccess(result: Any?): Boolean {
        return showVoicePicker(result as ArrayList<Voice>)
    }

    override fun onCancel(): Boolean {
        return false
    }

    fun showVoicePicker(result: ArrayList<Voice>): Boolean {
        if (result.isNotEmpty()) {
            val binding =
                VoiceListBinding.inflate(LayoutInflater.from(activity.getActivityContext()))
            binding.voicesList.setLayoutManager(LinearLayoutManager(activity.getActivityContext()))
            // The adapter gets its own copy of the voices, so it does not share the caller's list.
            val options = ArrayList<Voice>()
            val context = activity.getActivityContext()
            val list: List<Voice> = result
            options.addAll(list)
            val adapter = VoiceAdapter(context, options)
            adapter.selectedVoice = activity.getVoice()
            val previewListener =
                VoicePreviewCallback(activity)
            adapter.previewListener = previewListener
            binding.voicesList.setAdapter(adapter)
            val dialog = BottomSheetDialog(activity.getActivityContext())
            dialog.setContentView(binding.root)
            // The dismiss listener does nothing, so closing the sheet without the select button
            // leaves the activity's voice unchanged.
            dialog.setOnDismissListener { di -> onDialogDismissed(di) }
            binding.selectButton.setOnClickListener { view -> onVoiceConfirmed(activity, adapter, dialog, view) }
            dialog.show()
        }
        return false
    }
}
