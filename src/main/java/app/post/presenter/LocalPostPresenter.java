/*
 * Loads a saved post by key on the io scheduler and reports the outcome on the main thread to the
 * attached view. A successful load passes the post; a failed load passes null. When a view
 * attaches, the presenter shows the support-ending dialog at most once per instance while the
 * preference still asks for it. dismissFbDialog clears that preference so that later presenters
 * skip the dialog. The attached view must implement LocalPostView, because every result is cast to
 * it.
 */
package app.post.presenter;

import core.ViewContract;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.Post;

public class LocalPostPresenter extends BasePresenter implements LocalPostActions {

    /**
     * The scheduler source used for subscribeOn and observeOn, not the screen. The screen comes
     * from getView().
     */
    private SchedulerProvider view;
    private DataRepositoryImpl repository;
    private PreferencesHelper preferences;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Keeps the dialog to one showing per presenter even if the view attaches again.
     */
    private boolean fbDialogShown = false;

    public LocalPostPresenter(SchedulerProvider view, DataRepositoryImpl repository,
                              PreferencesHelper preferences) {
        this.view = view;
        this.repository = repository;
        this.preferences = preferences;
    }

    /**
     * Results that arrive after the view has gone are dropped.
     */
    private void onPostLoaded(Post post) {
        if (getView() == null) {
            return;
        }
        ((LocalPostView) getView()).showSaveResult(true, post);
    }

    private void onPostLoadFailed(Throwable error) {
        if (getView() == null) {
            return;
        }
        ((LocalPostView) getView()).showSaveResult(false, null);
    }

    @Override
    public void loadLocalPost(int key) {
        disposables.add(repository.loadLocalPost(key)
                .subscribeOn(view.io())
                .observeOn(view.mainThread())
                .subscribe(this::onPostLoaded, this::onPostLoadFailed));
    }

    @Override
    protected void onViewAttached(ViewContract.ViewState as) {
        showFbDialogIfNeeded((FbDialogCallback) as);
    }

    /**
     * Sets the flag only after showing the dialog, so a false preference leaves the dialog free to
     * appear on a later attach if the preference changes.
     */
    protected void showFbDialogIfNeeded(FbDialogCallback as) {
        if (!fbDialogShown && preferences.showFbPostSupportEndingDialog()) {
            ((LocalPostView) getView()).showFbPostSupportEndingDialog();
            fbDialogShown = true;
        }
    }

    @Override
    public void dismissFbDialog() {
        preferences.setShowFbPostSupportEndingDialog(false);
    }

    /**
     * clear disposes pending loads but keeps the container usable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
