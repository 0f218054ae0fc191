package io.zenbedor.app.ui.ai

import android.media.MediaPlayer
import android.os.ResultReceiver
import android.text.InputFilter
import android.view.View
import app.base.BaseActivity
import callback.ActionCallback
import app.billing2.FeatureFlags
import app.ui.databinding.ComposeFormBinding
import io.zenbedor.app.common.FileAttachmentView
import io.zenbedor.app.data.reloaded.entities.TransLang
import io.zenbedor.app.model.bean.Attach
import io.zenbedor.app.model.reloaded.ai.Tone
import io.zenbedor.app.model.reloaded.ai.Voice
import java.util.Locale
import jobs.BackgroundJob

/**
 * Screen whose input fields, limits and button labels switch to match the selected tool (see
 * applyMode).
 */
class AiAssistantActivity : BaseActivity(), ActionCallback,
    FileAttachmentView.AttachmentOptionListener {

    /**
     * Must be inflated before applyMode runs, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ComposeFormBinding

    private var menu: androidx.appcompat.view.menu.g_2? = null

    private var selectedIndex = 0
    private var lastAction = 0
    private var requestCount = 0

    private var attachments: ArrayList<Attach>? = null
    private var itemCount = 0
    private var historyItems: ArrayList<Any>? = null
    private var messageList: ArrayList<String>? = null

    private val chatHistory: MutableList<Any> = ArrayList()

    private var selectedFeatureId: Int? = null
    private var inputData: String? = null
    private var fileUrl: String? = null
    private var durationLimit = 0
    private var maxLength = 15
    private var prompt: String? = null
    private var voice: Voice? = null
    private var tone: Tone? = null
    private var sourceLang: TransLang? = null
    private var targetLang: TransLang? = null
    private var languageIndex = 0
    private var gravity = 0
    private var pendingAction = -1
    private var attachment: Attach? = null
    private var attachmentPath: String? = null
    private var aiSession: BackgroundJob? = null
    private var outputUploader: BackgroundJob? = null

    private var mediaPlayer: MediaPlayer? = null

    private var imageUpscaleid = 0
    private var imageRemoveBgid = 0

    /**
     * The two request codes must stay distinct so the permission results for storage and audio can
     * be told apart.
     */
    private val storagePermissionRequestCode = 1
    private val audioPermissionRequestCode = 2

    private var data: String? = null
    private var resultReceiver: ResultReceiver? = null

    // Shows the inputs that belong to the selected tool and sets its text limits.
    private fun applyMode(actionId: Int) {
        val statusId = getOptionLabel(actionId)
        val limit = resolveOptionValue(actionId)

        binding.img2imgInput.setText(statusId)
        // Locale.US keeps the number in ASCII digits whatever the device locale is. For a limit of
        // 5 this reads "<label>: 5".
        binding.img2imgLayout.helperText =
            String.format(Locale.US, "%s: %d", getContext().getString(2131952415), limit)

        // Only the text-to-text and translate ids read a remote flag, and 250 is the fallback when
        // the flag is unset. Every other id is fixed at 250.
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

        // The counter only displays the limit. The LengthFilter below is what enforces it, so both
        // must get the same value or the counter and the input will disagree.
        binding.nameLayout.setCounterMaxLength(maxTextLength)
        // setFilters replaces the whole filter array, so any other filter set earlier on nameInput
        // is dropped here. The limit is set before the when block, so any prefill below already
        // runs under the new limit.
        binding.nameInput.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxTextLength)))

        binding.nameLayout.helperText = getContext().getString(2131952757, maxTextLength)

        // There is no else branch. An id not listed here leaves every layout as the previous mode
        // left it, yet it is still stored in selectedFeatureId below.
        when (actionId) {
            2131361913 -> {
                binding.inputLayout.visibility = View.VISIBLE
                binding.outputLayout.visibility = View.GONE
                binding.promptLayout.visibility = View.GONE
                binding.selectToneInputLayout.visibility = View.GONE
                binding.selectTranslateFromInputLayout.visibility = View.GONE
                binding.selectTranslateToInputLayout.visibility = View.GONE
                binding.recordVoiceLayout.visibility = View.GONE
                binding.selectVoiceInputLayout.visibility = View.GONE

                binding.inputImageView.visibility = View.VISIBLE
                // Of the three image tools, only this one shows the scene picker. All three share
                // the upload button and the same send label.
                binding.selectSceneInputLayout.visibility = View.VISIBLE
                binding.inputUploadButton.visibility = View.VISIBLE
                binding.sendButton.setText(2131952498)
            }

            2131361914 -> {
                binding.inputLayout.visibility = View.VISIBLE
                binding.outputLayout.visibility = View.GONE
                binding.promptLayout.visibility = View.GONE
                binding.selectToneInputLayout.visibility = View.GONE
                binding.selectTranslateFromInputLayout.visibility = View.GONE
                binding.selectTranslateToInputLayout.visibility = View.GONE
                binding.recordVoiceLayout.visibility = View.GONE
                binding.selectVoiceInputLayout.visibility = View.GONE

                binding.inputImageView.visibility = View.VISIBLE
                binding.selectSceneInputLayout.visibility = View.GONE
                binding.inputUploadButton.visibility = View.VISIBLE
                binding.sendButton.setText(2131952498)
            }

            2131361915 -> {
                binding.inputLayout.visibility = View.VISIBLE
                binding.outputLayout.visibility = View.GONE
                binding.promptLayout.visibility = View.GONE
                binding.selectToneInputLayout.visibility = View.GONE
                binding.selectTranslateFromInputLayout.visibility = View.GONE
                binding.selectTranslateToInputLayout.visibility = View.GONE
                binding.recordVoiceLayout.visibility = View.GONE
                binding.selectVoiceInputLayout.visibility = View.GONE

                binding.inputImageView.visibility = View.VISIBLE
                binding.selectSceneInputLayout.visibility = View.GONE
                binding.inputUploadButton.visibility = View.VISIBLE
                binding.sendButton.setText(2131952498)
            }

            2131361942 -> {
                binding.inputLayout.visibility = View.VISIBLE
                binding.outputLayout.visibility = View.GONE
                binding.promptLayout.visibility = View.GONE
                binding.selectToneInputLayout.visibility = View.GONE
                binding.selectTranslateFromInputLayout.visibility = View.GONE
                binding.selectTranslateToInputLayout.visibility = View.GONE
                // This is the only mode that shows the recorder. It also never prefills nameInput
                // from inputData, unlike the text modes.
                binding.recordVoiceLayout.visibility = View.VISIBLE
                binding.selectVoiceInputLayout.visibility = View.VISIBLE

                binding.inputImageView.visibility = View.GONE
                binding.selectSceneInputLayout.visibility = View.GONE
                binding.inputUploadButton.visibility = View.GONE

                binding.hintView.text = getString(2131952402)
                binding.nameLayout.hint = getString(2131952402)
                binding.nameLayout.placeholderText = getString(2131952310)

                binding.sendButton.setText(2131952063)
            }

            2131361944 -> {
                binding.inputLayout.visibility = View.VISIBLE
                binding.outputLayout.visibility = View.GONE
                binding.promptLayout.visibility = View.VISIBLE
                binding.selectToneInputLayout.visibility = View.VISIBLE
                binding.selectTranslateFromInputLayout.visibility = View.GONE
                binding.selectTranslateToInputLayout.visibility = View.GONE
                binding.recordVoiceLayout.visibility = View.GONE
                binding.selectVoiceInputLayout.visibility = View.GONE

                binding.inputImageView.visibility = View.GONE
                binding.selectSceneInputLayout.visibility = View.GONE
                binding.inputUploadButton.visibility = View.GONE

                binding.hintView.text = getString(2131952355)
                binding.nameLayout.hint = getString(2131952355)
                binding.nameLayout.placeholderText = getString(2131952355)

                binding.sendButton.setText(2131952063)

                // Prefill an empty prompt with the shared text, cut to the limit.
                if (binding.nameInput.text.isNullOrEmpty()) {
                    inputData?.let {
                        // With a limit of 250, a 300-character shared text keeps its first 250
                        // characters. The prefill runs only while the field is empty, so text the
                        // user typed survives a switch between modes.
                        val trimmed = if (it.length > maxTextLength) it.substring(0, maxTextLength) else it
                        binding.nameInput.setText(trimmed)
                    }
                }
            }

            2131361945 -> {
                binding.inputLayout.visibility = View.VISIBLE
                binding.outputLayout.visibility = View.GONE
                binding.promptLayout.visibility = View.VISIBLE
                binding.selectToneInputLayout.visibility = View.GONE
                binding.selectTranslateFromInputLayout.visibility = View.GONE
                binding.selectTranslateToInputLayout.visibility = View.GONE
                binding.recordVoiceLayout.visibility = View.GONE
                binding.selectVoiceInputLayout.visibility = View.GONE

                binding.inputImageView.visibility = View.GONE
                binding.selectSceneInputLayout.visibility = View.GONE
                binding.inputUploadButton.visibility = View.GONE

                binding.hintView.text = getString(2131952115)
                binding.nameLayout.hint = getString(2131952115)
                binding.nameLayout.placeholderText = getString(2131952114)

                binding.sendButton.setText(2131952063)

                if (binding.nameInput.text.isNullOrEmpty()) {
                    inputData?.let {
                        val trimmed = if (it.length > maxTextLength) it.substring(0, maxTextLength) else it
                        binding.nameInput.setText(trimmed)
                    }
                }
            }

            2131361946 -> {
                binding.inputLayout.visibility = View.VISIBLE
                binding.outputLayout.visibility = View.GONE
                binding.promptLayout.visibility = View.VISIBLE
                binding.selectToneInputLayout.visibility = View.GONE
                binding.selectTranslateFromInputLayout.visibility = View.GONE
                binding.selectTranslateToInputLayout.visibility = View.GONE
                binding.recordVoiceLayout.visibility = View.GONE
                binding.selectVoiceInputLayout.visibility = View.GONE

                binding.inputImageView.visibility = View.GONE
                binding.selectSceneInputLayout.visibility = View.GONE
                binding.inputUploadButton.visibility = View.GONE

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

            2131361947 -> {
                binding.inputLayout.visibility = View.VISIBLE
                binding.outputLayout.visibility = View.GONE
                binding.promptLayout.visibility = View.VISIBLE
                binding.selectToneInputLayout.visibility = View.GONE
                binding.selectTranslateFromInputLayout.visibility = View.GONE
                binding.selectTranslateToInputLayout.visibility = View.GONE
                binding.recordVoiceLayout.visibility = View.GONE
                // This mode shows the voice picker without the recorder.
                binding.selectVoiceInputLayout.visibility = View.VISIBLE

                binding.inputImageView.visibility = View.GONE
                binding.selectSceneInputLayout.visibility = View.GONE
                binding.inputUploadButton.visibility = View.GONE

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

            2131361948 -> {
                binding.inputLayout.visibility = View.VISIBLE
                binding.outputLayout.visibility = View.GONE
                binding.promptLayout.visibility = View.VISIBLE
                binding.selectToneInputLayout.visibility = View.GONE
                binding.selectTranslateFromInputLayout.visibility = View.GONE
                binding.selectTranslateToInputLayout.visibility = View.GONE
                binding.recordVoiceLayout.visibility = View.GONE
                binding.selectVoiceInputLayout.visibility = View.GONE

                binding.inputImageView.visibility = View.GONE
                binding.selectSceneInputLayout.visibility = View.GONE
                binding.inputUploadButton.visibility = View.GONE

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

            2131361949 -> {
                binding.inputLayout.visibility = View.VISIBLE
                binding.outputLayout.visibility = View.GONE
                binding.promptLayout.visibility = View.VISIBLE
                binding.selectToneInputLayout.visibility = View.GONE
                // Translation is the only mode that shows both language pickers, and it uses its
                // own send label.
                binding.selectTranslateFromInputLayout.visibility = View.VISIBLE
                binding.selectTranslateToInputLayout.visibility = View.VISIBLE
                binding.recordVoiceLayout.visibility = View.GONE
                binding.selectVoiceInputLayout.visibility = View.GONE

                binding.inputImageView.visibility = View.GONE
                binding.selectSceneInputLayout.visibility = View.GONE
                binding.inputUploadButton.visibility = View.GONE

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

        // This is stored for every id passed in, including ids the when block did not match.
        selectedFeatureId = actionId

        // Every mode switch disables useButton and decides again whether it is shown, so a result
        // from the previous tool cannot be used under the new one.
        binding.useButton.isEnabled = false
        // Hidden (GONE) rather than just disabled when canSubmitRequest is false.
        binding.useButton.visibility = if (canSubmitRequest()) View.VISIBLE else View.GONE

        updateButtonStates()
    }
}
