/*
 * Offers several ways to add contacts: typing them into an input field, or picking them from
 * lists, the phonebook, a selection screen or a CSV file. Each way appears either as a button row
 * or as an entry in a popup menu behind a floating button. Layout attributes decide which ways are
 * visible, the title, the hint, the select-button content, and whether the toolbar or the floating
 * button is shown. Every choice ends in a ContactActionListener call, except the enter toggle,
 * which only shows or hides the input field. The CSV route first passes a feature-lock check, then
 * an explanatory dialog that is skipped once the stored flag its checkbox writes is true.
 */
package io.zenbedor.app.customclasses;

import app.util.DateUtils;

import app.misc.Dialogs;
import app.misc.PremiumDialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;

import app.billing2.FeatureFlags;

import app.prefs.SettingStore;

import app.res.styles.StyleableAttrIds;

import app.util2.PermissionUtils2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.IconifiedEditText;

import java.util.ArrayList;

public class AddContactCompleteView extends FrameLayout {
    private String title;
    private  String hint;
    private  boolean selectButtonVisible;
    private  boolean titleVisible;
    private  boolean csvButtonVisible;
    private  boolean enterButtonVisible;
    private  float verticalPadding;
    private  boolean listsButtonVisible;
    private  boolean phonebookButtonVisible;
    private  ContactActionListener listener;
    /**
     * Chooses which of two messages the CSV dialog shows; it is false unless setAdaptForSMS sets
     * it.
     */
    private boolean adaptForSms;
    private String selectButtonTitle;
    /**
     * 1 shows the toolbar and hides the floating button, 0 does the reverse, and any other value
     * leaves both as inflated.
     */
    private int toolbarMode;
    /**
     * 0 means no custom icon, so the layout's icon is kept.
     */
    private int selectButtonIconResId;

    @BindView(  2131362281) IconButton mCsvButton;
    @BindView(  2131362434) IconButton mEnterButton;
    @BindView(  2131362677) IconifiedEditText mInputView;
    @BindView(  2131362731) IconButton mListsButton;
    @BindView(  2131362980) IconButton mPhonebookButton;
    @BindView(  2131363261) IconButton mSelectButton;
    @BindView(  2131363480) LinearLayout mTitleLayout;
    @BindView(  2131362495) FloatingActionButton mFab;
    @BindView(  2131363490) LinearLayout mToolbar;
    @BindView(  2131363482) AppCompatTextView mTitleView;

    public AddContactCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        // Defaults: the title row and the CSV, enter, lists and select buttons are visible, and
        // the phonebook button is hidden.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.addContactCompleteView);

        try {
            title = typedArray.getString(11);
            titleVisible = typedArray.getBoolean(9, true);
            hint = typedArray.getString(0);
            verticalPadding = typedArray.getDimension(1, getResources().getDimension(2131166859));
            csvButtonVisible = typedArray.getBoolean(4, true);
            enterButtonVisible = typedArray.getBoolean(5, true);
            listsButtonVisible = typedArray.getBoolean(6, true);
            phonebookButtonVisible = typedArray.getBoolean(7, false);
            selectButtonVisible = typedArray.getBoolean(8, true);
            selectButtonTitle = typedArray.getString(3);
            selectButtonIconResId = typedArray.getResourceId(2, 0);
            // toolbarMode changes only when the attribute is present; without it the field stays
            // 0, so the floating-button layout is used.
            if ( typedArray.hasValue( 10)) {
                toolbarMode = typedArray.getInt( 10, 0);
            }
        } catch (Exception e) {
        } finally {
            typedArray.recycle();
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate( 2131558716, this, true);
        // All the visibility and text calls below use bound fields, so binding must come right
        // after inflation.
        ButterKnife.bind(this, this);
        mTitleLayout.setVisibility(titleVisible ? VISIBLE : GONE );
        mCsvButton.setVisibility(csvButtonVisible? VISIBLE:GONE );
        mSelectButton.setVisibility(selectButtonVisible? VISIBLE:GONE );
        mEnterButton.setVisibility(enterButtonVisible? VISIBLE:GONE );
        mPhonebookButton.setVisibility(phonebookButtonVisible? VISIBLE:GONE );
        mListsButton.setVisibility(listsButtonVisible? VISIBLE:GONE );
        if (this.toolbarMode == 1) {
            this.mToolbar.setVisibility(VISIBLE);
            this.mFab.setVisibility(GONE);

        } else if (this.toolbarMode == 0) {
            this.mToolbar.setVisibility(GONE);
            this.mFab.setVisibility(VISIBLE);

        }
        if(hint!=null){
            mInputView.setHint(hint);
        }
        if(title!=null){
            mTitleView.setText(title);
        }
        if(selectButtonTitle!=null){
            mSelectButton.setTitle(selectButtonTitle);
        }
        if(selectButtonIconResId!=0){
            mSelectButton.setIconResId(selectButtonIconResId);
        }
        mInputView.setListener(new IconifiedEditText.IconifiedTextListener() {
            @Override
            protected void onEndIconClick(IconifiedEditText v) {
                super.onEndIconClick(v);
                // Example: "alice\n\n bob " splits into "alice", "" and " bob "; trimming and
                // dropping empties gives [alice, bob]. An empty field gives an empty list, which
                // is still sent.
                String contactsList = DateUtils.nullToEmpty(v.getText());
                ArrayList<String> contacts = new ArrayList<>();
                for (String s : contactsList.split("\n")) {
                    String str2 = s.trim().replaceAll("\n","");
                    if (!TextUtils.isEmpty(str2)){
                        contacts.add(str2);
                    }
                }
                // The field is cleared before the listener runs, so the listener gets only the
                // parsed list.
                v.setText(null);
                if (listener != null) {
                    listener.onContactsEntered(contacts);
                }
            }

            @Override
            protected void onStartIconClick(IconifiedEditText v) {
                super.onStartIconClick(v);
            }
        });
    }

    private  void onCsvConfirmed(AppCompatCheckBox  checkBox, DialogInterface dialogInterface, int i) {

        // The checkbox state is saved whichever of these two buttons closes the dialog; a checked
        // box makes onCsvClick skip the dialog next time.
        SettingStore.setCsvSelectionWindowVisible(checkBox.isChecked());

        if(listener!=null){
            listener.onCsvRequested();
        }
    }

    /**
     * Declining saves the checkbox as well but requests nothing from the listener.
     */
    private  void onCsvDeclined(AppCompatCheckBox  checkBox, DialogInterface dialogInterface, int i) {
        SettingStore.setCsvSelectionWindowVisible(checkBox.isChecked());
    }

    /**
     * The neutral button only opens a help page and, unlike the other two, saves nothing.
     */
    private void openCsvHelp(DialogInterface dialog, int which) {
        PermissionUtils2.openUrl(getContext(), "https://help.example/hc/articles/csv-contacts-import-guide");
    }


    /**
     * Menu entries call the same handlers as the buttons, so menu and toolbar behave the same;
     * returning false leaves the item unconsumed.
     */
    private boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId() ==  2131361936){
            onSelectClick();
        }else if(item.getItemId() ==  2131361929){
            onPhonebookClick();
        }else if(item.getItemId() ==  2131361920){
            onListsClick();
        }else if(item.getItemId() ==  2131361876){
            onCsvClick();
        }else if(item.getItemId() ==  2131361884){
            onEnterClick();
        }
        return false;
    }

    public IconButton getCsvButton() {
        return mCsvButton;
    }

    public IconButton getEnterButton() {
        return mEnterButton;
    }

    public IconifiedEditText getInputView() {
        return mInputView;
    }

    public IconButton getListsButton() {
        return mListsButton;
    }

    public IconButton getPhonebookButton() {
        return mPhonebookButton;
    }

    public IconButton getSelectButton() {
        return mSelectButton;
    }

    /**
     * Stores the values that showOverflowMenu reads and updates the button. A null title or a 0
     * icon is stored, but it leaves the button's current title or icon in place.
     */
    public void setSelectButtonContent(String title, int iconResId) {
        this.selectButtonTitle = title;
        this.selectButtonIconResId = iconResId;

        if (title != null) mSelectButton.setTitle(title);
        if (selectButtonIconResId != 0) mSelectButton.setIconResId(selectButtonIconResId);
    }

    public void showOverflowMenu(){
        PopupMenu popupMenu =  new PopupMenu(this.getContext(), mFab);
        popupMenu.setForceShowIcon(true);
        popupMenu.inflate( 2131689488);
        popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(item));

        // Check if dynamic values are set
        Menu menu = popupMenu.getMenu();
        // Each menu entry mirrors its button's visibility flag, so hiding a button through an
        // attribute or a setter also removes it from the menu.
        menu.findItem( 2131361936).setVisible(selectButtonVisible);
        // A custom select title and icon, when set, are applied to the item looked up by
        // R.id.action_select.
        if (selectButtonTitle != null) menu.findItem(R.id.action_select).setTitle(selectButtonTitle);
        if (selectButtonIconResId != 0) menu.findItem(R.id.action_select).setIcon(selectButtonIconResId);

        menu.findItem( 2131361929).setVisible(phonebookButtonVisible);
        menu.findItem( 2131361876).setVisible(csvButtonVisible);
        menu.findItem(   2131361920).setVisible(listsButtonVisible);
        menu.findItem(   2131361884).setVisible(enterButtonVisible);
        popupMenu.show();
    }

    @OnClick(  2131362281) protected void onCsvClick(){
        // When the CSV feature is locked, only the premium dialog appears.
        if(!FeatureFlags.getInstance().isFeatureLocked("select_contact_csv") ){
            // With the stored flag true, the dialog is skipped and the listener is asked at once;
            // with no listener, nothing happens.
            if ( SettingStore.isCsvSelectionWindowVisible() ) {
                if (listener != null) {
                    listener.onCsvRequested();
                    return;
                }
                return;
            }
            AlertDialog.Builder  builder = Dialogs.newDialogBuilder(getContext());
            // Inflate the layout for the custom dialog
            View view = LayoutInflater.from(getContext()).inflate( 2131558485, null);

            TextView message = view.findViewById( 2131363460);
            AppCompatCheckBox checkBox = view.findViewById( 2131363323);
            builder.setView(view);
            builder.setTitle(getContext().getString( 2131953244));
            // adaptForSms picks between two message strings.
            message.setText(this.adaptForSms ? 2131952668 : 2131952667);
            builder.setPositiveButton( 2131952865, (dialog, which) -> this.onCsvConfirmed(checkBox, dialog, which));

            builder.setNegativeButton( 2131951752, (dialog, which) -> this.onCsvDeclined(checkBox, dialog, which));
            builder.setNeutralButton( 2131951659, (dialog, which) -> this.openCsvHelp(dialog, which));

            builder.show();
        }else {
            PremiumDialogs.getInstance(getContext()).showFolderLimitDialog();
        }
    }

    @OnClick(  2131362434) protected void onEnterClick(){
        // Toggles the input field and keeps the enter button's highlight matching the field's
        // visibility.
        if(mInputView.getVisibility()== VISIBLE){
            mInputView.setVisibility(GONE);
            mEnterButton.setHighlighted(false);
        }else{
            mInputView.setVisibility(VISIBLE);
            mEnterButton.setHighlighted(true);
        }

    }

    @OnClick(  2131362495) protected void onFabButton(){
        // Exceptions while building the menu, such as a NullPointerException when findItem finds
        // no item, are swallowed, so the tap then does nothing.
        try{

            showOverflowMenu();
        }catch (Exception ignored){}
    }

    @OnClick(  2131362731) protected void onListsClick(){
        if(listener!=null){
            listener.onListsRequested();
        }
    }

    @OnClick(  2131362980) protected void onPhonebookClick(){
        if(listener!=null){
            listener.onPhonebookRequested();
        }
    }

    @OnClick(  2131363261) protected void onSelectClick(){
        if(listener!=null){
            listener.onSelectRequested();
        }
    }

    public void setAdaptForSMS(boolean adaptForSms) {
        // Read only when onCsvClick builds its dialog, so a change takes effect on the next CSV
        // tap.
        this.adaptForSms = adaptForSms;
    }

    /**
     * This setter and the ones below store the flag for showOverflowMenu and update the button at
     * once.
     */
    public void setCsVButtonVisible(boolean csvButtonVisible) {
        this.csvButtonVisible = csvButtonVisible;
        mCsvButton.setVisibility(csvButtonVisible ? VISIBLE : GONE);
    }

    public void setEnterButtonVisible(boolean enterButtonVisible) {
        this.enterButtonVisible = enterButtonVisible;
        mEnterButton.setVisibility(enterButtonVisible? VISIBLE : GONE);
    }

    public void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    public void setListsButtonVisible(boolean listsButtonVisible) {
        this.listsButtonVisible = listsButtonVisible;
        mListsButton.setVisibility(listsButtonVisible ? VISIBLE : GONE);
    }

    public void setPhonebookButtonVisible(boolean phonebookButtonVisible) {
        this.phonebookButtonVisible = phonebookButtonVisible;
        mPhonebookButton.setVisibility(phonebookButtonVisible ? VISIBLE : GONE);
    }

    public void setSelectButtonVisible(boolean selectButtonVisible) {
        this.selectButtonVisible = selectButtonVisible;
        mSelectButton.setVisibility(selectButtonVisible? VISIBLE : GONE);
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        mTitleLayout.setVisibility(titleVisible ? VISIBLE : GONE);
    }

    public interface ContactActionListener {
        void onContactsEntered(ArrayList<String> contacts);
        void onCsvRequested();
        void onListsRequested();
        void onPhonebookRequested();
        void onSelectRequested();
    }
}
