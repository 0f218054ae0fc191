/*
 * Base activity built on MvpActivity that serves as its own ToastView presenter: createPresenter
 * returns this, so loading, keyboard and toast requests are handled by the activity itself.
 * onCreate builds the per-activity injector, applies the saved language, registers a receiver that
 * shows toasts for in-app broadcasts, and creates the broadcast and ad helpers; onDestroy undoes
 * the registrations and disables ads. showToast keeps one toast at a time by cancelling the
 * previous one, onPause cancels it, and onStop hides the loading indicator.
 */
package app.base;

import app.broadcast.BroadcastHelper;
import app.di2.ActivityInjector;
import app.di2.AppComponent;
import app.di3.ActivityModule;
import app.misc.AdManager;
import app.misc.ProgressHelper;
import app.util2.LocaleUtils;
import app.util2.Logger;

import core.MvpActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import io.zenbedor.app.MyApplication;

public abstract class ToastActivity extends MvpActivity implements ToastView, BroadcastHelper.BroadcastListener {
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private ToastReceiver toastReceiver;
    private BroadcastHelper presenter;
    private AdManager helper;
    /**
     * The last toast from showToast, kept only so the next call or onPause can cancel it.
     */
    private Toast toast = null;
    private ActivityInjector appComponent;

    /**
     * Turns on/off the loading indicator
     *
     * @param active
     */
    @Override
    public void setLoadingVisible(boolean active) {
        if (active) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Hides keyboard
     */
    @Override
    public void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Empty result
     */
    @Override
    public void onEmpty() {
    }

    /**
     * Shows a toast, replacing the previous one
     *
     * @param toast
     */
    @Override
    public void showToast(String toast) {
        // The previous toast is cancelled even when the new text is empty, so showToast with null
        // or "" just clears it.
        cancelToast();

        if (TextUtils.isEmpty(toast)) {
            return;
        }

        this.toast = Toast.makeText(this, toast, Toast.LENGTH_SHORT);
        this.toast.show();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the activity component
     */
    public ActivityInjector getAppComponent() {
        return appComponent;
    }

    public AdManager getHelper() {
        if (helper == null) {
            helper = AdManager.create(this);
        }

        return helper;
    }

    public BroadcastHelper getPresenter() {
        return presenter;
    }

    @Override
    protected ToastView createPresenter() {
        // Returning the activity makes it the presenter that MvpActivity works with.
        return this;
    }

    /**
     * Cancels toast
     */
    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    protected void hideLoading() {
        ProgressHelper.obtain(this.getContext()).dismiss();
    }

    protected void showLoading() {
        ProgressHelper.obtain(this.getContext()).showLoading();
    }

    /**
     * Sets the action bar title from the activity label
     */
    protected void setTitleFromLabel() {
        ActionBar actionBar = getSupportActionBar();
        ActivityInfo activityInfo = null;

        try {
            // The lookup can throw if the component is not found; the exception is swallowed and
            // the fallback branch keeps the current title.
            activityInfo = getPackageManager()
                    .getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }

        if (actionBar != null) {
            // labelRes is 0 when the activity declares no label resource; a null current title is
            // then replaced by an empty string.
            if ((activityInfo != null) && (activityInfo.labelRes != 0)) {
                actionBar.setTitle(activityInfo.labelRes);
            } else {
                actionBar.setTitle(actionBar.getTitle() == null ? "" : actionBar.getTitle());
            }
        }
    }

    @Override
    public void onBroadcast(Intent intent, String accion) {

    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so getAppComponent already returns it while MvpActivity's
        // onCreate runs.
        appComponent = AppComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(((io.zenbedor.app.MyApplication) getApplication()).getAppComponent())
                .build();

        super.onCreate(savedInstanceState);

        LocaleUtils.applySavedLanguage(this);
        LocaleUtils.applySavedLanguage(getApplicationContext());
        LocaleUtils.applySavedLanguage(io.zenbedor.app.MyApplication.getInstance());

        // Registration failures are printed inside registerToastReceiver and the rest of onCreate
        // still runs.
        registerToastReceiver();
        presenter = BroadcastHelper.create(this.getContext(), this);
        helper = AdManager.create(this);
    }

    private void registerToastReceiver() {
        try {
            toastReceiver = new ToastReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 (TIRAMISU) on, RECEIVER_NOT_EXPORTED limits delivery to
                // broadcasts from this app; older versions use the overload without flags.
                registerReceiver(toastReceiver, new IntentFilter("broadcast_show_toast_message"), RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(toastReceiver, new IntentFilter("broadcast_show_toast_message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterToastReceiver();
        presenter.unregisterAll();

        if (helper != null) {
            helper.disableAds();
        }
        super.onDestroy();
    }

    private void unregisterToastReceiver() {
        try {
            // Throws if the receiver was never registered, for example when registration in
            // onCreate failed; that exception is printed and ignored.
            unregisterReceiver(toastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A showing toast is cancelled once the activity leaves the foreground.
        cancelToast();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading indicator is hidden once the activity is no longer visible.
        hideLoading();
    }

    @Override
    public void showNoConnectionError() {
        // Only logs the error; nothing is shown to the user.
        Logger.log("ERROR", "NO CONNECTIONs");
    }

    @Override
    public void showToastResource(int message) {
        // Resolves the string and goes through showToast, so it also replaces any previous toast.
        showToast(getString(message));
    }

    public class ToastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra holds a string resource id; -1 is the default for a missing extra, in
            // which case no toast is shown.
            if (intent == null || intent.getIntExtra("key_bundle_show_toast", -1) != -1) {
                AppCompatActivity activity = ToastActivity.this;
                // This toast is not stored in the toast field, so cancelToast and onPause do not
                // cancel it.
                Toast.makeText(activity, activity.getResources().getString(intent.getIntExtra("key_bundle_show_toast", -1)), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
