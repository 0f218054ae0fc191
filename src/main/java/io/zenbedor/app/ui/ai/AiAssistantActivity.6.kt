package io.zenbedor.app.ui.ai

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.squareup.picasso.Picasso

import attachments.AttachmentCallback
import app.base.BaseActivity
import callbacks.ConditionCallback
import callbacks.ResultCallback
import app.billing2.FeatureFlags
import app.ui.databinding.ComposeFormBinding
import app.misc.PremiumDialogs
import network.RequestBodies
import app.ui.picker.ItemPickerField
import utils.StringUtils

import io.zenbedor.app.MyApplication
import io.zenbedor.app.R
import io.zenbedor.app.common.FileAttachmentView
import io.zenbedor.app.data.reloaded.api.Api
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback
import io.zenbedor.app.data.reloaded.api.responses.AiIMGImproveResponse
import io.zenbedor.app.libs.design.ProgressView
import io.zenbedor.app.model.bean.Attach
import io.zenbedor.app.model.reloaded.ai.Tone
import io.zenbedor.app.model.reloaded.inapp.ProductCounter
import io.zenbedor.app.ui.schedule.views.AttachmentViewHolder
import io.zenbedor.app.utils.attachment.AttachmentUtils

import java.util.ArrayList

class AiAssistantActivity : BaseActivity(), AttachmentCallback, FileAttachmentView.AttachmentOptionListener {




    /**
     * Sends the attached image to the AI upscale service and shows the result
     */
    private fun upscaleImage() {

        // With nothing attached, the method returns before any progress is shown or request is
        // sent.
        attachment ?: return
        // Shadowing the property with a non-null local fixes one Attach for the whole request, so
        // later reads inside this method use the same value even if the field is reassigned.
        @Suppress("NAME_SHADOWING") val attachment = attachment!!
        // Balanced by clearCache() in both the success and failure callbacks below.
        this.showDefaultMessage()
        val attach = AttachmentUtils.attachFromUri(context, attachment.uri)

        Api.getApiService()
            .aiIMGImproveUpscale(
                RequestBodies.createPart("file", attach.getFilePathFromUri(this))
            )
            .enqueue(object : ApiCallback<AiIMGImproveResponse>(context) {
                override fun onApiSuccess(data: AiIMGImproveResponse) {
                    super.onApiSuccess(data)

                    binding.run {
                        // Of the output views, only the image view is shown for an upscale result.
                        outputLayout.visibility = View.VISIBLE
                        outputView.visibility = View.GONE
                        outputImageView.visibility = View.VISIBLE
                        outputPlayButton.visibility = View.GONE
                        outputPlayVideoButton.visibility = View.GONE
                        titleView.text = getString(R.string.hint_my_inspiration)
                        fourthButton.setText(R.string.title_compare_original)
                        // Set before saveButton is enabled, so saving always has a URL from this
                        // response.
                        outputUrl = data.url
                        saveButton.isEnabled = true

                        Picasso.get()
                            .load(data.url)
                            .m(R.drawable.vd_app_logo_fancy)
                            .e(R.drawable.vd_app_logo_fancy)
                            .f()
                            .b()
                            .into(binding.outputImageView, ErrorToastCallbackG(this@AiAssistantActivity))
                    }

                    clearCache()
                    onResultsUpdated()
                }

                override fun onApiFailure(responseCode: Boolean, message: String) {
                    super.onApiFailure(responseCode, message)
                    // The server message is shown as is, and clearCache() below still runs after
                    // the toast.
                    Toast.makeText(getActivityContext(), message, Toast.LENGTH_SHORT).show()
                    clearCache()
                }
            })


    }


    /**
     * Returns true when the feature of the given option is flagged, showing the limit dialog if asked to
     */
    private fun isToolAvailable(
        selectedOption: Int? = selectedFeatureId,
        dis: Boolean = true
    ): Boolean {

        // Each branch returns true when the option's feature flag is on. The limit dialog is shown
        // only when dis is true. Null or unlisted options return false.
        if (selectedOption == R.id.aigen_text_to_text
            && FeatureFlags.instance().isEnabled("use_ai_generator")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.aigen_text_to_image
            && FeatureFlags.instance().isEnabled("use_ai_text_to_image")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        // Text-to-speech and speech-to-text both depend on the same "use_ai_speech_to_speech"
        // flag.
        if (selectedOption == R.id.aigen_text_to_speech
            && FeatureFlags.instance().isEnabled("use_ai_speech_to_speech")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.aigen_speech_to_text
            && FeatureFlags.instance().isEnabled("use_ai_speech_to_speech")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.aigen_translate_text
            && FeatureFlags.instance().isEnabled("use_ai_translate")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        // Shares the "use_ai_generator" flag with aigen_text_to_text.
        if (selectedOption == R.id.aigen_generate_content
            && FeatureFlags.instance().isEnabled("use_ai_generator")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.aigen_text_to_video
            && FeatureFlags.instance().isEnabled("use_ai_text_to_video")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.aigen_upscale_image
            && FeatureFlags.instance().isEnabled("use_ai_upscale_image")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }
        if (selectedOption == R.id.aigen_remove_background
            && FeatureFlags.instance().isEnabled("use_ai_remove_background_image")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.aigen_generate_background
            && FeatureFlags.instance().isEnabled("use_ai_generate_background_image")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        return false
    }

    /**
     * Can submit
     */
    private fun canSubmitRequest(): Boolean {

        // True only with a resultReceiver set. A null feature counts as allowed, and text-to-video
        // always returns false.
        if (resultReceiver != null &&

            (selectedFeatureId == null || (selectedFeatureId != R.id.aigen_text_to_video))

        ) {
            return true
        }

        return false
    }




    private fun playAudio(buttonPlay: Button, url: String, takeAudio: Boolean, progress: ProgressView?) {
        // An empty url shows a toast and never creates a player.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), R.string.message_unable_to_play_required, Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // The player, its listeners and its data source are set up only when no player exists
            // yet; while one exists, a call with a new url does nothing here.
            if (mediaPlayer == null) {
                // Initialize MediaPlayer
                mediaPlayer = MediaPlayer().apply {
                    setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
                    )
                }

                // Configure listeners
                mediaPlayer!!.setOnPreparedListener {
                    // With no ProgressView, the activity-wide message shown before prepareAsync()
                    // is cleared instead.
                    if (progress == null) {
                        clearCache()
                    } else {
                        progress.hide()
                    }
                    mediaPlayer!!.start()
                    buttonPlay.isEnabled = true
                    // Shared error listener returns false, so MediaPlayer then calls the
                    // completion listener and resetPlayback() runs on errors too.
                    buttonPlay.setText(if (takeAudio) 2131953209 else 2131952497)
                    buttonPlay.setOnClickListener {
                        // The button stops playback only while audio is actually playing; other
                        // taps are ignored.
                        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                            resetPlayback(buttonPlay, url, takeAudio, progress)
                        }
                    }
                }

                mediaPlayer!!.setOnCompletionListener {
                    resetPlayback(buttonPlay, url, takeAudio, progress)
                }

                // Returning false hands the error on, so the completion listener also fires and
                // resetPlayback() runs after this toast.
                mediaPlayer!!.setOnErrorListener { _, _, _ ->
                    progress?.hide()
                    buttonPlay.isEnabled = true
                    Toast.makeText(getContext(), R.string.message_unable_to_play_required, Toast.LENGTH_SHORT).show()
                    false
                }

                // Prepare playback asynchronously
                mediaPlayer!!.run {
                    // setDataSource() and prepareAsync() can throw, and the catch below shows the
                    // exception message as a toast.
                    setDataSource(getContext(), Uri.parse(url))
                    prepareAsync()
                    if (progress == null) {
                        showDefaultMessage()
                    }
                    else {
                        progress.show()
                    }
                    // Disabled until onPrepared re-enables it, so the button cannot be tapped
                    // while preparing.
                    buttonPlay.isEnabled = false
                }
            }
        } catch (e: Exception) {
            Toast.makeText(getContext(), e.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun loadProductCounters(resultCallback: ResultCallback<ArrayList<ProductCounter>>?) {
        Api.getApiService()
            .getProductCounters(StringUtils.toString(MyApplication.getCurrentUserId()))
            .enqueue(object : ApiCallback<ArrayList<ProductCounter>?>(this.context) {
                override fun onApiSuccess(result: ArrayList<ProductCounter>?) {
                    super.onApiSuccess(result)

                    // Every counter is zeroed before summing, so types absent from this response
                    // end up at 0 rather than keeping old values.
                    textToText = 0
                    textToImage = 0
                    textToSpeech = 0
                    textToVideo = 0
                    translate = 0
                    upscaleImage = 0
                    removeBackgroundImage = 0
                    generateBackgroundImage = 0
                    generateSpeechToSpeech = 0

                    if (result != null) {
                        // Counters of the same type add up: two "ai_translate" entries with 3 and
                        // 2 remaining give translate = 5. Null or unknown types are skipped.
                        for (productCounter in result) {
                            val productType = productCounter.product.type
                            if (productType != null) {
                                when (productType) {
                                    "ai_text_to_text" -> {
                                        textToText += productCounter.totalRemaining
                                    }

                                    "ai_text_to_image" -> {
                                        textToImage += productCounter.totalRemaining
                                    }

                                    "ai_text_to_video" -> {
                                        textToVideo += productCounter.totalRemaining
                                    }

                                    "ai_text_to_speech" -> {
                                        textToSpeech += productCounter.totalRemaining
                                    }

                                    "ai_upscale_image_topup" -> {
                                        upscaleImage += productCounter.totalRemaining
                                    }

                                    "ai_remove_background_image_topup" -> {
                                        removeBackgroundImage += productCounter.totalRemaining
                                    }

                                    "ai_generate_background_image_topup" -> {
                                        generateBackgroundImage += productCounter.totalRemaining
                                    }

                                    "ai_speech_to_speech" -> {
                                        generateSpeechToSpeech += productCounter.totalRemaining
                                    }

                                    "ai_translate" -> {
                                        translate += productCounter.totalRemaining
                                    }
                                }
                            }
                        }
                        // Runs only for a non-null result. A null body leaves every counter at 0
                        // and calls neither onSuccess nor onFailure.
                        resultCallback?.onSuccess(result)
                    }
                }

                override fun onApiFailure(responseCode: Boolean, message: String) {
                    super.onApiFailure(responseCode, message)
                    resultCallback?.onFailure(message)
                }
            })
    }


    private fun loadScenes(conditionCallback: ConditionCallback?) {

        val resul = this.scenes

        // A non-empty cached list is returned without a request. A null or empty list triggers a
        // fetch.
        if (resul?.isNotEmpty() == true) {
            conditionCallback?.onSuccess(scenes)
            return
        }

        this.showDefaultMessage()
        Api.getApiService()
            .aiScenes()
            .enqueue(object : ApiCallback<ArrayList<Any?>>(this.context) {
                override fun onApiSuccess(result: ArrayList<Any?>) {
                    super.onApiSuccess(result)
                    clearCache()
                    // Cached before the callback, so nested loads triggered from onSuccess hit the
                    // cache.
                    scenes = result
                    conditionCallback?.onSuccess(scenes)
                }

                override fun onApiFailure(responseCode: Boolean, message: String) {
                    super.onApiFailure(responseCode, message)
                    clearCache()
                    // On failure the cache is left unchanged, so the next call retries.
                    conditionCallback?.onFailure()
                    Toast.makeText(getActivityContext(), message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private var scenes: ArrayList<Any?>? = null

    /**
     * Load tone
     */
    private fun loadTones(conditionCallback: ConditionCallback?) {

        val resul = this.historyItems

        // Tones use the same cache rule: only a non-empty list skips the request.
        if (resul?.isNotEmpty() == true) {
            conditionCallback?.onSuccess(historyItems)
            return
        }

        this.showDefaultMessage()
        Api.getApiService()
            .aiTones()
            .enqueue(object : ApiCallback<ArrayList<Tone>>(this.context) {
                override fun onApiSuccess(result: ArrayList<Tone>) {
                    super.onApiSuccess(result)
                    clearCache()
                    // Stored before the callback so that repeat calls skip the network.
                    historyItems = result
                    conditionCallback?.onSuccess(result)
                }

                override fun onApiFailure(responseCode: Boolean, message: String) {
                    super.onApiFailure(responseCode, message)
                    clearCache()
                    conditionCallback?.onFailure()
                    Toast.makeText(getActivityContext(), message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private var historyItems: ArrayList<Tone>? = null

    private fun loadVoices(conditionCallback: ConditionCallback?) {

        val resul = this.attachments

        // Voices use the same cache rule: only a non-empty list skips the request.
        if (resul?.isNotEmpty() == true) {
            conditionCallback?.onSuccess(attachments)
            return
        }

        this.showDefaultMessage()
        Api.getApiService()
            .aiVoices()
            .enqueue(object : ApiCallback<ArrayList<Any?>>(this.context) {
                override fun onApiSuccess(result: ArrayList<Any?>) {
                    super.onApiSuccess(result)
                    clearCache()
                    // Stored before the callback so that repeat calls skip the network.
                    attachments = result
                    conditionCallback?.onSuccess(result)
                }

                override fun onApiFailure(responseCode: Boolean, message: String) {
                    super.onApiFailure(responseCode, message)
                    clearCache()
                    conditionCallback?.onFailure()
                    Toast.makeText(getActivityContext(), message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private var attachments: ArrayList<Any?>? = null

    private lateinit var binding: ComposeFormBinding
    private val chatHistory: List<Any> = emptyList()
    private var mediaPlayer: MediaPlayer? = null
    private var textToSpeech: Int = 0
    private var translate: Int = 0
    private var textToText: Int = 0
    private var textToVideo: Int = 0
    private var textToImage: Int = 0

    /**
     * Property to hold the current action
     */
    private var selectedFeatureId: Int? = null

    /**
     * Selected tone
     */
    private var tone: Tone? = null
    private var prompt: String? = null
    private var voiceName: String? = null

    private var resultReceiver: ResultReceiver? = null
    private var attachmentPath: String? = null
    private var aiSession: ItemPickerField? = null

    /**
     * Recent attached object
     */
    private var attachment: Attach? = null


    /**
     * Removes the recorded attachment view and shows the record button again
     */
    private fun onAttachmentRemoved(holder: AttachmentViewHolder) {
        binding.phoneRow.removeView(holder.itemView)
        binding.recordVoiceButton.visibility = View.VISIBLE
        // Cleared before updateButtonStates() so the buttons reflect that no recording is
        // attached.
        attachmentPath = null
        updateButtonStates()
    }


}
