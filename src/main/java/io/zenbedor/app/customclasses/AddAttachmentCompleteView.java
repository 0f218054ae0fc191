/*
 * Inflates a layout with a title row and a floating action button, and turns taps on that button
 * into a popup menu of attachment sources. Gallery, document and audio picks are forwarded to the
 * FileAttachmentView given through setupWithFileAttachmentView. The voice entry opens a
 * RecordDialog that reports back through this class's AttachmentCallback methods. A finished
 * recording is attached from its file path and then handed to the AttachmentListener.
 * setFragmentManager has to be called before the voice entry is used, because the dialog is shown
 * with that manager.
 */
package io.zenbedor.app.customclasses;

import app.misc.PremiumDialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import app.billing2.FeatureFlags;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import recorder.AttachmentCallback;

import app.res.styles.StyleableAttrIds;

import voicerecord.RecordDialog;
import voicerecord.RecordLabels;

import java.io.File;

public class AddAttachmentCompleteView extends FrameLayout implements AttachmentCallback {
    /**
     * Receives the gallery, document and audio requests from the menu; while it is null, those
     * three entries do nothing.
     */
    private FileAttachmentView attachmentView;
    private  String hint;
    private boolean titleVisible;
    private  FragmentManager fragmentManager;
    private AttachmentListener listener;

    @BindView(  2131363482) AppCompatTextView mTitleView;
    @BindView(  2131363480) LinearLayout mTitleLayout;
    @BindView(  2131362495) FloatingActionButton mFab;

    public AddAttachmentCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before inflation because initViews applies titleVisible and hint
        // straight away.
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.addAttachmentCompleteView);
        try {
            // With no hint attribute, hint stays null and the layout's own hint is kept; the title
            // row defaults to visible. If reading throws, the fields not yet set keep their Java
            // defaults (null, false), and the array is still recycled in finally.
            hint = typedArray.getString(1);
            titleVisible = typedArray.getBoolean(0, true);
        } catch (Exception ignored) {
        } finally {
            typedArray.recycle();
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate( 2131558715, this, true);
        // Binding must follow inflation, since it looks up mTitleView, mTitleLayout and mFab in
        // the inflated layout and hooks onFabButton to the button.
        ButterKnife.bind(this, this);
        mTitleLayout.setVisibility(titleVisible ? VISIBLE : GONE );
        if(hint!=null){
            mTitleView.setHint(hint);
        }
    }

    private boolean onMenuItemClick(MenuItem item) {
        if(item.getItemId() ==  2131361909){
            if( attachmentView!=null){
                attachmentView.onGalleryClick();
            }
        }else if(item.getItemId() ==  2131361879){
            if( attachmentView!=null){
                attachmentView.onDocClick();
            }
        }else if(item.getItemId() ==  2131361857){
            if( attachmentView!=null){
                attachmentView.onAudioClick();
            }
        }else if(item.getItemId() ==  2131361951){
            // The voice entry is gated: when the audio option of the attachment file type is
            // locked, a premium limit dialog appears instead of the recorder.
            if (FeatureFlags.getInstance().isOptionLocked("attachment_file_type", "audio")) {
                PremiumDialogs.getInstance(getContext()).showDefaultLimitDialogAgain();

            } else {
                // This view is passed as the recorder's callback, so the results arrive in the
                // onRecord methods below. The dialog is shown under the tag VOICE with
                // fragmentManager, which stays null until setFragmentManager is called.
                new RecordDialog(this,  new RecordLabels(
                    getContext().getString( 2131951708),
                    getContext().getString( 2131951706),
                    getContext().getString( 2131951709),
                    getContext().getString( 2131951707),
                    getContext().getString( 2131951711),
                    getContext().getString( 2131951712),
                    getContext().getString( 2131951710)), -1).show(fragmentManager, "VOICE");
            }
        }
        // Returns false whichever branch ran, reporting the item as not consumed.
        return false;
    }

    @Override
    public void onRecordFailed() {
        Toast.makeText(getContext(), getContext().getString( 2131951910), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordError(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordStarted() {

    }

    @OnClick(  2131362495) protected void onFabButton(){
        showPopupMenu();
    }


    public void setFragmentManager(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
    }

    public void setListener(AttachmentListener listener) {
        this.listener = listener;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        mTitleLayout.setVisibility(titleVisible ? VISIBLE : GONE);
    }

    public void setupWithFileAttachmentView(FileAttachmentView attachmentView) {
        this.attachmentView = attachmentView;
    }

    public void showPopupMenu(){
        // The menu is anchored to the floating button, built anew on every tap, and forced to show
        // its icons.
        PopupMenu popupMenu = new PopupMenu(this.getContext(), mFab);
        popupMenu.setForceShowIcon(true);
        popupMenu.inflate( 2131689487);
        popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(item));
        popupMenu.show();
    }

    @Override
    public void onRecordCompleted(String file) {
        // A null path is ignored. Otherwise the path is wrapped in a file Uri for AttachmentUtils
        // first, and the listener is told only after that call returns.
        if(file != null){
            AttachmentUtils.attachFromUri(getContext(), Uri.fromFile(new File(file)));
            if (listener != null) {
                listener.onAttachmentSelected(file);
            }
        }
    }

    public interface AttachmentListener {
        void onAttachmentSelected(String filePath);
    }
}
