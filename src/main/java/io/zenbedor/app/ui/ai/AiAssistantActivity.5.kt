package io.zenbedor.app.ui.ai

import android.content.Intent
import android.view.View
import android.widget.Toast
import attachment.AttachmentCallback
import app.base.BaseActivity
import com.squareup.picasso.Picasso
import app.ui.databinding.ComposeFormBinding
import app.imagecache.LoadCallback
import io.zenbedor.app.R
import io.zenbedor.app.common.FileAttachmentView
import io.zenbedor.app.data.reloaded.api.Api
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback
import io.zenbedor.app.data.reloaded.api.requests.AiIMGImproveGenerateBgRequest
import io.zenbedor.app.data.reloaded.api.requests.AiTxtGenerateRequest
import io.zenbedor.app.data.reloaded.api.responses.AiIMGImproveResponse
import io.zenbedor.app.data.reloaded.api.responses.AiTxtGenerateResponse
import io.zenbedor.app.data.reloaded.api.services.ApiService
import io.zenbedor.app.model.bean.Attach
import io.zenbedor.app.model.reloaded.ai.Tone
import io.zenbedor.app.utils.attachment.AttachmentUtils
import network.RequestUtils
import retrofit2.Call
import util.StringUtils

/**
 * Screen that runs AI text and image requests and shows one result at a time in the output area.
 * It also receives attachments and attachment-option events.
 */
class AiAssistantActivity : BaseActivity() , AttachmentCallback, FileAttachmentView.AttachmentOptionListener {
    // Per-feature values returned by resolveOptionValue
    private var textToVideoValue: Int = 0
    private var imageUpscaleValue: Int = 0
    private var imageRemoveBgValue: Int = 0
    private var imageGenerateBgValue: Int = 0
    private var tone: Tone? = null
    private var prompt: String? = null
    private var attachment: Attach? = null

    private lateinit var binding: ComposeFormBinding

    private var textValue: Int = 0
    private var translateValue: Int = 0
    private var textToImageValue: Int = 0
    private var textToSpeechValue: Int = 0
    private var speechToSpeechValue: Int = 0

    private fun generateText() {
        showDefaultMessage()
        val apiService: ApiService = Api.getApiService()
        // The prompt is read when the request starts; later edits to the input don't affect this
        // call.
        val prompt = binding.nameInput.text.toString()
        val call: retrofit2.Call<AiTxtGenerateResponse> =
            apiService.aiTxtGenerate(AiTxtGenerateRequest(prompt))
        call.enqueue(object : ApiCallback<AiTxtGenerateResponse>(getContext()) {
            override fun onApiSuccess(aiTxtGenerateResponse: AiTxtGenerateResponse) {
                super.onApiSuccess(aiTxtGenerateResponse)
                // Exactly one of outputView or outputImageView is shown; the play buttons are
                // hidden for text and image results.
                binding.outputLayout.visibility = View.VISIBLE
                binding.outputView.visibility = View.VISIBLE
                binding.outputImageView.visibility = View.GONE
                binding.outputPlayButton.visibility = View.GONE
                binding.outputPlayVideoButton.visibility = View.GONE
                // Only the displayed text is trimmed; setData gets the untrimmed message.
                binding.outputView.text = StringUtils.toString(aiTxtGenerateResponse.getGeneratedMessage()).trim()
                binding.titleView.text = getString(R.string.generated)
                binding.fourthButton.setText(R.string.regenerate)
                // The server's original message becomes the prompt, so later background generation
                // uses it.
                setPrompt(aiTxtGenerateResponse.getOriginalMessage())
                setData(aiTxtGenerateResponse.getGeneratedMessage())

                // Saving is enabled only after a successful result; failures leave it as it was.
                binding.saveButton.isEnabled = true
                // clearCache runs on both success and failure, so each request ends with it.
                clearCache()
                onResultsUpdated()
            }

            // The server message is shown as a short toast; the previous output stays on screen.
            override fun onApiFailure(sessionExpired: Boolean, message: String) {
                super.onApiFailure(sessionExpired, message)
                Toast.makeText(this@AiAssistantActivity.getContext(), message, Toast.LENGTH_SHORT).show()
                clearCache()
            }
        })
    }

    private fun resolveOptionValue(optionId: Int): Int {
        return when(optionId) {
            R.id.ai_speech_to_speech -> speechToSpeechValue
            R.id.ai_image_generate_bg -> imageGenerateBgValue
            R.id.ai_image_remove_bg -> imageRemoveBgValue
            R.id.ai_image_upscale -> imageUpscaleValue
            // Enhance and generate share textValue, so changing one changes both.
            R.id.ai_text_enhance -> textValue
            R.id.ai_text_generate -> textValue
            R.id.ai_text_to_image -> textToImageValue
            R.id.ai_text_to_speech -> textToSpeechValue
            R.id.ai_text_to_video -> textToVideoValue
            R.id.ai_text_translate -> translateValue

            else -> -1
        }
    }

    private fun getOptionLabel(optionId: Int): String {
        return when(optionId) {
            R.id.ai_speech_to_speech -> {
                getString(R.string.label_ai_speech_to_speech)
            }
            R.id.ai_image_generate_bg -> {
                getString(R.string.label_ai_image_generate_bg)
            }
            R.id.ai_image_remove_bg -> {
                getString(R.string.label_ai_image_remove_bg)
            }
            R.id.ai_image_upscale -> {
                getString(R.string.label_ai_image_upscale)
            }
            R.id.ai_text_enhance -> {
                getString(R.string.label_ai_enhance_text)
            }
            R.id.ai_text_generate -> {
                getString(R.string.label_ai_generate_text)
            }
            R.id.ai_text_to_image -> {
                getString(R.string.label_ai_text_to_image)
            }
            R.id.ai_text_to_speech -> {
                getString(R.string.label_ai_text_to_speech)
            }
            R.id.ai_text_to_video -> {
                getString(R.string.label_ai_text_to_video)
            }
            R.id.ai_text_translate -> {
                getString(R.string.label_ai_translate_text)
            }
            else -> {
                ""
            }
        }
    }

    private fun handleAttachmentResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        val list = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data)
        if (list == null || list.isEmpty()) {
            showToastResource(R.string.bad_request_message)
            return
        }
        // Only the first attachment is used; any others in the result are ignored.
        val attach = list[0]
        if (attach == null || !attach.isPathOrUriValid) {
            showToastResource(R.string.bad_request_message)
            return
        }

        // A non-image attachment leaves the stored attachment and button states unchanged, and no
        // message is shown.
        if (attach.isImage) {
            Picasso.get()
                .load(attach.getValidUri(this))
                .m(R.drawable.image_placeholder)
                .e(R.drawable.image_placeholder)
                .f()
                .b()
                .into(binding.avatarImage, object : LoadCallback {
                    override fun onSuccess() {
                        // The cast requires secondaryButton to sit in a FrameLayout. Other parent
                        // layout params would throw here.
                        val params = binding.secondaryButton.layoutParams
                        (params as android.widget.FrameLayout.LayoutParams).gravity =
                            android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL
                    }

                    override fun onError(e: Exception) {

                    }
                })
            // This is stored as soon as the load starts, not when it succeeds, so the buttons
            // update even if the preview fails.
            attachment = attach
            updateButtonStates()
        }
    }

    private fun generateBgImage() {
        // With no image chosen this does nothing and shows no message.
        if (attachment == null)
            return
        showDefaultMessage()
        // The Attach is rebuilt from the stored uri so a file path can be read for the multipart
        // upload.
        val attach: Attach =
            AttachmentUtils.attachFromUri(
                getContext(),
                attachment!!.uri
            )
        // The background prompt sent is the prompt field, not the current input text. The field is
        // set from the original message of the last text result.
        val call: Call<AiIMGImproveResponse> = Api.getApiService().aiIMGImproveGenerateBg(
            RequestUtils.toRequestBody(RequestUtils.serialize(AiIMGImproveGenerateBgRequest(prompt))),
            RequestUtils.createFilePart(
                "file",
                attach.getFilePathFromUri(this@AiAssistantActivity)
            )
        )
        call.enqueue(object :
            ApiCallback<AiIMGImproveResponse>(getContext()) {

            override fun onApiSuccess(aiIMGImproveResponse: AiIMGImproveResponse) {
                super.onApiSuccess(aiIMGImproveResponse)
                binding.outputLayout.visibility = View.VISIBLE
                binding.outputView.visibility = View.GONE
                binding.outputImageView.visibility = View.VISIBLE
                binding.outputPlayButton.visibility = View.GONE
                binding.outputPlayVideoButton.visibility = View.GONE
                binding.titleView.text = getString(R.string.output_image)
                binding.fourthButton.setText(R.string.save_ai_output)
                // setData gets the result image URL; the same URL is then loaded into
                // outputImageView.
                setData(aiIMGImproveResponse.url)

                binding.saveButton.isEnabled = true
                Picasso.get()
                    .load(aiIMGImproveResponse.url)
                    .m(R.drawable.image_placeholder)
                    .e(R.drawable.image_placeholder)
                    .f()
                    .b()
                    .into(binding.outputImageView, object : LoadCallback {
                        override fun onSuccess() {

                        }

                        override fun onError(e: Exception) {

                        }
                    })
                clearCache()
                onResultsUpdated()
            }

            override fun onApiFailure(sessionExpired: Boolean, message: String) {
                super.onApiFailure(sessionExpired, message)
                Toast.makeText(this@AiAssistantActivity.getContext(), message, Toast.LENGTH_SHORT).show()
                clearCache()
            }
        })
    }

    /**
     * Like generateBgImage, but only the image file is sent, with no prompt part.
     */
    private fun removeBgImage() {
        // With no image chosen this does nothing and shows no message.
        if (attachment == null)
            return
        showDefaultMessage()
        val attach: Attach =
            AttachmentUtils.attachFromUri(
                getContext(),
                attachment!!.uri
            )
        val call: Call<AiIMGImproveResponse> = Api.getApiService().aiIMGImproveRemoveBg(
            RequestUtils.createFilePart(
                "file",
                attach.getFilePathFromUri(this@AiAssistantActivity)
            )
        )
        call.enqueue(object : ApiCallback<AiIMGImproveResponse>(getContext()) {

            override fun onApiSuccess(aiIMGImproveResponse: AiIMGImproveResponse) {
                super.onApiSuccess(aiIMGImproveResponse)
                binding.outputLayout.visibility = View.VISIBLE
                binding.outputView.visibility = View.GONE
                binding.outputImageView.visibility = View.VISIBLE
                binding.outputPlayButton.visibility = View.GONE
                binding.outputPlayVideoButton.visibility = View.GONE
                binding.titleView.text = getString(R.string.output_image)
                binding.fourthButton.setText(R.string.save_ai_output)
                setData(aiIMGImproveResponse.url)

                binding.saveButton.isEnabled = true
                Picasso.get()
                    .load(aiIMGImproveResponse.url)
                    .m(R.drawable.image_placeholder)
                    .e(R.drawable.image_placeholder)
                    .f()
                    .b()
                    .into(binding.outputImageView, object : LoadCallback {
                        override fun onSuccess() {

                        }

                        override fun onError(e: Exception) {

                        }
                    })
                clearCache()
                onResultsUpdated()

            }

            override fun onApiFailure(sessionExpired: Boolean, message: String) {
                super.onApiFailure(sessionExpired, message)
                Toast.makeText(this@AiAssistantActivity.getContext(), message, Toast.LENGTH_SHORT).show()
                clearCache()
            }
        })
    }
}
