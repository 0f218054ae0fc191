/*
 * Base screen for activities: onCreate builds a per-activity injector from the application's
 * component, applies the saved language, and creates the main handler, ad helper and broadcast
 * helper that onDestroy later tears down. Both setContentView overloads look up a toolbar, install
 * it as the action bar, set the action bar title and then call onContentViewReady for subclasses.
 * Convenience methods wrap toasts, snackbars, the shared progress indicator and handler posting,
 * and paused and resumed track the latest lifecycle state. Subclasses receive broadcasts through
 * onBroadcast, which does nothing here.
 */
package app.base;

import app.broadcast.BroadcastHelper;
import app.di2.ActivityInjector;
import app.di2.AppComponent;
import app.di3.ActivityModule;
import app.misc.AdManager;
import app.misc.ProgressHelper;
import app.util2.LocaleUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;

public abstract class BaseActivity extends AppCompatActivity implements BroadcastHelper.BroadcastListener {
    private BroadcastHelper presenter;
    private AdManager helper;
    /**
     * Set in onResume and onPause; after either has run exactly one is true, and both are false
     * before the first onResume.
     */
    protected boolean paused, resumed;
    /**
     * A subclass may assign this before setContentView; only a null value triggers the lookup by
     * id below.
     */
    protected Toolbar toolbar;
    /**
     * Assigned only in onCreate, so the post and remove helpers below need onCreate to have run.
     */
    protected Handler handler;
    /**
     * Holds the most recently shown snackbar so showSnackbar and dismissSnackbar can dismiss it;
     * null when none is tracked.
     */
    protected Snackbar snackbar;
    private ActivityInjector appComponent;

    /**
     * Binds the views and sets up the toolbar if the layout has one
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Binding comes after super.setContentView so the inflated views exist for ButterKnife to
        // find.
        ButterKnife.bind(this);

        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                // Enables the up arrow, title and home icon; setActionBarOptions also applies the
                // manifest label as the title.
                setActionBarOptions(true, true, true);
            }
        }

        // Runs even when no toolbar was found, so an action bar supplied by the window still gets
        // its title; overriding subclasses can use the true result to detect that there is no
        // action bar.
        setupActionBar();

        // Called last, after binding and action bar setup, so subclass code can rely on both.
        onContentViewReady();
    }

    /**
     * Sets up the toolbar if the view has one
     */
    @Override
    public void setContentView(View layoutResID) {
        super.setContentView(layoutResID);

        // This overload does not bind views with ButterKnife; only the toolbar lookup and action
        // bar setup are repeated.
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                setActionBarOptions(true, true, true);
            }
        }

        setupActionBar();

        onContentViewReady();
    }

    /**
     * Called when contentView is ready
     */
    protected void onContentViewReady() {
    }

    /**
     * Setup the action bar
     *
     * @return returns true if there is no action bar
     */
    protected boolean setupActionBar() {
        if (getSupportActionBar() == null) {
            return true;
        }

        setTitleFromLabel();

        return false;
    }

    /**
     * Shows a toast
     *
     * @param toast
     */
    public void showToast(String toast) {
        Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the actionbar options
     *
     * @param up
     * @param title
     * @param home
     * @return returns true if there is no action bar
     */
    protected boolean setActionBarOptions(boolean up, boolean title, boolean home) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null)
            return true;

        actionBar.setDisplayHomeAsUpEnabled(up);
        actionBar.setDisplayShowTitleEnabled(title);
        actionBar.setDisplayShowHomeEnabled(home);

        setTitleFromLabel();

        return false;
    }

    /**
     * Sets the title bar label
     */
    private void setTitleFromLabel() {
        ActionBar actionBar = getSupportActionBar();
        ActivityInfo activityInfo = null;

        try {
            // The lookup can throw if the component is not found; the exception is swallowed and
            // activityInfo stays null, which selects the fallback branch below.
            activityInfo = getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }

        if (actionBar != null) {
            // labelRes is 0 when the activity declares no label resource of its own; then the
            // current title is kept, with a null title replaced by an empty string.
            if ((activityInfo != null) && (activityInfo.labelRes != 0)) {
                actionBar.setTitle(activityInfo.labelRes);
            } else {
                actionBar.setTitle(actionBar.getTitle() == null ? "" : actionBar.getTitle());
            }
        }
    }

    protected void showLoading() {
        ProgressHelper.obtain(this.getContext()).showLoading();
    }

    protected void hideLoading() {
        ProgressHelper.obtain(this.getContext()).dismiss();
    }

    public void showDefaultMessage() {
        ProgressHelper.obtain(this.getContext()).showMessageRes(2131952563);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        // super.setTitle changes the window title; the action bar is updated explicitly as well so
        // a toolbar shows the same resource.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    /**
     * Dismisses the progress indicator
     */
    public void clearCache() {
        ProgressHelper.obtain(this.getContext()).dismiss();
    }

    public AdManager getHelper() {
        // Created when null, so this returns an instance even before onCreate; onCreate then
        // assigns a new instance regardless.
        if (helper == null)
            helper = AdManager.create(this);

        return helper;
    }

    public BroadcastHelper getPresenter() {
        return presenter;
    }

    public ActivityInjector getAppComponent() {
        return appComponent;
    }

    /**
     * Shows a toast with the given resource id
     *
     * @param message
     */
    public void showToastResource(int message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void removeCallback(Runnable r) {
        handler.removeCallbacks(r);
    }

    public void removeAllCallbacks() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts a runnable after a given delay in milliseconds
     *
     * @param r
     * @param delayMillis
     */
    public void postRunnableDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    /**
     * Posts a new runnable to the handler
     *
     * @param r
     */
    public void postRunnable(Runnable r) {
        handler.post(r);
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Combines an ActivityModule for this activity with the application's component; it is
        // built before super.onCreate, so getAppComponent already returns it while super.onCreate
        // runs.
        appComponent = AppComponent.builder().activityModule(new ActivityModule(this)).appComponent(((MyApplication) getApplication()).getAppComponent()).build();

        super.onCreate(savedInstanceState);

        // The saved language is applied to the activity, the application context and the
        // application instance.
        LocaleUtils.applySavedLanguage(this);
        LocaleUtils.applySavedLanguage(getApplicationContext());
        LocaleUtils.applySavedLanguage(io.zenbedor.app.MyApplication.getInstance());

        handler = new Handler();
        helper = AdManager.create(this);
        presenter = BroadcastHelper.create(this.getContext(), this);
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are dropped first so none of them runs against a destroyed activity.
        removeAllCallbacks();
        // presenter is only set in onCreate, so this step assumes onCreate completed.
        presenter.unregisterAll();
        if (helper != null) {
            helper.disableAds();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button is handled as a back press and reported as consumed; every
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        resumed = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        paused = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected Snackbar showSnackbar(View view, String message, int length,
                                    int messageRes, View.OnClickListener listener) {
        // Any earlier snackbar is dismissed first, so at most one tracked snackbar is on screen.
        dismissSnackbar();
        snackbar = Snackbar.make(view, message, length);
        // Only a positive resource id adds an action button; for example messageRes 0 gives a
        // plain snackbar and the listener is ignored.
        if (messageRes > 0) {
            snackbar.setAction(messageRes, listener);
        }
        snackbar.show();
        return snackbar;
    }

    public void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    @Override
    public void onBroadcast(Intent intent, String accion) {
    }
}
