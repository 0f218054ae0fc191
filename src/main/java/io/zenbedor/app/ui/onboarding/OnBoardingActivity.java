/*
 * Runs the permission onboarding as a ViewPager of pages. Before the pager is set up,
 * onContentViewReady removes entries from the static PermissionType.permissionList for permissions
 * already granted or not needed, and ends onboarding at once if none remain. Pages move forward
 * through goToNextPage, which the skip menu item and PermissionFragment call once a step is
 * satisfied. Moving past the last page, pressing back on the first page or tapping home all go
 * through finishOnboarding. It offers PremiumActivity to non-subscribers and turns the onboarding
 * flag off, so launch won't start it again unless forced.
 */
package io.zenbedor.app.ui.onboarding;

import app.onboarding.DeviceBrand;
import app.onboarding.PermissionType;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.base.BaseActivity;
import app.prefs.ShowcaseStore;
import app.prefs.SubscriptionManager2;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;
import app.util2.Prefs;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.subscription.PremiumActivity;

import java.util.Objects;

import device.DeviceCheck;
import device.PowerSaverHelper;

import adapters.OnboardingPagerAdapter;

import helpers.LocationPermissions;

public class OnBoardingActivity extends BaseActivity implements ViewPager
        .OnPageChangeListener {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Starts onboarding when force is set or the stored flag is still on; a forced start also
     * switches the flag back on. Returns whether the activity was started.
     */
    public static boolean launch(Context context, boolean force) {
        if(force || ShowcaseStore.isOnBoardingEnabled()){
            ShowcaseStore.setOnBoardingEnabled(true);
            Intent intent = new Intent(context, OnBoardingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        // Drop the pages for permissions that are already granted or not needed
        if (PermissionUtils2.isAccessibilityServiceEnabled(getContext())) {
            PermissionType.permissionList.remove(PermissionType.ACCESSIBILITY_PERMISSION);
        }
        if (PermissionUtils2.canDrawOverlays(getContext())) {
            PermissionType.permissionList.remove(PermissionType.APPEAR_ON_TOP_PERMISSION);
        }
        // This test is the reverse of the others: the battery page is dropped when
        // isBatteryOptimizationEnabled is false.
        if (!PermissionUtils2.isBatteryOptimizationEnabled(getContext())) {
            PermissionType.permissionList.remove(PermissionType.BATTERY_OPTIMIZATION);
        }
        if (PermissionUtils.isGranted(getActivity())) {
            PermissionType.permissionList.remove(PermissionType.STORAGE_PERMISSION);
        }
        if (PermissionUtils.hasReadContactsPermission(getContext())) {
            PermissionType.permissionList.remove(PermissionType.CONTACTS_PERMISSION);
        }
        if (LocationPermissions.hasLocationPermission(getContext())) {
            PermissionType.permissionList.remove(PermissionType.LOCATION_PERMISSION);
        }
        if (NotificationUtils.areNotificationsEnabled2(getContext())) {
            PermissionType.permissionList.remove(PermissionType.NOTIFICATION_PERMISSION);
        }
        // The auto-start page is dropped when PowerSaverHelper reports it is not needed or when
        // pref_app_auto_start is already true. PermissionFragment.checkAutoStart reads the same
        // key.
        if (!PowerSaverHelper.isAutoStartNeeded() ||
                Prefs.getBooleanPref(getContext(),
                        "pref_app_auto_start", false)) {
            PermissionType.permissionList.remove(PermissionType.AUTO_START_PERMISSION);
        }
        // Runs after all the pruning above, so the adapter is created with the list already
        // reduced.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(new OnboardingPagerAdapter(getSupportFragmentManager()));
        // With nothing left to ask, onboarding finishes straight away, even though the adapter is
        // already attached.
        if(PermissionType.permissionList.size() == 0){
            finishOnboarding();
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * Brand checks run in a fixed order and the first match wins. An unrecognized brand gives
     * null, which onOptionsItemSelected treats as having no help link to open.
     */
    public String getManufacturerHelpUrl() {
        final DeviceBrand deviceBrand;
        if (DeviceCheck.isOppo()) {
            deviceBrand = DeviceBrand.OPPO;
        } else if (DeviceCheck.isHuawei()) {
            deviceBrand = DeviceBrand.HUAWEI;
        } else if (DeviceCheck.isXiaomi()) {
            deviceBrand = DeviceBrand.XIAOMI;
        } else if (DeviceCheck.isPoco()) {
            deviceBrand = DeviceBrand.POCO;
        } else if (DeviceCheck.isOnePlus()) {
            deviceBrand = DeviceBrand.ONE_PLUS;
        } else if (DeviceCheck.isSamsung()) {
            deviceBrand = DeviceBrand.SAMSUNG;
        } else if (DeviceCheck.isMotorola()) {
            deviceBrand = DeviceBrand.MOTOROLA;
        } else if (DeviceCheck.isVivo()) {
            deviceBrand = DeviceBrand.VIVO;
        } else if (DeviceCheck.isPixel()) {
            deviceBrand = DeviceBrand.PIXEL;
        } else if (DeviceCheck.isRedmi()) {
            deviceBrand = DeviceBrand.REDMI;
        } else {
            deviceBrand = null;
        }
        return deviceBrand != null ? DeviceBrand.getVideoUrl(deviceBrand) : null;
    }


    public int getCurrentPage() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * The last index is count − 1, or 0 when no adapter is set. Example: with 3 pages and page 2
     * showing, newPosition is 3, which exceeds 2, so finishOnboarding runs instead of moving. The
     * method is synchronized on the activity instance.
     */
    public synchronized void goToNextPage(boolean smooth) {
        int newPosition = mViewPager.getCurrentItem() + 1;
        if (newPosition <= (mViewPager.getAdapter() == null ? 0 :
                mViewPager.getAdapter().getCount() -
                        1)) {
            mViewPager.setCurrentItem(newPosition, smooth);
        } else {
            finishOnboarding();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The premium screen is started before finish(). The onboarding flag is cleared whatever the
     * subscription state.
     */
    public void finishOnboarding() {
        if(!SubscriptionManager2.getInstance().isActive()){
            PremiumActivity.start(this);
        }
        ShowcaseStore.setOnBoardingEnabled(false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back from any later page jumps straight to the first page rather than one step back.
        // Only back on the first page ends onboarding.
        if(mViewPager.getCurrentItem() != 0){
            mViewPager.setCurrentItem(0, true);
            return;
        }
        finishOnboarding();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ActionBar supportActionBar = getSupportActionBar();
        // Throws NullPointerException if the theme gives no action bar, because the close icon is
        // set on it.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_white);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_on_boarding, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_skip){
            // Skip advances like a completed step and then falls through to the superclass result,
            // unlike home, which returns true itself.
            goToNextPage(true);
        } else if(item.getItemId() == R.id.action_help){
            String url = getManufacturerHelpUrl();
            if (url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        } else if(item.getItemId() == android.R.id.home){
            finishOnboarding();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
