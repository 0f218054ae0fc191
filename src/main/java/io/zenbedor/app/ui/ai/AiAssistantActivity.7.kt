package io.zenbedor.app.ui.ai

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ResultReceiver
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import app.base.BaseActivity
import app.analytics.AnalyticsLogger
import app.billing2.FeatureFlags
import app.ui.databinding.ComposeFormBinding
import app.ui.picker.ItemPickerField
import app.util.KeyboardUtils
import permission.PermissionUtils
import com.bumptech.glide.Glide
import io.zenbedor.app.R
import io.zenbedor.app.common.FileAttachmentView
import io.zenbedor.app.data.reloaded.api.Api
import io.zenbedor.app.data.reloaded.entities.TransLang
import io.zenbedor.app.model.reloaded.ai.Tone
import io.zenbedor.app.model.reloaded.ai.Voice
import io.zenbedor.app.ui.schedule.views.AttachmentViewHolder
import io.zenbedor.app.ui.videoplayer.VideoPlayerActivity
import io.zenbedor.app.utils.attachment.AttachmentUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import ui.listeners.ContentEventListener
import callback.ResultCallback
import recorder.AttachmentCallback

class AiAssistantActivity : BaseActivity(), AttachmentCallback,
    FileAttachmentView.AttachmentOptionListener {
    companion object {
        /**
         * The same key is read from the incoming intent and passed on to VideoPlayerActivity.
         */
        const val EXTRA_URL: String = "EXTRA_URL"
        /**
         * The intent key is "DATA", not the constant's name.
         */
        private const val SELECTED = "DATA"
    }

    private var selectedFeatureId: Int? = null
    private var selectedIndex = -1
    private var lastAction: Int = -1

    private lateinit var binding: ComposeFormBinding
    private var menu: androidx.appcompat.view.menu.g_2? = null

    private val storagePermissionRequestCode = 200
    private val audioPermissionRequestCode = 300

    private val messageList = mutableListOf<AiOutputResponse>()
    private var durationLimit = 30

    private var inputData: String? = null
    private var resultReceiver: ResultReceiver? = null
    private var mediaPlayer: MediaPlayer? = null
    private var data: String? = null

    private var voice: Voice? = null
    private var tone: Tone? = null
    private var attachmentPath: String? = null
    private var sourceLang: TransLang? = null
    private var targetLang: TransLang? = null
    private var aiSession: ItemPickerField? = null
    private var outputUploader: ItemPickerField? = null
    private var pendingAction = -1

    private fun showVideoOutput(url: String) {
        binding.outputLayout.visibility = View.VISIBLE
        binding.outputView.visibility = View.GONE
        binding.outputImageView.visibility = View.VISIBLE
        binding.outputPlayButton.visibility = View.GONE
        binding.outputPlayVideoButton.visibility = View.VISIBLE
        binding.titleView.text = getString(R.string.video_output)
        binding.fourthButton.setText(R.string.open_in_player)
        // The URL is kept in data so that the use and copy/download buttons act on this video.
        this.data = url
        binding.useButton.isEnabled = true
        binding.outputPlayVideoButton.setOnClickListener { v: View ->
            openVideoPlayer(this, url, v)
        }

        // Glide loads from data, which was set to url just above.
        Glide.with(context)
            .load(data)
            .into(binding.outputImageView)
    }

    private fun openVideoPlayer(activity: Context, url: String, v: View) {
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        intent.putExtra(EXTRA_URL, url)
        startActivity(intent)
    }

    fun saveToDownloads(file: File?, fileName: String?, mimeType: String?) {
        // For Android 10 (API 29+) and above
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // RELATIVE_PATH and MediaStore.Downloads exist only from API 29, so this path must not
            // be used on older devices.
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        // Insert into MediaStore and get the URI to the file
        val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

        // A null URI from insert makes uri!! throw inside this try, so it is reported by the catch
        // below like any other write failure.
        try {
            // Write the file data to the content URI using an OutputStream
            contentResolver.openOutputStream(uri!!).use { outputStream ->
                FileInputStream(file).use { inputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    while ((inputStream.read(buffer).also { length = it }) > 0) {
                        outputStream!!.write(buffer, 0, length)
                    }
                    outputStream!!.flush()
                }
            }
            Toast.makeText(this, getString(R.string.saved_to_downloads), Toast.LENGTH_LONG).show()

        } catch (e: Exception) {
            // Failures are only printed; the user gets no toast, and a row already inserted into
            // MediaStore is left as it is.
            println("Error saving file to Downloads (API 29+): ${e.message}")
        }
    }

    /**
     * Writes straight into the public Downloads folder, which on older devices needs
     * WRITE_EXTERNAL_STORAGE; that grant is requested and retried in onRequestPermissionsResult.
     */
    fun saveToLegacyDownloads(sourceFile: File, fileName: String) {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )
        // An existing file with the same name is overwritten, because FileOutputStream truncates
        // by default.
        val destinationFile = File(downloadsDir, fileName)

        try {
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
            // As in the API 29+ path, errors are only printed, with no message to the user.
            println("Error saving file to Downloads (Legacy): ${e.message}")
        }
    }

    override fun showToast2(s1: String?) {
        Toast.makeText(this.context, s1, Toast.LENGTH_SHORT).show()
    }

    override fun onRecordingCanceled() {
    }

    override fun onPlaybackStopped() {
    }

    override fun onOptionSelected(index: Int) {
        pickAttachment(index)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results return here, so the attachment panel stays expanded and no
        // attachment handling runs.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (AttachmentUtils.isAttachRequest(requestCode)) {
            binding.attachmentView.collapse()
            handleAttachmentResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsLogger.logSelectContent("Ai Assistant")

        binding = ComposeFormBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

    }

    override fun onContentViewReady() {
        super.onContentViewReady()

        // getting data from intent
        val extras = intent.extras

        inputData = extras?.getString(SELECTED)

        resultReceiver = intent.getParcelableExtra("RESULT_RECEIVER")

        // Get the selected AI feature ID from the intent
        selectedFeatureId = intent.getIntExtra("selectedFeatureId", 0)

        data = intent.getStringExtra(EXTRA_URL)


        // Visibility is decided once here; later changes are left to the calls that update the
        // buttons.
        binding.useButton.visibility = if (canSubmitRequest()) View.VISIBLE else View.GONE

        binding.field1Input.setOnClickListener { v: View -> onPrimaryClick(this, v) }

        binding.recordVoiceButton.setOnClickListener { view -> showVoiceDialog(this, view) }


        binding.field3Input.setOnClickListener({ v: View -> onOptionsClick(this, v) })
        binding.field2Input.setOnClickListener({ v: View -> onSecondaryClick(this, v) })
        binding.field6Input.setOnClickListener({ v: View -> onTertiaryClick(this, v) })

        binding.sendButton.setOnClickListener({ v: View -> onGenerateClick(this, v) })

        binding.attachmentView.setOnAttachmentOptionSelectedListener(this)

        binding.secondaryButton.setOnClickListener { v: View -> onGalleryClick2(this, v) }

        // Uses 30 seconds when the flag is not set, the same value durationLimit starts with.
        val duration = FeatureFlags.getInstance().getInt("ai_speech_to_speech_max_duration", 30)

        binding.emailLayout.setHelperText(context.getString(R.string.voice_hourse, duration))

        binding.useButton.setOnClickListener({ v: View -> returnResult(this, v) })

        binding.fourthButton.setOnClickListener({ v: View -> onCopyOrDownloadClick(this, v) })


        aiSession = ItemPickerField(
            this,
            0,
            binding.field4Input, object : ContentEventListener {
                override fun onPressed(
                    picker: ItemPickerField?,
                    delegate: View?
                ) {
                    sourceLang = aiSession?.selectedItem as TransLang?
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
                    // Clearing the picker drops the source language and refreshes the buttons,
                    // which depend on it.
                    sourceLang = null
                    refreshButtons(this@AiAssistantActivity)
                }

                override fun onToggled(
                    picker: ItemPickerField?,
                    delegate: View?,
                    opening: Boolean,
                    value: String?
                ) {
                    // The source language list is fetched again each time the picker is toggled,
                    // whether opening or closing.
                    val call = Api.getApiService().aiTranslateFrom()
                    call.enqueue(VoicesApiCallback(this@AiAssistantActivity, context))
                }
            })

        aiSession?.editorVisible = true
        aiSession?.setShowCancelButton(true)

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
                    // Clearing the picker drops the target language, mirroring the source picker
                    // above.
                    targetLang = null
                    refreshButtons(this@AiAssistantActivity)
                }

                override fun onToggled(
                    picker: ItemPickerField?,
                    delegate: View?,
                    opening: Boolean,
                    value: String?
                ) {
                    // Same as the source picker: the target list is fetched on every toggle.
                    val call = Api.getApiService().aiTranslateTo()
                    call.enqueue(ItemsApiCallback(this@AiAssistantActivity, context))
                }
            })

        outputUploader?.editorVisible = true
        outputUploader?.setShowCancelButton(true)

        // getIntExtra returns 0 when the extra is missing, so 0 means no feature was chosen and
        // the loading step below is skipped.
        if (selectedFeatureId != 0) {
            showLoading()

            loadProductCounters(object : ResultCallback<List<*>> {
                override fun onSuccess(result: List<*>): Boolean {
                    // Success and error run the same setup, so the screen is still configured for
                    // the chosen feature when the counters fail to load.
                    clearCache()

                    binding.field1Input.setText(getToolLabel(this@AiAssistantActivity, 2131361948))

                    // Use the selectedToolId to determine subsequent actions
                    setTypeIndex(this@AiAssistantActivity, selectedFeatureId!!)

                    getOutputUrl(this@AiAssistantActivity)?.let { showMessage(this@AiAssistantActivity, it) }

                    return false
                }

                override fun onError(message: String): Boolean {
                    clearCache()
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

                    binding.field1Input.setText(getToolLabel(this@AiAssistantActivity, 2131361948))

                    // Use the selectedToolId to determine subsequent actions
                    setTypeIndex(this@AiAssistantActivity, selectedFeatureId!!)

                    getOutputUrl(this@AiAssistantActivity)?.let { showMessage(this@AiAssistantActivity, it) }

                    return false
                }
            })

            // data comes from the EXTRA_URL extra; when present, the screen opens with that video
            // already shown as output.
            data?.let { showVideoOutput(it) }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == storagePermissionRequestCode) {
            if (!PermissionUtils.hasAllPermissions(
                    this,
                    arrayOf(WRITE_EXTERNAL_STORAGE)
                )
            ) {
                // Without the grant the download is not retried; the user only sees this message.
                showToastResource(R.string.storage_needed)
            } else {
                // Retry download now that we have permission
                downloadAttachment()
            }
        } else if (requestCode == audioPermissionRequestCode) {
            if (!PermissionUtils.isGranted(this)) {
                showToastResource(R.string.mic_needed)
            } else {
                // Retry the pending option now that we have permission
                pickAttachment(pendingAction)
                // Cleared after the retry so that a later grant for another request does not
                // replay the same option.
                pendingAction = -1
            }
        }
    }

    override fun onAttachmentSelected(attachmentPath: String?) {
        // A null path is ignored, leaving the current attachment and button states unchanged.
        if (attachmentPath != null) {
            KeyboardUtils.hideKeyboard(binding.nameInput)
            val attach = AttachmentUtils.attachFromUri(this.context, Uri.fromFile(File(attachmentPath)))
            // The record button is hidden while an attachment is shown.
            binding.recordVoiceButton.visibility = View.GONE
            val holder = AttachmentViewHolder(this, binding.phoneRow)
                .setOnRemoveListener { holder: AttachmentViewHolder -> onAttachmentRemoved(this, holder) }
            holder.bindAttachment(attach)
            // The tag holds the attachment so the view can be matched to it later.
            holder.itemView.setTag(attach)
            binding.phoneRow.addView(holder.itemView)

            // Stored after the view is added so that updateButtonStates sees the new path.
            this.attachmentPath = attachmentPath

            updateButtonStates()
        }
    }
}
