/*
 * Runs a multi-tool AI screen: the user picks a tool from a popup, applyMode rearranges the form
 * for it, and onGenerateClick checks the prompt, runs isToolAvailable and sends the matching Api
 * request. Each success handler fills the shared output row (secondRow with labelView or
 * iconImage, titleView and fourthButton), stores the result through setPrompt and setData, enables
 * saveButton, and calls onResultsUpdated. That call reloads the per-tool remaining counts, which
 * gate sendButton in updateButtonStates. Tones, scenes, voices and language lists are fetched on
 * demand and cached in fields, while image attachments and voice recordings arrive through
 * onActivityResult and the recorder callbacks. fourthButton copies or downloads the current
 * result, and saveButton hands it back through the intent's ResultReceiver and finishes. Most
 * request methods call showDefaultMessage before sending and clearCache in both callbacks.
 */
package io.zenbedor.app.ui.ai

import android.Manifest
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ResultReceiver
import android.provider.MediaStore
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsLogger
import app.base.BaseActivity
import app.billing2.FeatureFlags
import app.imagecache.LoadCallback
import app.misc.Dialogs
import app.misc.PremiumDialogs
import app.ui.databinding.ComposeFormBinding
import app.ui.picker.ItemPickerField
import app.util.DateUtils
import app.util.KeyboardUtils
import app.util2.FileDownloader
import app.util2.PermissionUtils
import callbacks.ConditionCallback
import callbacks.ResultCallback
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import io.zenbedor.app.MyApplication
import io.zenbedor.app.R
import io.zenbedor.app.common.FileAttachmentView
import io.zenbedor.app.data.reloaded.api.Api
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback
import io.zenbedor.app.data.reloaded.api.requests.AiIMGGenerateRequest
import io.zenbedor.app.data.reloaded.api.requests.AiIMGImproveGenerateBgRequest
import io.zenbedor.app.data.reloaded.api.requests.AiImproveRequest
import io.zenbedor.app.data.reloaded.api.requests.AiSTSGenerateRequest
import io.zenbedor.app.data.reloaded.api.requests.AiTTSGenerateRequest
import io.zenbedor.app.data.reloaded.api.requests.AiTranslateRequest
import io.zenbedor.app.data.reloaded.api.requests.AiTxtGenerateRequest
import io.zenbedor.app.data.reloaded.api.requests.AiVIDGenerateRequest
import io.zenbedor.app.data.reloaded.api.responses.AiIMGGenerateResponse
import io.zenbedor.app.data.reloaded.api.responses.AiIMGImproveResponse
import io.zenbedor.app.data.reloaded.api.responses.AiImproveResponse
import io.zenbedor.app.data.reloaded.api.responses.AiSTSGenerateResponse
import io.zenbedor.app.data.reloaded.api.responses.AiTTSGenerateResponse
import io.zenbedor.app.data.reloaded.api.responses.AiTranslateResponse
import io.zenbedor.app.data.reloaded.api.responses.AiTxtGenerateResponse
import io.zenbedor.app.data.reloaded.api.responses.AiVIDGenerateResponse
import io.zenbedor.app.data.reloaded.api.services.ApiService
import io.zenbedor.app.data.reloaded.entities.TransLang
import io.zenbedor.app.libs.design.ProgressView
import io.zenbedor.app.model.bean.Attach
import io.zenbedor.app.model.reloaded.ai.Tone
import io.zenbedor.app.model.reloaded.ai.Voice
import io.zenbedor.app.model.reloaded.inapp.ProductCounter
import io.zenbedor.app.ui.purchases.ProductListActivity
import io.zenbedor.app.ui.schedule.views.AttachmentViewHolder
import io.zenbedor.app.ui.videoplayer.VideoPlayerActivity
import io.zenbedor.app.utils.attachment.AttachmentUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Locale
import network.RequestBodies
import network.RequestUtils
import recorder.AttachmentCallback
import retrofit2.Call
import ui.listeners.ContentEventListener
import voicerecord.RecordDialog
import voicerecord.RecordLabels

/**
 * Screen whose input fields, limits and button labels switch to match the selected tool (see
 * applyMode).
 *
 * The feature id in selectedFeatureId decides what the generate and copy/download buttons do, and
 * results go back through resultReceiver.
 *
 * It runs AI text and image requests and shows one result at a time in the output area. It also
 * receives attachments and attachment-option events.
 */
class AiAssistantActivity : BaseActivity(), AttachmentCallback,
    FileAttachmentView.AttachmentOptionListener {

    /**
     * Static entry points that write private fields or call private methods on a given activity.
     * Callbacks in this class use setPrompt, setData, onResultsUpdated, refreshButtons and
     * updateButton, and onContentViewReady applies the intent's feature through setTypeIndex.
     */
    companion object {
        /**
         * Intent key for the initial result URL read in onContentViewReady, and the extra passed
         * to VideoPlayerActivity by openVideoPlayer.
         */
        const val EXTRA_URL: String = "EXTRA_URL"
        /**
         * Intent key whose string becomes inputData, the text that applyMode copies into an empty
         * prompt field.
         */
        private const val SELECTED = "DATA"

        fun setTypeIndex(activity: AiAssistantActivity, index: Int) {
            // Runs the full tool switch, including layout, limits, saveButton visibility and
            // sendButton state.
            activity.applyMode(index)
        }

        fun setOutputUrl(activity: AiAssistantActivity, string: String?) {
            // Writes the prompt field, not fileUrl. generateBgImage sends this value, and
            // updateButtonStates needs it before background generation can be sent.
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

        // The prompt of the shown result; returnResult hands it back as "PROMPT".
        fun setPrompt(activity: AiAssistantActivity, text: String?) {
            // Writes fileUrl, which returnResult returns under "PROMPT" and downloadAttachment
            // passes to FileDownloader.buildFileName.
            activity.fileUrl = text
        }

        // The shown result (text or media URL); returnResult hands it back as "DATA".
        fun setData(activity: AiAssistantActivity, text: String?) {
            // Writes data, the value that is copied, downloaded, played or returned by the
            // buttons.
            activity.data = text
        }

        fun setAttachments(activity: AiAssistantActivity, list: ArrayList<Attach?>) {
            // Writes the same field that loadVoices uses as its voice cache, so a non-empty list
            // set here is handed out instead of fetching voices.
            activity.attachments = list
        }

        fun resetOutputState(activity: AiAssistantActivity) {
            // Opens the tool popup through showPopupMenu and changes no output field itself.
            activity.showPopupMenu()
        }

        fun onResultsUpdated(activity: AiAssistantActivity) {
            // Starts a counter reload through updateHelperText. The helper text and button states
            // update only after the server answers.
            activity.updateHelperText()
        }

        fun refreshButtons(activity: AiAssistantActivity) {
            // Called by the language pickers after sourceLang or targetLang changes, so sendButton
            // follows the selection.
            activity.updateButtonStates()
        }

        fun refreshView(activity: AiAssistantActivity, view: TextView) {
            // Requires text with two '#' markers; see applyClickableSpan.
            activity.applyClickableSpan(view)
        }

        fun updateButton(activity: AiAssistantActivity, button: Button, url: String, takeAudio: Boolean, progress: ProgressView?) {
            // Starts playback of url on the given button unless a MediaPlayer already exists.
            // progress, when given, replaces the default message as the loading indicator.
            activity.playAudio(button, url, takeAudio, progress)
        }

        fun checkEnabled(activity: AiAssistantActivity, optionId: Int, dis: Boolean): Boolean {
            // Returns true when the option's feature flag blocks it. With dis true, the limit
            // dialog is shown as well.
            return activity.isToolAvailable(optionId, dis)
        }
    }

    /**
     * Set in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ComposeFormBinding

    /**
     * Inflated once by showPopupMenu and reused for every later popup.
     */
    private var mainMenu: MenuBuilder? = null

    private var selectedIndex = 0
    private var lastAction = 0
    private var requestCount = 0

    /**
     * Holds the voice list: loadVoices stores its server result here and returns it without a
     * request while it is non-empty.
     */
    private var attachments: ArrayList<*>? = null
    private var itemCount = 0
    private var outputCount = 0
    /**
     * Tone cache filled by loadTones; a non-empty list skips the aiTones request.
     */
    private var historyItems: ArrayList<*>? = null
    /**
     * Scene cache filled by loadScenes; a non-empty list skips the aiScenes request.
     */
    private var scenes: ArrayList<*>? = null
    private val messageList = mutableListOf<AiOutputResponse>()

    /**
     * Item ids checked by showPopupMenu when an option has no remaining count.
     */
    private val chatHistory: MutableList<Any> = ArrayList()

    /**
     * Property to hold the current action
     */
    private var selectedFeatureId: Int? = null
    /**
     * Text taken from the intent's "DATA" extra; applyMode copies it, cut to the length limit,
     * into an empty prompt field.
     */
    private var inputData: String? = null
    /**
     * Prompt of the shown result as set by setPrompt. It is returned as "PROMPT" and used to build
     * the download file name.
     */
    private var fileUrl: String? = null
    private var durationLimit = 30
    /**
     * Minimum prompt length checked by onGenerateClick for most text tools; the translator uses 2
     * instead.
     */
    private var maxLength = 3
    /**
     * Background-generation prompt written by setOutputUrl and read by getSelectedScene,
     * updateButtonStates and generateBgImage.
     */
    private var prompt: String? = null
    /**
     * Must be set before text-to-speech or speech-to-speech can be sent, since both requests
     * dereference it with !!.
     */
    private var voice: Voice? = null
    private var voiceName: String? = null

    /**
     * Selected tone
     */
    private var tone: Tone? = null
    /**
     * Source language sent with translations; null is allowed and sent as a null code.
     */
    private var sourceLang: TransLang? = null
    /**
     * Target language; updateButtonStates keeps the translate button disabled while it is null.
     */
    private var targetLang: TransLang? = null
    private var languageIndex = 0
    private var currentTypeIndex = 0
    private var gravity = 0
    /**
     * Attachment option remembered across a permission request so onRequestPermissionsResult can
     * retry it; -1 means none pending.
     */
    private var pendingAction = -1

    /**
     * Recent attached object
     */
    private var attachment: Attach? = null
    /**
     * File path of the recorded voice clip. Speech-to-speech needs it, onRecordCompleted sets it
     * and onAttachmentRemoved clears it.
     */
    private var attachmentPath: String? = null
    /**
     * Source-language picker bound to field4Input in onContentViewReady.
     */
    internal var aiSession: ItemPickerField? = null
    /**
     * Target-language picker bound to field5Input in onContentViewReady.
     */
    private var outputUploader: ItemPickerField? = null

    /**
     * At most one player exists; playAudio does nothing while it is non-null, and resetPlayback
     * and onDestroy release it and set it to null.
     */
    private var mediaPlayer: MediaPlayer? = null

    // Per-feature values returned by resolveOptionValue
    private var textToVideoValue: Int = 0
    private var imageUpscaleValue: Int = 0
    private var imageRemoveBgValue: Int = 0
    private var imageGenerateBgValue: Int = 0
    private var textValue: Int = 0
    private var translateValue: Int = 0
    private var textToImageValue: Int = 0
    private var textToSpeechValue: Int = 0
    private var speechToSpeechValue: Int = 0

    /**
     * Request code for WRITE_EXTERNAL_STORAGE before a download; onRequestPermissionsResult
     * retries downloadAttachment under it.
     */
    private val storagePermissionRequestCode = 200
    /**
     * Request code used by pickAttachment for storage permissions; onRequestPermissionsResult
     * retries pickAttachment with pendingAction under it.
     */
    private val audioPermissionRequestCode = 300

    /**
     * Current result: text for text tools, a URL for media tools. It starts from the intent's
     * EXTRA_URL.
     */
    private var data: String? = null
    /**
     * Receiver from the "RESULT_RECEIVER" extra. When null, canSubmitRequest hides saveButton and
     * returnResult sends nothing.
     */
    private var resultReceiver: ResultReceiver? = null

    fun getBinding(): ComposeFormBinding = binding

    fun getActivityContext(): Context = this

    /**
     * Public access to resolveOptionValue, which gives the remaining count from the last counter
     * load, or -1 for ids it does not list.
     */
    fun getOptionValue(optionId: Int): Int = resolveOptionValue(optionId)

    fun getSelectedTone(): Tone? = tone

    /**
     * Returns the prompt field, the same value setOutputUrl writes.
     */
    fun getSelectedScene(): String? = prompt

    fun getVoice(): Voice? = voice

    fun getChatHistory(): List<Any> = chatHistory

    /**
     * Returns the target-language picker.
     */
    fun getToLangInput(): ItemPickerField? = outputUploader

    // Shows the inputs that belong to the selected tool and sets its text limits.
    private fun applyMode(actionId: Int) {
        // Label for the tool; ids not known to getOptionLabel give an empty string.
        val statusId = getOptionLabel(actionId)
        // Remaining count from the last loadProductCounters result, 0 before any load and -1 for
        // unknown ids.
        val limit = resolveOptionValue(actionId)

        binding.field1Input.setText(statusId)
        // For example, a limit of 4 gives "<label>: 4". Locale.US keeps the digits ASCII.
        binding.field1Layout.helperText =
            String.format(Locale.US, "%s: %d", getContext().getString(2131952415), limit)

        // Only ids 2131361944 and 2131361949 read a remote limit, under "ai_text_to_text_max" and
        // "ai_translate_max"; both default to 250, and every other id uses 250.
        val maxTextLength = when (actionId) {
            2131361944 -> {
                FeatureFlags.getInstance().getInt("ai_text_to_text_max", 250)
            }
            2131361949 -> {
                FeatureFlags.getInstance().getInt("ai_translate_max", 250)
            }
            else -> {
                250
            }
        }

        // The counter and the LengthFilter use the same value, so typing stops exactly where the
        // counter shows its maximum.
        binding.nameLayout.setCounterMaxLength(maxTextLength)
        binding.nameInput.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxTextLength)))

        // The same limit is formatted into the name field's helper string.
        binding.nameLayout.helperText = getContext().getString(2131952757, maxTextLength)

        // Every branch hides secondRow, so the previous tool's result row disappears. An id with
        // no branch leaves the layout as it was, but is still stored below.
        when (actionId) {
            // The first three branches show avatarImage and secondaryButton, which opens the
            // gallery to pick an image. Only this one also shows field2Layout, whose click loads
            // scenes.
            2131361913 -> {
                binding.firstRow.visibility = View.VISIBLE
                binding.secondRow.visibility = View.GONE
                binding.detailsRow.visibility = View.GONE
                binding.field3Layout.visibility = View.GONE
                binding.field4Layout.visibility = View.GONE
                binding.field5Layout.visibility = View.GONE
                binding.phoneRow.visibility = View.GONE
                binding.field6Layout.visibility = View.GONE

                binding.avatarImage.visibility = View.VISIBLE
                binding.field2Layout.visibility = View.VISIBLE
                binding.secondaryButton.visibility = View.VISIBLE
                binding.sendButton.setText(2131952498)
            }

            // Same layout as the branch above, minus field2Layout, so no scene is asked for.
            2131361914 -> {
                binding.firstRow.visibility = View.VISIBLE
                binding.secondRow.visibility = View.GONE
                binding.detailsRow.visibility = View.GONE
                binding.field3Layout.visibility = View.GONE
                binding.field4Layout.visibility = View.GONE
                binding.field5Layout.visibility = View.GONE
                binding.phoneRow.visibility = View.GONE
                binding.field6Layout.visibility = View.GONE

                binding.avatarImage.visibility = View.VISIBLE
                binding.field2Layout.visibility = View.GONE
                binding.secondaryButton.visibility = View.VISIBLE
                binding.sendButton.setText(2131952498)
            }

            2131361915 -> {
                binding.firstRow.visibility = View.VISIBLE
                binding.secondRow.visibility = View.GONE
                binding.detailsRow.visibility = View.GONE
                binding.field3Layout.visibility = View.GONE
                binding.field4Layout.visibility = View.GONE
                binding.field5Layout.visibility = View.GONE
                binding.phoneRow.visibility = View.GONE
                binding.field6Layout.visibility = View.GONE

                binding.avatarImage.visibility = View.VISIBLE
                binding.field2Layout.visibility = View.GONE
                binding.secondaryButton.visibility = View.VISIBLE
                binding.sendButton.setText(2131952498)
            }

            // Shows phoneRow, where the recorded clip is added, and field6Layout, whose click
            // loads voices; the image inputs are hidden.
            2131361942 -> {
                binding.firstRow.visibility = View.VISIBLE
                binding.secondRow.visibility = View.GONE
                binding.detailsRow.visibility = View.GONE
                binding.field3Layout.visibility = View.GONE
                binding.field4Layout.visibility = View.GONE
                binding.field5Layout.visibility = View.GONE
                binding.phoneRow.visibility = View.VISIBLE
                binding.field6Layout.visibility = View.VISIBLE

                binding.avatarImage.visibility = View.GONE
                binding.field2Layout.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE

                binding.hintView.text = getString(2131952402)
                binding.nameLayout.hint = getString(2131952402)
                binding.nameLayout.placeholderText = getString(2131952310)

                binding.sendButton.setText(2131952063)
            }

            // Shows detailsRow with field3Layout, whose click loads tones.
            2131361944 -> {
                binding.firstRow.visibility = View.VISIBLE
                binding.secondRow.visibility = View.GONE
                binding.detailsRow.visibility = View.VISIBLE
                binding.field3Layout.visibility = View.VISIBLE
                binding.field4Layout.visibility = View.GONE
                binding.field5Layout.visibility = View.GONE
                binding.phoneRow.visibility = View.GONE
                binding.field6Layout.visibility = View.GONE

                binding.avatarImage.visibility = View.GONE
                binding.field2Layout.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE

                binding.hintView.text = getString(2131952355)
                binding.nameLayout.hint = getString(2131952355)
                binding.nameLayout.placeholderText = getString(2131952355)

                binding.sendButton.setText(2131952063)

                // Prefill an empty prompt with the shared text, cut to the limit.
                if (binding.nameInput.text.isNullOrEmpty()) {
                    inputData?.let {
                        // For example, 300 shared characters with a 250 limit leave the first 250;
                        // shorter text is copied unchanged.
                        val trimmed = if (it.length > maxTextLength) it.substring(0, maxTextLength) else it
                        binding.nameInput.setText(trimmed)
                    }
                }
            }

            // Prompt-only layout: detailsRow is shown, but no picker field is.
            2131361945 -> {
                binding.firstRow.visibility = View.VISIBLE
                binding.secondRow.visibility = View.GONE
                binding.detailsRow.visibility = View.VISIBLE
                binding.field3Layout.visibility = View.GONE
                binding.field4Layout.visibility = View.GONE
                binding.field5Layout.visibility = View.GONE
                binding.phoneRow.visibility = View.GONE
                binding.field6Layout.visibility = View.GONE

                binding.avatarImage.visibility = View.GONE
                binding.field2Layout.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE

                binding.hintView.text = getString(2131952115)
                binding.nameLayout.hint = getString(2131952115)
                binding.nameLayout.placeholderText = getString(2131952114)

                binding.sendButton.setText(2131952063)

                // Only fills an empty field, so text the user typed survives switching tools.
                if (binding.nameInput.text.isNullOrEmpty()) {
                    inputData?.let {
                        val trimmed = if (it.length > maxTextLength) it.substring(0, maxTextLength) else it
                        binding.nameInput.setText(trimmed)
                    }
                }
            }

            // Prompt-only layout with the same strings as the speech branch, but with field6Layout
            // hidden.
            2131361946 -> {
                binding.firstRow.visibility = View.VISIBLE
                binding.secondRow.visibility = View.GONE
                binding.detailsRow.visibility = View.VISIBLE
                binding.field3Layout.visibility = View.GONE
                binding.field4Layout.visibility = View.GONE
                binding.field5Layout.visibility = View.GONE
                binding.phoneRow.visibility = View.GONE
                binding.field6Layout.visibility = View.GONE

                binding.avatarImage.visibility = View.GONE
                binding.field2Layout.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE

                binding.hintView.text = getString(2131952402)
                binding.nameLayout.hint = getString(2131952402)
                binding.nameLayout.placeholderText = getString(2131952310)

                binding.sendButton.setText(2131952063)

                if (binding.nameInput.text.isNullOrEmpty()) {
                    inputData?.let {
                        val trimmed = if (it.length > maxTextLength) it.substring(0, maxTextLength) else it
                        binding.nameInput.setText(trimmed)
                    }
                }
            }

            // Prompt plus field6Layout, the voice picker that onTertiaryClick fills.
            2131361947 -> {
                binding.firstRow.visibility = View.VISIBLE
                binding.secondRow.visibility = View.GONE
                binding.detailsRow.visibility = View.VISIBLE
                binding.field3Layout.visibility = View.GONE
                binding.field4Layout.visibility = View.GONE
                binding.field5Layout.visibility = View.GONE
                binding.phoneRow.visibility = View.GONE
                binding.field6Layout.visibility = View.VISIBLE

                binding.avatarImage.visibility = View.GONE
                binding.field2Layout.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE

                binding.hintView.text = getString(2131952355)
                binding.nameLayout.hint = getString(2131952355)
                binding.nameLayout.placeholderText = getString(2131952355)

                binding.sendButton.setText(2131952063)

                if (binding.nameInput.text.isNullOrEmpty()) {
                    inputData?.let {
                        val trimmed = if (it.length > maxTextLength) it.substring(0, maxTextLength) else it
                        binding.nameInput.setText(trimmed)
                    }
                }
            }

            // Prompt-only layout, with strings shared with the two branches before it.
            2131361948 -> {
                binding.firstRow.visibility = View.VISIBLE
                binding.secondRow.visibility = View.GONE
                binding.detailsRow.visibility = View.VISIBLE
                binding.field3Layout.visibility = View.GONE
                binding.field4Layout.visibility = View.GONE
                binding.field5Layout.visibility = View.GONE
                binding.phoneRow.visibility = View.GONE
                binding.field6Layout.visibility = View.GONE

                binding.avatarImage.visibility = View.GONE
                binding.field2Layout.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE

                binding.hintView.text = getString(2131952402)
                binding.nameLayout.hint = getString(2131952402)
                binding.nameLayout.placeholderText = getString(2131952310)

                binding.sendButton.setText(2131952063)

                if (binding.nameInput.text.isNullOrEmpty()) {
                    inputData?.let {
                        val trimmed = if (it.length > maxTextLength) it.substring(0, maxTextLength) else it
                        binding.nameInput.setText(trimmed)
                    }
                }
            }

            // Shows field4Layout and field5Layout, the two language pickers, and uses its own send
            // label.
            2131361949 -> {
                binding.firstRow.visibility = View.VISIBLE
                binding.secondRow.visibility = View.GONE
                binding.detailsRow.visibility = View.VISIBLE
                binding.field3Layout.visibility = View.GONE
                binding.field4Layout.visibility = View.VISIBLE
                binding.field5Layout.visibility = View.VISIBLE
                binding.phoneRow.visibility = View.GONE
                binding.field6Layout.visibility = View.GONE

                binding.avatarImage.visibility = View.GONE
                binding.field2Layout.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE

                binding.hintView.text = getString(2131952355)
                binding.nameLayout.hint = getString(2131952355)
                binding.nameLayout.placeholderText = getString(2131952355)

                binding.sendButton.setText(2131953263)

                if (binding.nameInput.text.isNullOrEmpty()) {
                    inputData?.let {
                        val trimmed = if (it.length > maxTextLength) it.substring(0, maxTextLength) else it
                        binding.nameInput.setText(trimmed)
                    }
                }
            }
        }

        // Stored before the calls below, because canSubmitRequest and updateButtonStates both read
        // selectedFeatureId.
        selectedFeatureId = actionId

        // Every mode switch disables saveButton and decides again whether it is shown, so a result
        // from the previous tool cannot be used under the new one.
        binding.saveButton.isEnabled = false
        // canSubmitRequest needs a result receiver and hides the button for R.id.ai_text_to_video.
        binding.saveButton.visibility = if (canSubmitRequest()) View.VISIBLE else View.GONE

        // Recomputes sendButton for the new tool from the counters and the current inputs.
        updateButtonStates()
    }

    private fun onSecondaryClick(view: View?) {
        // Reuses cached scenes or fetches them, then hands the list to LanguageSelectionCallback.
        loadScenes(LanguageSelectionCallback(this))
    }

    private fun onTertiaryClick(view: View?) {
        // Reuses the cached voice list or fetches it, then hands it to VoicePickerCallback.
        loadVoices(VoicePickerCallback(this))
    }

    private fun onPrimaryClick(view: View) {
        // showDefaultMessage runs before the counter request; ResultListListener receives the
        // fresh counts.
        showDefaultMessage()
        loadProductCounters(ResultListListener(this))
    }

    // Removes the '#' markers and turns the text between them into an underlined, colored span.
    private fun applyClickableSpan(textView: TextView) {
        // Precondition: the text holds two '#' markers. Without them, start or end is negative and
        // setSpan throws.
        val text = textView.text
        val start = text.indexOf("#")
        // End is moved back by one because removing the first '#' shifts the marked text left. For
        // "Tap #here# now", start is 4 and the second '#' is at 9, so end is 8 and the span covers
        // "here" in "Tap here now".
        val end = text.indexOf("#", start + 1) - 1
        // Removes every '#', including any after the second marker, but only the first pair is
        // styled.
        val stripped = Regex("#").replace(text, "")
        val spannable = SpannableString(stripped)
        TextAppearanceSpan(
            null, Typeface.BOLD, -1,
            ColorStateList.valueOf(ContextCompat.getColor(this, 2131099764)), null
        )
        // The span is exclusive at both ends, so text typed at its edges is not styled.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // The span only changes how the text looks.
            }

            // The look is set here: the color resource 2131099764 and an underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@AiAssistantActivity, 2131099764)
                ds.isUnderlineText = true
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable
    }

    /**
     * Sends the current result back to whoever started the screen, then closes it.
     */
    private fun returnResult(view: View?) {
        val resultData = Bundle().apply {
            putString("PROMPT", fileUrl)
            putString("DATA", data)
            // A null feature id is sent as 0.
            putInt("selectedFeatureId", selectedFeatureId ?: 0)
        }
        // Nothing is sent when no receiver came with the intent, but the screen still finishes.
        resultReceiver?.send(Activity.RESULT_OK, resultData)
        finish()
    }

    /**
     * Wired to fourthButton; ids not listed in either group do nothing.
     */
    private fun onCopyOrDownloadClick(view: View) {
        when (selectedFeatureId) {
            // Text results are copied to the clipboard
            2131361944,
            2131361945,
            2131361949 -> {
                // Label and text of the clip are both the current result in data.
                val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val text = data
                val clipData = ClipData.newPlainText(text, text)
                clip.setPrimaryClip(clipData)
                Toast.makeText(this, getString(2131952664), Toast.LENGTH_LONG).show()
            }
            // Media results are saved to storage
            2131361946,
            2131361948,
            2131361947,
            2131361942,
            2131361915,
            2131361913,
            2131361914 -> {
                // Below Android 10 the public Downloads folder needs WRITE_EXTERNAL_STORAGE; from
                // 10 on, saving goes through MediaStore without it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // If permission is granted later, onRequestPermissionsResult calls
                        // downloadAttachment under storagePermissionRequestCode.
                        ActivityCompat.requestPermissions(this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            storagePermissionRequestCode)
                    } else {
                        downloadAttachment()
                    }
                } else {
                    downloadAttachment()
                }
            }
        }
    }

    private fun onGenerateClick(view: View?) {
        // Each branch first asks isToolAvailable, which returns true, and shows the limit dialog,
        // when the tool's flag is on; in that case nothing is sent.
        when (selectedFeatureId) {
            // Text enhancer
            2131361944 -> {
                if (isToolAvailable()) return
                val text = DateUtils.nullToEmpty(binding.nameInput.text)
                // For example, with maxLength 3, "hi" shows the error and stops, while "hey"
                // clears the error and continues.
                if (text.length < maxLength) {
                    binding.nameLayout.error = getContext().getString(2131951898, maxLength)
                    return
                } else {
                    binding.nameLayout.error = null
                }
                val bundle = Bundle()
                bundle.putString("ai-text-prompt", text)
                // The tone is logged only when one is chosen; requestImprovement then needs it to
                // be non-null.
                tone?.let { bundle.putString("ai-tone", it.tone) }
                AnalyticsLogger.logEventWithBundle("Ai_text_enhancer_used", bundle)
                requestImprovement()
            }
            // Text generator
            2131361945 -> {
                if (isToolAvailable()) return
                val text = DateUtils.nullToEmpty(binding.nameInput.text)
                if (text.length < maxLength) {
                    binding.nameLayout.error = getContext().getString(2131951898, maxLength)
                    return
                } else {
                    binding.nameLayout.error = null
                }
                val bundle = Bundle()
                bundle.putString("ai-text-prompt", text)
                AnalyticsLogger.logEventWithBundle("Ai_text_generator_used", bundle)
                generateText()
            }
            // Image upscale
            2131361915 -> {
                // Image tools skip the length check; their methods return early when no attachment
                // is set.
                if (isToolAvailable()) return
                AnalyticsLogger.logEventWithBundle("Ai_image_upscale_used", Bundle())
                upscaleImage()
            }
            // Image background removal
            2131361914 -> {
                if (isToolAvailable()) return
                AnalyticsLogger.logEventWithBundle("Ai_image_remove_background_used", Bundle())
                removeBgImage()
            }
            // Image background generation
            2131361913 -> {
                if (isToolAvailable()) return
                AnalyticsLogger.logEventWithBundle("Ai_image_generate_background_used", Bundle())
                generateBgImage()
            }
            // Text translator
            2131361949 -> {
                if (isToolAvailable()) return
                val text = DateUtils.nullToEmpty(binding.nameInput.text)
                // The translator accepts two characters, so "ok" can be translated.
                if (text.length < 2) {
                    binding.nameLayout.error = getContext().getString(2131951898, 2)
                    return
                } else {
                    binding.nameLayout.error = null
                }
                val bundle = Bundle()
                // The picker selections are logged, while requestTranslation sends the sourceLang
                // and targetLang fields.
                bundle.putString("ai-text-prompt", text)
                (aiSession?.selectedItem as TransLang?)?.let { bundle.putString("ai-from-language", it.code) }
                (outputUploader?.selectedItem as TransLang?)?.let { bundle.putString("ai-to-language", it.code) }
                AnalyticsLogger.logEventWithBundle("Ai_text_translator_used", bundle)
                requestTranslation()
            }
            // Text to speech
            2131361947 -> {
                // generateSpeech dereferences voice with !!; updateButtonStates keeps sendButton
                // disabled until a voice is set.
                if (isToolAvailable()) return
                val text = DateUtils.nullToEmpty(binding.nameInput.text)
                if (text.length < maxLength) {
                    binding.nameLayout.error = getContext().getString(2131951898, maxLength)
                    return
                } else {
                    binding.nameLayout.error = null
                }
                val bundle = Bundle()
                bundle.putString("ai-text-prompt", text)
                voice?.let { bundle.putString("ai-voice", it.name) }
                AnalyticsLogger.logEventWithBundle("Ai_text_to_speech_used", bundle)
                generateSpeech()
            }
            // Text to image
            2131361946 -> {
                if (isToolAvailable()) return
                val text = DateUtils.nullToEmpty(binding.nameInput.text)
                if (text.length < maxLength) {
                    binding.nameLayout.error = getContext().getString(2131951898, maxLength)
                    return
                } else {
                    binding.nameLayout.error = null
                }
                val bundle = Bundle()
                bundle.putString("ai-text-prompt", text)
                AnalyticsLogger.logEventWithBundle("Ai_text_to_image_used", bundle)
                generateImage()
            }
            // Text to video
            2131361948 -> {
                if (isToolAvailable()) return
                val text = DateUtils.nullToEmpty(binding.nameInput.text)
                if (text.length < maxLength) {
                    binding.nameLayout.error = getContext().getString(2131951898, maxLength)
                    return
                } else {
                    binding.nameLayout.error = null
                }
                val bundle = Bundle()
                bundle.putString("ai-text-prompt", text)
                AnalyticsLogger.logEventWithBundle("Ai_text_to_video_used", bundle)
                generateVideo()
            }
            // Speech to speech
            2131361942 -> {
                // generateSpeechToSpeech needs both voice and attachmentPath, the same pair that
                // updateButtonStates requires to enable sending.
                if (isToolAvailable()) return
                AnalyticsLogger.logEvent("Ai_speech_to_speech_used")
                generateSpeechToSpeech()
            }
        }
    }

    private fun onOptionsClick(view: View) {
        // Reuses the cached tones or fetches them, then hands them to ToneSelectionCallback.
        loadTones(ToneSelectionCallback(this))
    }

    private fun onGalleryClick2(view: View) {
        // Forwards to the attachment view; the chosen option comes back through onOptionSelected.
        binding.attachmentView.onGalleryClick()
    }

    private fun showPopupMenu() {
        // The menu is built once; later popups reuse it, including its enabled states.
        if (mainMenu == null) {
            mainMenu = MenuBuilder(getContext())
            MenuInflater(getContext()).inflate(2131689489, mainMenu)
        }

        val popupWindow = ListPopupWindow(getContext())
        popupWindow.setVerticalOffset(0)
        // Anchored under the tool field, with a width from a dimension resource.
        popupWindow.setAnchorView(binding.field1Input)
        popupWindow.setWidth(getContext().resources.getDimensionPixelOffset(2131166841))

        // visibleItems skips hidden menu items, so positions refer to this filtered list.
        val items = mainMenu!!.visibleItems
        val context = getContext()
        // CreditsOptionAdapter gets this activity, so each row can read the counters and flags
        // through the companion helpers.
        val adapter = CreditsOptionAdapter(items, this, context)
        popupWindow.setAdapter(adapter)

        popupWindow.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
            val selectedItem = items.get(position) as MenuItem
            // Returning here skips dismiss, so tapping a disabled row leaves the popup open.
            if (!selectedItem.isEnabled) return@OnItemClickListener

            // Listed options with no value left need credits; otherwise the purchase screen opens
            if (resolveOptionValue(selectedItem.itemId) == 0 && chatHistory.contains(selectedItem.itemId)) {
                // Called with the default dis of true, so a flagged tool shows the limit dialog
                // instead of the purchase screen.
                if (!isToolAvailable(selectedItem.itemId)) {
                    ProductListActivity.launch(this)
                }
            } else {
                // Any other case switches the screen to that tool.
                applyMode(selectedItem.itemId)
            }
            // Reached after both branches, so the popup closes whether or not the tool changed.
            popupWindow.dismiss()
        })
        popupWindow.show()
    }

    private fun showVoiceDialog(view: View) {
        // Hides the keyboard so it does not cover the recording dialog.
        KeyboardUtils.hideKeyboard(binding.nameInput)

        // Seven strings for the recording dialog's texts, in the order RecordLabels takes them.
        val labels = RecordLabels(
            getContext().getString(2131951708),
            getContext().getString(2131951706),
            getContext().getString(2131951709),
            getContext().getString(2131951707),
            getContext().getString(2131951711),
            getContext().getString(2131951712),
            getContext().getString(2131951710)
        )

        // The flag is in seconds and the dialog takes milliseconds: the default 30 becomes 30000.
        val maxDuration = FeatureFlags.getInstance().getInt("ai_speech_to_speech_max_duration", 30) * 1000

        // The result comes back through onRecordCompleted, onRecordError, onRecordStarted or
        // onRecordFailed.
        RecordDialog(this, labels, maxDuration).show(supportFragmentManager, "VOICE")
    }

    private fun resetPlayback(button: Button?, previewUrl: String?, initial: Boolean, progressView: ProgressView?) {
        try {
            // reset then release frees the player; setting the field to null lets the next
            // playAudio build a new one.
            mediaPlayer?.apply {
                reset()
                release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            // A failure while releasing is only shown as a toast; the finally block still restores
            // the button.
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        } finally {
            button?.apply {
                // The button is enabled again and labelled play when initial is true, otherwise
                // generate.
                isEnabled = true
                setText(if (initial) R.string.play else R.string.generate)
                // The click handler is rebound to start playback again with the same arguments,
                // replacing the stop handler set in playAudio.
                if (previewUrl != null) setOnClickListener { view ->
                    playAudio(this, previewUrl, initial, progressView)
                }
            }
        }
    }

    private fun generateVideo() {
        showDefaultMessage()
        // The prompt is read from nameInput at send time.
        Api.getApiService().aiVIDGenerate(AiVIDGenerateRequest(binding.nameInput.text.toString())).enqueue(object : ApiCallback<AiVIDGenerateResponse>(context) {
            override fun onApiSuccess(response: AiVIDGenerateResponse) {
                super.onApiSuccess(response)
                // Success shows no output row; the user only gets the message dialog below.
                clearCache()
                // Reloads the counters so the helper text and sendButton reflect the used credit.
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
        // Captured before sending, so the prompt stored on success is the one that was sent even
        // if the field is edited meanwhile.
        val prompt = binding.nameInput.text.toString()
        Api.getApiService().aiIMGGenerate(AiIMGGenerateRequest(prompt))
            .enqueue(object : ApiCallback<AiIMGGenerateResponse>(context) {
                override fun onApiSuccess(response: AiIMGGenerateResponse) {
                    super.onApiSuccess(response)
                    // Image result layout: iconImage is shown and labelView, thirdButton and
                    // menuButton are hidden.
                    binding.secondRow.visibility = View.VISIBLE
                    binding.labelView.visibility = View.GONE
                    binding.iconImage.visibility = View.VISIBLE
                    binding.thirdButton.visibility = View.GONE
                    binding.menuButton.visibility = View.GONE
                    binding.titleView.text = getString(R.string.ai_generated_from_prompt)
                    binding.fourthButton.setText(R.string.download)
                    // The prompt goes into fileUrl and the preview URL into data, which
                    // fourthButton downloads and saveButton returns.
                    setPrompt(this@AiAssistantActivity, prompt)
                    setData(this@AiAssistantActivity, response.previewUrl)
                    // Enabled only after a result exists; applyMode disables it again on every
                    // tool switch.
                    binding.saveButton.isEnabled = true
                    val requestCreator = Picasso.get().load(response.previewUrl)
                        .placeholder(R.drawable.not_recommended_comment).error(R.drawable.not_recommended_comment).fit().centerCrop()
                    // fit and centerCrop scale the image to iconImage's measured size.
                    requestCreator.into(binding.iconImage, ErrorToastCallbackV(this@AiAssistantActivity))
                    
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
        val text = binding.nameInput.text.toString()
        // voice must be non-null here; sendButton stays disabled until one is picked.
        Api.getApiService().aiTTSGenerate(AiTTSGenerateRequest(text, voice!!.voiceId))
            .enqueue(object : ApiCallback<AiTTSGenerateResponse>(context) {
                override fun onApiSuccess(response: AiTTSGenerateResponse) {
                    super.onApiSuccess(response)
                    binding.secondRow.visibility = View.VISIBLE
                    binding.labelView.visibility = View.GONE
                    binding.iconImage.visibility = View.GONE
                    binding.thirdButton.visibility = View.VISIBLE
                    binding.menuButton.visibility = View.GONE
                    binding.titleView.text = getString(R.string.ai_generated_audio)
                    binding.fourthButton.setText(R.string.download)
                    setPrompt(this@AiAssistantActivity, text)
                    setData(this@AiAssistantActivity, response.previewUrl)
                    binding.saveButton.isEnabled = true
                    // thirdButton plays the preview URL through playAudio, with no progress view,
                    // so the default message is used while it prepares.
                    binding.thirdButton.apply {
                        setOnClickListener { view ->
                            updateButton(this@AiAssistantActivity, binding.thirdButton, response.previewUrl, false, null)
                        }
                    }
                    // menuButton is hidden for this result and its click does nothing.
                    binding.menuButton.apply {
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
        // attachmentPath must be set; updateButtonStates requires it before this tool can be sent.
        val file = File(attachmentPath!!)
        val attachFromUri =
            AttachmentUtils.attachFromUri(context, Uri.fromFile(file))
        // Sends a multipart request: a serialized body with the clip's extension and the voice id,
        // and the recorded file as part "file".
        Api.getApiService().aiSTSGenerate2(
            RequestUtils.toRequestBody(RequestUtils.serialize(AiSTSGenerateRequest(
                attachFromUri.extension,
                voice!!.voiceId
            ))), RequestUtils.createFilePart(
                "file",
                file.path
            )
        ).enqueue(object : ApiCallback<AiSTSGenerateResponse>(context) {
            override fun onApiSuccess(response: AiSTSGenerateResponse) {
                super.onApiSuccess(response)
                binding.secondRow.visibility = View.VISIBLE
                binding.labelView.visibility = View.GONE
                binding.iconImage.visibility = View.GONE
                binding.thirdButton.visibility = View.VISIBLE
                binding.menuButton.visibility = View.GONE
                binding.titleView.text = getString(R.string.ai_generated_audio)
                binding.fourthButton.setText(R.string.download)
                
                // Only data is updated; fileUrl keeps whatever value it had.
                setData(activity, response.previewUrl)
                binding.saveButton.isEnabled = true
                binding.thirdButton.apply {
                    setOnClickListener { view ->
                        updateButton(activity, binding.thirdButton, response.previewUrl, false, null)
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
    
    // This section covers sending translation and improvement requests, showing their results,
    // updating the helper text and the enabled state of the action buttons, and starting attachment
    // downloads and picks.
    // Members it uses from the rest of the class:
    //   fun setPrompt(activity: AiAssistantActivity, text: String)
    //   private fun applyClickableSpan(view: TextView)
    //   private fun showPopupMenu()
    //   fun setData(activity: AiAssistantActivity, text: String)
    //   fun getBinding(): ComposeFormBinding
    //   fun getActivityContext(): Context
    //   private fun resolveOptionValue(optionId: Int): Int
    //   fun getOptionValue(optionId: Int): Int
    //   private fun loadProductCounters(callback: ResultCallback<List<*>>)
    private fun updateHelperText() {
        // Reloads the counters and only then formats the helper text, so the count shown is the
        // server's current one.
        loadProductCounters(object : ResultCallback<List<*>> {
            override fun onSuccess(result: List<*>): Boolean {
                // With no tool selected the callback stops without touching the UI.
                val id = selectedFeatureId ?: return false
                val value = getOptionValue(id)
                binding.field1Layout.helperText = String.format(
                    Locale.US,
                    "%s: %d",
                    getContext().getString(R.string.available_q),
                    value
                )
                // Runs after the counters are refreshed, so button states use the new values.
                updateButtonStates()
                return false
            }

            override fun onError(message: String): Boolean = false
        })
    }

    private fun updateButtonStates() {
        // Does nothing until a tool is selected.
        val id = selectedFeatureId ?: return
        val sendButton = binding.sendButton
        // A tool may be sent when its count is positive or exactly -1; a count of 0 disables
        // sending.
        fun hasLoaded() = resolveOptionValue(id) > 0 || resolveOptionValue(id) == -1
        when (id) {
            // Translate needs only the target language; a missing source language does not block
            // it.
            R.id.ai_text_translate -> sendButton.isEnabled = targetLang?.let { hasLoaded() } ?: false
            // Text enhancement needs a chosen tone as well as a count.
            R.id.ai_text_enhance -> sendButton.isEnabled = tone?.let { hasLoaded() } ?: false
            R.id.ai_text_generate -> sendButton.isEnabled = hasLoaded()
            R.id.ai_text_to_image -> sendButton.isEnabled = hasLoaded()
            R.id.ai_text_to_video -> sendButton.isEnabled = hasLoaded()
            // Image tools need an attachment, which handleAttachmentResult sets only for images.
            R.id.ai_image_upscale -> sendButton.isEnabled =
                if (attachment != null) hasLoaded() else false
            R.id.ai_image_remove_bg -> sendButton.isEnabled =
                if (attachment != null) hasLoaded() else false
            // Background generation also needs the prompt field from setOutputUrl.
            R.id.ai_image_generate_bg -> sendButton.isEnabled =
                if (prompt != null && attachment != null) hasLoaded() else false

            R.id.ai_text_to_speech -> {
                // Text-to-speech needs a voice, because generateSpeech dereferences it.
                sendButton.isEnabled = if (voice != null) hasLoaded() else false
            }

            // Speech-to-speech needs a voice and a recorded clip.
            R.id.ai_speech_to_speech -> sendButton.isEnabled =
                if (voice != null && attachmentPath != null) hasLoaded() else false
        }
    }

    private fun pickAttachment(action: Int) {
        // Stored first so a permission grant can replay the same option.
        this.pendingAction = action
        if (PermissionUtils.isGranted(this)) {
            // Opens the image and video picker; the result arrives in onActivityResult.
            AttachmentUtils.pickImagesAndVideos(this, false)
        } else {
            // The grant is handled in onRequestPermissionsResult under this code, which calls
            // pickAttachment again.
            PermissionUtils.requestStoragePermissions(this, audioPermissionRequestCode)
        }
    }

    private fun downloadAttachment() {
        // Indefinite, so it stays until something dismisses it; it is passed to
        // AttachmentUploadCallback.
        val snackbar = Snackbar.make(binding.root, R.string.downloading, Snackbar.LENGTH_INDEFINITE)
        snackbar.show()

        // Downloads into the app cache first; saveToDownloads or saveToLegacyDownloads can then
        // copy the file out.
        val path = getContext().cacheDir.path
        // The name is derived from fileUrl and data, the prompt and the result URL.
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
        // Null language codes are passed as they are when no language is chosen.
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
                    getBinding().secondRow.visibility = View.VISIBLE
                    getBinding().labelView.visibility = View.VISIBLE
                    getBinding().iconImage.visibility = View.GONE
                    getBinding().thirdButton.visibility = View.GONE
                    getBinding().menuButton.visibility = View.GONE
                    // Leading and trailing whitespace and control characters (codes up to ' ') are
                    // trimmed from the shown text, but data keeps the untrimmed message.
                    getBinding().labelView.text =
                        DateUtils.nullToEmpty(aiTranslateResponse.translatedMessage).trim { it <= ' ' }
                    getBinding().titleView.text =
                        getString(R.string.translation)
                    getBinding().fourthButton.setText(R.string.clear)
                    // The server's echo of the original text is stored, not the field contents.
                    setPrompt(this@AiAssistantActivity, aiTranslateResponse.originalMessage)
                    setData(this@AiAssistantActivity, aiTranslateResponse.translatedMessage)
                    getBinding().saveButton.isEnabled = true
                    this@AiAssistantActivity.clearCache()
                    onResultsUpdated(this@AiAssistantActivity)
                }

                override fun onApiFailure(showError: Boolean, message: String) {
                    super.onApiFailure(showError, message)
                    Toast.makeText(
                        getActivityContext(), message,
                        Toast.LENGTH_SHORT
                    ).show()
                    this@AiAssistantActivity.clearCache()
                }
            })
    }

    private fun requestImprovement() {
        showDefaultMessage()
        // tone and its tone value are dereferenced with !!; sendButton for this tool is enabled
        // only after a tone is chosen.
        Api.getApiService().aiImprove(
            AiImproveRequest(
                binding.nameInput.getText().toString(),
                tone!!.tone!!
            )
        )
            .enqueue(object : ApiCallback<AiImproveResponse>(getContext()) {
                override fun onApiSuccess(aiImproveResponse: AiImproveResponse) {
                    super.onApiSuccess(aiImproveResponse)
                    getBinding().secondRow.visibility = View.VISIBLE
                    getBinding().labelView.visibility = View.VISIBLE
                    getBinding().iconImage.visibility = View.GONE
                    getBinding().thirdButton.visibility = View.GONE
                    getBinding().menuButton.visibility = View.GONE
                    getBinding().labelView.text =
                        DateUtils.nullToEmpty(aiImproveResponse.improvedMessage).trim { it <= ' ' }
                    getBinding().titleView.text =
                        getString(R.string.label_ai_enhance_text)
                    getBinding().fourthButton.setText(R.string.clear)
                    // Like translation: the original goes into fileUrl and the result into data.
                    setPrompt(this@AiAssistantActivity, aiImproveResponse.originalMessage)
                    setData(this@AiAssistantActivity, aiImproveResponse.improvedMessage)
                    getBinding().saveButton.isEnabled = true
                    this@AiAssistantActivity.clearCache()
                    onResultsUpdated(this@AiAssistantActivity)
                }

                override fun onApiFailure(showError: Boolean, message: String) {
                    super.onApiFailure(showError, message)
                    Toast.makeText(
                        getActivityContext(), message,
                        Toast.LENGTH_SHORT
                    ).show()
                    this@AiAssistantActivity.clearCache()
                }
            })
    }

    private fun generateText() {
        showDefaultMessage()
        val apiService: ApiService = Api.getApiService()
        val prompt = binding.nameInput.text.toString()
        // Only the prompt is sent; no tone or other option applies to this tool.
        val call: retrofit2.Call<AiTxtGenerateResponse> =
            apiService.aiTxtGenerate(AiTxtGenerateRequest(prompt))
        call.enqueue(object : ApiCallback<AiTxtGenerateResponse>(getContext()) {
            override fun onApiSuccess(aiTxtGenerateResponse: AiTxtGenerateResponse) {
                super.onApiSuccess(aiTxtGenerateResponse)
                // Exactly one of labelView or iconImage is shown; the play buttons are
                // hidden for text and image results.
                binding.secondRow.visibility = View.VISIBLE
                binding.labelView.visibility = View.VISIBLE
                binding.iconImage.visibility = View.GONE
                binding.thirdButton.visibility = View.GONE
                binding.menuButton.visibility = View.GONE
                binding.labelView.text = DateUtils.nullToEmpty(aiTxtGenerateResponse.getGeneratedMessage()).trim()
                binding.titleView.text = getString(R.string.generated)
                binding.fourthButton.setText(R.string.regenerate)
                setPrompt(this@AiAssistantActivity, aiTxtGenerateResponse.getOriginalMessage())
                setData(this@AiAssistantActivity, aiTxtGenerateResponse.getGeneratedMessage())

                binding.saveButton.isEnabled = true
                clearCache()
                onResultsUpdated(this@AiAssistantActivity)
            }

            override fun onApiFailure(sessionExpired: Boolean, message: String) {
                super.onApiFailure(sessionExpired, message)
                Toast.makeText(this@AiAssistantActivity.getContext(), message, Toast.LENGTH_SHORT).show()
                clearCache()
            }
        })
    }

    private fun resolveOptionValue(optionId: Int): Int {
        // The mapping is from menu id to a counter filled by loadProductCounters; ids not listed
        // give -1.
        return when(optionId) {
            R.id.ai_speech_to_speech -> speechToSpeechValue
            R.id.ai_image_generate_bg -> imageGenerateBgValue
            R.id.ai_image_remove_bg -> imageRemoveBgValue
            R.id.ai_image_upscale -> imageUpscaleValue
            // Enhance and generate share textValue, so both draw on the "ai_text_to_text"
            // counters. For example, counters of 3 and 2 give 5 for each.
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
        // Labels for the tool field; unknown ids give an empty string.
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
        // Any empty or missing result is reported as a bad request and changes nothing.
        val list = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data)
        if (list == null || list.isEmpty()) {
            showToastResource(R.string.bad_request_message)
            return
        }
        // Only the first picked item is used.
        val attach = list[0] as Attach?
        if (attach == null || !attach.isPathOrUriValid) {
            showToastResource(R.string.bad_request_message)
            return
        }

        // Non-image picks are ignored without a message, so attachment keeps its previous value.
        if (attach.isImage) {
            Picasso.get()
                .load(attach.getValidUri(this))
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .fit()
                .centerCrop()
                .into(binding.avatarImage, object : LoadCallback {
                    override fun onSuccess() {
                        // Requires secondaryButton's parent to use FrameLayout.LayoutParams, or
                        // the cast throws; after a successful load the button moves to the bottom
                        // center.
                        val params = binding.secondaryButton.layoutParams
                        (params as android.widget.FrameLayout.LayoutParams).gravity =
                            android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL
                    }

                    override fun onError(e: Exception) {

                    }
                })
            // Set right away, not after the image loads, so sendButton can be enabled while the
            // preview is still loading.
            attachment = attach
            updateButtonStates()
        }
    }

    private fun generateBgImage() {
        // A null attachment returns before any message is shown or request sent.
        if (attachment == null)
            return
        showDefaultMessage()
        // A fresh Attach is built from the stored URI so that getFilePathFromUri can give a file
        // path for the upload.
        val attach: Attach =
            AttachmentUtils.attachFromUri(
                getContext(),
                attachment!!.uri
            )
        // Multipart request: the serialized prompt field plus the image as part "file".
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
                binding.secondRow.visibility = View.VISIBLE
                binding.labelView.visibility = View.GONE
                binding.iconImage.visibility = View.VISIBLE
                binding.thirdButton.visibility = View.GONE
                binding.menuButton.visibility = View.GONE
                binding.titleView.text = getString(R.string.output_image)
                binding.fourthButton.setText(R.string.save_ai_output)
                // setData gets the result image URL; the same URL is then loaded into
                // iconImage.
                setData(this@AiAssistantActivity, aiIMGImproveResponse.url)

                binding.saveButton.isEnabled = true
                Picasso.get()
                    .load(aiIMGImproveResponse.url)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .fit()
                    .centerCrop()
                    .into(binding.iconImage, object : LoadCallback {
                        override fun onSuccess() {

                        }

                        override fun onError(e: Exception) {

                        }
                    })
                clearCache()
                onResultsUpdated(this@AiAssistantActivity)
            }

            override fun onApiFailure(sessionExpired: Boolean, message: String) {
                super.onApiFailure(sessionExpired, message)
                Toast.makeText(this@AiAssistantActivity.getContext(), message, Toast.LENGTH_SHORT).show()
                clearCache()
            }
        })
    }

    private fun removeBgImage() {
        if (attachment == null)
            return
        showDefaultMessage()
        val attach: Attach =
            AttachmentUtils.attachFromUri(
                getContext(),
                attachment!!.uri
            )
        // Sends only the image part; no prompt or options are sent for this tool.
        val call: Call<AiIMGImproveResponse> = Api.getApiService().aiIMGImproveRemoveBg(
            RequestUtils.createFilePart(
                "file",
                attach.getFilePathFromUri(this@AiAssistantActivity)
            )
        )
        call.enqueue(object : ApiCallback<AiIMGImproveResponse>(getContext()) {

            override fun onApiSuccess(aiIMGImproveResponse: AiIMGImproveResponse) {
                super.onApiSuccess(aiIMGImproveResponse)
                binding.secondRow.visibility = View.VISIBLE
                binding.labelView.visibility = View.GONE
                binding.iconImage.visibility = View.VISIBLE
                binding.thirdButton.visibility = View.GONE
                binding.menuButton.visibility = View.GONE
                binding.titleView.text = getString(R.string.output_image)
                binding.fourthButton.setText(R.string.save_ai_output)
                setData(this@AiAssistantActivity, aiIMGImproveResponse.url)

                binding.saveButton.isEnabled = true
                Picasso.get()
                    .load(aiIMGImproveResponse.url)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .fit()
                    .centerCrop()
                    .into(binding.iconImage, object : LoadCallback {
                        override fun onSuccess() {

                        }

                        override fun onError(e: Exception) {

                        }
                    })
                clearCache()
                onResultsUpdated(this@AiAssistantActivity)

            }

            override fun onApiFailure(sessionExpired: Boolean, message: String) {
                super.onApiFailure(sessionExpired, message)
                Toast.makeText(this@AiAssistantActivity.getContext(), message, Toast.LENGTH_SHORT).show()
                clearCache()
            }
        })
    }

    /**
     * Sends the attached image to the AI upscale service and shows the result
     */
    private fun upscaleImage() {

        // Returns when there is no attachment; the local copy below lets the rest use a non-null
        // value.
        attachment ?: return
        @Suppress("NAME_SHADOWING") val attachment = attachment!!
        this.showDefaultMessage()
        val attach = AttachmentUtils.attachFromUri(context, attachment.uri)

        // The image goes as part "file" through RequestBodies.createPart.
        Api.getApiService()
            .aiIMGImproveUpscale(
                RequestBodies.createPart("file", attach.getFilePathFromUri(this))
            )
            .enqueue(object : ApiCallback<AiIMGImproveResponse>(context) {
                override fun onApiSuccess(data: AiIMGImproveResponse) {
                    super.onApiSuccess(data)

                    binding.run {
                        secondRow.visibility = View.VISIBLE
                        labelView.visibility = View.GONE
                        iconImage.visibility = View.VISIBLE
                        thirdButton.visibility = View.GONE
                        menuButton.visibility = View.GONE
                        // Inside binding.run, getString and setData still resolve to the activity.
                        titleView.text = getString(R.string.hint_my_inspiration)
                        fourthButton.setText(R.string.title_compare_original)
                        setData(this@AiAssistantActivity, data.url)
                        saveButton.isEnabled = true

                        Picasso.get()
                            .load(data.url)
                            .placeholder(R.drawable.vd_app_logo_fancy)
                            .error(R.drawable.vd_app_logo_fancy)
                            .fit()
                            .centerCrop()
                            .into(binding.iconImage, ErrorToastCallbackG(this@AiAssistantActivity))
                    }

                    clearCache()
                    onResultsUpdated(this@AiAssistantActivity)
                }

                override fun onApiFailure(responseCode: Boolean, message: String) {
                    super.onApiFailure(responseCode, message)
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

        // Each check pairs a menu id with a flag; true means the flag is on and the caller must
        // stop. For example, with "use_ai_translate" on, the translator returns true and shows the
        // limit dialog.
        if (selectedOption == R.id.ai_text_enhance
            && FeatureFlags.instance().isEnabled("use_ai_generator")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.ai_text_to_image
            && FeatureFlags.instance().isEnabled("use_ai_text_to_image")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        // R.id.ai_text_to_speech and R.id.ai_speech_to_speech both read the
        // "use_ai_speech_to_speech" flag, and enhance and generate both read "use_ai_generator".
        if (selectedOption == R.id.ai_text_to_speech
            && FeatureFlags.instance().isEnabled("use_ai_speech_to_speech")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.ai_speech_to_speech
            && FeatureFlags.instance().isEnabled("use_ai_speech_to_speech")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.ai_text_translate
            && FeatureFlags.instance().isEnabled("use_ai_translate")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.ai_text_generate
            && FeatureFlags.instance().isEnabled("use_ai_generator")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.ai_text_to_video
            && FeatureFlags.instance().isEnabled("use_ai_text_to_video")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.ai_image_upscale
            && FeatureFlags.instance().isEnabled("use_ai_upscale_image")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }
        if (selectedOption == R.id.ai_image_remove_bg
            && FeatureFlags.instance().isEnabled("use_ai_remove_background_image")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        if (selectedOption == R.id.ai_image_generate_bg
            && FeatureFlags.instance().isEnabled("use_ai_generate_background_image")
        ) {
            if (dis) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog()
            }
            return true
        }

        // Ids with no check, and a null option, are never blocked.
        return false
    }

    /**
     * Can submit
     */
    private fun canSubmitRequest(): Boolean {

        // Requires a receiver, and allows any tool except R.id.ai_text_to_video, including no tool
        // at all.
        if (resultReceiver != null &&

            (selectedFeatureId == null || (selectedFeatureId != R.id.ai_text_to_video))

        ) {
            return true
        }

        return false
    }




    private fun playAudio(buttonPlay: Button, url: String, takeAudio: Boolean, progress: ProgressView?) {
        // A null-free but empty URL only shows a toast.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), R.string.message_unable_to_play_required, Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // All setup sits inside this check, so a call while a player exists does nothing.
            if (mediaPlayer == null) {
                // Initialize MediaPlayer
                mediaPlayer = MediaPlayer().apply {
                    // Marks the stream as speech content for the audio system.
                    setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
                    )
                }

                // Configure listeners
                mediaPlayer!!.setOnPreparedListener {
                    // Without a progress view, clearCache balances the showDefaultMessage shown
                    // when preparing began.
                    if (progress == null) {
                        clearCache()
                    } else {
                        progress.hide()
                    }
                    mediaPlayer!!.start()
                    buttonPlay.isEnabled = true
                    // The label depends on takeAudio and comes from resources 2131953209 or
                    // 2131952497.
                    buttonPlay.setText(if (takeAudio) 2131953209 else 2131952497)
                    // While playing, a tap stops and releases the player through resetPlayback.
                    buttonPlay.setOnClickListener {
                        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                            resetPlayback(buttonPlay, url, takeAudio, progress)
                        }
                    }
                }

                // When playback ends the player is released and the button gets its replay
                // handler.
                mediaPlayer!!.setOnCompletionListener {
                    resetPlayback(buttonPlay, url, takeAudio, progress)
                }

                // Returning false makes MediaPlayer call the completion listener as well, so
                // resetPlayback still runs after an error.
                mediaPlayer!!.setOnErrorListener { _, _, _ ->
                    progress?.hide()
                    buttonPlay.isEnabled = true
                    Toast.makeText(getContext(), R.string.message_unable_to_play_required, Toast.LENGTH_SHORT).show()
                    false
                }

                // Prepare playback asynchronously
                mediaPlayer!!.run {
                    setDataSource(getContext(), Uri.parse(url))
                    // Preparation is asynchronous; the button stays disabled until the prepared or
                    // error listener runs.
                    prepareAsync()
                    if (progress == null) {
                        showDefaultMessage()
                    }
                    else {
                        progress.show()
                    }
                    buttonPlay.isEnabled = false
                }
            }
        } catch (e: Exception) {
            // A failure in setDataSource or prepareAsync drops the player so the next call can
            // start again.
            mediaPlayer?.release()
            mediaPlayer = null
            Toast.makeText(getContext(), e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fetches the current user's product counters and rebuilds every per-tool count from them,
     * then reports through resultCallback.
     */
    private fun loadProductCounters(resultCallback: ResultCallback<in ArrayList<ProductCounter>>?) {
        Api.getApiService()
            .getProductCounters(DateUtils.nullToEmpty(MyApplication.getCurrentUserId()))
            .enqueue(object : ApiCallback<ArrayList<ProductCounter>?>(this.context) {
                override fun onApiSuccess(result: ArrayList<ProductCounter>?) {
                    super.onApiSuccess(result)

                    // All counters are cleared first, so a reload replaces the totals instead of
                    // adding to old ones.
                    textValue = 0
                    textToImageValue = 0
                    textToSpeechValue = 0
                    textToVideoValue = 0
                    translateValue = 0
                    imageUpscaleValue = 0
                    imageRemoveBgValue = 0
                    imageGenerateBgValue = 0
                    speechToSpeechValue = 0

                    if (result != null) {
                        for (productCounter in result) {
                            val productType = productCounter.product.type
                            // Counters with a null type or an unlisted type are skipped.
                            if (productType != null) {
                                when (productType) {
                                    "ai_text_to_text" -> {
                                        // Several counters of one type add up; for example,
                                        // remaining 3 and 2 give 5.
                                        textValue += productCounter.totalRemaining
                                    }

                                    "ai_text_to_image" -> {
                                        textToImageValue += productCounter.totalRemaining
                                    }

                                    "ai_text_to_video" -> {
                                        textToVideoValue += productCounter.totalRemaining
                                    }

                                    "ai_text_to_speech" -> {
                                        textToSpeechValue += productCounter.totalRemaining
                                    }

                                    "ai_upscale_image_topup" -> {
                                        imageUpscaleValue += productCounter.totalRemaining
                                    }

                                    "ai_remove_background_image_topup" -> {
                                        imageRemoveBgValue += productCounter.totalRemaining
                                    }

                                    "ai_generate_background_image_topup" -> {
                                        imageGenerateBgValue += productCounter.totalRemaining
                                    }

                                    "ai_speech_to_speech" -> {
                                        speechToSpeechValue += productCounter.totalRemaining
                                    }

                                    "ai_translate" -> {
                                        translateValue += productCounter.totalRemaining
                                    }
                                }
                            }
                        }
                    }
                    // A null body leaves every counter at 0 and is passed on as an empty list.
                    resultCallback?.onSuccess(result ?: ArrayList())
                }

                // On failure the counts keep their previous values and only the message is passed
                // on.
                override fun onApiFailure(responseCode: Boolean, message: String) {
                    super.onApiFailure(responseCode, message)
                    resultCallback?.onError(message)
                }
            })
    }


    private fun loadScenes(conditionCallback: ConditionCallback<Any?>?) {

        // Cache check: a non-empty list is reused; null or empty triggers a request.
        val resul = this.scenes

        if (resul?.isNotEmpty() == true) {
            conditionCallback?.onSuccess(scenes)
            return
        }

        this.showDefaultMessage()
        Api.getApiService()
            .aiScenes()
            .enqueue(object : ApiCallback<ArrayList<String>>(this.context) {
                override fun onApiSuccess(result: ArrayList<String>) {
                    super.onApiSuccess(result)
                    clearCache()
                    // An empty server list is stored too, but the next call fetches again because
                    // only non-empty lists count as cached.
                    scenes = result
                    conditionCallback?.onSuccess(scenes)
                }

                // clearCache runs before onFailure and the toast, like on the success path.
                override fun onApiFailure(responseCode: Boolean, message: String) {
                    super.onApiFailure(responseCode, message)
                    clearCache()
                    conditionCallback?.onFailure()
                    Toast.makeText(getActivityContext(), message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Load tone
     */
    private fun loadTones(conditionCallback: ConditionCallback<Any?>?) {

        // Same caching as loadScenes, with historyItems as the store.
        val resul = this.historyItems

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

    private fun loadVoices(conditionCallback: ConditionCallback<Any?>?) {

        // Voices are cached in the attachments field, which setAttachments can also replace.
        val resul = this.attachments

        if (resul?.isNotEmpty() == true) {
            conditionCallback?.onSuccess(attachments)
            return
        }

        this.showDefaultMessage()
        Api.getApiService()
            .aiVoices()
            .enqueue(object : ApiCallback<ArrayList<Voice>>(this.context) {
                override fun onApiSuccess(result: ArrayList<Voice>) {
                    super.onApiSuccess(result)
                    clearCache()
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

    /**
     * Removes the recorded attachment view and shows the record button again
     */
    private fun onAttachmentRemoved(holder: AttachmentViewHolder) {
        // Takes the clip's view out of phoneRow and shows the record button again, so a new clip
        // can be made.
        binding.phoneRow.removeView(holder.itemView)
        binding.fab.visibility = View.VISIBLE
        // Clearing the path disables speech-to-speech sending through updateButtonStates.
        attachmentPath = null
        updateButtonStates()
    }

    /**
     * Shows a video result in the output row, with menuButton opening it in the player.
     */
    private fun showVideoOutput(url: String) {
        binding.secondRow.visibility = View.VISIBLE
        binding.labelView.visibility = View.GONE
        binding.iconImage.visibility = View.VISIBLE
        binding.thirdButton.visibility = View.GONE
        binding.menuButton.visibility = View.VISIBLE
        binding.titleView.text = getString(R.string.video_output)
        binding.fourthButton.setText(R.string.open_in_player)
        // Writes data directly, so the URL becomes what fourthButton downloads and saveButton
        // returns.
        this.data = url
        binding.saveButton.isEnabled = true
        binding.menuButton.setOnClickListener { v: View ->
            openVideoPlayer(this, url, v)
        }

        // Glide loads the same URL that was just stored in data into iconImage.
        Glide.with(context)
            .load(data)
            .into(binding.iconImage)
    }

    private fun openVideoPlayer(activity: Context, url: String, v: View) {
        // Starts VideoPlayerActivity from this activity with the URL under EXTRA_URL.
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        intent.putExtra(EXTRA_URL, url)
        startActivity(intent)
    }

    /**
     * Copies a file into the shared Downloads collection through MediaStore. MediaStore.Downloads
     * and RELATIVE_PATH exist only from API 29.
     */
    fun saveToDownloads(file: File?, fileName: String?, mimeType: String?) {
        // For Android 10 (API 29+) and above
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // RELATIVE_PATH puts the entry under Downloads.
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        // Insert into MediaStore and get the URI to the file
        val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

        // uri!! is inside the try, so a failed insert is caught and reported instead of crashing.
        try {
            // Write the file data to the content URI using an OutputStream
            contentResolver.openOutputStream(uri!!).use { outputStream ->
                FileInputStream(file).use { inputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    // Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte
                    // file takes chunks of 1024, 1024 and 452.
                    while ((inputStream.read(buffer).also { length = it }) > 0) {
                        outputStream!!.write(buffer, 0, length)
                    }
                    outputStream!!.flush()
                }
            }
            Toast.makeText(this, getString(R.string.saved_to_downloads), Toast.LENGTH_LONG).show()

        } catch (e: Exception) {
            // Failures are printed and shown as a toast, and a row already inserted into
            // MediaStore is removed.
            println("Error saving file to Downloads (API 29+): ${e.message}")
            uri?.let { contentResolver.delete(it, null, null) }
            Toast.makeText(this, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
        }
    }

    fun saveToLegacyDownloads(sourceFile: File, fileName: String) {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )
        // An existing file with the same name is overwritten, since FileOutputStream truncates it.
        val destinationFile = File(downloadsDir, fileName)

        try {
            // Same chunked copy as saveToDownloads, but straight to a file path.
            FileInputStream(sourceFile).use { inputStream ->
                FileOutputStream(destinationFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    while ((inputStream.read(buffer).also { length = it }) > 0) {
                        outputStream.write(buffer, 0, length)
                    }
                    outputStream.flush()
                }
            }
            Toast.makeText(this, getString(R.string.saved_to_downloads), Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            // As in the API 29+ path, errors are printed and shown as a toast.
            println("Error saving file to Downloads (Legacy): ${e.message}")
            Toast.makeText(this, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
        }
    }

    override fun onRecordError(s1: String?) {
        // Shows the recorder's error text as given.
        Toast.makeText(this.context, s1, Toast.LENGTH_SHORT).show()
    }

    override fun onRecordFailed() {
    }

    override fun onRecordStarted() {
    }

    override fun onOptionSelected(index: Int) {
        // Forwards the chosen attachment option; pickAttachment checks permissions first.
        pickAttachment(index)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Only attachment requests are handled, and the attachment options panel is collapsed
        // first.
        if (AttachmentUtils.isAttachRequest(requestCode)) {
            binding.attachmentView.collapse()
            handleAttachmentResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsLogger.logSelectContent("Ai Assistant")

        // Creates the binding here; listeners and intent data are set up in onContentViewReady.
        binding = ComposeFormBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

    }

    override fun onDestroy() {
        // Releases any player still alive so its audio resources are freed with the screen.
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    override fun onContentViewReady() {
        super.onContentViewReady()

        // getting data from intent
        val extras = intent.extras

        // Read from the extras Bundle under "DATA"; null when there are no extras.
        inputData = extras?.getString(SELECTED)

        // Read before canSubmitRequest below, which needs it to decide on saveButton.
        resultReceiver = intent.getParcelableExtra("RESULT_RECEIVER")

        // Get the selected AI feature ID from the intent
        selectedFeatureId = intent.getIntExtra("selectedFeatureId", 0)

        // An initial URL from the intent becomes the current result.
        data = intent.getStringExtra(EXTRA_URL)


        // The first visibility decision; applyMode makes it again for every later tool switch.
        binding.saveButton.visibility = if (canSubmitRequest()) View.VISIBLE else View.GONE

        binding.field1Input.setOnClickListener { v: View -> onPrimaryClick(v) }

        binding.fab.setOnClickListener { view -> showVoiceDialog(view) }


        binding.field3Input.setOnClickListener({ v: View -> onOptionsClick(v) })
        binding.field2Input.setOnClickListener({ v: View -> onSecondaryClick(v) })
        binding.field6Input.setOnClickListener({ v: View -> onTertiaryClick(v) })

        binding.sendButton.setOnClickListener({ v: View -> onGenerateClick(v) })

        binding.attachmentView.setOnAttachmentOptionSelectedListener(this)

        binding.secondaryButton.setOnClickListener { v: View -> onGalleryClick2(v) }

        // The flag is in seconds; it is shown here and converted to milliseconds in
        // showVoiceDialog.
        val duration = FeatureFlags.getInstance().getInt("ai_speech_to_speech_max_duration", 30)

        binding.emailLayout.setHelperText(context.getString(R.string.voice_hourse, duration))

        binding.saveButton.setOnClickListener({ v: View -> returnResult(v) })

        binding.fourthButton.setOnClickListener({ v: View -> onCopyOrDownloadClick(v) })


        // Source-language picker: pressing an item stores it in sourceLang, and cancelling clears
        // it.
        aiSession = ItemPickerField(
            this,
            0,
            binding.field4Input, object : ContentEventListener {
                override fun onPressed(
                    picker: ItemPickerField?,
                    delegate: View?
                ) {
                    // Reads the picker's current selection; a non-TransLang selection would fail
                    // this cast.
                    sourceLang = aiSession?.selectedItem as TransLang?
                    refreshButtons(this@AiAssistantActivity)
                }

                override fun onTextEntered(
                    picker: ItemPickerField?,
                    delegate: View?,
                    value: String?
                ) {
                    // Filters the list by the typed text.
                    picker?.filter(value)
                }

                override fun onTextChanged3(
                    picker: ItemPickerField?,
                    delegate: View?,
                    text: String?
                ) {
                }

                override fun onReleased(
                    picker: ItemPickerField?,
                    delegate: View?
                ) {
                    // Cancelling the source language only clears it; translation stays possible.
                    sourceLang = null
                    refreshButtons(this@AiAssistantActivity)
                }

                override fun onToggled(
                    picker: ItemPickerField?,
                    delegate: View?,
                    opening: Boolean,
                    value: String?
                ) {
                    // Opening the picker fetches the source languages; VoicesApiCallback handles
                    // the answer.
                    val call = Api.getApiService().aiTranslateFrom()
                    call.enqueue(VoicesApiCallback(this@AiAssistantActivity, context))
                }
            })

        aiSession?.setEditorVisible(true)
        aiSession?.setShowCancelButton(true)

        // Target-language picker; its selection gates the translate button.
        outputUploader = ItemPickerField(
            this,
            0,
            binding.field5Input, object : ContentEventListener {
                override fun onPressed(
                    picker: ItemPickerField?,
                    delegate: View?
                ) {
                    targetLang = outputUploader?.selectedItem as TransLang?
                    refreshButtons(this@AiAssistantActivity)
                }

                override fun onTextEntered(
                    picker: ItemPickerField?,
                    delegate: View?,
                    value: String?
                ) {
                    picker?.filter(value)
                }

                override fun onTextChanged3(
                    picker: ItemPickerField?,
                    delegate: View?,
                    text: String?
                ) {
                }

                override fun onReleased(
                    picker: ItemPickerField?,
                    delegate: View?
                ) {
                    // Clearing the target disables translation through refreshButtons.
                    targetLang = null
                    refreshButtons(this@AiAssistantActivity)
                }

                override fun onToggled(
                    picker: ItemPickerField?,
                    delegate: View?,
                    opening: Boolean,
                    value: String?
                ) {
                    // Opening the picker fetches the target languages for ItemsApiCallback.
                    val call = Api.getApiService().aiTranslateTo()
                    call.enqueue(ItemsApiCallback(this@AiAssistantActivity, context))
                }
            })

        outputUploader?.setEditorVisible(true)
        outputUploader?.setShowCancelButton(true)

        // 0 is the default when the intent has no tool, and then no counters are loaded here.
        if (selectedFeatureId != 0) {
            showLoading()

            loadProductCounters(object : ResultCallback<List<*>> {
                override fun onSuccess(result: List<*>): Boolean {
                    // Both outcomes call clearCache and then apply the tool, so the screen opens
                    // even when the counter request fails.
                    clearCache()

                    binding.field1Input.setText(getOptionLabel(2131361948))

                    // Use the selectedToolId to determine subsequent actions
                    setTypeIndex(this@AiAssistantActivity, selectedFeatureId!!)

                    // Called after applyMode, which hides secondRow, so an initial video result is
                    // shown again.
                    data?.let { showVideoOutput(it) }

                    return false
                }

                override fun onError(message: String): Boolean {
                    clearCache()
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

                    binding.field1Input.setText(getOptionLabel(2131361948))

                    // Use the selectedToolId to determine subsequent actions
                    setTypeIndex(this@AiAssistantActivity, selectedFeatureId!!)

                    data?.let { showVideoOutput(it) }

                    return false
                }
            })

            // Shows an initial result at once, before the counter request answers.
            data?.let { showVideoOutput(it) }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Storage code: retries the download once write permission is granted, otherwise shows the
        // storage message.
        if (requestCode == storagePermissionRequestCode) {
            if (!PermissionUtils.hasAllPermissions(
                    this,
                    arrayOf(WRITE_EXTERNAL_STORAGE)
                )
            ) {
                showToastResource(R.string.storage_needed)
            } else {
                // Retry download now that we have permission
                downloadAttachment()
            }
        } else if (requestCode == audioPermissionRequestCode) {
            // Attachment code: replays the remembered option, then clears pendingAction.
            if (!PermissionUtils.isGranted(this)) {
                showToastResource(R.string.storage_needed)
            } else {
                // Retry the pending option now that we have permission
                pickAttachment(pendingAction)
                // Reset after the retry, because pickAttachment stores the action again.
                pendingAction = -1
            }
        }
    }

    override fun onRecordCompleted(attachmentPath: String?) {
        // A null path is ignored and changes nothing.
        if (attachmentPath != null) {
            KeyboardUtils.hideKeyboard(binding.nameInput)
            val attach = AttachmentUtils.attachFromUri(this.context, Uri.fromFile(File(attachmentPath)))
            // Hides the record button so only one clip can be attached at a time.
            binding.fab.visibility = View.GONE
            // The clip's view goes into phoneRow; its remove action runs onAttachmentRemoved.
            val holder = AttachmentViewHolder(this, binding.phoneRow)
                .setRemoveListener { holder: AttachmentViewHolder -> onAttachmentRemoved(holder) }
            holder.bindAttachment(attach)
            holder.itemView.setTag(attach)
            binding.phoneRow.addView(holder.itemView)

            // Stored last, and followed by updateButtonStates, so speech-to-speech can be sent
            // once a voice is chosen.
            this.attachmentPath = attachmentPath

            updateButtonStates()
        }
    }
}
