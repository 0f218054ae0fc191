/*
 * Builds a toolbar under a caption editor that offers adding placeholders, attaching the current
 * location, clearing the caption, choosing a post template and rewriting the caption with an AI
 * tone. The host calls setupToolbar first to supply the fragment, the callback, the caption field
 * and the service type; most actions then report back through CaptionToolbarCallback. Attaching a
 * location is a multi-step flow: a pending flag is raised, then permission and location-settings
 * prompts run. The host must route their results into handleActivityResult or
 * handlePermissionResult so the request can resume. Tones are fetched once and cached for the tone
 * popup, which opens the rewrite dialog.
 */
package io.zenbedor.app.ui.schedule.views;

import app.ui.picker.SelectorField;

import ui.listeners.ItemEventListener;

import app.util.DateUtils;
import app.util.KeyboardUtils;

import app.misc.ProgressHelper;
import app.misc.PremiumDialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.SchedulePostTemplateView;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.requests.AiImproveRequest;
import io.zenbedor.app.data.reloaded.api.responses.AiImproveResponse;
import io.zenbedor.app.model.reloaded.ai.Tone;
import io.zenbedor.app.model.reloaded.placeholders.Placeholder;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.ui.placeholders.PlaceholderListActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.base.InputDialogs;

import app.billing2.FeatureFlags;

import callbacks.ConditionCallback;

import helpers.LocationPermissions;

/**
 * Implements TemplateCallback so that SchedulePostTemplateView can ask whether the template is
 * locked and report template changes; both are forwarded to the toolbar callback.
 */
public class CaptionToolbarView extends RelativeLayout implements SchedulePostTemplateView.TemplateCallback {
    @BindView(R.id.add_placeholder_button)
    AppCompatImageView mAddPlaceholderButton;
    @BindView(R.id.attach_location_button)
    AppCompatImageView mAttachLocationButton;
    @BindView(R.id.character_limits_parent_view)
    LinearLayout mCharacterLimitCreditsParentView;
    @BindView(R.id.character_limits_view)
    AppCompatTextView mCharacterLimitCreditsView;
    @BindView(R.id.clear_caption_button)
    AppCompatImageView mClearCaptionButton;
    @BindView(R.id.magic_wand_button)
    AppCompatImageView mMagicWandButton;
    @BindView(R.id.post_template_view)
    SchedulePostTemplateView mPostTemplateView;
    /**
     * Receives every outward event; each use is null-checked, so the toolbar still works before
     * setupToolbar without reporting anything.
     */
    private CaptionToolbarCallback callback;
    /**
     * Optional, may be null.
     */
    protected EditText captionEditText;
    /**
     * Weak reference to the host fragment set in setupToolbar; it is the target handed to the
     * location permission and settings requests.
     */
    private WeakReference fragmentRef;
    /**
     * Cache of tones from the API; loadTones only refetches while this is null or empty.
     */
    private ArrayList tones;
    /**
     * Set when the user asks for a location and kept across permission or settings prompts; the
     * result handlers clear it on refusal or resume the attach while it is still set.
     */
    public boolean pendingAttachLocation;
    /**
     * Its handler is bound to the main looper, so onReceiveResult runs on the UI thread even
     * though PlaceholderListActivity sends the result from its own screen.
     */
    private final ResultReceiver placeholderResultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle data) {
            super.onReceiveResult(resultCode, data);
            if (callback != null) {
                // The chosen placeholder arrives under the "DATA" key and is wrapped in a
                // Placeholder before being passed to the callback.
                callback.onPlaceholderSelected(new Placeholder(data.getString("DATA")));
            }
        }
    };
    /**
     * Only text input does anything here: typed text narrows the SelectorField's list, and the
     * click, select and focus events are ignored.
     */
    ItemEventListener inputListener = new ItemEventListener() {
        @Override
        public void onActionClick(SelectorField field, View view) {
        }

        @Override
        public void onActionText(SelectorField field, View view, String value) {
            field.filter(value);
        }

        @Override
        public void onActionSelected(SelectorField field, View view, String value) {
        }

        @Override
        public void onActionToggled(SelectorField field, View view, boolean hasFocus, String value) {
        }
    };

    public CaptionToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both constructors end here, so the layout is inflated and bound as soon as the view is
        // created from XML.
        initViews();
    }

    // Marks the request as pending so it can resume after permission or settings results.
    private void attachCurrentLocation() {
        // The flag is raised before the checks, so a refused check still leaves a pending request
        // for the result handlers to resume.
        pendingAttachLocation = true;
        // When this returns false, a permission or settings prompt has already been launched, and
        // the location request waits for its result.
        if (hasLocationPermission()) {
            showProgress();
            LocationPermissions.requestCurrentLocation();
        }
    }

    /**
     * Despite its name this is not a pure query: on the first failing check it launches the
     * matching prompt, so permission is asked before location services.
     */
    private boolean hasLocationPermission() {
        if (!LocationPermissions.isPermissionGranted(getContext())) {
            LocationPermissions.requestLocationPermission(getContext(), (Fragment) this.fragmentRef.get());
            return false;
        }
        if (!LocationPermissions.isLocationEnabled(getContext())) {
            // Passes null for the activity when the context is not an Activity, leaving the
            // fragment as the only target of the settings prompt.
            LocationPermissions.requestLocationEnabled((getContext() == null || !(getContext() instanceof Activity)) ? null : (Activity) getContext(), (Fragment) fragmentRef.get());
            return false;
        }
        return true;
    }

    private void initViews() {
        // Inflates caption_toolbar into this view and binds the annotated fields and click
        // handlers, so the fields are only usable after this call.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.caption_toolbar, this, true));
        this.mPostTemplateView.setCallback(this);
        // The add-placeholder button has no @OnClick binding, so its listener is set by hand here.
        this.mAddPlaceholderButton.setOnClickListener(v -> openPlaceholderList(v));
        // The character-limit text and the clear button start hidden; the host can reach them
        // through their getters and show them.
        this.mCharacterLimitCreditsView.setVisibility(View.GONE);
        this.mClearCaptionButton.setVisibility(View.GONE);
    }

    private void openPlaceholderList(View view) {
        Intent intent = new Intent(getContext(), PlaceholderListActivity.class);
        // Hands the receiver itself to the list activity, which replies through it instead of
        // through an activity result.
        intent.putExtra("RESULT_RECEIVER", this.placeholderResultReceiver);
        getContext().startActivity(intent);
    }

    /**
     * Hands tones to the listener either after a fetch or straight from the cache. For example,
     * the first wand tap fetches the list, and later taps reuse it with no request or progress
     * dialog.
     */
    private void loadTones(ConditionCallback listener) {
        if (this.tones == null || this.tones.isEmpty()) {
            showProgress();
            Api.getApiService()
                    .aiTones()
                    .enqueue(new ApiCallback(getContext()) {
                        public void onTonesLoaded(final ArrayList result) {
                            super.onApiSuccess(result);
                            CaptionToolbarView.this.hideProgress();

                            // The cache is filled before the listener runs, because the popup's
                            // item handler reads this.tones by position.
                            CaptionToolbarView.this.tones = result;
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }

                        @Override
                        public void onApiFailure(boolean isCache, final String message) {
                            super.onApiFailure(isCache, message);
                            CaptionToolbarView.this.hideProgress();
                            if (listener != null) {
                                listener.onFailure();
                            }
                            // A failed fetch leaves the cache unchanged, so the next tap tries the
                            // request again.
                            Toast.makeText(CaptionToolbarView.this.getContext(), message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onApiSuccess(Object result) {
                            // The library's generic success hook is routed to the typed handler,
                            // which then calls super.onApiSuccess itself.
                            onTonesLoaded((ArrayList) result);
                        }
                    });
        } else if (listener != null) {
            listener.onSuccess(this.tones);
        }
    }

    /**
     * Opens the rewrite dialog. The tone is sent to the improve API, promptText is the caption to
     * rewrite, and buttonTitle labels the dialog, falling back to the default edit-caption string
     * when null.
     */
    private void showCaptionInputDialog(final String tone, final String promptText, String buttonTitle) {
        InputDialogs.showExtendedInputDialog(getContext(), getContext().getString(R.string.view_edit), buttonTitle == null ? getContext().getString(R.string.view_edit_caption) : buttonTitle, getContext().getString(R.string.generic_use_this), null, new InputDialogs.ExtendedInputCallback() {
            @Override
            public void bindEditText(final TextInputEditText view) {
                view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // With a prompt, the input is filled with the caption and its layout hidden, so
                // the user only sees the rewritten result.
                if (promptText != null) {
                    view.setText(promptText);
                }
            }

            @Override
            public void bindLayout(final TextInputLayout layout) {
                if (promptText != null) {
                    layout.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean initialize(final AlertDialog dialog, final InputDialogs.ExtendedInputViews views) {
                if (promptText != null) {
                    // With a prompt, the neutral button is clicked at once, so the first rewrite
                    // request starts as soon as the dialog opens; it is then relabelled so that
                    // further taps ask for another version.
                    views.neutralButton.performClick();
                    views.neutralButton.setText(R.string.generic_randomize);
                }
                return false;
            }

            @Override
            public boolean onExtraClick(final AlertDialog dialog, final InputDialogs.ExtendedInputViews views, final InputDialogs.InputValues values) {
                final String inputText = String.valueOf(views.editText.getText());
                // An empty input shows an error on the field and sends no request.
                if (TextUtils.isEmpty(inputText)) {
                    views.layout.setError(CaptionToolbarView.this.getContext().getString(R.string.dialog_error_please_fill_blanks));
                } else {
                    views.layout.setError(null);
                    views.messageView.setText(null);

                    // While a request runs, only the progress view is visible, which stops a
                    // second tap from starting a parallel request.
                    views.messageView.setVisibility(View.GONE);
                    views.neutralButton.setVisibility(View.GONE);
                    views.progressView.setVisibility(View.VISIBLE);
                    views.positiveButton.setVisibility(View.GONE);

                    Api.getApiService()
                            .aiImprove(new AiImproveRequest(tone, inputText))
                            .enqueue(new ApiCallback(CaptionToolbarView.this.getContext()) {
                                public void onImproveLoaded(final AiImproveResponse result) {
                                    super.onApiSuccess(result);
                                    // A null improved message is shown as empty text, and
                                    // surrounding whitespace is trimmed.
                                    views.messageView.setText(DateUtils.nullToEmpty(result.getImprovedMessage()).trim());

                                    views.messageView.setVisibility(View.VISIBLE);
                                    views.neutralButton.setVisibility(View.VISIBLE);
                                    views.progressView.setVisibility(View.GONE);
                                    views.positiveButton.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onApiFailure(final boolean isCache, final String message) {
                                    super.onApiFailure(isCache, message);
                                    Toast.makeText(CaptionToolbarView.this.getContext(), message, Toast.LENGTH_SHORT).show();

                                    // On failure the neutral button comes back for a retry, but
                                    // the positive button stays hidden, so no stale or empty
                                    // result can be accepted.
                                    views.neutralButton.setVisibility(View.VISIBLE);
                                    views.progressView.setVisibility(View.GONE);
                                    views.positiveButton.setVisibility(View.GONE);
                                }

                                @Override
                                public void onApiSuccess(Object result) {
                                    onImproveLoaded((AiImproveResponse) result);
                                }
                            });
                }
                return true;
            }

            @Override
            public boolean validate(final AlertDialog dialog, final InputDialogs.ExtendedInputViews views, final InputDialogs.InputValues values) {
                // The accepted caption is the text of the rewritten message view, not the input
                // field; empty text becomes an empty string.
                final String resultValue = DateUtils.nullToEmpty(views.messageView.getText());
                if (CaptionToolbarView.this.callback != null) {
                    CaptionToolbarView.this.callback.onCaptionChanged(resultValue);
                }
                dialog.dismiss();
                return true;
            }
        }, null);
    }

    @Override
    public boolean isTemplateLocked() {
        // With no callback, the template is treated as unlocked.
        return this.callback != null && this.callback.isTemplateLocked();
    }

    public AppCompatImageView getAttachLocationButton() {
        return this.mAttachLocationButton;
    }

    public AppCompatTextView getCharacterLimitCreditsView() {
        return this.mCharacterLimitCreditsView;
    }

    public AppCompatImageView getClearCaptionButton() {
        return this.mClearCaptionButton;
    }

    public SchedulePostTemplateView getPostTemplateView() {
        return this.mPostTemplateView;
    }

    /**
     * Returns null when the result is not a location request, TRUE when a pending location attach was resumed.
     */
    public Boolean handleActivityResult(Context context, Fragment fragment, int requestCode, int resultCode, Intent data) {
        // LocationPermissions returns null for request codes it does not own; that null is passed
        // straight through so the host can try other handlers.
        final Boolean handled = LocationPermissions.handleActivityResult(context, fragment, requestCode, resultCode, data);
        if (handled != null) {
            if (handled) {
                if (this.pendingAttachLocation) {
                    attachCurrentLocation();
                    return Boolean.TRUE;
                }
            } else {
                // A refused settings prompt cancels the pending attach, so a later result cannot
                // resume it.
                this.pendingAttachLocation = false;
            }
            // FALSE also covers a granted result with no pending attach.
            return Boolean.FALSE;
        }
        return null;
    }

    @Override
    public void onTemplateChanged(final PostTemplate template) {
        if (this.callback != null) {
            this.callback.onTemplateChanged(template);
        }
    }

    /**
     * Same contract as handleActivityResult: null means not a location request, and true means the
     * pending attach resumed.
     */
    public Boolean handlePermissionResult(Context context, Fragment fragment, int requestCode, int[] grantResults) {
        Boolean handled = LocationPermissions.handlePermissionsResult(context, fragment, requestCode, grantResults);
        if (handled == null) {
            return null;
        }

        if (handled) {
            // If permission is granted but location services are off, the settings prompt is
            // opened and the pending flag is kept. The attach then resumes through
            // handleActivityResult.
            if (!LocationPermissions.isLocationEnabled(context)) {
                LocationPermissions.requestLocationEnabled(context instanceof Activity ? (Activity) context : null, fragment);
            } else if (pendingAttachLocation) {
                attachCurrentLocation();
                return true;
            }
        } else {
            // A denied permission cancels the pending attach.
            this.pendingAttachLocation = false;
        }
        return false;
    }

    public void hideProgress() {
        ProgressHelper.obtain(getContext()).dismiss();
    }

    /**
     * Must run before the location, clear and rewrite actions; hasLocationPermission reads
     * fragmentRef, and the callback and caption field drive the other buttons.
     */
    public void setupToolbar(Fragment fragment, int serviceType, CaptionToolbarCallback toolbarCallback, EditText editText) {
        this.fragmentRef = new WeakReference(fragment);
        this.captionEditText = editText;
        setCallback(toolbarCallback);
        setServiceType(serviceType);
    }

    public boolean isPendingAttachLocation() {
        return this.pendingAttachLocation;
    }

    @OnClick(R.id.attach_location_button)
    public void onAttachLocationClick() {
        // A locked feature flag shows the upgrade dialog and does not start the location flow.
        if (FeatureFlags.getInstance().isLocked("attach_current_location")) {
            PremiumDialogs.getInstance(getContext())
                    .showRecipientLimitDialog();
            return;
        }

        // The host can veto the attach through isLocationBlocked, for example while other work is
        // running.
        if (this.callback != null && this.callback.isLocationBlocked()) {
            return;
        }

        attachCurrentLocation();
    }

    @OnClick(R.id.clear_caption_button)
    public void onClearCaptionClick() {
        // Clearing is ignored while the host reports itself busy; with no caption field nothing is
        // cleared.
        if (this.callback != null && this.callback.isBusy()) {
            return;
        }
        if (this.captionEditText != null) {
            this.captionEditText.setText(null);
        }
    }

    @OnClick(R.id.magic_wand_button)
    public void onMagicWandClick(View view) {
        if (FeatureFlags.getInstance().isLocked("use_ai_generator")) {
            PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog();
        } else {
            if (this.callback == null) {
                return;
            }
            String caption = this.callback.getCaptionText();
            int length = caption != null ? caption.length() : 0;
            // A caption needs at least 15 characters to be rewritten. A 14-character caption gives
            // 14 < 15 and only shows a toast; a 15-character one goes on, and a null caption
            // counts as length 0.
            if (length < 15) {
                Toast.makeText(getContext(), R.string.generic_add_more_text, Toast.LENGTH_SHORT).show();
                return;
            }

            // The keyboard is hidden before the popup so it does not cover the anchored tone list.
            KeyboardUtils.hideKeyboard(view);
            loadTones(new ConditionCallback() {
                private void onToneSelected(String text, ListPopupWindow menu, AdapterView adapterView, View view, int position, long id) {
                    // The tone id comes from the cached Tone at the clicked position, and the
                    // dialog title is the adapter item's text. This relies on the adapter holding
                    // the same list, in the same order, as this.tones.
                    CaptionToolbarView.showPromptDialog(CaptionToolbarView.this, text, ((Tone) CaptionToolbarView.this.tones.get(position)).getTone(), adapterView.getAdapter().getItem(position).toString());
                    menu.dismiss();
                }

                public boolean showTonesPopup(final ArrayList tones) {
                    // An empty tone list opens no popup and gives no message.
                    if (!tones.isEmpty()) {
                        final ListPopupWindow menu = new ListPopupWindow(CaptionToolbarView.this.getContext());
                        menu.setPromptView(LayoutInflater.from(CaptionToolbarView.this.getContext()).inflate(R.layout.popup_menu_list_item, null));
                        // Position 0 places the prompt view above the list items.
                        menu.setPromptPosition(0);
                        menu.setAnchorView(CaptionToolbarView.this.mMagicWandButton);

                        menu.setVerticalOffset(CaptionToolbarView.this.getContext().getResources().getDimensionPixelOffset(R.dimen.dropdown_list_offset_vertical));
                        menu.setAdapter(new ArrayAdapter(CaptionToolbarView.this.getContext(), android.R.layout.simple_list_item_1, tones));
                        // The caption captured at tap time is what gets rewritten, even if the
                        // field changes while tones are loading.
                        menu.setOnItemClickListener((AdapterView.OnItemClickListener) (adapterView, view, position, id) ->
                                onToneSelected(caption, menu, adapterView, view, position, id)
                                );
                        menu.show();
                    }
                    return false;
                }

                @Override
                public boolean onFailure() {
                    return false;
                }

                @Override
                public boolean onSuccess(Object result) {
                    return showTonesPopup((ArrayList) result);
                }
            });
        }
    }

    /**
     * Progress is shown through a helper obtained from the context, so hideProgress dismisses the
     * same dialog.
     */
    public void showProgress() {
        ProgressHelper.obtain(getContext()).showMessageRes(R.string.view_loading_please_wait);
    }

    public void setAddPlaceholderButtonEnabled(boolean enable) {
        this.mAddPlaceholderButton.setEnabled(enable);
    }

    public void setAttachLocationButtonEnabled(boolean enabled) {
        this.mAttachLocationButton.setEnabled(enabled);
    }

    public void setCallback(CaptionToolbarCallback callback) {
        this.callback = callback;
    }

    public void setMagicWantButtonEnabled(boolean enable) {
        this.mMagicWandButton.setEnabled(enable);
    }

    public void setMagicWantButtonVisible(boolean visible) {
        this.mMagicWandButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPendingAttachLocation(boolean pendingAttachLocation) {
        this.pendingAttachLocation = pendingAttachLocation;
    }

    /**
     * Only forwards the service type to the template picker; the toolbar itself does not use it.
     */
    public void setServiceType(int serviceType) {
        this.mPostTemplateView.setServiceType(serviceType);
    }

    /**
     * Static bridge to the private showCaptionInputDialog: the tone goes first, the caption is the
     * prompt text.
     */
    static void showPromptDialog(CaptionToolbarView captionToolbarView, String caption, String tone, String toneLabel) {
        // Argument order differs from the bridge's own: tone first, then the caption as the
        // prompt, then the label as the button title.
        captionToolbarView.showCaptionInputDialog(tone, caption, toneLabel);
    }

    /**
     * Package-level static accessors expose the private tones cache and callback to other classes
     * in this package.
     */
    static ArrayList getTones(CaptionToolbarView captionToolbarView) {
        return captionToolbarView.tones;
    }

    static CaptionToolbarCallback getCallback(CaptionToolbarView captionToolbarView) {
        return captionToolbarView.callback;
    }

    static void setTones(CaptionToolbarView captionToolbarView, ArrayList toneList) {
        captionToolbarView.tones = toneList;
    }

    /**
     * Implemented by the host screen. It supplies the caption text and the busy, locked and
     * location-blocked states, and receives caption, placeholder and template changes.
     */
    public interface CaptionToolbarCallback {
        boolean isBusy();

        void onPlaceholderSelected(Placeholder placeholder);

        String getCaptionText();

        boolean isTemplateLocked();

        void onCaptionChanged(String caption);

        boolean isLocationBlocked();

        void onTemplateChanged(PostTemplate templatePost);
    }

}
