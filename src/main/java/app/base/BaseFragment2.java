package app.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.di2.ActivityInjector;
import app.misc.AdManager;
import app.misc.ProgressHelper;
import app.util2.Logger;
import core.ViewContract;

/**
 * Base MVP fragment: the fragment is the view (V) of the presenter (P) it creates. The presenter
 * is created once the subclass has built and injected its view, attached to the fragment in
 * onViewCreated (and again in onStart after a stop), stopped in onStop and destroyed in onDestroy.
 */
public abstract class BaseFragment2<P extends ViewContract, V extends ViewContract.Presenter, S extends ViewContract.ViewState>
        extends Fragment implements ToastView {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final Handler handler = mainHandler;
    private P presenter;
    private boolean presenterStopped;
    private AdManager adManager;

    protected abstract P createPresenter();

    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenterStopped = false;
        getPresenter().attach(this, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenterStopped && presenter != null && getView() != null) {
            presenterStopped = false;
            presenter.attach(this, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
            presenterStopped = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * The host activity's component, or null if the host has none
     */
    public ActivityInjector getAppComponent() {
        FragmentActivity host = getActivity();
        if (host instanceof BaseActivity) {
            return ((BaseActivity) host).getAppComponent();
        }
        if (host instanceof ToastActivity) {
            return ((ToastActivity) host).getAppComponent();
        }
        return null;
    }

    public ActivityInjector getComponent() {
        return getAppComponent();
    }

    public ActivityInjector getFragmentComponent() {
        return getAppComponent();
    }

    public ActivityInjector getActivityComponent() {
        return getAppComponent();
    }

    public ActivityInjector getInjector() {
        return getAppComponent();
    }

    public ActivityInjector initHolder() {
        return getAppComponent();
    }

    public AdManager getAdsManager() {
        if (adManager == null) {
            adManager = AdManager.create(getContext());
        }
        return adManager;
    }

    public AdManager getAdsHelper() {
        return getAdsManager();
    }

    public AdManager getAdHelper() {
        return getAdsManager();
    }

    public AdManager getActivityHelper() {
        return getAdsManager();
    }

    public AdManager getNavigator() {
        return getAdsManager();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void setLoadingVisible(boolean active) {
        if (getContext() == null) {
            return;
        }
        if (active) {
            ProgressHelper.obtain(getContext()).showLoading();
        } else {
            ProgressHelper.obtain(getContext()).dismiss();
        }
    }

    public void showLoading(boolean active) {
        setLoadingVisible(active);
    }

    @Override
    public void hideKeyboard() {
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void showToast(String message) {
        // Null or empty messages, and messages for a detached fragment, are ignored.
        if (!TextUtils.isEmpty(message) && getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showError(String message) {
        showToast(message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showToastResource(int message) {
        showToast(getString(message));
    }

    @Override
    public void showNoConnectionError() {
        Logger.log("ERROR", "NO CONNECTIONs");
    }
}
