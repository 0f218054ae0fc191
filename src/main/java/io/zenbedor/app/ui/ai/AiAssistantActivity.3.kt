package io.zenbedor.app.ui.ai

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.Toast
import app.base.BaseActivity
import com.squareup.picasso.Picasso
import app.ui.databinding.ComposeFormBinding
import app.misc.Dialogs
import io.zenbedor.app.R
import io.zenbedor.app.common.FileAttachmentView
import io.zenbedor.app.data.reloaded.api.Api
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback
import io.zenbedor.app.data.reloaded.api.requests.AiIMGGenerateRequest
import io.zenbedor.app.data.reloaded.api.requests.AiSTSGenerateRequest
import io.zenbedor.app.data.reloaded.api.requests.AiTTSGenerateRequest
import io.zenbedor.app.data.reloaded.api.requests.AiVIDGenerateRequest
import io.zenbedor.app.data.reloaded.api.responses.AiIMGGenerateResponse
import io.zenbedor.app.data.reloaded.api.responses.AiSTSGenerateResponse
import io.zenbedor.app.data.reloaded.api.responses.AiTTSGenerateResponse
import io.zenbedor.app.data.reloaded.api.responses.AiVIDGenerateResponse
import io.zenbedor.app.data.reloaded.entities.TransLang
import io.zenbedor.app.libs.design.ProgressView
import io.zenbedor.app.model.reloaded.ai.Tone
import io.zenbedor.app.model.reloaded.ai.Voice
import io.zenbedor.app.utils.attachment.AttachmentUtils
import java.io.File
import listeners.AttachmentCallback
import network.RequestParts

class AiAssistantActivity : BaseActivity(), AttachmentCallback,
    FileAttachmentView.AttachmentOptionListener {
    
    private var voice: Voice? = null
    private var tone: Tone? = null
    private var sourceLang: TransLang? = null
    private var targetLang: TransLang? = null
    
    private var prompt: String? = null
    
    private var durationLimit = 0
    
    private var currentTypeIndex = 0
    
    private val storagePermissionRequestCode: Int
    
    private var attachmentPath: String? = null
    
    /**
     * These setters take the activity explicitly so code outside the class can write its private
     * fields.
     */
    companion object {
        fun setTypeIndex(activity: AiAssistantActivity, index: Int) {
            activity.applyMode(index)
        }
        
        fun setOutputUrl(activity: AiAssistantActivity, string: String?) {
            activity.prompt = string
        }
        
        fun setTone(activity: AiAssistantActivity, tone: Tone?) {
            activity.tone = tone
        }
        
        fun setSourceLang(activity: AiAssistantActivity, lang: TransLang?) {
            activity.sourceLang = lang
        }
        
        fun setTargetLang(activity: AiAssistantActivity, lang: TransLang?) {
            activity.targetLang = lang
        }
        
        fun setVoice(activity: AiAssistantActivity, voc: Voice?) {
            activity.voice = voc
        }
    }
    
    /**
     * Releases any current player, then restores the button. With initial true the label reads
     * play, otherwise generate.
     */
    private fun resetPlayback(button: Button?, previewUrl: String?, initial: Boolean, progressView: ProgressView) {
        try {
            // reset() then release() frees the native player. The field is nulled so a released
            // instance is never reused; a released MediaPlayer cannot be restarted.
            mediaPlayer?.apply {
                reset()
                release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        } finally {
            button?.apply {
                isEnabled = true
                setText(if (initial) R.string.play else R.string.generate)
                // With a null previewUrl the button keeps whatever click listener it already had.
                if (previewUrl != null) setOnClickListener { view ->
                    playAudio(this, previewUrl, initial, progressView)
                }
            }
        }
    }
    
    /**
     * Null when no player exists, including right after resetPlayback has released one.
     */
    private var mediaPlayer: MediaPlayer? = null
    
    private lateinit var binding: ComposeFormBinding
    
    private fun generateVideo() {
        showDefaultMessage()
        // Video results are not shown inline. On success only a message dialog appears, and no
        // output views change.
        Api.getApiService().aiVIDGenerate(AiVIDGenerateRequest(binding.nameInput.text.toString())).enqueue(object : ApiCallback<AiVIDGenerateResponse>(context) {
            override fun onApiSuccess(response: AiVIDGenerateResponse) {
                super.onApiSuccess(response)
                // clearCache runs on both success and failure in every generator, so it happens
                // once the request finishes either way.
                clearCache()
                onResultsUpdated(this@AiAssistantActivity)
                val activity = this@AiAssistantActivity
                Dialogs.showMessageDialog(activity, activity.getString(R.string.ai_generator), getString(
                    R.string.ai_generate), getString(R.string.ok), false) {
                }
            }
            
            override fun onApiFailure(serverUnavailable: Boolean, message: String) {
                super.onApiFailure(serverUnavailable, message)
                Toast.makeText(this@AiAssistantActivity.context, message, Toast.LENGTH_SHORT).show()
                clearCache()
            }
        })
    }
    
    private fun generateImage() {
        showDefaultMessage()
        // The prompt is read once, before the request. Edits made while it runs do not change the
        // prompt stored on success.
        val prompt = binding.nameInput.text.toString()
        Api.getApiService().aiIMGGenerate(AiIMGGenerateRequest(prompt))
            .enqueue(object : ApiCallback<AiIMGGenerateResponse>(context) {
                override fun onApiSuccess(response: AiIMGGenerateResponse) {
                    super.onApiSuccess(response)
                    // Of the output views, only the image view stays visible. The text view and
                    // both play buttons are hidden.
                    binding.outputLayout.visibility = View.VISIBLE
                    binding.outputView.visibility = View.GONE
                    binding.outputImageView.visibility = View.VISIBLE
                    binding.outputPlayButton.visibility = View.GONE
                    binding.outputPlayVideoButton.visibility = View.GONE
                    binding.titleView.text = getString(R.string.ai_generated_from_prompt)
                    binding.fourthButton.setText(R.string.download)
                    setPrompt(this@AiAssistantActivity, prompt)
                    setData(this@AiAssistantActivity, response.previewUrl)
                    binding.saveButton.isEnabled = true
                    // The image loads from the same previewUrl that setData stored just before.
                    val requestCreator = Picasso.get().load(response.previewUrl)
                        .m(R.drawable.not_recommended_comment).e(R.drawable.not_recommended_comment).f().b()
                    requestCreator.into(binding.outputImageView, ErrorToastCallbackV(this@AiAssistantActivity))
                    
                    clearCache()
                    onResultsUpdated(this@AiAssistantActivity)
                }
                
                override fun onApiFailure(serverUnavailable: Boolean, message: String) {
                    super.onApiFailure(serverUnavailable, message)
                    Toast.makeText(this@AiAssistantActivity.context, message, Toast.LENGTH_SHORT).show()
                    clearCache()
                }
            })
    }
    
    private fun generateSpeech() {
        showDefaultMessage()
        // The text is captured before the request, so the stored prompt matches what was sent.
        val text = binding.nameInput.text.toString()
        // Requires a selected voice. With voice null this throws before any request is made.
        Api.getApiService().aiTTSGenerate(AiTTSGenerateRequest(text, voice!!.voiceId))
            .enqueue(object : ApiCallback<AiTTSGenerateResponse>(context) {
                override fun onApiSuccess(response: AiTTSGenerateResponse) {
                    super.onApiSuccess(response)
                    binding.outputLayout.visibility = View.VISIBLE
                    binding.outputView.visibility = View.GONE
                    binding.outputImageView.visibility = View.GONE
                    // For audio, only the play button is shown. The image and video views stay
                    // hidden.
                    binding.outputPlayButton.visibility = View.VISIBLE
                    binding.outputPlayVideoButton.visibility = View.GONE
                    binding.titleView.text = getString(R.string.ai_generated_audio)
                    binding.fourthButton.setText(R.string.download)
                    setPrompt(this@AiAssistantActivity, text)
                    setData(this@AiAssistantActivity, response.previewUrl)
                    binding.saveButton.isEnabled = true
                    binding.outputPlayButton.apply {
                        // The listener keeps this response's previewUrl. A later generation
                        // replaces the listener with its own URL.
                        setOnClickListener { view ->
                            updateButton(this@AiAssistantActivity, binding.outputPlayButton, response.previewUrl, false, null)
                        }
                    }
                    binding.outputPlayVideoButton.apply {
                        setOnClickListener { view ->
                        }
                    }
                    
                    clearCache()
                    onResultsUpdated(this@AiAssistantActivity)
                }
                
                override fun onApiFailure(serverUnavailable: Boolean, message: String) {
                    super.onApiFailure(serverUnavailable, message)
                    Toast.makeText(this@AiAssistantActivity.context, message, Toast.LENGTH_SHORT).show()
                    clearCache()
                }
            })
    }
    
    private fun generateSpeechToSpeech() {
        showDefaultMessage()
        val activity = this@AiAssistantActivity
        // Requires attachmentPath to be set. With a null path this throws before any upload
        // starts.
        val file = File(attachmentPath!!)
        val attachFromUri =
            AttachmentUtils.attachFromUri(context, Uri.fromFile(file))
        // A multipart upload: a JSON part with the file extension and voice ID, then the audio
        // under the part name "file".
        Api.getApiService().aiSTSGenerate2(
            RequestParts.dataPart(RequestParts.jsonBody(AiSTSGenerateRequest(
                attachFromUri.extension,
                voice!!.voiceId
            ))), RequestParts.filePart(
                "file",
                file.path
            )
        ).enqueue(object : ApiCallback<AiSTSGenerateResponse>(context) {
            override fun onApiSuccess(response: AiSTSGenerateResponse) {
                super.onApiSuccess(response)
                binding.outputLayout.visibility = View.VISIBLE
                binding.outputView.visibility = View.GONE
                binding.outputImageView.visibility = View.GONE
                binding.outputPlayButton.visibility = View.VISIBLE
                binding.outputPlayVideoButton.visibility = View.GONE
                binding.titleView.text = getString(R.string.ai_generated_audio)
                binding.fourthButton.setText(R.string.download)
                
                // Unlike speech and image generation, no prompt is recorded here. Only the result
                // URL is stored.
                setData(activity, response.previewUrl)
                binding.saveButton.isEnabled = true
                binding.outputPlayButton.apply {
                    setOnClickListener { view ->
                        updateButton(activity, binding.outputPlayButton, response.previewUrl, false, null)
                    }
                }
                
                clearCache()
                onResultsUpdated(activity)
            }
            
            override fun onApiFailure(serverUnavailable: Boolean, message: String) {
                super.onApiFailure(serverUnavailable, message)
                Toast.makeText(this@AiAssistantActivity.context, message, Toast.LENGTH_SHORT).show()
                clearCache()
            }
        })
    }
    
}
