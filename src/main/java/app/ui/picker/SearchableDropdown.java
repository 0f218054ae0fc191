package app.ui.picker;

import app.exception.DropdownErrorException;
import app.misc.Dialogs;
import app.util.DimenUtils;
import app.util.KeyboardUtils;

import ui.listeners.MenuItemListener;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an anchor view into a trigger for a picker list shown as a dialog, bottom sheet or popup
 * depending on mode. Only one container field is meant to be showing at a time.
 */
public class SearchableDropdown implements View.OnClickListener, View.OnFocusChangeListener,
        SearchView.OnQueryTextListener {

    private final Context context;

    private final int mode;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private AlertDialog dialog;
    private Toolbar toolbar;

    private final MenuItemListener listener;
    private final View anchor;
    private boolean showPositive;
    private boolean showSearch;
    private boolean showNegative;

    public CharSequence actionTitle;

    public DialogInterface.OnClickListener actionListener;
    private HeaderFooterAdapter adapter;


    private String title;
    private ProgressView progressView;
    private String titleText;
    private MenuItem selectedItem;
    private BottomSheetDialog bottomSheet;
    private String searchHint;

    private final Handler handler;
    private List items;
    private boolean pending;
    private PopupWindow popup;
    private boolean restoreQuery;
    private boolean progressFixed;

    /**
     * The anchor is made non-focusable and not long-clickable so a tap opens the picker instead of
     * starting an edit.
     */
    public SearchableDropdown(final Context context, final int mode, final View anchor,
            final MenuItemListener listener) {
        this.context = context;
        this.handler = new Handler();
        this.mode = mode;
        this.anchor = anchor;

        anchor.setOnClickListener(this);
        anchor.setLongClickable(false);
        anchor.setFocusable(false);
        anchor.setFocusableInTouchMode(false);

        anchor.setOnFocusChangeListener(this);

        // Text anchors also get a touch handler that keeps the soft keyboard away.
        if (anchor instanceof TextView) {
            ((TextView) anchor).setCursorVisible(false);
            installTouchListener();
        }

        this.listener = listener;
        items = new ArrayList();

        createAdapter();
    }

    /**
     * Only id 1, the action item added in showBottomSheet, reaches actionListener, which receives
     * a null dialog and which = 1. Always returns false.
     */
    private boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == 1) {
            if (this.actionListener != null) {
                this.actionListener.onClick(null, 1);
            }
        }
        return false;
    }

    private void showInputDialog(DialogInterface parentDialog, int button) {
        AlertDialog.Builder builder = Dialogs.newDialogBuilder(this.context);
        builder.setTitle(this.context.getString(2131952095));
        int horizontalMargin = DimenUtils.toPx(this.context, 14);
        EditText editText = new EditText(this.context);
        FrameLayout frameLayout = new FrameLayout(this.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = horizontalMargin;
        layoutParams.rightMargin = horizontalMargin;
        editText.setLayoutParams(layoutParams);
        editText.setSingleLine();
        frameLayout.addView(editText);
        builder.setView(frameLayout);

        builder.setPositiveButton(2131951873, (dialog1, which) -> ignoreClick(dialog1, which));

        builder.setNegativeButton(2131951752, (dialog1, which) -> ignoreCancel(dialog1, which));

        // Any dismissal of the input dialog hides the keyboard again.
        builder.setOnDismissListener(dialog1 -> onDialogCancel(dialog1));
        builder.show();
    }

    /**
     * Resets the adapter to the full item list, as a copy so adapter changes never alter items,
     * then hides the keyboard.
     */
    private void refreshOnDismiss(DialogInterface dialog) {
        this.adapter.clearItems();
        this.adapter.appendItems(new ArrayList<>(this.items));
        hideKeyboardNowAndLater();
    }

    private void onNavigationClicked(View v) {
        onNavigationClick();
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        clearSelection();
        dialog.dismiss();
    }

    private static void ignoreClick(DialogInterface dialog, int which) {

    }

    private static void ignoreCancel(DialogInterface dialog, int which) {

    }

    private void onDialogCancel(DialogInterface dialog) {
        hideKeyboardNowAndLater();
    }

    private void refreshAfterDismiss() {
        this.adapter.clearItems();
        this.adapter.appendItems(new ArrayList<>(this.items));
        hideKeyboardNowAndLater();
    }

    private void onPopupNavigate(View v) {
        onNavigationClick();
    }

    private SearchableDropdown expand(boolean fixProgress) {
        return expandWithQuery(fixProgress, null);
    }

    /**
     * Enters the loading state once. Further calls do nothing until setItems clears pending.
     */
    private SearchableDropdown expandWithQuery(boolean fixProgress, String query) {
        if (this.pending) {
            return this;
        }
        this.pending = true;
        if (isShowing()) {
            updateProgressState();
            SearchView searchView2 = this.searchView;
            if (searchView2 != null) {
                searchView2.setIconified(true);
                // pending is always true at this point, so the search view is always hidden here.
                this.searchView.setVisibility((!this.showSearch || this.pending) ? View.GONE : View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * Leaves the loading state. The adapter gets a copy of the list. Search is only re-shown when
     * the list is non-empty.
     */
    private void setItems(List menuItems) {
        this.pending = false;
        this.items = menuItems;
        this.adapter.clearItems();
        this.adapter.appendItems(new ArrayList<>(menuItems));
        if (isShowing()) {
            updateProgressState();
            if (this.searchView != null && !this.items.isEmpty()) {
                this.searchView.setVisibility((this.showSearch && !this.pending) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Three states: loading shows progress unless progressFixed is set; an empty list shows title
     * or a default error text; otherwise progress is hidden. Does nothing while no progress view
     * exists.
     */
    private void updateProgressState() {
        ProgressView progressView2 = this.progressView;
        if (progressView2 != null) {
            if (this.pending) {
                if (!this.progressFixed) {
                    progressView2.show();
                }
            } else if (this.items.isEmpty()) {
                ProgressView progressView3 = this.progressView;
                String errorText = this.title;
                if (errorText == null) {
                    errorText = this.context.getString(2131952349);
                }
                progressView3.showError(errorText);
                this.progressView.hideProgressViews();
                this.progressView.hideButton();
            } else {
                this.progressView.hide();
            }
        }
    }

    /**
     * With restoreQuery and a selection, fills in the selected title and submits it; a null title
     * becomes "".
     */
    private void updateSearchView() {
        if (!TextUtils.isEmpty(this.searchHint)) {
            this.searchView.setQueryHint(this.searchHint);
        }
        if (this.restoreQuery) {
            if (this.selectedItem != null) {
                this.searchView.setIconified(false);
                this.searchView.setQuery(this.selectedItem.getTitle() == null ? "" : this.selectedItem.getTitle().toString(), true);
            }
        }
        this.searchView.setVisibility((!this.showSearch || this.pending) ? View.GONE : View.VISIBLE);
    }

    /**
     * Every view lookup is null-checked, so the sheet layout may omit any of them. Each call
     * replaces the stored view fields.
     */
    private void showBottomSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this.context);
        sheet.setContentView(2131558725);
        sheet.setOnDismissListener(dialog -> onSheetDismissed(dialog));
        RecyclerView recyclerView2 = sheet.findViewById(2131363085);
        this.recyclerView = recyclerView2;
        if (recyclerView2 != null) {
            recyclerView2.setMinimumHeight(0);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            this.recyclerView.setAdapter(this.adapter);
        }
        ProgressView progressView2 = sheet.findViewById(2131363046);
        this.progressView = progressView2;
        if (progressView2 != null) {
            updateProgressState();
        }
        SearchView searchView2 = sheet.findViewById(2131363252);
        this.searchView = searchView2;
        if (searchView2 != null) {
            searchView2.setOnQueryTextListener(this);
            this.searchView.setQueryHint(this.context.getString(2131953067));
            updateSearchView();
        }
        Toolbar toolbar2 = sheet.findViewById(2131363490);
        this.toolbar = toolbar2;
        if (toolbar2 != null) {
            toolbar2.setNavigationOnClickListener(v -> onSheetNavigate(v));
            String str = this.titleText;
            if (str != null) {
                toolbar2.setTitle(str);
            } else if (this.anchor instanceof TextView) {
                toolbar2.setTitle(((TextView) this.anchor).getHint());
            }
            if (this.actionTitle != null) {
                toolbar2.inflateMenu(2131689483);
                // Item id 1 is the one handleMenuItem forwards to actionListener.
                toolbar2.getMenu().add(0, 1, 0, this.actionTitle).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                toolbar2.setOnMenuItemClickListener(item -> handleMenuItem(item));
            }
        }
        sheet.show();
        // Stored only after show(), which isShowing and onNavigationClick depend on.
        this.bottomSheet = sheet;
    }

    // 0: alert dialog, 1: bottom sheet, 2 and 3: popup window (3 takes the anchor's width)
    private void showByMode() {
        if (this.mode == 0) {
            showAlertDialog();
        } else if (this.mode == 1) {
            showBottomSheet();
        } else if (this.mode == 2 || this.mode == 3) {
            // A popup failure falls back to the alert dialog; showPopupWindow has already cleared
            // popup.
            try {
                showPopupWindow();
            } catch (DropdownErrorException exception) {
                exception.printStackTrace();
                showAlertDialog();
            }
        }
    }

    /**
     * Unlike the sheet and popup paths, these lookups are not null-checked, so the layout must
     * contain the list, progress, search and toolbar views. The dialog field is set before search
     * and toolbar are wired.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = Dialogs.newDialogBuilder(this.context);
        View viewInflate = LayoutInflater.from(this.context).inflate(2131558725, null);
        builder.setView(viewInflate);
        if (this.showNegative) {
            builder.setNeutralButton(2131951766, (dialog2, which) -> onNegativeClick(dialog2, which));
        }
        if (this.showPositive) {

            builder.setPositiveButton(2131952095, (dialog2, which) -> showInputDialog(dialog2, which));
        }
        CharSequence charSequence = this.actionTitle;
        if (charSequence != null) {
            builder.setNegativeButton(charSequence, this.actionListener);
        }

        builder.setOnDismissListener(dialog2 -> refreshOnDismiss(dialog2));
        RecyclerView recyclerView2 = viewInflate.findViewById(2131363085);
        this.recyclerView = recyclerView2;
        recyclerView2.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(this.adapter);
        this.progressView = viewInflate.findViewById(2131363046);
        updateProgressState();
        this.dialog = builder.show();
        SearchView searchView2 = viewInflate.findViewById(2131363252);
        this.searchView = searchView2;
        searchView2.setOnQueryTextListener(this);
        this.searchView.setQueryHint(this.context.getString(2131953067));
        updateSearchView();
        Toolbar toolbar2 = viewInflate.findViewById(2131363490);
        this.toolbar = toolbar2;
        this.toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));
        String str = this.titleText;
        if (str != null) {
            this.toolbar.setTitle(str);
        } else if (this.anchor instanceof TextView) {
            this.toolbar.setTitle(((TextView) this.anchor).getHint());
        }
    }

    private void showPopupWindow() throws DropdownErrorException {
        try {
            View viewInflate = LayoutInflater.from(this.context).inflate(2131558725, null);
            // Mode 3 uses the anchor's width, wrap-content height and a focusable popup. Mode 2
            // uses the platform's default size.
            if (this.mode == 3) {
                this.popup = new PopupWindow(viewInflate, this.anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                this.popup = new PopupWindow(this.context);
                this.popup.setContentView(viewInflate);
            }
            this.popup.setOutsideTouchable(true);
            this.popup.setFocusable(true);

            this.popup.setOnDismissListener(() -> refreshAfterDismiss());
            this.popup.setBackgroundDrawable(new ColorDrawable(this.context.getColor(2131099749)));

            this.popup.setElevation(DimenUtils.toPx(this.context, 8));
            viewInflate.findViewById(2131362015).setVisibility(View.GONE);
            RecyclerView recyclerView2 = viewInflate.findViewById(2131363085);
            this.recyclerView = recyclerView2;
            if (recyclerView2 != null) {
                recyclerView2.setMinimumHeight(0);
                this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
                this.recyclerView.setAdapter(this.adapter);
            }
            ProgressView progressView2 = viewInflate.findViewById(2131363046);
            this.progressView = progressView2;
            if (progressView2 != null) {
                updateProgressState();
            }
            SearchView searchView2 = viewInflate.findViewById(2131363252);
            this.searchView = searchView2;
            if (searchView2 != null) {
                searchView2.setOnQueryTextListener(this);
                this.searchView.setQueryHint(this.context.getString(2131953067));
                updateSearchView();
            }
            Toolbar toolbar2 = viewInflate.findViewById(2131363490);
            this.toolbar = toolbar2;
            if (toolbar2 != null) {
                this.toolbar.setNavigationOnClickListener(v -> onPopupNavigate(v));
                String str = this.titleText;
                if (str != null) {
                    this.toolbar.setTitle(str);
                } else if (this.anchor instanceof TextView) {
                    this.toolbar.setTitle(((TextView) this.anchor).getHint());
                }
            }
            this.popup.showAsDropDown(this.anchor);
        } catch (Exception exception) {
            this.popup = null;
            throw new DropdownErrorException(exception);
        }
    }

    private void onItemChanged() {
    }

    private void installTouchListener() {
        this.anchor.setOnTouchListener((view, motionEvent) -> onAnchorTouch(view, motionEvent));
    }

    private void createAdapter() {
        this.adapter = new MenuAdapter(this.context, this.items);
    }

    // Lets the anchor handle the touch with input disabled, so no soft keyboard shows up
    private boolean onAnchorTouch(View v, MotionEvent event) {
        int inputType = ((TextView) this.anchor).getInputType();
        ((TextView) this.anchor).setInputType(InputType.TYPE_NULL);
        boolean onTouch = this.anchor.onTouchEvent(event);
        ((TextView) this.anchor).setInputType(inputType);
        return onTouch;
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this.anchor);
    }

    private void onSheetDismissed(DialogInterface dialog) {
        this.adapter.clearItems();
        this.adapter.appendItems(new ArrayList<>(this.items));
        hideKeyboardNowAndLater();
    }

    private void onSheetNavigate(View v) {
        onNavigationClick();
    }

    /**
     * A bad index throws IndexOutOfBoundsException. Notifies the listener, unlike
     * setSelectedIndex.
     */
    public void selectAt(int index) {
        select((MenuItem) this.items.get(index));
    }

    public void select(MenuItem item) {
        this.selectedItem = item;
        MenuItemListener menuItemListener = this.listener;
        if (menuItemListener != null) {
            menuItemListener.onMenuItemSelected(this, this.anchor, item);
        }
        onItemChanged();
    }

    /**
     * Replaces all items and clears the loading state.
     */
    public SearchableDropdown inflateMenu(int res) {
        Menu menu = new MenuBuilder(this.context);
        new MenuInflater(this.context).inflate(res, menu);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < menu.size(); i++) {
            arrayList.add(menu.getItem(i));
        }
        setItems(arrayList);
        return this;
    }

    /**
     * Sets the selection silently, with no listener call, and throws on a bad index.
     */
    public void setSelectedIndex(int index) {
        this.selectedItem = (MenuItem) this.items.get(index);
        onItemChanged();
    }

    /**
     * An empty list switches to the loading state before showing. If already showing, this call
     * closes the picker instead.
     */
    public void open() {
        hideKeyboardNowAndLater();
        if (this.items.isEmpty()) {
            expand(true);
        }
        if (!isShowing()) {
            showByMode();
        } else {
            onNavigationClick();
        }
    }

    public void clearSelection() {
        this.selectedItem = null;
    }

    /**
     * A focusable EditText without focus only requests focus, and onFocusChange then opens the
     * picker. This avoids opening twice.
     */
    @Override
    public void onClick(View v) {
        if (isShowing()) {
            onNavigationClick();
        } else if (v instanceof EditText) {
            if (v.hasFocus()) {
                open();
            } else if (v.isFocusable()) {
                this.anchor.requestFocus();
            } else {
                open();
            }
        } else {
            open();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            open();
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Dismisses the first showing container only, then nulls it so isShowing turns false.
     * Dismissal runs that container's listener, which resets the adapter.
     */
    public void onNavigationClick() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        } else {
            BottomSheetDialog sheetDialog = this.bottomSheet;
            if (sheetDialog != null && sheetDialog.isShowing()) {
                this.bottomSheet.dismiss();
                this.bottomSheet = null;
            } else {
                PopupWindow popupWindow = this.popup;
                if (popupWindow != null && popupWindow.isShowing()) {
                    this.popup.dismiss();
                    this.popup = null;
                }
            }
        }
    }

    public MenuItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns -1 when nothing is selected or the selection is not in the current list.
     */
    public int getSelectedIndex() {
        return items.indexOf(selectedItem);
    }

    /**
     * Hides the keyboard now and again 200 ms later, covering a keyboard that shows after the
     * first call.
     */
    public void hideKeyboardNowAndLater() {
        hideKeyboard();
        handler.postDelayed(() -> hideKeyboard(), 200);
    }

    public boolean isShowing() {
        return (dialog != null && dialog.isShowing()) || (bottomSheet != null && bottomSheet.isShowing()) || (popup != null  && popup.isShowing());
    }


    private class MenuAdapter extends HeaderFooterAdapter {

        public MenuAdapter(Context context, List dataSet) {
            super(context, dataSet);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MenuItemHolder) holder, position);
        }

        /**
         * Every item needs a non-null title, and the row layout must contain android.R.id.text1.
         */
        public void bindItem(MenuItemHolder viewHolder, int position) {
            MenuItem item = (MenuItem) items.get(position);
            viewHolder.setPosition(position, toItemIndex(position));
            viewHolder.setItem(item);
            String text = item.getTitle().toString();
            TextView textView = viewHolder.itemView.findViewById(android.R.id.text1);
            textView.setText(text);
        }

        @Override
        public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuItemHolder(context, parent);
        }
    }


    private class MenuItemHolder extends BaseViewHolder {

        protected MenuItem item;

        public MenuItemHolder(Context context, ViewGroup parent) {
            super(context, 2131558806, parent, 0, true);
        }

        @Override
        public void onItemClick(View view, int optionId, int position, int itemId) {
            super.onItemClick(view, optionId, position, itemId);
            // Only a click on the row itself selects, hides the keyboard and closes the picker.
            if (view == itemView) {
                SearchableDropdown.this.select(item);
                SearchableDropdown.this.hideKeyboardNowAndLater();
                SearchableDropdown.this.onNavigationClick();
            }
        }

        void setItem(MenuItem item) {
            this.item = item;
        }
    }
}
