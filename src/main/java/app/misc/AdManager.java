package app.misc;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Stand-in for the app's ad helper (banner and interstitial ads). Ad services are not available
 * here, so no ad is ever loaded or shown: every call leaves the screen as it is.
 */
public class AdManager {

    private AdManager() {
    }

    public static AdManager create(Context context) {
        return new AdManager();
    }

    public void disableAds() {
    }

    public void initAds(View adLayout) {
    }

    public void setupAds(View adLayout) {
    }

    public void setupAd(View adLayout) {
    }

    public void setupAdLayout(View adLayout) {
    }

    public void attachAd(View adLayout) {
    }

    public void loadAd(View adLayout) {
    }

    public void loadAds(View adLayout) {
    }

    public void loadBanner(View adLayout) {
    }

    public void loadBannerAd(View adLayout) {
    }

    public void loadMediumBanner(View adLayout) {
    }

    public void showAds(View adLayout) {
    }

    public void showBanner(View adLayout) {
    }

    public void updateBannerVisibility(View adLayout) {
    }

    public void resumeAd(View adLayout) {
    }

    public void resumeAds(View adLayout) {
    }

    public void resumeAds() {
    }

    public void resumeBannerAd(View adLayout) {
    }

    public void resumeAdLayout(View adLayout) {
    }

    public void refreshAd(View adLayout) {
    }

    public void refreshBanner(View adLayout) {
    }

    public void refresh() {
    }

    public void refreshState() {
    }

    public void onResume() {
    }

    public void onScreenResumed() {
    }

    public void prepare() {
    }

    public void loadData() {
    }

    public void loadAd(String adUnitId) {
    }

    public void loadInterstitial(String adUnitId) {
    }

    public void loadInterstitialAd(String adUnitId) {
    }

    public void showInterstitial(String adUnitId) {
    }

    public void showInterstitial(Activity activity, boolean force) {
    }

    public void showInterstitialAd(Activity activity, boolean force) {
    }

    public void recordUserAction(Activity activity, boolean force) {
    }

    public void consumeAction(Activity activity, boolean force) {
    }

    public void onScheduleFormOpened(Activity activity, boolean force) {
    }

    public void onNavigate(Activity activity, boolean force) {
    }

    public void onFinished(Activity activity, boolean force) {
    }

    public void navigate(Activity activity, boolean force) {
    }

    public void showProgress(Activity activity, boolean force) {
    }

    public void hideLoading(Activity activity, boolean force) {
    }
}
