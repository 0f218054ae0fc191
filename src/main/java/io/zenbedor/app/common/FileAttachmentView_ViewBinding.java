package io.zenbedor.app.common;


import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zenbedor.app.R;

/**
 * Binds FileAttachmentView's five FABs from the ids under source. It routes each click to the
 * matching handler and gathers the four option FABs into attachmentFabs.
 */
public class FileAttachmentView_ViewBinding implements Unbinder {
    private FileAttachmentView target;

    private View mainFabView;

    private View cameraFabView;

    private View galleryFabView;

    private View docFabView;

    private View audioFabView;

    /**
     * Runs during ButterKnife.bind in initViews, so the target's view fields are null until then.
     */
    public FileAttachmentView_ViewBinding(final FileAttachmentView target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.mainAttachmentFab, "field 'mainAttachmentFab' and method 'onFabClick'");
        target.mainAttachmentFab = Utils.castView(view, R.id.mainAttachmentFab, "field 'mainAttachmentFab'", FloatingActionButton.class);
        // Each view is kept so unbind can detach its click listener.
        mainFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFabClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cameraAttachmentFab, "field 'cameraAttachmentFab' and method 'onCameraClick'");
        target.cameraAttachmentFab = Utils.castView(view, R.id.cameraAttachmentFab, "field 'cameraAttachmentFab'", FloatingActionButton.class);
        cameraFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCameraClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.galleryAttachmentFab, "field 'galleryAttachmentFab' and method 'onGalleryClick'");
        target.galleryAttachmentFab = Utils.castView(view, R.id.galleryAttachmentFab, "field 'galleryAttachmentFab'", FloatingActionButton.class);
        galleryFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGalleryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.docAttachmentFab, "field 'docAttachmentFab' and method 'onDocClick'");
        target.docAttachmentFab = Utils.castView(view, R.id.docAttachmentFab, "field 'docAttachmentFab'", FloatingActionButton.class);
        docFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDocClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.audioAttachmentFab, "field 'audioAttachmentFab' and method 'onAudioClick'");
        target.audioAttachmentFab = Utils.castView(view, R.id.audioAttachmentFab, "field 'audioAttachmentFab'", FloatingActionButton.class);
        audioFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAudioClick();
            }
        });
        // Order is camera, gallery, document, audio; the main FAB is left out on purpose, since
        // the menu loops must skip it.
        target.attachmentFabs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.cameraAttachmentFab, "field 'attachmentFabs'", FloatingActionButton.class), Utils.findRequiredViewAsType(source, R.id.galleryAttachmentFab, "field 'attachmentFabs'", FloatingActionButton.class), Utils.findRequiredViewAsType(source, R.id.docAttachmentFab, "field 'attachmentFabs'", FloatingActionButton.class), Utils.findRequiredViewAsType(source, R.id.audioAttachmentFab, "field 'attachmentFabs'", FloatingActionButton.class));
    }

    @Override
    public void unbind() {
        FileAttachmentView target = this.target;
        // A second unbind throws. target is cleared first, so this holds even if a later step
        // fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mainAttachmentFab = null;
        target.cameraAttachmentFab = null;
        target.galleryAttachmentFab = null;
        target.docAttachmentFab = null;
        target.audioAttachmentFab = null;
        target.attachmentFabs = null;
        // Removing the listeners drops the views' references back to the target.
        mainFabView.setOnClickListener(null);
        mainFabView = null;
        cameraFabView.setOnClickListener(null);
        cameraFabView = null;
        galleryFabView.setOnClickListener(null);
        galleryFabView = null;
        docFabView.setOnClickListener(null);
        docFabView = null;
        audioFabView.setOnClickListener(null);
        audioFabView = null;
    }
}
