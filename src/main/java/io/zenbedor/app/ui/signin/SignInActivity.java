/*
 * Sign-in screen whose button handlers start Facebook, Google One Tap, phone, separate login,
 * registration and guest flows. The Facebook and Gmail handlers first require the consent flag
 * saved from the terms view and a network connection, then pass the provider's result to the
 * LoginPresenter returned by getView. Both providers report back through onActivityResult: every
 * result goes to the Facebook callback manager, and request code 2 is decoded as a One Tap
 * credential. The presenter answers through LoginView methods such as showItems, which opens the
 * main screen in a new task. Injection in onCreate must come before any use of the injected
 * fields.
 */
package io.zenbedor.app.ui.signin;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.FirebaseAuth;

import app.util2.FacebookUtils;
import app.util2.Logger;
import app.util2.NetworkUtils;
import app.util2.PermissionUtils2;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.TermsOfUseAndPrivacyPolicyView;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.fcm.FcmService;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.login.LoginActivity;
import io.zenbedor.app.ui.login.LoginPhoneActivity;
import io.zenbedor.app.ui.registration.SignUpActivity;

import app.analytics.AnalyticsLogger;

import app.base.ToastActivity;

import app.auth.LoginPresenter;
import app.auth.LoginView;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class SignInActivity extends ToastActivity implements LoginView {
  @BindView(R.id.facebook)
  Button mFacebookButton;
  @BindView(R.id.login)
  Button mLoginButton;
  @BindView(R.id.phone)
  Button mPhoneButton;
  @BindView(R.id.register)
  Button mRegisterButton;
  @BindView(R.id.termsPrivacyPolicyView)
  TermsOfUseAndPrivacyPolicyView mTermsPrivacyPolicyView;
  @BindView(R.id.adLayout)
  FrameLayout mAdLayout;
  Context context;
  PreferencesHelper preferencesHelper;
  DataRepository dataRepository;
  /**
   * Dagger Lazy around the presenter; createView calls get, so the presenter is built on the first
   * request and reused after that.
   */
  Lazy presenterProvider;
  /**
   * Created in onCreate and handed every activity result, which lets the Facebook SDK finish its
   * login and call the callback registered there.
   */
  private CallbackManager callbackManager;
  private FirebaseAuth firebaseAuth;
  /**
   * Null until the first Gmail click creates it; onActivityResult reuses it to decode the One Tap
   * result.
   */
  private SignInClient oneTapClient;

  static void deliverFacebookResult(SignInActivity activity, LoginResult loginResult) {
    activity.passFacebookResult(loginResult);
  }

  private void saveConsent(boolean check) {
    preferencesHelper.setUserConsentTaken(check);
  }

  private void hideProgress() {
    setLoadingVisible(false);
  }

  private void startOneTapUi(BeginSignInResult result) {
    try {
      // Request code 2 must match the case in onActivityResult that reads the credential.
      startIntentSenderForResult(result.getPendingIntent().getIntentSender(), 2, null, 0, 0, 0);
      // The spinner is hidden 300 ms after the One Tap UI is launched, not when its result
      // returns.
      handler.postDelayed(this::hideProgress, 300);
    } catch (IntentSender.SendIntentException e) {
      Logger.error("SignIn", "Couldn't start One Tap UI: " + e.getLocalizedMessage());
      showToast(e.getLocalizedMessage());

      // No UI was launched, so the spinner turned on in onGmailClicked is turned off here.
      setLoadingVisible(false);
    }
  }

  private void handleOneTapFailure(Exception e) {
    Logger.debug("SignIn", e.getLocalizedMessage());
    showToast(e.getLocalizedMessage());
    setLoadingVisible(false);
  }

  private void startGuestLogin() {
    setLoadingVisible(true);
    ((LoginPresenter) getView()).skipLogin();
  }

  private void passFacebookResult(LoginResult result) {
    // Skips the login when no presenter is attached, so a late Facebook callback does not fail on
    // a null.
    if (getView() != null) {
      ((LoginPresenter) getView()).loginWithFacebook(result);
      AnalyticsLogger.logLogin("Facebook", true);
    }
  }

  public void openLoginScreen() {
    startActivity(new Intent(this, LoginActivity.class));
  }

  @Override
  protected LoginPresenter createView() {
    return (LoginPresenter) presenterProvider.get();
  }

  @Override
  public void showSetup(boolean fromMyAccount) {
    startActivity(new Intent(SignUpActivity.createIntent(this, fromMyAccount)));
  }

  @Override
  public void showItems(List items) {
    Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
    // The cast needs items to be an ArrayList of Parcelable elements; any other List
    // implementation throws ClassCastException here.
    intent.putParcelableArrayListExtra("posts", (ArrayList<? extends Parcelable>) items);
    // Together with NEW_TASK, CLEAR_TASK removes the sign-in screen and everything under it, so
    // pressing Back in MainActivity does not return here.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.debug("SignIn", "on activity result");

    // Every result goes to the Facebook callback manager whatever its request code, so the
    // Facebook login callback can fire.
    if (callbackManager != null) {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    switch (requestCode) {
      case 2:
        Logger.debug("SignIn", "on activity result >> ONE TAP RESULT");
        try {
          SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
          String username = credential.getId();
          String idToken = credential.getGoogleIdToken();
          Logger.debug("SignIn", "credential:" + credential);
          Logger.debug("SignIn", "username:" + username);
          // A credential without an ID token, such as a saved password (password requests are
          // enabled in onGmailClicked), starts no login.
          if (idToken != null) {
            ((LoginPresenter) getView()).loginWithGmail(username, idToken);
            AnalyticsLogger.logLogin("Gmail", true);
          }
        } catch (ApiException e) {
          // The closed-dialog status is only logged. Any other ApiException is shown to the user.
          switch (e.getStatusCode()) {
            case 16:
              Logger.debug("SignIn", "One-tap dialog was closed.");
              break;
            default:
              showToast(e.getLocalizedMessage());
              break;
          }
        }
        break;
    }
  }

  @Override
  public void onBackPressed() {
    MyApplication.getInstance().setInitialized(false);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558477);
    ButterKnife.bind(this);
    // Must run before the lines below, which use preferencesHelper and dataRepository.
    getAppComponent().inject(this);
    callbackManager = CallbackManager.Factory.create();
    firebaseAuth = FirebaseAuth.getInstance();

    // Each change of the terms view is saved as the consent flag that the Facebook and Gmail
    // handlers check.
    mTermsPrivacyPolicyView.setOnStateChangeListener(agree -> saveConsent(agree));

    FcmService.fetchToken(preferencesHelper, dataRepository);
    getHelper().setupAdLayout(mAdLayout);

    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        SignInActivity.deliverFacebookResult(SignInActivity.this, loginResult);
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onError(FacebookException exception) {
        showToast(exception.getMessage());
        AnalyticsLogger.logLoginWithReason("Facebook", false, getString(2131952846));

        // On an authorization error while a token exists, logs out so the next attempt does not
        // reuse that token.
        if (exception instanceof FacebookAuthorizationException) {
          if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
          }
        }
      }
    });

    // An intent with this action starts guest login on its own after 500 ms; any exception from
    // that call is only printed.
    if ("autoLoginAsGuest".equals(getIntent().getAction())) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          try {
            onSkipClicked();
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }, 500);
    }
  }

  @OnClick
  protected void onFacebookClicked() {
    // Consent is checked before the network, so without consent only the consent message is shown.
    if (!preferencesHelper.isUserConsentTaken()) {
      PermissionUtils2.showToast(this, 2131951933);
    } else if (NetworkUtils.isNetworkAvailable(this)) {
      LoginManager.getInstance().logOut();
      LoginManager.getInstance().logInWithReadPermissions(this, FacebookUtils.permissions);
    } else {
      showToast(getString(2131952086));
    }
  }

  @OnClick
  protected void onGmailClicked() {
    if (!preferencesHelper.isUserConsentTaken()) {
      PermissionUtils2.showToast(this, 2131951933);
    } else if (NetworkUtils.isNetworkAvailable(this)) {
      setLoadingVisible(true);
      // Asks for saved passwords and Google ID tokens, offers all accounts on the device rather
      // than only ones already authorized, and lets One Tap pick on its own when a single
      // credential fits.
      BeginSignInRequest signInRequest = BeginSignInRequest.builder()
          .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
              .setSupported(true)
              .build())
          .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
              .setSupported(true)
              .setServerClientId("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
              .setFilterByAuthorizedAccounts(false)
              .build())
          .setAutoSelectEnabled(true)
          .build();

      oneTapClient = Identity.getSignInClient(this);
      // Both listeners are tied to the activity, so the Tasks API drops them if the activity stops
      // before the request finishes.
      oneTapClient.beginSignIn(signInRequest).addOnSuccessListener(this, result -> startOneTapUi(result))
          .addOnFailureListener(this, e -> handleOneTapFailure(e));
      Logger.debug("SignIn", "build done");
    } else {
      showToast(getString(2131952086));
    }
  }

  @OnClick
  protected void onLoginClicked() {
    openLoginScreen();
  }

  @OnClick
  protected void onPhoneClicked() {
    startActivity(new Intent(this, LoginPhoneActivity.class));
  }

  @OnClick
  protected void onRegisterClicked() {
    showSetup(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mTermsPrivacyPolicyView.setChecked(preferencesHelper.isUserConsentTaken());
    getHelper().resumeAdLayout(mAdLayout);
  }

  @OnClick
  protected void onSkipClicked() {
    // Guest login needs a network connection but, unlike Facebook and Gmail, no consent.
    if (NetworkUtils.isNetworkAvailable(this)) {
      startGuestLogin();
    } else {
      showToast(getString(2131952086));
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    firebaseAuth.getCurrentUser();
  }
}
