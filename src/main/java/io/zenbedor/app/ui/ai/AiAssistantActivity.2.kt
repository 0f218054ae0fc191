package io.zenbedor.app.ui.ai

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsLogger
import attachment.AttachmentCallback
import app.base.BaseActivity
import app.billing2.FeatureFlags
import app.ui.databinding.ComposeFormBinding
import app.ui.picker.ItemPickerField
import app.util.KeyboardUtils
import util.StringUtils
import io.zenbedor.app.common.FileAttachmentView
import io.zenbedor.app.data.reloaded.entities.TransLang
import io.zenbedor.app.model.reloaded.ai.Tone
import io.zenbedor.app.model.reloaded.ai.Voice
import io.zenbedor.app.ui.purchases.ProductListActivity
import voicerecord.RecordDialog
import voicerecord.RecordLabels

/**
 * Screen for the AI tools; the feature id in selectedFeatureId decides what the generate and
 * copy/download buttons do, and results go back through resultReceiver.
 */
class AiAssistantActivity : BaseActivity(), AttachmentCallback, FileAttachmentView.AttachmentOptionListener {

    private val storagePermissionRequestCode: Int

    private var mainMenu: MenuBuilder? = null

    private var selectedFeatureId: Int? = null
    private var prompt: String? = null
    private var data: String? = null
    private var resultReceiver: ResultReceiver? = null
    private var tone: Tone? = null
    private var voice: Voice? = null
    private var aiSession: ItemPickerField? = null
    private var outputUploader: ItemPickerField? = null
    private var languageIndex = 0
    private var imageUpscaleOption = 0
    private var imageRemoveBgOption = 0
    private var durationLimit = 0
    private var selectedIndex = 0
    private var maxLength = 3
    private var itemCount = 0
    private val chatHistory: List<Int>
    private var gravity = 0
    private var lastAction = 0
    private var historyItems: ArrayList<*>? = null
    private var messageList: ArrayList<*>? = null
    private var attachments: ArrayList<*>? = null
    private var fileUrl: String? = null
    private var outputCount = 0

    private lateinit var binding: ComposeFormBinding

    private fun onSecondaryClick(view: View?) {
        loadScenes(LanguageSelectionCallback(this))
    }

    private fun onTertiaryClick(view: View?) {
        loadVoices(VoicePickerCallback(this))
    }

    private fun onPrimaryClick(view: View) {
        showDefaultMessage()
        loadProductCounters(ResultListListener(this))
    }

    // Removes the '#' markers and turns the text between them into an underlined, colored span.
    private fun applyClickableSpan(textView: TextView) {
        val text = textView.text
        val start = text.indexOf("#")
        // One is subtracted because removing the first '#' shifts the closing marker left by one.
        // For "ab#cd#e", start is 2, the second '#' is at 5 and end is 4, so the span covers "cd"
        // in "abcde".
        val end = text.indexOf("#", start + 1) - 1
        val stripped = Regex("#").replace(text, "")
        val spannable = SpannableString(stripped)
        TextAppearanceSpan(
            null, Typeface.BOLD, -1,
            ColorStateList.valueOf(ContextCompat.getColor(this, 2131099764)), null
        )
        // The span only colors and underlines the text; clicking it does nothing.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // The span only changes how the text looks.
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@AiAssistantActivity, 2131099764)
                ds.isUnderlineText = true
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable
    }

    private fun returnResult(view: View?) {
        // Sends the result with RESULT_OK and then closes the screen. With no feature selected,
        // selectedFeatureId is sent as 0.
        val resultData = Bundle().apply {
            putString("PROMPT", fileUrl)
            putString("DATA", data)
            putInt("selectedFeatureId", selectedFeatureId ?: 0)
        }
        resultReceiver?.send(Activity.RESULT_OK, resultData)
        finish()
    }

    private fun onCopyOrDownloadClick(view: View) {
        // Feature ids outside both lists do nothing on this click.
        when (selectedFeatureId) {
            // Text results are copied to the clipboard
            2131361944,
            2131361945,
            2131361949 -> {
                val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val text = data
                // The result text is used as both the clip label and its content.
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
                // Before Android 10, saving to shared storage needs the runtime write permission.
                // From Android 10 on, the download starts without asking.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // This branch only asks for the permission, so nothing is downloaded on
                        // this click.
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
        when (selectedFeatureId) {
            // Text enhancer
            2131361944 -> {
                // The credit check comes first, so a blocked request returns before validation,
                // analytics and the request.
                if (checkCredits()) return
                val text = StringUtils.toString(binding.promptEdittext.text)
                // Prompts shorter than maxLength (3 by default) are rejected, and the minimum is
                // shown in the error text.
                if (text.length < maxLength) {
                    binding.nameLayout.error = getContext().getString(2131951898, maxLength)
                    return
                } else {
                    // Clearing the error stops a message from an earlier attempt staying visible.
                    binding.nameLayout.error = null
                }
                val bundle = Bundle()
                bundle.putString("ai-text-prompt", text)
                tone?.let { bundle.putString("ai-tone", it.tone) }
                AnalyticsLogger.logEventWithBundle("Ai_text_enhancer_used", bundle)
                requestImprovement()
            }
            // Text generator
            2131361945 -> {
                if (checkCredits()) return
                val text = StringUtils.toString(binding.promptEdittext.text)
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
                // The image tools need no prompt text, so there is no length check.
                if (checkCredits()) return
                AnalyticsLogger.logEventWithBundle("Ai_image_upscale_used", Bundle())
                upscaleImage()
            }
            // Image background removal
            2131361914 -> {
                if (checkCredits()) return
                AnalyticsLogger.logEventWithBundle("Ai_image_remove_background_used", Bundle())
                removeBgImage()
            }
            // Image background generation
            2131361913 -> {
                if (checkCredits()) return
                AnalyticsLogger.logEventWithBundle("Ai_image_generate_background_used", Bundle())
                generateBgImage()
            }
            // Text translator
            2131361949 -> {
                if (checkCredits()) return
                val text = StringUtils.toString(binding.promptEdittext.text)
                // The translator accepts shorter input than the other text tools: two characters
                // are enough.
                if (text.length < 2) {
                    binding.nameLayout.error = getContext().getString(2131951898, 2)
                    return
                } else {
                    binding.nameLayout.error = null
                }
                val bundle = Bundle()
                bundle.putString("ai-text-prompt", text)
                (aiSession?.selectedItem as TransLang?)?.let { bundle.putString("ai-from-language", it.code) }
                (outputUploader?.selectedItem as TransLang?)?.let { bundle.putString("ai-to-language", it.code) }
                AnalyticsLogger.logEventWithBundle("Ai_text_translator_used", bundle)
                requestTranslation()
            }
            // Text to speech
            2131361947 -> {
                if (checkCredits()) return
                val text = StringUtils.toString(binding.promptEdittext.text)
                if (text.length < maxLength) {
                    binding.nameLayout.error = getContext().getString(2131951898, maxLength)
                    return
                } else {
                    binding.nameLayout.error = null
                }
                val bundle = Bundle()
                bundle.putString("ai-text-prompt", text)
                // The voice is logged only when one has been chosen.
                voice?.let { bundle.putString("ai-voice", it.name) }
                AnalyticsLogger.logEventWithBundle("Ai_text_to_speech_used", bundle)
                generateSpeech()
            }
            // Text to image
            2131361946 -> {
                if (checkCredits()) return
                val text = StringUtils.toString(binding.promptEdittext.text)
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
                if (checkCredits()) return
                val text = StringUtils.toString(binding.promptEdittext.text)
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
                if (checkCredits()) return
                // The event is logged without a bundle because this feature has no text prompt.
                AnalyticsLogger.logEvent("Ai_speech_to_speech_used")
                generateSpeechToSpeech()
            }
        }
    }

    private fun onOptionsClick(view: View) {
        loadTones(ToneSelectionCallback(this))
    }

    private fun onGalleryClick2(view: View) {
        binding.attachmentView.onGalleryClick()
    }

    private fun showPopupMenu() {
        // The menu is inflated once and reused each time the popup opens.
        if (mainMenu == null) {
            mainMenu = MenuBuilder(getContext())
            MenuInflater(getContext()).inflate(2131689489, mainMenu)
        }

        val popupWindow = ListPopupWindow(getContext())
        popupWindow.P(0)
        popupWindow.D(binding.field1Input)
        popupWindow.F(getContext().resources.getDimensionPixelOffset(2131166841))

        // Only visible menu items are offered, and positions in the popup match this list.
        val items = mainMenu!!.visibleItems
        val context = getContext()
        val adapter = CreditsOptionAdapter(items, this, context)
        popupWindow.setAdapter(adapter)

        popupWindow.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
            val selectedItem = items.get(position) as MenuItem
            // Taps on disabled items are ignored, and the popup stays open.
            if (!selectedItem.isEnabled) return@OnItemClickListener

            // Listed options with no value left need credits; otherwise the purchase screen opens
            if (resolveOptionValue(selectedItem.itemId) == 0 && chatHistory.contains(selectedItem.itemId)) {
                // The purchase screen opens only when the credit check for this item returns
                // false.
                if (!checkCredits(selectedItem.itemId)) {
                    ProductListActivity.launch(this)
                }
            } else {
                applyMode(selectedItem.itemId)
            }
            // The popup closes after every enabled selection, whichever branch ran.
            popupWindow.dismiss()
        })
        popupWindow.c()
    }

    private fun showVoiceDialog(view: View) {
        // The keyboard is hidden first so it does not cover the recording dialog.
        KeyboardUtils.hideKeyboard(binding.promptEdittext)

        val labels = RecordLabels(
            getContext().getString(2131951708),
            getContext().getString(2131951706),
            getContext().getString(2131951709),
            getContext().getString(2131951707),
            getContext().getString(2131951711),
            getContext().getString(2131951712),
            getContext().getString(2131951710)
        )

        // The flag value is multiplied by 1000; the default of 30 gives 30000 for the dialog's
        // maximum recording length.
        val maxDuration = FeatureFlags.getInstance().getInt("ai_speech_to_speech_max_duration", 30) * 1000

        RecordDialog(this, labels, maxDuration).show(supportFragmentManager, "VOICE")
    }
}
