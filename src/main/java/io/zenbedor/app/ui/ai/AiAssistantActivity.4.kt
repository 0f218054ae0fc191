package io.zenbedor.app.ui.ai

import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.base.BaseActivity
import listener.AttachmentCallback
import callback.ResultCallback
import app.ui.databinding.ComposeFormBinding
import app.util.DateUtils
import app.util2.FileDownloader
import helper.PermissionUtils
import com.google.android.material.snackbar.Snackbar
import io.zenbedor.app.R
import io.zenbedor.app.common.FileAttachmentView
import io.zenbedor.app.data.reloaded.api.Api
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback
import io.zenbedor.app.data.reloaded.api.requests.AiImproveRequest
import io.zenbedor.app.data.reloaded.api.requests.AiTranslateRequest
import io.zenbedor.app.data.reloaded.api.responses.AiImproveResponse
import io.zenbedor.app.data.reloaded.api.responses.AiTranslateResponse
import io.zenbedor.app.data.reloaded.entities.TransLang
import io.zenbedor.app.model.bean.Attach
import io.zenbedor.app.model.reloaded.ai.Tone
import io.zenbedor.app.model.reloaded.ai.Voice
import io.zenbedor.app.utils.attachment.AttachmentUtils
import java.util.Locale

// This excerpt is one section of the AI assistant screen class. It covers sending translation
// and improvement requests, showing their results, updating the helper text and the enabled
// state of the action buttons, and starting attachment downloads and picks.
// Members used here, declared in other sections:
//   fun setPrompt(activity: AiAssistantActivity, text: String)
//   private fun applyClickableSpan(view: TextView)
//   private fun showPopupMenu()
//   fun setData(activity: AiAssistantActivity, text: String)
//   fun getBinding(activity: AiAssistantActivity): ComposeFormBinding
//   fun getActivityContext(activity: AiAssistantActivity): Context
//   private fun resolveOptionValue(optionId: Int): Int
//   fun getOptionValue(activity: AiAssistantActivity, optionId: Int): Int
//   private fun loadProductCounters(callback: ResultCallback<List<*>>)
class AiAssistantActivity : BaseActivity(),
    AttachmentCallback,
    FileAttachmentView.AttachmentOptionListener {

    private lateinit var binding: ComposeFormBinding
    private var lastAction = 0
    private var languageIndex = -1
    private var voice: Voice? = null

    private val storagePermissionRequestCode = 100
    private val audioPermissionRequestCode = 300
    private var attachment: Attach? = null
    private var sourceLang: TransLang? = null
    private var targetLang: TransLang? = null
    private var tone: Tone? = null

    private var pendingAction = 0
    private var selectedFeatureId: Int? = null

    private var fileUrl: String? = null
    private var data: String? = null
    private var prompt: String? = null
    private var attachmentPath: String? = null
    private var attachments: ArrayList<Attach?>? = null

    private fun updateHelperText() {
        loadProductCounters(object : ResultCallback<List<*>> {
            override fun onSuccess(result: List<*>): Boolean {
                // With no feature selected, the helper text and buttons are left as they are.
                val id = selectedFeatureId ?: return false
                val value = getOptionValue(this@AiAssistantActivity, id)
                // Locale.US keeps the count in ASCII digits whatever the device locale, for
                // example "<available label>: 12".
                binding.field1Layout.helperText = String.format(
                    Locale.US,
                    "%s: %d",
                    getContext().getString(R.string.available_q),
                    value
                )
                // Runs after the counters load, so the enabled state reflects the freshly loaded
                // value rather than a stale one.
                updateButtonStates()
                return false
            }

            override fun onFailure(message: String): Boolean = false
        })
    }

    private fun updateButtonStates() {
        // With no feature selected, the send button keeps its current state.
        val id = selectedFeatureId ?: return
        val sendButton = binding.sendButton
        // Enabled only when the counter is positive or exactly -1. Zero or any other negative
        // value disables the button.
        fun hasLoaded() = resolveOptionValue(id) > 0 || resolveOptionValue(id) == -1
        // Every feature also needs a usable counter. The checks below add the inputs each feature
        // needs first. A missing input disables the button whatever the counter says.
        when (id) {
            R.id.feature_translate -> sendButton.isEnabled = targetLang?.let { hasLoaded() } ?: false
            R.id.feature_improve -> sendButton.isEnabled = tone?.let { hasLoaded() } ?: false
            R.id.feature_summarize -> sendButton.isEnabled = hasLoaded()
            R.id.feature_extract_tasks -> sendButton.isEnabled = hasLoaded()
            R.id.feature_extract_expenses -> sendButton.isEnabled = hasLoaded()
            R.id.feature_attach_generate -> sendButton.isEnabled =
                if (attachment != null) hasLoaded() else false
            R.id.feature_attach_analyze -> sendButton.isEnabled =
                if (attachment != null) hasLoaded() else false
            R.id.feature_create_notebook -> sendButton.isEnabled =
                if (prompt != null) hasLoaded() else false

            R.id.feature_audio -> {
                sendButton.isEnabled = if (voice != null) hasLoaded() else false
            }

            // Audio generation needs both a voice and an attachment path.
            R.id.feature_audio_generate -> sendButton.isEnabled =
                if (voice != null && attachmentPath != null) hasLoaded() else false
        }
    }

    private fun pickAttachment(action: Int) {
        // Stored before the permission check, so the requested action is still known after the
        // permission round trip.
        this.pendingAction = action
        if (PermissionUtils.isGranted(this)) {
            AttachmentUtils.pickImagesAndVideos(this, false)
        } else {
            PermissionUtils.requestStoragePermissions(this, audioPermissionRequestCode)
        }
    }

    private fun downloadAttachment() {
        // LENGTH_INDEFINITE never hides by itself. The snackbar is passed to the download callback
        // along with the file name.
        val snackbar = Snackbar.make(binding.root, R.string.downloading, Snackbar.LENGTH_INDEFINITE)
        snackbar.show()

        // The file is written to the app cache directory under a name built from fileUrl and data.
        val path = getContext().cacheDir.path
        val fileName = FileDownloader.buildFileName(fileUrl, data)
        FileDownloader.startDownload(
            this,
            data,
            path,
            fileName,
            AttachmentUploadCallback(snackbar, this, fileName)
        )
    }

    private fun requestTranslation() {
        showDefaultMessage()
        // A null source or target language code is sent as null.
        Api.getApiService().aiTranslate(
            AiTranslateRequest(
                binding.nameInput.getText().toString(),
                sourceLang?.code,
                targetLang?.code
            )
        )
            .enqueue(object : ApiCallback<AiTranslateResponse>(getContext()) {
                override fun onApiSuccess(aiTranslateResponse: AiTranslateResponse) {
                    super.onApiSuccess(aiTranslateResponse)
                    getBinding(this@AiAssistantActivity).outputLayout.visibility = View.VISIBLE
                    getBinding(this@AiAssistantActivity).outputView.visibility = View.VISIBLE
                    getBinding(this@AiAssistantActivity).outputImageView.visibility = View.GONE
                    getBinding(this@AiAssistantActivity).outputPlayButton.visibility = View.GONE
                    getBinding(this@AiAssistantActivity).outputPlayVideoButton.visibility = View.GONE
                    getBinding(this@AiAssistantActivity).outputView.text =
                        DateUtils.toString(aiTranslateResponse.translatedMessage).trim { it <= ' ' }
                    getBinding(this@AiAssistantActivity).titleView.text =
                        getString(R.string.translation)
                    getBinding(this@AiAssistantActivity).fourthButton.setText(R.string.clear)
                    // Prompt and data are set from the response, not from the input field, so they
                    // match what the server processed.
                    setPrompt(this@AiAssistantActivity, aiTranslateResponse.originalMessage)
                    setData(this@AiAssistantActivity, aiTranslateResponse.translatedMessage)
                    getBinding(this@AiAssistantActivity).saveButton.isEnabled = true
                    // The cache is cleared on both success and failure.
                    this@AiAssistantActivity.clearCache()
                    // Counters are refreshed only after success, which also re-evaluates the send
                    // button.
                    onResultsUpdated(this@AiAssistantActivity)
                }

                override fun onApiFailure(showError: Boolean, message: String) {
                    super.onApiFailure(showError, message)
                    Toast.makeText(
                        getActivityContext(this@AiAssistantActivity), message,
                        Toast.LENGTH_SHORT
                    ).show()
                    this@AiAssistantActivity.clearCache()
                }
            })
    }

    private fun requestImprovement() {
        showDefaultMessage()
        // The caller must ensure tone and tone.tone are non-null. Otherwise the !! throws a
        // NullPointerException before any request is sent.
        Api.getApiService().aiImprove(
            AiImproveRequest(
                binding.nameInput.getText().toString(),
                tone!!.tone!!
            )
        )
            .enqueue(object : ApiCallback<AiImproveResponse>(getContext()) {
                override fun onApiSuccess(aiImproveResponse: AiImproveResponse) {
                    super.onApiSuccess(aiImproveResponse)
                    getBinding(this@AiAssistantActivity).outputLayout.visibility = View.VISIBLE
                    getBinding(this@AiAssistantActivity).outputView.visibility = View.VISIBLE
                    getBinding(this@AiAssistantActivity).outputImageView.visibility = View.GONE
                    getBinding(this@AiAssistantActivity).outputPlayButton.visibility = View.GONE
                    getBinding(this@AiAssistantActivity).outputPlayVideoButton.visibility = View.GONE
                    getBinding(this@AiAssistantActivity).outputView.text =
                        DateUtils.toString(aiImproveResponse.improvedMessage).trim { it <= ' ' }
                    getBinding(this@AiAssistantActivity).titleView.text =
                        getString(R.string.translation)
                    getBinding(this@AiAssistantActivity).fourthButton.setText(R.string.clear)
                    setPrompt(this@AiAssistantActivity, aiImproveResponse.originalMessage)
                    setData(this@AiAssistantActivity, aiImproveResponse.improvedMessage)
                    getBinding(this@AiAssistantActivity).saveButton.isEnabled = true
                    this@AiAssistantActivity.clearCache()
                    // Counters are refreshed only after success, which also re-evaluates the send
                    // button.
                    onResultsUpdated(this@AiAssistantActivity)
                }

                override fun onApiFailure(showError: Boolean, message: String) {
                    super.onApiFailure(showError, message)
                    Toast.makeText(
                        getActivityContext(this@AiAssistantActivity), message,
                        Toast.LENGTH_SHORT
                    ).show()
                    // The cache is cleared on failure too, matching the success path.
                    this@AiAssistantActivity.clearCache()
                }
            })
    }

    /**
     * These functions give callers with an instance access to private state and helpers of this
     * class.
     */
    companion object {
        fun setAttachments(activity: AiAssistantActivity, list: ArrayList<Attach?>) {
            activity.attachments = list
        }

        fun resetOutputState(activity: AiAssistantActivity) {
            activity.showPopupMenu()
        }

        fun onResultsUpdated(activity: AiAssistantActivity) {
            activity.updateHelperText()
        }

        fun refreshButtons(activity: AiAssistantActivity) {
            activity.updateButtonStates()
        }

        fun refreshView(activity: AiAssistantActivity, view: TextView) {
            activity.applyClickableSpan(view)
        }
    }
}
