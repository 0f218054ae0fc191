/*
 * Turns a view into a tap-to-pick field: clicks, focus changes and touches on the anchor open a
 * list of OptionTextProvider items. The list shows in an AlertDialog, a BottomSheetDialog or a
 * PopupWindow, chosen by the mode fixed at construction. Each presentation inflates the same
 * content and points the shared adapter, RecyclerView, ProgressView and search EditText fields at
 * it, so the code expects one picker at a time. When there are no items yet, opening asks the
 * ContentEventListener to load them, and setItems delivers them. Search typing is forwarded to the
 * listener, and filter and showResults replace the shown rows. Picking a row stores the selection,
 * writes its value text into the anchor, notifies the listener and dismisses the picker.
 */
package app.ui.picker;

import app.misc.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.exception.DropdownErrorException;
import app.option.OptionTextProvider;
import app.util.KeyboardUtils;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.ProgressView;

import ui.listeners.ContentEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A reusable form field that presents a picker UI (Dialog, BottomSheet, or PopupWindow)
 * populated with OptionTextProvider items. Supports searching, clearing selection,
 * loading states, and error/empty-state views.
 */
public class ItemPickerField implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    /**
     * Compared in showAnyPicker. MODE_MATERIAL_POPUP and MODE_POPUP both use a PopupWindow and
     * differ only in how showPopup sizes it.
     */
    private static final int MODE_DIALOG          = 0;
    private static final int MODE_BOTTOM_SHEET    = 1;
    private static final int MODE_MATERIAL_POPUP  = 2;
    private static final int MODE_POPUP           = 3;

    private final Context               context;
    /**
     * Runs the second, delayed keyboard hide posted by scheduleKeyboardHide.
     */
    private final Handler               handler;
    private final View                  anchorView;
    private final ContentEventListener  callback;
    /**
     * One of the MODE_ constants. Any other value makes showAnyPicker show nothing.
     */
    private final int                   mode;

    // State
    private List          items             = new ArrayList<>();
    /**
     * ItemViewHolder.bind compares this by reference to bold the current row, so the selected
     * object must be the same instance as one in the list.
     */
    private OptionTextProvider selectedItem;
    private String        title;
    private String        emptyMessage;
    private String        hint;
    /**
     * Keeps startLoadingMessage from sending a second request to the listener while one is
     * outstanding. setItems and showError clear it.
     */
    private boolean       loading;
    private boolean       editorVisible;
    private boolean       showDoneButton;
    private boolean       showCancelButton;
    /**
     * When true, updateEditor copies the selected item's display text into the search box.
     */
    private boolean       prefillText;
    /**
     * When true, updateLoadingState leaves the progress view untouched while loading.
     */
    private boolean       progressHidden;

    /**
     * positiveLabel goes to the neutral button and negativeLabel to the clear button in
     * showDialog. onDialogShow passes buttonColor to getColor to tint the neutral button.
     */
    private int positiveLabel  = 2131951649;
    private int negativeLabel  = 2131951766;
    private int buttonColor    = 2131099750;

    // Views
    private HeaderFooterAdapter     adapter;
    /**
     * Whichever show method ran last reassigns these view fields, and they stay set after
     * dismissal.
     */
    private RecyclerView            recyclerView;
    private ProgressView            progressView;
    private AppCompatEditText       editText;
    private PopupWindow             popupWindow;
    private BottomSheetDialog       bottomSheet;
    private AlertDialog             dialog;

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    public ItemPickerField(Context context, int presentationMode, View anchor,
                           ContentEventListener callback) {
        this.context    = context;
        this.handler    = new Handler();
        this.mode       = presentationMode;
        this.callback   = callback;
        // The adapter starts over the initial empty list. Later lists are copied into it rather
        // than shared.
        this.adapter    = new ItemAdapter(context, items);
        this.anchorView = anchor;

        // The anchor opens the picker on click or focus. Making it non-focusable keeps a tap from
        // starting text entry, and it sends an EditText anchor down onClick's direct open()
        // branch.
        anchor.setOnClickListener(this);
        anchor.setLongClickable(false);
        anchor.setOnFocusChangeListener(this);
        anchor.setFocusable(false);
        anchor.setFocusableInTouchMode(false);

        if (anchor instanceof TextView) {
            TextView tv = (TextView) anchor;
            // The anchor's hint becomes the default picker title, which setTitle can replace.
            this.title = tv.getHint() != null ? tv.getHint().toString() : null;
            tv.setCursorVisible(false);
            setupTouchListener();
        }
    }

    /** Uses default MODE_DIALOG. */
    public ItemPickerField(Context context, View anchor, ContentEventListener callback) {
        this(context, MODE_DIALOG, anchor, callback);
    }

    /** Uses default MODE_DIALOG. Looks up anchor from activity by ID. */
    public ItemPickerField(Activity activity, int anchorId, ContentEventListener callback) {
        this(activity, activity.findViewById(anchorId), callback);
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    public void open() {
        // With no items yet, asks the listener to load before showing. The picker being built then
        // calls updateLoadingState, so it opens with its progress view up.
        scheduleKeyboardHide();
        if (items.isEmpty()) {
            startLoadingProgress(true);
        }
        // Keeps a second open from stacking another picker over the visible one.
        if (!isShowing()) {
            showAnyPicker();
        }
    }

    /**
     * Dismisses only the first showing container it finds and drops that reference. The dismiss
     * listeners then put the full item list back into the adapter.
     */
    public void dismissAll() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        } else if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
            bottomSheet = null;
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean isShowing() {
        return (dialog         != null && dialog.isShowing())
            || (bottomSheet    != null && bottomSheet.isShowing())
            || (popupWindow    != null && popupWindow.isShowing());
    }

    // ---- Setters ----

    public ItemPickerField setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * An open picker is updated at once; otherwise the next picker built picks it up.
     */
    public ItemPickerField setEditorVisible(boolean visible) {
        this.editorVisible = visible;
        if (isShowing()) updateEditor();
        return this;
    }

    public ItemPickerField setShowDoneButton(boolean show) {
        this.showDoneButton = show;
        if (isShowing()) refreshButtons();
        return this;
    }

    /**
     * Only showDialog reads this, when it builds the dialog, so a change while a picker shows
     * takes effect on the next open.
     */
    public ItemPickerField setShowCancelButton(boolean show) {
        this.showCancelButton = show;
        return this;
    }

    /**
     * The message shown when there are no items.
     */
    public void setEmptyText(String emptyText) {
        // updateLoadingState and showResults read this when no rows remain; null falls back to a
        // built-in string.
        this.emptyMessage = emptyText;
    }

    /**
     * The hint of the picker dialog's search field.
     */
    public void setHint(String hint) {
        // updateEditor applies it only when it is non-empty.
        this.hint = hint;
    }

    public void setSelectedItem(OptionTextProvider item) {
        applySelection(item, false);
    }

    /** Programmatically apply a selection. Passing fromUser=true fires the callback. */
    public void applySelection(OptionTextProvider item, boolean fromUser) {
        // The silent path only updates the label. A null item leaves the anchor text in place,
        // because refreshDisplayText skips null.
        if (!fromUser) {
            selectedItem = item;
            refreshDisplayText();
        } else {
            select(item);
        }
    }

    // ---- Item list management ----

    public void setItems(List newItems) {
        // Keeps the caller's list as the master list, which filter and insertItem read. The
        // adapter gets its own copy, so filtering never alters the master list. Clearing loading
        // lets a later open request items again.
        this.loading = false;
        this.items   = newItems;
        adapter.clearItems();
        adapter.appendItems(new ArrayList<>(newItems));
        adapter.notifyDataSetChanged();
        // On an open picker, the progress view gives way to either the rows or the empty message.
        if (isShowing()) updateLoadingState();
    }

    public void showResults(List results) {
        // Does nothing unless a picker is showing, whose show method has set progressView.
        if (!isShowing() || adapter == null) return;
        adapter.clearItems();
        adapter.appendItems(new ArrayList<>(results));
        adapter.notifyDataSetChanged();
        // An empty result puts the progress view in its message-only state: spinner and button
        // hidden, the empty text or the default string shown.
        if (results.size() == 0) {
            progressView.show();
            progressView.hideProgressViews();
            progressView.hideButton();
            progressView.showError(
                    emptyMessage != null ? emptyMessage : context.getString(2131952349));
        } else {
            progressView.hide();
        }
    }

    /** Filter displayed items against a search prefix (case-insensitive startsWith). */
    public void filter(String prefix) {
        // Null counts as empty and restores the full list. Example: prefix "Ap" keeps "apple" and
        // "APRICOT" but drops "grape". An item with null display text is compared as "" and so
        // matches no non-empty prefix.
        if (prefix == null) prefix = "";
        if (TextUtils.isEmpty(prefix)) {
            showResults(items);
        } else {
            List filtered = new ArrayList<>();
            for (Object obj : items) {
                // Every item must be an OptionTextProvider, or this cast throws.
                OptionTextProvider p = (OptionTextProvider) obj;
                String displayText = p.getDisplayText(context);
                if (displayText == null) displayText = "";
                if (displayText.toLowerCase().startsWith(prefix.toLowerCase())) {
                    filtered.add(p);
                }
            }
            showResults(filtered);
        }
    }

    /**
     * Inserts into the master list given to setItems, then reruns setItems to recopy it into the
     * adapter and refresh an open picker.
     */
    public void insertItem(int index, OptionTextProvider item) {
        items.add(index, item);
        setItems(items);
    }

    /**
     * On an open picker, shows the message, or a default string when it is empty, hides the
     * spinner, and wires the button to retry through startLoading.
     */
    public void showError(String message) {
        this.loading = false;
        if (isLoading() || !isShowing()) return;
        progressView.showError(TextUtils.isEmpty(message)
                ? context.getString(2131952759) : message);
        progressView.hideProgressViews();
        progressView.showButton();
        progressView.setOnButtonClick(this::onProgressButtonClick);
    }

    public ItemPickerField startLoading() {
        return startLoadingMessage(false, null);
    }

    public ItemPickerField startLoadingProgress(boolean showDialog) {
        return startLoadingMessage(showDialog, null);
    }

    /**
     * Marks the field as loading and hands the request to the listener.
     *
     * @param showDialog passed on to the listener
     * @param msg        passed on to the listener
     * @return this
     */
    public ItemPickerField startLoadingMessage(boolean showDialog, String msg) {
        // A request already in flight is not repeated. The flag stays set until setItems or
        // showError clears it.
        if (loading) return this;
        loading = true;
        if (isShowing()) updateLoadingState();
        callback.onToggled(this, anchorView, showDialog, msg);
        return this;
    }

    public boolean isLoading() {
        return loading;
    }

    // ---- Selection ----

    public void select(OptionTextProvider value) {
        // Unlike the silent path of applySelection, this always notifies the listener through
        // onPressed, even when the same item is picked again.
        selectedItem = value;
        refreshDisplayText();
        callback.onPressed(this, anchorView);
    }

    public void clear() {
        clearSelection(false);
    }

    /**
     * Silent clearing skips onReleased but still calls onCleared, so onCleared runs on every
     * clear.
     */
    public void clearSelection(boolean silent) {
        selectedItem = null;
        clearText();
        if (callback != null && !silent) callback.onReleased(this, anchorView);
        onCleared();
    }

    public void onCleared() {
        // Subclasses may override to react to clearing
    }

    public OptionTextProvider getSelectedItem() {
        return selectedItem;
    }

    // -------------------------------------------------------------------------
    // Event handlers — View.OnClickListener
    // -------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // A tap on an open picker closes it. A focusable but unfocused EditText only takes focus
        // here and onFocusChange opens it, so one tap opens once. With the constructor's settings
        // the anchor is not focusable, and open() runs directly.
        if (isShowing()) {
            dismissAll();
        } else if (v instanceof EditText) {
            if (v.hasFocus()) {
                open();
            } else if (v.isFocusable()) {
                anchorView.requestFocus();
            } else {
                open();
            }
        } else {
            open();
        }
    }

    // View.OnFocusChangeListener
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) open();
    }

    // TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Search typing reaches the listener only while the editor is visible.
        if (callback != null && editorVisible) {
            callback.onTextEntered(this, anchorView, s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    protected void setupTouchListener() {
        // Installed only for TextView anchors, because onTouchInput casts the anchor.
        anchorView.setOnTouchListener(this::onTouchInput);
    }

    private boolean onTouchInput(View v, MotionEvent event) {
        // The input type is TYPE_NULL only while the view handles the touch, so the tap raises no
        // soft keyboard. It is then restored, so the field keeps its declared type.
        int savedType = ((TextView) anchorView).getInputType();
        ((TextView) anchorView).setInputType(InputType.TYPE_NULL);
        boolean handled = anchorView.onTouchEvent(event);
        ((TextView) anchorView).setInputType(savedType);
        return handled;
    }

    private void refreshButtons() {
        // Buttons are configured when the dialog is built.
    }

    protected void refreshDisplayText() {
        // Shows the value text, not the display text used in the list. With no selection the
        // anchor text is left as it is.
        if (selectedItem != null && anchorView instanceof TextView) {
            ((TextView) anchorView).setText(selectedItem.getValueText(context));
        }
    }

    protected void clearText() {
        if (anchorView instanceof TextView) {
            ((TextView) anchorView).setText("");
        }
    }

    /**
     * No-op before any picker is built. Loading takes precedence; otherwise an empty master list
     * shows the empty message, and a non-empty one hides the progress view so the rows show.
     */
    private void updateLoadingState() {
        if (progressView == null) return;
        if (loading) {
            if (!progressHidden) progressView.show();
        } else if (items.isEmpty()) {
            progressView.showError(emptyMessage != null
                    ? emptyMessage : context.getString(2131952349));
            progressView.hideProgressViews();
            progressView.hideButton();
        } else {
            progressView.hide();
        }
    }

    /**
     * Needs editText set. Every show method sets it before calling here, and setEditorVisible
     * calls here only while a picker shows.
     */
    private void updateEditor() {
        if (!TextUtils.isEmpty(hint)) editText.setHint(hint);
        if (prefillText && selectedItem != null) {
            editText.setText(selectedItem.getDisplayText(context));
            // Puts the cursor at the end of the prefilled text.
            editText.setSelection(selectedItem.getDisplayText(context).length());
        }
        editText.setVisibility(editorVisible ? View.VISIBLE : View.GONE);
    }

    private void onProgressButtonClick(ProgressView v) {
        startLoading();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(anchorView);
    }

    /**
     * Hides the keyboard at once and again 200 ms later through the handler.
     */
    public void scheduleKeyboardHide() {
        KeyboardUtils.hideKeyboard(anchorView);
        handler.postDelayed(this::hideKeyboard, 200);
    }

    private void showAnyPicker() {
        // A popup that fails to build falls back to the dialog, so the user still gets a picker.
        if (mode == MODE_DIALOG) {
            showDialog();
        } else if (mode == MODE_MATERIAL_POPUP || mode == MODE_POPUP) {
            try {
                showPopup();
            } catch (DropdownErrorException e) {
                e.printStackTrace();
                showDialog();
            }
        } else if (mode == MODE_BOTTOM_SHEET) {
            showBottomSheet();
        }
    }

    /**
     * Builds a new dialog on each call. The shared adapter is refilled with the full master list,
     * which drops any earlier filter.
     */
    private void showDialog() {
        AlertDialog.Builder b = Dialogs.newDialogBuilder(context);
        View view = LayoutInflater.from(context).inflate(2131558737, null);

        if (title != null) b.setTitle(title);
        b.setView(view);

        // The clear button exists only when cancel is enabled and something is already selected.
        // This is decided when the dialog is built.
        if (showCancelButton) {
            b.setPositiveButton(2131951871, (d, which) -> d.dismiss());
            if (selectedItem != null) {
                b.setNegativeButton(negativeLabel, (d, which) -> onClearClick(d, which));
            }
        } else {
            b.setPositiveButton(2131951871, (d, which) -> d.dismiss());
        }

        // The dismiss listener, onDialogCancel, which restores the full list after filtering.
        b.setOnDismissListener(this::onDialogCancel);

        if (showDoneButton) {
            // The neutral button runs onConfirmClick under positiveLabel. onDialogShow recolours
            // BUTTON_NEUTRAL when this flag is set.
            b.setNeutralButton(positiveLabel, this::onConfirmClick);
        }

        editText = view.findViewById(2131363252);
        // Removing before adding keeps this watcher registered only once on the EditText.
        editText.removeTextChangedListener(this);
        editText.addTextChangedListener(this);
        updateEditor();

        recyclerView = view.findViewById(2131363085);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.clearItems();
        adapter.appendItems(new ArrayList<>(items));
        recyclerView.setAdapter(adapter);

        progressView = view.findViewById(2131363046);
        updateLoadingState();

        // The show listener is set before show(), so onDialogShow runs once the buttons exist and
        // can recolour the neutral one.
        dialog = b.create();
        dialog.setOnShowListener(this::onDialogShow);
        dialog.show();
    }

    /**
     * Every view lookup here is null-checked, and the title is written into a view in the content
     * and made visible.
     */
    private void showBottomSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(context);
        sheet.setContentView(2131558737);

        if (title != null) {
            TextView tv = sheet.findViewById(2131363482);
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
        }

        sheet.setOnDismissListener(this::onBottomSheetDismiss);

        recyclerView = sheet.findViewById(2131363085);
        if (recyclerView != null) {
            recyclerView.setMinimumHeight(0);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.clearItems();
            adapter.appendItems(new ArrayList<>(items));
            recyclerView.setAdapter(adapter);
        }

        progressView = sheet.findViewById(2131363046);
        if (progressView != null) updateLoadingState();

        editText = sheet.findViewById(2131363252);
        if (editText != null) {
            editText.removeTextChangedListener(this);
            editText.addTextChangedListener(this);
            updateEditor();
        }

        sheet.show();
        // Stored only after show(), so isShowing does not count this sheet until it is on screen.
        bottomSheet = sheet;
    }

    private void showPopup() throws DropdownErrorException {
        try {
            View view = LayoutInflater.from(context).inflate(2131558737, null);

            // MODE_POPUP matches the anchor's current width, which is 0 before layout, and wraps
            // its height. The other popup mode uses the PopupWindow defaults.
            if (mode == MODE_POPUP) {
                int anchorWidth = anchorView.getWidth();
                popupWindow = new PopupWindow(view, anchorWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                popupWindow = new PopupWindow(context);
                popupWindow.setContentView(view);
            }

            // Lets an outside tap close the popup and lets its search box take input.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(this::onPopupDismiss);

            popupWindow.setBackgroundDrawable(new ColorDrawable(context.getColor(2131099749)));
            popupWindow.setElevation(context.getResources().getDimensionPixelSize(2131166029));

            recyclerView = view.findViewById(2131363085);
            if (recyclerView != null) {
                recyclerView.setMinimumHeight(0);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                adapter.clearItems();
                adapter.appendItems(new ArrayList<>(items));
                recyclerView.setAdapter(adapter);
            }

            progressView = view.findViewById(2131363046);
            if (progressView != null) updateLoadingState();

            editText = view.findViewById(2131363252);
            if (editText != null) {
                editText.removeTextChangedListener(this);
                editText.addTextChangedListener(this);
                updateEditor();
            }

            // Any failure up to and including showing clears popupWindow and is rethrown as
            // DropdownErrorException, which showAnyPicker turns into the dialog fallback.
            popupWindow.showAsDropDown(anchorView);
        } catch (Exception e) {
            popupWindow = null;
            throw new DropdownErrorException(e);
        }
    }

    private void onDialogShow(DialogInterface i) {
        if (showDoneButton) {
            dialog.getButton(Dialog.BUTTON_NEUTRAL)
                    .setTextColor(context.getResources().getColor(buttonColor));
        }
    }

    /**
     * Resets the adapter to a full copy of the master list so a search filter does not carry over
     * to the next open.
     */
    private void onDialogCancel(DialogInterface d) {
        adapter.clearItems();
        adapter.appendItems(new ArrayList<>(items));
        scheduleKeyboardHide();
    }

    /**
     * clear() notifies the listener through onReleased before the dialog closes.
     */
    private void onClearClick(DialogInterface dialog, int which) {
        clear();
        dialog.dismiss();
    }

    private void onConfirmClick(DialogInterface dialog, int which) {
        if (callback != null) {
            // Sends the search box text, not the selected item, to the listener.
            callback.onTextChanged3(this, anchorView, editText.getText().toString());
        }
    }

    /**
     * Same reset as for the dialog: full list back in the adapter, keyboard hidden.
     */
    private void onBottomSheetDismiss(DialogInterface d) {
        adapter.clearItems();
        adapter.appendItems(new ArrayList<>(items));
        scheduleKeyboardHide();
    }

    /**
     * Same reset as for the dialog, for the popup.
     */
    private void onPopupDismiss() {
        adapter.clearItems();
        adapter.appendItems(new ArrayList<>(items));
        scheduleKeyboardHide();
    }

    // -------------------------------------------------------------------------
    // Inner adapter
    // -------------------------------------------------------------------------

    private class ItemAdapter extends HeaderFooterAdapter {

        /**
         * Rows come from the adapter's own copy of the list. The show methods, setItems,
         * showResults and the dismiss handlers replace that copy.
         */
        public ItemAdapter(Context context, List items) {
            super(context, items);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(context, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        public void bindItem(ItemViewHolder vh, int layoutPosition) {
            // Reads the adapter's own (possibly filtered) list
            OptionTextProvider item = (OptionTextProvider) this.items.get(layoutPosition);
            vh.setPosition(layoutPosition, toItemIndex(layoutPosition));
            vh.bind(item);
        }
    }

    // -------------------------------------------------------------------------
    // Inner view holder
    // -------------------------------------------------------------------------

    private class ItemViewHolder extends BaseViewHolder {

        private TextView label;
        protected OptionTextProvider item;

        public ItemViewHolder(Context context, ViewGroup parent) {
            super(context, 2131558806, parent, 0, true);
            label = itemView.findViewById(android.R.id.text1);
        }

        @Override
        public void onItemClick(View view, int section, int group, int child) {
            super.onItemClick(view, section, group, child);
            // Only a tap on the row itself picks. The item is selected and the listener notified
            // first, then the keyboard is hidden and the picker closed.
            if (view == itemView) {
                ItemPickerField.this.select(this.item);
                ItemPickerField.this.scheduleKeyboardHide();
                ItemPickerField.this.dismissAll();
                setBold(true);
            }
        }

        void bind(OptionTextProvider item) {
            this.item = item;
            label.setText(item.getDisplayText(context));
            // Reference equality, so only the exact selected instance is bolded and equal but
            // distinct objects stay plain.
            setBold(ItemPickerField.this.selectedItem == item);
        }

        void setBold(boolean bold) {
            if (bold) {
                label.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                label.setTypeface(Typeface.DEFAULT);
            }
        }
    }
}
