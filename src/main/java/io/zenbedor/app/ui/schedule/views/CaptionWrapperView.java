/*
 * Wraps a caption input with an AI button. The button opens an assistant activity with the current
 * caption and a ResultReceiver, and results come back through Callback2 either as a new caption or
 * as a prompt, a file link and a combined name. When a file is picked, the view loads the voice
 * list (cached after the first fetch) and shows it in a popup anchored to the AI button. Choosing
 * a voice opens a dialog that sends the file and voice id to a speech generation call and lets the
 * user preview the returned audio. One MediaPlayer field is shared by every preview: it is built
 * lazily and released on completion, on setup failure and when the dialog is dismissed.
 */
package io.zenbedor.app.ui.schedule.views;

import databinding.CaptionWrapperBinding;

import app.base.InputDialogs;

import app.misc.ProgressHelper;

import app.util.DateUtils;

import app.util.KeyboardUtils;

import app.util2.FileDownloader;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.zenbedor.app.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.requests.AiSTSGenerateRequest;
import io.zenbedor.app.data.reloaded.api.responses.AiSTSGenerateResponse;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.reloaded.ai.Voice;
import io.zenbedor.app.ui.ai.AiAssistantActivity;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import callbacks.AttachmentCallback;

import callbacks.ConditionCallback;

import network.RequestUtils;

public class CaptionWrapperView extends FrameLayout implements AttachmentCallback {
    private CaptionWrapperBinding binding;
    private Callback2 callback;
    private FragmentManager fragmentManager;
    /**
     * Held weakly, so this view does not keep the fragment reachable by itself.
     */
    private WeakReference<Fragment> fragmentReference;
    /**
     * Cached voice list; when it is null or empty, loadVoices fetches it again.
     */
    private ArrayList<Voice> voices;

    /**
     * Fallback caption source used when no callback is set. It is assigned in onFinishInflate,
     * where the last child that yields an EditText wins, and it may stay null.
     */
    protected EditText inputView;

    /**
     * Shared preview player; null means idle. startPlayback only builds a player when this is
     * null, so a tap while one exists starts nothing new.
     */
    private MediaPlayer mediaPlayer;

    // Forwards the AI assistant's result to the callback, depending on the chosen feature
    private final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Cancelled results and a missing bundle are ignored. A missing selectedFeatureId
            // defaults to 0, which is never a valid resource id, so no branch runs and nothing is
            // delivered.
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                String result = resultData.getString("DATA");
                String originalPrompt = resultData.getString("PROMPT");
                int selectedFeatureId = resultData.getInt("selectedFeatureId", 0);
                // The id is the assistant's tool. Its text tools hand back the result alone as the
                // new caption; its image, speech and video tools pass the prompt, the file's link
                // and the combined name to download.
                if (selectedFeatureId == R.id.ai_text_translate) {
                    if (callback != null) {
                        callback.onCaptionChanged(result);
                    }
                } else if (selectedFeatureId == R.id.ai_image_generate_bg) {
                    if (callback != null) {
                        callback.onResultReady(originalPrompt, result, combineText(originalPrompt, result));
                    }
                } else if (selectedFeatureId == R.id.ai_image_remove_bg) {
                    if (callback != null) {
                        callback.onResultReady(originalPrompt, result, combineText(originalPrompt, result));
                    }
                } else if (selectedFeatureId == R.id.ai_image_upscale) {
                    if (callback != null) {
                        callback.onResultReady(originalPrompt, result, combineText(originalPrompt, result));
                    }
                } else if (selectedFeatureId == R.id.ai_text_enhance) {
                    if (callback != null) {
                        callback.onCaptionChanged(result);
                    }
                } else if (selectedFeatureId == R.id.ai_text_generate) {
                    if (callback != null) {
                        callback.onCaptionChanged(result);
                    }
                } else if (selectedFeatureId == R.id.ai_text_to_image) {
                    if (callback != null) {
                        callback.onResultReady(originalPrompt, result, combineText(originalPrompt, result));
                    }
                } else if (selectedFeatureId == R.id.ai_text_to_speech) {
                    if (callback != null) {
                        callback.onResultReady(originalPrompt, result, combineText(originalPrompt, result));
                    }
                } else if (selectedFeatureId == R.id.ai_text_to_video) {
                    if (callback != null) {
                        callback.onResultReady(originalPrompt, result, combineText(originalPrompt, result));
                    }
                }
            }
        }
    };

    /**
     * Layout-inflation constructor; it delegates with defStyleAttr 0.
     */
    public CaptionWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs in the constructor, before any XML children are added, so the overlay becomes child
        // 0 of this layout.
        initViews();
    }

    /**
     * Gives the voice list to listener and fetches from the API only when the cache is null or
     * empty. A successful fetch replaces the cache even when the list is empty, so the next call
     * fetches again. While the request runs, the shared progress message is shown, and it is
     * hidden on either outcome. On failure the listener's onFailure runs and the server message is
     * toasted.
     */
    private void loadVoices(final ConditionCallback listener) {
        if (voices == null || voices.isEmpty()) {
            showLoading();
            Api.getApiService().aiVoices().enqueue(new ApiCallback<ArrayList<Voice>>(getContext()) {
                public void onVoicesLoaded(ArrayList<Voice> voices) {
                    super.onApiSuccess(voices);
                    CaptionWrapperView.this.hideLoading();
                    CaptionWrapperView.this.voices = voices;
                    if (listener != null) {
                        listener.onSuccess(voices);
                    }
                }

                @Override
                public void onApiSuccess(ArrayList<Voice> data) {
                    onVoicesLoaded(data);
                }

                @Override
                public void onApiFailure(boolean isNetworkError, String message) {
                    super.onApiFailure(isNetworkError, message);
                    CaptionWrapperView.this.hideLoading();
                    if (listener != null) {
                        listener.onFailure();
                    }
                    Toast.makeText(CaptionWrapperView.this.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Cached path: the listener is called synchronously and no progress is shown.
        if (listener != null) {
            listener.onSuccess(voices);
        }
    }

    /**
     * Builds a multi-step input dialog. With a voice given, the text field is hidden and the
     * neutral button is clicked and relabelled at setup. The extra button then sends the
     * generation request and afterwards becomes the preview button, while the positive button
     * confirms. InputValues.hint carries the preview URL between the generation callback, the
     * preview click and validate.
     */
    private void showVoiceDialog(File file, String text, Voice selectedVoice) {
        String title = getContext().getString(R.string.voice_dialog_title);
        String message = getContext().getString(R.string.voice_dialog_message);
        InputDialogs.showExtendedInputDialog(getContext(), title, message, null, null, new InputDialogs.ExtendedInputCallback() {
            @Override
            public void bindEditText(TextInputEditText editText) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                if (selectedVoice != null) {
                    editText.setText(selectedVoice.getName());
                }
            }

            @Override
            public void bindLayout(TextInputLayout layout) {
                if (selectedVoice != null) {
                    layout.setVisibility(GONE);
                }
            }

            @Override
            public boolean initialize(AlertDialog dialog, InputDialogs.ExtendedInputViews views) {
                if (selectedVoice != null) {
                    views.neutralButton.performClick();
                    views.neutralButton.setText(R.string.change_voice);
                }
                return false;
            }

            @Override
            public boolean onExtraClick(AlertDialog dialog, InputDialogs.ExtendedInputViews views, InputDialogs.InputValues values) {
                // Without a voice, the field shows an error and no request is sent.
                if (selectedVoice == null) {
                    views.layout.setError(getContext().getString(R.string.error_field_empty));
                    return true;
                }
                // Hides every control except the progress view while the request runs, so the
                // extra button cannot send it twice.
                views.layout.setError(null);
                views.messageView.setText(null);
                views.messageView.setVisibility(GONE);
                views.extraButton.setVisibility(GONE);
                views.neutralButton.setVisibility(GONE);
                views.progressView.setVisibility(VISIBLE);
                views.positiveButton.setVisibility(GONE);
                // The text and voice id go as a JSON body, and the file goes as a multipart part
                // named "file".
                AiSTSGenerateRequest requestData = new AiSTSGenerateRequest(text, selectedVoice.getVoiceId());
                Api.getApiService().aiSTSGenerate2(RequestUtils.toRequestBody(RequestUtils.toJson(requestData)), RequestUtils.createFilePart("file", file.getPath())).enqueue(new ApiCallback<AiSTSGenerateResponse>(getContext()) {
                    public void onGenerateSuccess(AiSTSGenerateResponse data) {
                        super.onApiSuccess(data);
                        views.extraButton.setVisibility(VISIBLE);
                        views.neutralButton.setVisibility(GONE);
                        views.progressView.setVisibility(GONE);
                        views.positiveButton.setVisibility(VISIBLE);
                        // Stores the preview URL in values.hint. validate reads it as the result
                        // link, and combineDialogText uses it for the name.
                        values.hint = data.getPreviewUrl();
                        // From here on the extra button plays the preview instead of generating
                        // again.
                        views.extraButton.setOnClickListener((clickedView) -> {
                            onPreviewClick(views, values, clickedView);
                        });
                    }

                    private void onPreviewClick(InputDialogs.ExtendedInputViews views, InputDialogs.InputValues values, View clickedView) {
                        startPlayback(views.extraButton, values.hint, views.progressView);
                    }

                    @Override
                    public void onApiSuccess(AiSTSGenerateResponse data) {
                        onGenerateSuccess(data);
                    }

                    @Override
                    public void onApiFailure(boolean isNetworkError, String message) {
                        super.onApiFailure(isNetworkError, message);
                        Toast.makeText(CaptionWrapperView.this.getContext(), message, Toast.LENGTH_SHORT).show();
                        // Only the neutral button comes back; the extra and positive buttons stay
                        // hidden.
                        views.neutralButton.setVisibility(VISIBLE);
                        views.progressView.setVisibility(GONE);
                        views.positiveButton.setVisibility(GONE);
                    }
                });
                return true;
            }

            @Override
            public boolean validate(AlertDialog dialog, InputDialogs.ExtendedInputViews views, InputDialogs.InputValues values) {
                if (callback != null) {
                    // If no preview URL was stored, because generation never succeeded, a toast is
                    // shown instead of a result. In every case the dialog is dismissed and true is
                    // returned.
                    if (values.hint == null) {
                        Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    } else {
                        callback.onResultReady(values.text, values.hint, combineDialogText(values));
                    }
                }
                dialog.dismiss();
                return true;
            }
        }, (dialog) -> {
            // onDialogDismissed releases any preview player without touching the buttons.
            this.onDialogDismissed(dialog);
        });
    }

    // Releases the player and puts the preview button back into its "play" state
    private void resetPlayer(Button previewButton, String audioUri, ProgressView progress) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            // Errors from reset or release are toasted, and the finally block still restores the
            // button.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // A null button (from dismissal or a setup failure) means only the player is released.
            // With a URI, the next click replays through onRetryClick, which builds a fresh player
            // because the field is now null.
            if (previewButton != null) {
                previewButton.setEnabled(true);
                previewButton.setText(R.string.preview);
                if (audioUri != null) {
                    previewButton.setOnClickListener((clickedView) -> {
                        onRetryClick(previewButton, audioUri, progress, clickedView);
                    });
                }
            }
        }
    }

    /**
     * Public and static so other code can build the same download name. Both values are passed to
     * FileDownloader.buildFileName as given.
     */
    public static String combineText(String originalPrompt, String resultText) {
        return FileDownloader.buildFileName(originalPrompt, resultText);
    }

    /**
     * Same naming for the dialog result: the typed text is the prompt and the stored preview URL
     * is the result.
     */
    private String combineDialogText(InputDialogs.InputValues values) {
        return FileDownloader.buildFileName(values.text, values.hint);
    }

    /**
     * Inflates the overlay without a parent and adds it at wrap-content size in the start-bottom
     * corner, inset by the caption margin dimension.
     */
    private void initViews() {
        binding = CaptionWrapperBinding.inflate(LayoutInflater.from(getContext()));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        params.setMarginStart(getContext().getResources().getDimensionPixelSize(R.dimen.caption_margin_start));
        addView(binding.getRoot(), params);

        binding.aiButton.setOnClickListener((clickedView) -> {
            this.onAiButtonClick(clickedView);
        });
    }

    /**
     * The caption comes from the callback when one is set. Otherwise it comes from inputView, with
     * null mapped through DateUtils.nullToEmpty, or it is null when there is no inputView. The
     * receiver travels in the intent so the assistant can post its result back to resultReceiver,
     * whose Handler was created with this view.
     */
    private void onAiButtonClick(View view) {
        String text;
        if (callback != null) {
            text = callback.getCaptionText();
        } else {
            text = inputView != null ? DateUtils.nullToEmpty(inputView.getText()) : null;
        }
        Intent intent = new Intent(getContext(), AiAssistantActivity.class);
        intent.putExtra("DATA", text);
        intent.putExtra("RESULT_RECEIVER", resultReceiver);
        getContext().startActivity(intent);
    }

    /**
     * A tap while audio is playing stops and releases the player and turns the button back into a
     * preview/retry button. A tap when nothing is playing does nothing.
     */
    private void onPlaybackClick(Button previewButton, String audioUri, ProgressView progress, View clickedView) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(previewButton, audioUri, progress);
        }
    }

    /**
     * Runs when prepareAsync finishes. Playback starts through the shared field, and the same
     * button is re-enabled, relabelled with the play string and wired to stop playback.
     */
    private void onPrepared(ProgressView progress, Button previewButton, String audioUri, MediaPlayer player) {
        progress.hide();
        mediaPlayer.start();
        previewButton.setEnabled(true);
        previewButton.setText(R.string.play);
        previewButton.setOnClickListener((clickedView) -> {
            onPlaybackClick(previewButton, audioUri, progress, clickedView);
        });
    }

    /**
     * The end of playback releases the player, so the next tap prepares the audio again from the
     * URI.
     */
    private void onCompletion(Button previewButton, String audioUri, ProgressView progress, MediaPlayer player) {
        resetPlayer(previewButton, audioUri, progress);
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it then calls the completion
     * listener, and that listener releases the player through resetPlayer.
     */
    private boolean onPlaybackError(ProgressView progress, Button previewButton, MediaPlayer player, int which, int extra) {
        progress.hide();
        previewButton.setEnabled(true);
        Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        resetPlayer(null, null, null);
    }

    private void onRetryClick(Button previewButton, String audioUri, ProgressView progress, View clickedView) {
        startPlayback(previewButton, audioUri, progress);
    }

    /**
     * A null or empty URI only shows a toast. A player is built only when none exists, and its
     * listeners capture this call's button, URI and progress view. Example: the first tap builds
     * and prepares a player with the button disabled, onPrepared starts it, and completion resets
     * it and wires the button to call this method again.
     */
    private void startPlayback(Button previewButton, String audioUri, ProgressView progress) {
        if (TextUtils.isEmpty(audioUri)) {
            Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
                mediaPlayer.setOnPreparedListener((player) -> {
                    onPrepared(progress, previewButton, audioUri, player);
                });
                mediaPlayer.setOnCompletionListener((player) -> {
                    onCompletion(previewButton, audioUri, progress, player);
                });
                mediaPlayer.setOnErrorListener((player, which, extra) -> {
                    return onPlaybackError(progress, previewButton, player, which, extra);
                });
                mediaPlayer.setDataSource(getContext(), Uri.parse(audioUri));

                // The asynchronous prepare keeps loading off the UI thread. The button stays
                // disabled until onPrepared or the error listener re-enables it.
                mediaPlayer.prepareAsync();
                progress.show();
                previewButton.setEnabled(false);
            }
        } catch (Exception e) {
            // Any setup failure, such as a bad data source, drops the player so a later tap can
            // start over.
            resetPlayer(null, null, null);
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the ProgressHelper obtained for this context; hideLoading dismisses the same helper.
     */
    public void showLoading() {
        ProgressHelper.obtain(getContext()).showMessageRes(R.string.please_wait_loading);
    }

    /**
     * The load start and finish hooks from AttachmentCallback do nothing here; only errors and
     * picked files are handled.
     */
    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadFinished() {
    }

    /**
     * Finds the fallback caption EditText among the children. A direct EditText child is taken as
     * is. For a TextInputLayout child, the EditText is looked for inside its first child. For any
     * other ViewGroup child, the first direct EditText child is used. A TextInputLayout or
     * ViewGroup child without an EditText throws IllegalStateException, and later matches
     * overwrite earlier ones. The scan is skipped in the layout editor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                inputView = (EditText) child;
            } else if (child instanceof TextInputLayout) {
                // TextInputLayout keeps its field inside its first child container, so that
                // container is the one searched.
                child = ((ViewGroup) ((TextInputLayout) child).getChildAt(0));
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View grandChild = ((ViewGroup) child).getChildAt(j);
                    if (grandChild instanceof EditText) {
                        child = grandChild;
                        break;
                    }
                }
                if (child instanceof EditText) {
                    inputView = (EditText) child;
                } else {
                    throw new IllegalStateException("One EditText child is required");
                }
            } else if (child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View grandChild = ((ViewGroup) child).getChildAt(j);
                    if (grandChild instanceof EditText) {
                        child = grandChild;
                        break;
                    }
                }
                if (child instanceof EditText) {
                    inputView = (EditText) child;
                } else {
                    throw new IllegalStateException("One EditText child is required");
                }
            }
        }
    }

    public void hideLoading() {
        ProgressHelper.obtain(getContext()).dismiss();
    }

    public void setAiAssistantEnabled(boolean enabled) {
        binding.aiButton.setEnabled(enabled);
    }

    /**
     * Once set, the callback becomes the caption source and receives every assistant and voice
     * result.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setFragmentManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    public void setFragmentReference(Fragment fragment) {
        this.fragmentReference = new WeakReference<>(fragment);
    }

    /**
     * getCaptionText feeds the assistant and onCaptionChanged receives text results. onResultReady
     * receives the prompt, the file link, and the name built by combineText or combineDialogText.
     */
    public interface Callback2 {
        String getCaptionText();

        void onResultReady(String prompt, String result, String combinedText);

        void onCaptionChanged(String result);
    }

    /**
     * A null path is ignored. Otherwise the keyboard is hidden, the file is wrapped as an Attach,
     * and once voices are available a popup listing them opens, anchored to the AI button, with
     * the prompt view above the list. An empty list shows nothing. Picking a voice calls
     * showVoiceDialog with the file, the attachment's extension as text and the chosen voice, then
     * closes the popup.
     */
    @Override
    public void onFilePicked(String path) {
        if (path != null) {
            KeyboardUtils.hideKeyboard(binding.aiButton);

            final Attach attach = AttachmentUtils.attachFromUri(getContext(), Uri.fromFile(new File(path)));

            loadVoices(new ConditionCallback() {
                @Override
                public boolean onSuccess(Object data) {
                    // loadVoices only ever passes an ArrayList of Voice here, so this cast holds.
                    final ArrayList<Voice> voices = (ArrayList<Voice>) data;
                    if (!voices.isEmpty()) {
                        final ListPopupWindow listPopListPopupWindow = new ListPopupWindow(getContext());
                        View promptView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_voice_prompt, null);
                        listPopListPopupWindow.setPromptView(promptView);
                        listPopListPopupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_ABOVE);
                        listPopListPopupWindow.setAnchorView(binding.aiButton);
                        listPopListPopupWindow.setContentWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.popup_content_width));
                        listPopListPopupWindow.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, voices));
                        listPopListPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
                            onVoiceSelected(path, attach, listPopListPopupWindow, parent, view, position, id);
                        });
                        listPopListPopupWindow.show();
                    }
                    return false;
                }

                @Override
                public boolean onFailure() {
                    return false;
                }

                private void onVoiceSelected(String path, Attach attach, ListPopupWindow listPopListPopupWindow, AdapterView parent, View view, int position, long id) {
                    // voices resolves to the cached field, which is the same list the adapter
                    // shows, so position indexes it directly.
                    showVoiceDialog(new File(path), attach.getExtension(), voices.get(position));
                    listPopListPopupWindow.dismiss();
                }
            });
        }
    }
}
