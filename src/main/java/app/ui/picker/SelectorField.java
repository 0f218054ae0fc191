/*
 * Turns an anchor view into a selector that lists OptionTextProvider items in an AlertDialog, a
 * bottom sheet or a dropdown PopupWindow, chosen by mode, and shows the chosen item's value text
 * on the anchor. Items are not loaded here. When the list is empty, activation calls open, which
 * marks the field as opened and asks the ItemEventListener through onActionToggled to supply
 * items. setItems then stores them, resets opened and refreshes the adapter and progress view.
 * Search text goes to the listener through onActionText, while filter and showFilteredItems narrow
 * the visible rows by prefix. The three container fields share isShowing and dismiss, and each
 * container's dismiss handler puts the full item list back into the adapter.
 */
package app.ui.picker;

import app.misc.Dialogs;
import app.exception.DropdownErrorException;
import app.option.OptionTextProvider;
import app.util.KeyboardUtils;
import ui.listeners.ItemEventListener;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.ProgressView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SelectorField implements View.OnClickListener,
        View.OnFocusChangeListener,
        SearchView.OnQueryTextListener {

    private final Context context;
    private final Handler handler;
    private final View anchor;
    /**
     * Read by showByMode: 0 dialog, 1 bottom sheet, 2 or 3 popup; any other value shows nothing.
     */
    private final int mode;
    private final ItemEventListener listener;
    /**
     * When non-null, this adds a negative button in dialog mode and a toolbar menu item with id 1
     * in bottom-sheet mode; both are routed to actionListener.
     */
    public CharSequence menuTitle;
    public DialogInterface.OnClickListener actionListener;
    /**
     * Created once in the constructor; later lists are loaded into it with clearItems and
     * appendItems rather than by building a new adapter.
     */
    private HeaderFooterAdapter adapter;
    /**
     * The dialog, the bottom sheet and the popup are the three possible containers; dismiss closes
     * the first one that is showing and nulls it.
     */
    private AlertDialog dialog;
    private BottomSheetDialog bottomSheet;
    /**
     * progressView, recyclerView, searchView and toolbar are rebound to the views of whichever
     * container was shown most recently.
     */
    private ProgressView progressView;
    private PopupWindow popup;
    private Toolbar toolbar;
    private boolean showNeutral;
    private boolean showSearch;
    /**
     * title2 is the toolbar title set by setTitle, falling back to the anchor's hint. title, when
     * non-null, replaces the no_options text shown for an empty list.
     */
    private String title2;
    private String title;
    private boolean showAddButton;
    private RecyclerView recyclerView;
    private SearchView searchView;
    /**
     * Only while this is false does updateProgress show the loading state for an opened field.
     */
    private boolean hasPendingLoad;
    /**
     * When true and an item is selected, updateSearchView expands the search and submits that
     * item's display text as the query.
     */
    private boolean expanded;
    private OptionTextProvider selectedItem;
    private List items;
    /**
     * True from open until setItems, meaning items have been requested but not yet delivered; it
     * also blocks repeated requests in openWithQuery.
     */
    private boolean opened;
    /**
     * A non-empty value replaces the default R.string.search hint, because updateSearchView runs
     * after that hint is set.
     */
    private String queryHint;

    public SelectorField(Context context,
                         int mode,
                         View anchorView,
                         ItemEventListener itemEventListener) {
        this.context = context;
        this.handler = new Handler();
        this.mode = mode;
        this.anchor = anchorView;
        anchorView.setOnClickListener(this);
        anchorView.setLongClickable(false);
        // The anchor is made non-focusable, so clicks rather than focus changes normally open the
        // selector.
        anchorView.setFocusable(false);
        anchorView.setFocusableInTouchMode(false);
        anchorView.setOnFocusChangeListener(this);
        if (anchorView instanceof TextView) {
            ((TextView) anchorView).setCursorVisible(false);
            setupTouch();
        }
        listener = itemEventListener;
        items = new ArrayList();
        // Must follow the items assignment, because the adapter is built over that list.
        createAdapter();
    }

    private static void noOp(DialogInterface dialog, int which) {

    }

    /**
     * Opens a second dialog with a single-line field; OK passes the typed text to the listener's
     * onActionSelected, and nothing is added to items here.
     */
    private void showAddDialog(DialogInterface dialog, int which) {
        AlertDialog.Builder dlgBuilder = Dialogs.newDialogBuilder(context);

        dlgBuilder.setTitle(context.getString(R.string.add));
        int horizontalSpace = context.getResources().getDimensionPixelOffset(R.dimen.horizontal_space);

        final EditText editText = new EditText(context);
        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = horizontalSpace;
        params.rightMargin = horizontalSpace;
        editText.setLayoutParams(params);
        editText.setSingleLine();
        container.addView(editText);

        dlgBuilder.setView(container);
        dlgBuilder.setPositiveButton(R.string.ok, (d, id) -> onAddConfirmed(editText, d, id));
        dlgBuilder.setNegativeButton(R.string.cancel, (d, i) -> noOp(d, i));
        dlgBuilder.setOnDismissListener(dialog1 -> onDialogCancel(dialog1));
        dlgBuilder.show();
    }

    /**
     * Restores the full list so a search filter does not carry over to the next opening; the
     * adapter gets a copy, not the items list itself.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        adapter.clearItems();
        adapter.appendItems(new ArrayList(items));
        dismissKeyboard();
    }

    private void onNavigationClick(View v) {
        dismiss();
    }

    /**
     * clear() drops the selection, empties the anchor text and reports onActionClick before the
     * dialog closes.
     */
    private void onCancelClick(DialogInterface dialog, int which) {
        clear();
        dialog.dismiss();
    }

    private void onAddConfirmed(EditText editText, DialogInterface dialog, int id) {
        if (listener != null) {
            listener.onActionSelected(this, anchor, editText.getText().toString());
        }
    }

    private void onDialogCancel(DialogInterface dialog1) {
        dismissKeyboard();
    }

    private void onPopupDismiss() {
        adapter.clearItems();
        adapter.appendItems(new ArrayList(items));
        dismissKeyboard();
    }

    private void onPopupNavigationClick(View view) {
        dismiss();
    }

    private void updateAddButton() {
    }

    /**
     * While opened (loading) and with no pending load, the progress view is shown. Once loaded, an
     * empty list shows the empty message with spinner and button hidden, and a non-empty list
     * hides the progress view. If opened and hasPendingLoad are both true, nothing changes.
     */
    private void updateProgress() {
        if (progressView != null) {
            if (opened) {
                if (!hasPendingLoad) {
                    progressView.show();
                }
            } else {
                if (items.isEmpty()) {
                    progressView.showError(title != null ? title : context.getString(R.string.no_options));
                    progressView.hideProgressViews();
                    progressView.hideButton();
                } else {
                    progressView.hide();
                }
            }
        }
    }

    private void updateSearchView() {
        if (!TextUtils.isEmpty(queryHint)) {
            searchView.setQueryHint(queryHint);
        }

        if (expanded && selectedItem != null) {
            searchView.setIconified(false);
            searchView.setQuery(selectedItem.getDisplayText(context), true);
        }
        // The search box is visible only when search is enabled and no load is in progress.
        searchView.setVisibility(!showSearch || opened ? View.GONE : View.VISIBLE);
    }

    /**
     * Each view lookup is null-checked, so a layout without one of them still opens.
     */
    private void showBottomSheet() {
        Context context = this.context;
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_select);
        dialog.setOnDismissListener(dialog1 -> onSheetDismiss(dialog1));

        recyclerView = dialog.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setMinimumHeight(0);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
        progressView = dialog.findViewById(R.id.progressView);

        if (progressView != null) {
            updateProgress();
        }

        searchView = dialog.findViewById(R.id.searchView);
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
            searchView.setQueryHint(context.getString(R.string.search));
            updateSearchView();
        }

        toolbar = dialog.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> onBottomNavigationClick(v));
            if (title2 != null) {
                toolbar.setTitle(title2);
            } else {
                if (anchor instanceof TextView) {
                    toolbar.setTitle(((TextView) anchor).getHint());
                }
            }
            if (menuTitle != null) {
                toolbar.inflateMenu(R.menu.menu);
                toolbar.getMenu().add(0, 1, 0, menuTitle).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                toolbar.setOnMenuItemClickListener(item -> onMenuItemClick(item));
            }
        }

        dialog.show();
        bottomSheet = dialog;
    }

    // Modes: 0 dialog, 1 bottom sheet, 2 popup, 3 popup as wide as the anchor
    private void showByMode() {
        if (mode == 0) {
            showDialog();
        } else if (mode == 1) {
            showBottomSheet();
        } else if (mode == 2 || mode == 3) {
            try {
                showPopup();
            } catch (DropdownErrorException ex) {
                ex.printStackTrace();
                showDialog();
            }
        }
    }

    /**
     * Unlike the sheet and popup paths, the views are used without null checks, so dialog_select
     * has to contain recyclerView, progressView, searchView and toolbar here.
     */
    private void showDialog() {
        Context context = this.context;
        AlertDialog.Builder builder = Dialogs.newDialogBuilder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_select, null);
        builder.setView(view);

        if (showNeutral) {
            builder.setNeutralButton(R.string.clear, (dialog, which) -> onCancelClick(dialog, which));
        }
        if (showAddButton) {
            builder.setPositiveButton(R.string.add, (dialog, id) -> showAddDialog(dialog, id));
        }
        if (menuTitle != null) {
            // actionListener is attached directly here, so it receives the dialog and
            // BUTTON_NEGATIVE, while the toolbar menu path in onMenuItemClick calls it with null
            // and 1.
            builder.setNegativeButton(menuTitle, actionListener);
        }
        builder.setOnDismissListener(dialog -> onDialogDismiss(dialog));

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        progressView = view.findViewById(R.id.progressView);
        updateProgress();

        dialog = builder.show();

        searchView = (SearchView) view.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(context.getString(R.string.search));
        updateSearchView();

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        if (title2 != null) {
            toolbar.setTitle(title2);
        } else {
            if (anchor instanceof TextView) {
                toolbar.setTitle(((TextView) anchor).getHint());
            }
        }
    }

    /**
     * Any failure while building or showing the popup, such as a layout lacking titleLayout, is
     * wrapped in DropdownErrorException, which lets showByMode fall back to a dialog.
     */
    private void showPopup() throws DropdownErrorException {
        try {
            Context context = this.context;
            View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_select, null);

            // Mode 3 sizes the popup to the anchor's current width; mode 2 uses PopupWindow's
            // default sizing.
            if (mode == 3) {
                int width = anchor.getWidth();
                popup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                popup = new PopupWindow(context);
                popup.setContentView(popupView);
            }
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.setOnDismissListener(() -> onPopupDismiss());
            popup.setBackgroundDrawable(new ColorDrawable(context.getColor(R.color.white)));
            popup.setElevation(context.getResources().getDimensionPixelSize(R.dimen.cardview_default_elevation));

            View titleLayout = popupView.findViewById(R.id.titleLayout);
            titleLayout.setVisibility(View.GONE);

            recyclerView = popupView.findViewById(R.id.recyclerView);
            if (recyclerView != null) {
                recyclerView.setMinimumHeight(0);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
            }
            progressView = popupView.findViewById(R.id.progressView);

            if (progressView != null) {
                updateProgress();
            }

            searchView = popupView.findViewById(R.id.searchView);
            if (searchView != null) {
                searchView.setOnQueryTextListener(this);
                searchView.setQueryHint(context.getString(R.string.search));
                updateSearchView();
            }

            toolbar = popupView.findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(v -> onPopupNavigationClick(v));
                if (title2 != null) {
                    toolbar.setTitle(title2);
                } else {
                    if (anchor instanceof TextView) {
                        toolbar.setTitle(((TextView) anchor).getHint());
                    }
                }
            }

            popup.showAsDropDown(anchor);
        } catch (Exception ex) {
            // Cleared so isShowing and dismiss never act on a half-built popup.
            popup = null;
            throw new DropdownErrorException(ex);
        }
    }

    /**
     * The anchor shows getValueText, while list rows and the search query use getDisplayText.
     */
    private void updateText() {
        if (anchor instanceof TextView) {
            if (selectedItem != null) {
                ((TextView) anchor).setText(selectedItem.getValueText(context));
            } else {
                ((TextView) anchor).setText(null);
            }
        }
    }

    private void setupTouch() {
        anchor.setOnTouchListener((v, event) -> onTouch(v, event));
    }

    private void createAdapter() {
        adapter = new ItemAdapter(context, items);
    }

    // Handles the touch with input disabled so no soft keyboard shows up
    private boolean onTouch(View v, MotionEvent event) {
        int inputType = ((TextView) anchor).getInputType();
        ((TextView) anchor).setInputType(InputType.TYPE_NULL);
        boolean result = anchor.onTouchEvent(event);
        ((TextView) anchor).setInputType(inputType);
        return result;
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(anchor);
    }

    private void onSheetDismiss(DialogInterface dialog) {
        adapter.clearItems();
        adapter.appendItems(new ArrayList(items));
        dismissKeyboard();
    }

    private void onBottomNavigationClick(View v) {
        dismiss();
    }

    /**
     * Only the menu item with id 1 is handled; returning false leaves the click unmarked as
     * consumed.
     */
    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 1) {
            if (actionListener != null) {
                actionListener.onClick(null, 1);
            }
        }
        return false;
    }

    public SelectorField open(boolean triggerDisplayRequest) {
        return openWithQuery(triggerDisplayRequest, null);
    }

    /**
     * A second call while a load is outstanding returns without calling the listener again, until
     * setItems resets opened. Because opened is already true when the visibility is set, that
     * expression always gives GONE, which hides search during the load.
     */
    public SelectorField openWithQuery(boolean triggerDisplayRequest,
                                       String query) {
        if (opened) {
            return this;
        }
        opened = true;
        if (isShowing()) {
            updateProgress();
            if (searchView != null) {
                searchView.setIconified(true);
                searchView.setVisibility(showSearch && !opened ? View.VISIBLE : View.GONE);
            }
        }
        listener.onActionToggled(this, anchor, triggerDisplayRequest, query);
        return this;
    }

    public void setSelectedItem(OptionTextProvider selectedItem1) {
        selectedItem = selectedItem1;
        updateText();
    }

    public SelectorField setShowNeutral(boolean showNeutral1) {
        showNeutral = showNeutral1;
        return this;
    }

    /**
     * opened is reset first, so updateProgress moves from loading to the list or the empty
     * message. The list is kept by reference, and the adapter gets a copy. Search visibility is
     * refreshed only for a non-empty list.
     */
    public void setItems(List items) {
        this.opened = false;
        this.items = items;
        adapter.clearItems();
        adapter.appendItems(new ArrayList(items));
        if (isShowing()) {
            updateProgress();
            if (searchView != null && !this.items.isEmpty()) {
                searchView.setVisibility(!showSearch || opened ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing unless a container is showing. An empty result shows the empty message with the
     * spinner and button hidden, and any other result hides the progress view.
     */
    public void showFilteredItems(List items) {
        if (!isShowing()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        adapter.clearItems();
        adapter.appendItems(new ArrayList(items));
        if (items.size() == 0) {
            progressView.show();
            progressView.hideProgressViews();
            progressView.hideButton();
            progressView.showError(title != null ? title : context.getString(R.string.no_options));
        } else {
            progressView.hide();
        }
    }

    public SelectorField setShowSearch(boolean enabled) {
        showSearch = enabled;
        if (isShowing()) {
            updateSearchView();
        }
        return this;
    }

    public SelectorField setTitle(String str) {
        title2 = str;
        return this;
    }

    public SelectorField setShowAddButton(boolean enabled) {
        showAddButton = enabled;
        if (isShowing()) {
            updateAddButton();
        }
        return this;
    }

    /**
     * With no items, a load is requested first, so the container opens in the loading state. If a
     * container is already showing, this call closes it instead, making activation a toggle.
     */
    public void onFieldActivated() {
        dismissKeyboard();

        if (items.isEmpty()) {
            open(true);
        }

        if (!isShowing()) {
            showByMode();
        } else {
            dismiss();
        }
    }

    public void clear() {
        selectedItem = null;
        if (anchor instanceof TextView) {
            ((TextView) anchor).setText("");
        }
        if (listener != null) {
            listener.onActionClick(this, anchor);
        }
    }

    /**
     * A second click on the anchor closes an open container. Because the constructor made the
     * anchor non-focusable, the EditText branch reaches onFieldActivated unless focusability is
     * turned back on.
     */
    @Override
    public void onClick(View v) {
        if (isShowing()) {
            dismiss();
        } else if (v instanceof EditText) {
            if (v.hasFocus()) {
                onFieldActivated();
            } else if (v.isFocusable()) {
                anchor.requestFocus();
            } else {
                onFieldActivated();
            }
        } else {
            onFieldActivated();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onFieldActivated();
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (listener != null && showSearch) {
            listener.onActionText(this, anchor, newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        } else if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
            bottomSheet = null;
        } else if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Null or empty text restores the full list. Otherwise the match is a case-insensitive prefix
     * test on the display text, so "ap" keeps "Apple" but not "Grape", and an item with null
     * display text never matches.
     */
    public void filter(String text) {
        if (text == null) {
            text = "";
        }
        if (TextUtils.isEmpty(text)) {
            showFilteredItems(items);
        } else {
            List filteredItems = new ArrayList();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                OptionTextProvider item = (OptionTextProvider) it.next();
                String itemText = item.getDisplayText(context) == null ? "" : item.getDisplayText(context);
                if (itemText.toLowerCase().startsWith(text.toLowerCase())) {
                    filteredItems.add(item);
                }
            }
            showFilteredItems(filteredItems);
        }
    }

    /**
     * Hides the keyboard now and again 200 ms later through the handler.
     */
    public void dismissKeyboard() {
        KeyboardUtils.hideKeyboard(anchor);
        handler.postDelayed(() -> hideKeyboard(), 200);
    }

    public boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        if (bottomSheet != null && bottomSheet.isShowing()) {
            return true;
        }
        if (popup != null && popup.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Binds each row's display text into android.R.id.text1 of row_item.
     */
    private class ItemAdapter extends HeaderFooterAdapter {
        public ItemAdapter(Context context, List items) {
            super(context, items);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(context, parent);
        }

        public void bindItem(ItemHolder holder, int position) {
            OptionTextProvider item = (OptionTextProvider) items.get(position);
            // Passes both the adapter position and the item index that HeaderFooterAdapter maps it
            // to.
            holder.setPosition(position, toItemIndex(position));
            holder.setItem(item);
            String itemText = item.getDisplayText(context);
            TextView textView = (TextView) holder.itemView.findViewById(android.R.id.text1);
            textView.setText(itemText);
        }
    }

    private class ItemHolder extends BaseViewHolder {
        protected OptionTextProvider item;

        public ItemHolder(Context context, ViewGroup parent) {
            super(context, R.layout.row_item, parent, 0, true);
        }

        @Override
        public void onItemClick(View view, int position, int headerIndex, int itemIndex) {
            super.onItemClick(view, position, headerIndex, itemIndex);
            if (view == itemView) {
                SelectorField.this.setSelectedItem(item);
                SelectorField.this.dismissKeyboard();
                SelectorField.this.dismiss();
            }
        }

        void setItem(OptionTextProvider item1) {
            this.item = item1;
        }
    }
}
