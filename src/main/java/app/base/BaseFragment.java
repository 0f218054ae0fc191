/*
 * Base fragment that runs a fixed setup order: onAttach caches the host activity, onCreate calls
 * readArguments then initData and creates the broadcast helper, and onCreateView inflates
 * getLayoutResId, binds views with ButterKnife and then calls onViewReady and onRestoreView.
 * Subclasses fill these empty hooks rather than overriding the lifecycle methods. onDestroyView
 * calls onViewDestroyed before unbinding, and onDestroy clears pending handler work, unregisters
 * broadcasts and dismisses the snackbar. getContext falls back to the cached host when getActivity
 * returns null.
 */
package app.base;

import app.broadcast.BroadcastHelper;
import app.di2.ActivityInjector;
import app.misc.AdManager;
import app.misc.ProgressHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

public class BaseFragment extends Fragment implements BroadcastHelper.BroadcastListener {
    /**
     * Created together with the fragment, so it uses the looper of the thread that constructs the
     * fragment.
     */
    protected Handler handler = new Handler();
    /**
     * Set to this in onCreate; getFragment returns null before that.
     */
    private BaseFragment fragment;
    /**
     * Set in onAttach and cleared in onDetach; getContext and getAppComponent read it.
     */
    private FragmentActivity host;
    private AdManager helper;
    private BroadcastHelper presenter;
    private Unbinder unbinder;
    protected Snackbar snackbar;
    protected View rootView;

    public BaseFragment getFragment() {
        return fragment;
    }

    /**
     * Layout of the fragment; 0 creates an empty LinearLayout instead
     */
    public int getLayoutResId() {
        return 0;
    }
    
    /**
     * Dismisses the progress indicator
     */
    public void clearCache() {
        ProgressHelper.obtain(this.getContext()).dismiss();
    }
    
    /**
     * Init data when the fragment is created
     */
    public void initData(Bundle savedInstanceState) {
    }
    
    @Override
    public void onBroadcast(Intent intent, String accion) {
    }
    
    @Override
    public FragmentActivity getContext() {
        // getActivity can return null while the fragment is not attached; the cached host is the
        // fallback, which is itself null after onDetach.
        if (getActivity() != null) {
            return getActivity();
        } else {
            return host;
        }
    }
    
    /**
     * Read arguments
     *
     * @param args
     */
    public void readArguments(Bundle args) {
    }
    
    
    /**
     * Helper function to post a runnable into a handler
     *
     * @param r
     */
    protected void postRunnable(Runnable r) {
        handler.post(r);
    }
    
    /**
     * Helper function to post a delayed runnable into a handler
     *
     * @param r
     */
    protected void postRunnableDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }
    
    public void onViewReady() {
    }
    
    public void onRestoreView(Bundle savedInstanceState) {
    }
    
    public void showDefaultMessage() {
        showMessageRes(2131952563);
    }
    
    public void showToast(String message) {
        // Null or empty messages are ignored, so no blank toast is shown.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
    
    public void showMessageRes(int message) {
        showMessage(getString(message));
    }
    
    /**
     * Shows a message
     *
     * @param message
     */
    public void showMessage(String message) {
        try {
            // Any loading indicator is dismissed before the text is shown; failures in either call
            // are swallowed and nothing is shown.
            ProgressHelper.obtain(this.getContext()).dismiss();
            ProgressHelper.obtain(this.getContext()).showMessageText(message);
        } catch (Exception e) {
        }
    }
    
    public void onViewDestroyed() {
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (FragmentActivity) context;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Arguments are read before initData, so initData can use the values read from them;
        // getArguments is null when no arguments were set.
        readArguments(getArguments());
        initData(savedInstanceState);
        fragment = this;
        presenter = BroadcastHelper.create(this.getContext(), this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        if (getLayoutResId() == 0) {
            // A layout id of 0 gives an empty LinearLayout, so ButterKnife and the hooks below
            // still receive a root view.
            rootView = new LinearLayout(getContext());
        } else {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        }
        
        unbinder = ButterKnife.bind(this, rootView);
        
        onViewReady();
        
        // savedInstanceState is null on a first creation, so onRestoreView implementations must
        // accept null.
        onRestoreView(savedInstanceState);
        
        return rootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message, including those posted through
        // postRunnable and postRunnableDelayed.
        handler.removeCallbacksAndMessages(null);
        
        presenter.unregisterAll();
        
        dismissSnackbar();
    }
    
    @Override
    public void onDestroyView() {
        // The hook runs before unbind, while bound view fields are still set.
        onViewDestroyed();
        
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        
        host = null;
        
        dismissSnackbar();
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    public void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }
    
    /**
     * Returns the helper
     */
    public AdManager getHelper() {
        if (helper == null) {
            // Built from getContext, so the first call needs the fragment attached or the host
            // still cached.
            helper = AdManager.create(getContext());
        }
        
        return helper;
    }
    
    /**
     * Returns the presenter
     */
    public BroadcastHelper getPresenter() {
        return presenter;
    }
    
    /**
     * Returns the host activity's component, or null if the host is not a BaseActivity
     */
    public ActivityInjector getAppComponent() {
        if (host instanceof BaseActivity) {
            return ((BaseActivity) host).getAppComponent();
        }
        
        return null;
    }
}
