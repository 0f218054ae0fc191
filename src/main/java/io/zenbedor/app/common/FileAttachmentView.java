package io.zenbedor.app.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import app.res.styles.StyleableAttrIds;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zenbedor.app.R;

import java.util.List;

/**
 * Expandable attachment menu: the main FAB shows and hides four option FABs. Option codes go to
 * the listener: 2 gallery, 3 camera, 4 document, 5 audio.
 */
public class FileAttachmentView extends LinearLayoutCompat {

    private int mainBackgroundColor;
    private int subBackgroundColor;

    private FileAttachmentView.AttachmentOptionListener attachmentOptionListener;

    @BindView(R.id.mainAttachmentFab)
    FloatingActionButton mainAttachmentFab;

    @BindView(R.id.cameraAttachmentFab)
    FloatingActionButton cameraAttachmentFab;

    @BindView(R.id.galleryAttachmentFab)
    FloatingActionButton galleryAttachmentFab;

    @BindView(R.id.docAttachmentFab)
    FloatingActionButton docAttachmentFab;
    @BindView(R.id.audioAttachmentFab)
    FloatingActionButton audioAttachmentFab;
    /**
     * Holds only the camera, gallery, document and audio buttons. The hide, toggle and colour
     * loops therefore never touch the main FAB.
     */
    @BindViews({R.id.cameraAttachmentFab, R.id.galleryAttachmentFab, R.id.docAttachmentFab, R.id.audioAttachmentFab})
    List<FloatingActionButton> attachmentFabs;

    public FileAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initViews because initViews applies the colours they set.
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        // Index 0 is the main colour and index 1 the sub colour. A default resource colour is used
        // when an attribute is absent.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.attrIdSet071);
        try {
            this.mainBackgroundColor = ta.getColor(0, ContextCompat.getColor(getContext(), 2131099752));
            this.subBackgroundColor = ta.getColor(1, ContextCompat.getColor(getContext(), 2131099750));
        } finally {
            ta.recycle();
        }
    }

    private void hideAllFabs() {
        for (FloatingActionButton fab : this.attachmentFabs) {
            fab.hide();
        }
    }

    private void initViews() {
        // The layout is attached to this view first; ButterKnife.bind must follow, or the
        // annotated fields stay null.
        LayoutInflater.from(getContext()).inflate(2131558559, this, true);

        ButterKnife.bind(this);
        setMainAttachmentViewBackgroundColor(this.mainBackgroundColor);
        setSubAttachmentViewBackgroundColor(this.subBackgroundColor);
        // The view starts collapsed with every option FAB hidden.
        collapse();
    }

    /**
     * Toggles state of each FAB.
     */
    private void toggleAllFabs() {
        for (FloatingActionButton fab : this.attachmentFabs) {
            toggleFab(fab);
        }
    }

    /**
     * Toggles the state of given Floating Action Button.
     *
     * @param fabAction the button to show or hide; disabled buttons are left as they are
     */
    private void toggleFab(FloatingActionButton fabAction) {
        // A disabled option therefore stays hidden through every later toggle.
        if (!fabAction.isEnabled()) return;

        // Only GONE counts as hidden; an INVISIBLE button is treated as shown and gets hidden.
        if (fabAction.getVisibility() == GONE) {
            fabAction.show();
        } else {
            fabAction.hide();
        }
    }

    /**
     * Notify listener about user selected option.
     *
     * @param option the selected attachment option
     */
    private void notifyOptionSelected(int option) {
        // With no listener set, option clicks are ignored.
        if (attachmentOptionListener != null) {
            attachmentOptionListener.onOptionSelected(option);
        }
    }

    //-- Public Methods --//

    /**
     * @return instance of primary Floating Action Button
     */
    public FloatingActionButton getMainAttachmentFab() {
        return this.mainAttachmentFab;
    }

    /**
     * @return attachment view click listener provided by user
     */
    public FileAttachmentView.AttachmentOptionListener getOnAttachmentOptionSelectedListener() {
        return this.attachmentOptionListener;
    }

    /**
     * Collapse all sub FABs
     */
    public void collapse() {
        hideAllFabs();
    }

    /**
     * Hides and disables the given Attachment Option FAB.
     *
     * @param option any of following:
     *               <p>
     *               5 (audio)
     *               3 (camera)
     *               4 (document)
     *               2 (gallery)
     */
    public void disableOptionFab(int option) {
        // Hiding alone would be undone by the next toggle, so the button is also disabled and
        // toggleFab skips it. Unknown codes do nothing.
        switch (option) {
            case 5:
                this.audioAttachmentFab.hide();
                this.audioAttachmentFab.setEnabled(false);
                break;
            case 4:
                this.docAttachmentFab.hide();
                this.docAttachmentFab.setEnabled(false);
                break;
            case 3:
                this.cameraAttachmentFab.hide();
                this.cameraAttachmentFab.setEnabled(false);
                break;
            case 2:
                this.galleryAttachmentFab.hide();
                this.galleryAttachmentFab.setEnabled(false);
                break;
        }
    }

    @OnClick
    public void onAudioClick() {
        notifyOptionSelected(5);
    }

    @OnClick
    public void onCameraClick() {
        notifyOptionSelected(3);
    }

    @OnClick
    public void onDocClick() {
        notifyOptionSelected(4);
    }

    @OnClick
    public void onFabClick() {
        toggleAllFabs();
    }

    @OnClick
    public void onGalleryClick() {
        notifyOptionSelected(2);
    }

    public void toggleMenu() {
        toggleAllFabs();
    }

    public void setMainAttachmentViewBackgroundColor(int color) {
        // The stored colour is updated along with the tint.
        this.mainBackgroundColor = color;
        this.mainAttachmentFab.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setMainAttachmentViewBackgroundColorResource(int colorResource) {
        setMainAttachmentViewBackgroundColor(ContextCompat.getColor(getContext(), colorResource));
    }

    public void setOnAttachmentOptionSelectedListener(FileAttachmentView.AttachmentOptionListener listener) {
        this.attachmentOptionListener = listener;
    }

    /**
     * Applies the one colour to all four option FABs, not to the main FAB.
     */
    public void setSubAttachmentViewBackgroundColor(int color) {
        this.subBackgroundColor = color;
        for (FloatingActionButton fab : this.attachmentFabs) {
            fab.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    public void setSubAttachmentViewBackgroundColorResource(int colorResource) {
        setSubAttachmentViewBackgroundColor(ContextCompat.getColor(getContext(), colorResource));
    }

    public interface AttachmentOptionListener {
        void onOptionSelected(int option);
    }
}
