package app.base;

import app.network.NetworkErrorView;
import core.ViewContract;

/**
 * Base presenter. attach keeps the view and hands the state to the attach hooks, stop hands it to
 * the detach hooks, and onDestroy drops the view. Subclasses override the hook they need. Network
 * failures reach an attached ToastView as its no-connection error.
 */
public abstract class BasePresenter<V extends ViewContract.Presenter, S extends ViewContract.ViewState>
        implements ViewContract, NetworkErrorView {
    private V view;
    private S state;

    @Override
    @SuppressWarnings("unchecked")
    public void attach(ViewContract.Presenter view, ViewContract.ViewState state) {
        this.view = (V) view;
        this.state = (S) state;
        onAttach(state);
        onViewAttached(state);
        attachView(state);
        attachState(state);
        applyState(state);
        restoreState(state);
        restoreViewState(state);
        onStateRestored(state);
        setListener(state);
        onBindCallback(state);
        start(state);
        setViewBinder(this.state);
    }

    public V getView() {
        return view;
    }

    @Override
    public void stop() {
        unbindEvents(state);
        onDetach(state);
    }

    @Override
    public void onDestroy() {
        view = null;
        state = null;
    }

    @Override
    public void showTimeoutError() {
        showNoConnectionError();
    }

    @Override
    public void showNoConnectionError() {
        if (view instanceof ToastView) {
            ((ToastView) view).showNoConnectionError();
        }
    }

    protected void onAttach(ViewContract.ViewState state) {
    }

    protected void onViewAttached(ViewContract.ViewState state) {
    }

    protected void attachView(ViewContract.ViewState state) {
    }

    protected void attachState(ViewContract.ViewState state) {
    }

    protected void applyState(ViewContract.ViewState state) {
    }

    protected void restoreState(ViewContract.ViewState state) {
    }

    protected void restoreViewState(ViewContract.ViewState state) {
    }

    protected void onStateRestored(ViewContract.ViewState state) {
    }

    protected void setListener(ViewContract.ViewState state) {
    }

    protected void onBindCallback(ViewContract.ViewState state) {
    }

    protected void start(ViewContract.ViewState state) {
    }

    protected void setViewBinder(S state) {
    }

    protected void unbindEvents(S state) {
    }

    protected void onDetach(ViewContract.ViewState state) {
    }
}
