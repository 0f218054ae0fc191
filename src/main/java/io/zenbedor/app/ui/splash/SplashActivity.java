/*
 * Shows a splash screen that plays a logo animation and, when it ends, sends the user to sign-in,
 * sign-up or the main screen according to flags in the injected PreferencesHelper. onCreate sets
 * window flags, starts push listening, injects fields, logs signing-key digests and the push
 * token, and initialises ads. It then finishes at once if it is a duplicate launcher start.
 * Otherwise it asks Firebase Dynamic Links for a pending link, whose referral and offer codes go
 * into preferences, then binds the logo view and starts the animation. The link callbacks and the
 * animation end run independently, so the codes may be stored before or after navigation.
 */
package io.zenbedor.app.ui.splash;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;

import app.util2.Logger;
import app.analytics.AnalyticsLogger;
import app.base.ToastActivity;
import app.base.ToastView;
import core.ViewContract;
import presenter.SplashPresenter;
import dagger.Lazy;

import io.zenbedor.app.R;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.registration.SignUpActivity;
import io.zenbedor.app.ui.signin.SignInActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.pushy.sdk.Pushy;

/**
 * Presenter wiring goes through ToastActivity: createView supplies the presenter and
 * onViewAttached hands it to the base class.
 */
public class SplashActivity extends ToastActivity implements ToastView {

    /**
     * Assigned by SplashActivityMembersInjector.injectPreferencesHelper, so it cannot be private;
     * routing and deep-link handling both read it.
     */
    PreferencesHelper preferencesHelper;

    /**
     * Null until ButterKnife.bind runs in onCreate; startLogoAnimation targets it.
     */
    @BindView(R.id.splash_logo)
    ImageView mSplashLogo;

    /**
     * Ads initialisation callback; the status is ignored.
     */
    private static void onAdsInitialized(InitializationStatus status) {
    }

    /**
     * Raw dagger Lazy set by the members injector; createView casts its get() result to
     * SplashPresenter, and Lazy returns the same instance on later calls.
     */
    Lazy presenterProvider;

    /**
     * True only between onActivityResult for request code 1 and the next onPostResume, which
     * clears it.
     */
    private boolean returnedFromActivity;
    private boolean animationFinished = false;
    private boolean linkHandled = false;

    /**
     * An attached view that is not a SplashPresenter fails here with a ClassCastException.
     */
    @Override
    protected void onViewAttached(ViewContract view) {
        setPresenter((SplashPresenter) view);
    }

    public void navigateToSignIn() {
        startActivity(new Intent(this, SignInActivity.class));
        // finish() takes the splash off the back stack, so Back from the next screen does not
        // return here; the other two navigations do the same.
        finish();
    }

    public void navigateToSignUp() {
        startActivity(SignUpActivity.createIntent(this, true));
        finish();
    }

    @Override
    protected SplashPresenter createView() {
        return (SplashPresenter) presenterProvider.get();
    }

    public void navigateToMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * Reaches ToastActivity.onViewAttached, which this class overrides to add the cast.
     */
    protected void setPresenter(SplashPresenter presenter) {
        super.onViewAttached(presenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            returnedFromActivity = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are added before super.onCreate so the splash can show over the lock screen,
        // turn the screen on and be fullscreen from its first frame.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager
            .LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager
            .LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams
            .FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // Set Pushy heartbeat interval
        Pushy.setHeartbeatInterval(60, getApplicationContext());

        // Listen on incoming messages
        Pushy.listen(this);

        Logger.log(SplashActivity.class.getSimpleName(), "SplashActivity:onCreate()");

        // Must run before the animation ends, because routeUser reads preferencesHelper.
        getAppComponent().inject(this);

        // Allow vector drawables from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Init layout
        setContentView(R.layout.activity_splash);

        // Log default key hash for the app
        logDefaultKeyHash();

        // Log the SHA1 key hash
        logKeyHash(getContext(), "SHA1");

        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(SplashActivity::logFirebaseToken);

        // Initialize AdMob
        MobileAds.initialize(this, SplashActivity::onAdsInitialized);

        // Only executing onCreate() from a launcher, close launcher copy!
        if (isLauncherCopyOverExistingTask()) {
            // Push, ad and token setup above still happen for a duplicate start; returning skips
            // the link lookup and the animation, so this instance never routes.
            finish();
            return;
        }

        // Returns at once; the result is not used.
        resolveDynamicLink();

        // Must precede startLogoAnimation, which aims the animator at mSplashLogo.
        ButterKnife.bind(this);
        startLogoAnimation();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        returnedFromActivity = false;
    }

    /**
     * Digests every signing certificate with the JDK algorithm name SHA and logs it in Base64,
     * where DEFAULT appends a line break; lookup and algorithm failures are ignored and log
     * nothing.
     */
    private void logDefaultKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo((getPackageName()), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Logger.log("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Logs each signing certificate's digest as lowercase colon-separated hex pairs, looking up
     * the fixed package name below rather than the running one; every failure is logged, not
     * thrown.
     */
    private static void logKeyHash(Context context, String algorithm) {
        // Print out the key hash
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("io.zenbedor.app", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance(algorithm);
                md.update(signature.toByteArray());
                byte[] digest = md.digest();
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    if (i != 0) result.append(":");
                    // Masking with 0xFF stops sign extension: byte -1 would print as ffffffff but
                    // gives ff, and a one-digit result such as a for 0x0A is padded to 0a.
                    String hexByte = Integer.toHexString(0xFF & digest[i]);
                    if (hexByte.length() == 1) result.append("0");
                    result.append(hexByte);
                }
                String keyHash = result.toString();
                Log.e("KeyHash: ", algorithm + " " + keyHash);
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * This always returns true. The outcome is only known in the callbacks, which still run after
     * this activity has stopped.
     */
    private boolean resolveDynamicLink() {

        // With no link, the success listener gets null data and handlePendingDynamicLink falls
        // back to the intent's own data.
        FirebaseDynamicLinks
            .getInstance()
            .getDynamicLink(getIntent()).addOnSuccessListener(this::handlePendingDynamicLink)
            .addOnFailureListener(SplashActivity::handleLinkFailure);

        return true;
    }

    private void startLogoAnimation() {
        AnimatorSet logoAnimator = (AnimatorSet) AnimatorInflater
            .loadAnimator(getApplicationContext(), R.animator.splash_animator);
        logoAnimator.setTarget(mSplashLogo);
        logoAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so routing still happens then.
                animationFinished = true;
                routeUser();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

        });

        logoAnimator.start();
    }

    private void routeUser() {

        // A signed-out user always goes to sign-in; the first such visit also logs a First Use
        // event and clears the flag so it is logged once.
        if (!preferencesHelper.isLoggedIn()) {
            if (preferencesHelper.getFirstUse()) {
                AnalyticsLogger.logSelectContent("First Use");
                preferencesHelper.setFirstUse(false);
            }
            navigateToSignIn();
        } else {
            routeVerifiedUser();
        }
    }

    /**
     * Only URLs starting with exactly this prefix, query marker included, are handled; others
     * return false and store nothing, and the caller ignores the result.
     */
    private boolean handleDeepLink(String url) {
        //
        // Constants
        //
        final String hostName = "https://links.example/?";

        if (!url.startsWith(hostName)) {
            return false;
        }

        Uri deepLinkData = Uri.parse(url);

        String authority = deepLinkData.getAuthority();
        String path = deepLinkData.getPath();
        String scheme = deepLinkData.getScheme();
        String ref = deepLinkData.getQueryParameter("ref");
        String code = deepLinkData.getQueryParameter("code");

        //
        // Referral handling
        //
        if (!TextUtils.isEmpty(ref)) {
            preferencesHelper.setReferralCode(ref);
        }

        //
        // Promotion code handling
        //
        if (!TextUtils.isEmpty(code)) {
            preferencesHelper.setOfferCode(code);
        }

        return true;
    }

    /**
     * Verified with any of the five notify services and setup done goes to main; verified with no
     * service or unfinished setup goes to sign-up; unverified goes to sign-in.
     */
    private void routeVerifiedUser() {
        if (preferencesHelper.isVerified()) {

            //Check if user has at least one notify source
            if (preferencesHelper.getPhoneService() || preferencesHelper.getSmsService()
                || preferencesHelper.getMailService()
                || preferencesHelper.getFbService()
                || preferencesHelper.getWhatsappService()) {

                //Check if sign up setup is completed
                if (preferencesHelper.getSetUp()) {
                    navigateToMain();
                } else {
                    navigateToSignUp();
                }
            } else {
                //No notify sources are present, setup the signup flow
                navigateToSignUp();
            }
        } else {
            navigateToSignIn();
        }
    }

    /**
     * True when this instance is not its task's root and came from a MAIN/LAUNCHER intent, as when
     * the icon is tapped while the app's task already holds activities.
     */
    private boolean isLauncherCopyOverExistingTask() {
        return !isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(getIntent().getAction());
    }

    /**
     * Prefers the dynamic-link data's link, falls back to the intent's data URI, and does nothing
     * if neither exists.
     */
    private void handlePendingDynamicLink(PendingDynamicLinkData pendingDynamicLinkData) {
        Uri deepLink = null;
        if (pendingDynamicLinkData != null) {
            deepLink = pendingDynamicLinkData.getLink();
        }
        if (deepLink == null && getIntent().getData() != null) {
            deepLink = getIntent().getData();
        }
        if (deepLink != null) {
            handleDeepLink(deepLink.toString());
        }
    }

    /**
     * Lookup failures are dropped; routing does not wait on the link result.
     */
    private static void handleLinkFailure(Exception e) {
    }

    private static void logFirebaseToken(String token) {
        // Log the push token
        Logger.log(SplashActivity.class.getSimpleName(), "Firebase push token: " + token);
    }
}
