/*
 * Screen that takes a six-digit code sent to a phone number and verifies it in one of three modes
 * chosen from the intent action: adding a recovery number, resetting a password for an email, or
 * logging in by default. onContentViewReady reads the mode and number, wires the pin view and
 * buttons, and starts a 120-second countdown that ticks once per second on a Handler; the resend
 * button appears only when it reaches zero. Resend and verify clicks branch on the mode flags to
 * matching request methods, each enqueuing an API call. Each callback calls clearCache, then shows
 * a message and either restarts the countdown, logs in and opens the main screen, broadcasts the
 * new number, or opens a recovery URL. onDestroy stores the remaining seconds and drops pending
 * ticks.
 */
package io.zenbedor.app.ui.login;

import app.ui.databinding.VerifyPhoneBinding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.base.BaseActivity;
import app.broadcast.BroadcastHelper;
import app.prefs.SettingStore;
import app.util2.PermissionUtils2;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.requests.EditRecoveryPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.LoginPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.RecoverWithPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.VerifyLoginPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.VerifyRecoverWithPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.VerifyRecoveryPhoneRequest;
import io.zenbedor.app.data.reloaded.api.responses.VerifyRecoverWithPhoneResponse;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiResponse;
import io.zenbedor.app.libs.design.PinView;
import io.zenbedor.app.model.response.SignUpResponse;
import io.zenbedor.app.ui.home.MainActivity;

import java.util.Locale;

public class VerifyPhoneActivity extends BaseActivity {
    private VerifyPhoneBinding binding;
    private String phoneNumber;
    private String email;
    /**
     * At most one of addNumberMode and resetPasswordMode is set, because they are chosen in an
     * if/else-if; both false means login mode.
     */
    private boolean addNumberMode;
    private boolean resetPasswordMode;
    /**
     * A no-argument Handler binds to the looper of the thread constructing the activity, so
     * countdownRunnable runs there and can update views.
     */
    private final Handler handler2 = new Handler();
    /**
     * 120 seconds, shown as 02:00 on the first tick.
     */
    private final int initialCountdown = 120;
    /**
     * Seconds left before resend is allowed; reset by startCountdown and saved to SettingStore in
     * onDestroy.
     */
    private int countdown = initialCountdown;

    // Ticks once per second until the resend button may be shown again
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Any exception is swallowed, and because the repost is skipped, the countdown simply
            // stops.
            try {
                // At zero nothing is reposted, so the tick chain ends here and countdown stays at
                // 0.
                if (countdown == 0) {
                    binding.resendButton.setVisibility(View.VISIBLE);
                    binding.countdownText.setVisibility(View.GONE);
                } else {
                    // Example: countdown 75 gives minutes 1 and seconds 15, formatted as "01:15".
                    int minutes = countdown / 60;
                    int seconds = countdown % 60;
                    binding.countdownText.setText(getString(R.string.resend_after_x,
                            String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                    ));
                    binding.countdownText.setVisibility(View.VISIBLE);
                    // The value is decremented after it is shown, so 120 through 1 are displayed
                    // and the zero branch runs on the next tick, about 120 seconds after the
                    // start.
                    countdown--;
                    handler2.postDelayed(countdownRunnable, 1000);
                }
            } catch (Exception ignored) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later view access goes through this binding, so it must be assigned before
        // onContentViewReady uses it.
        binding = VerifyPhoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        // Comparing from the literal side handles a null action, which falls through to login
        // mode.
        if ("ACTION_ADD_NUMBER".equals(getIntent().getAction())) {
            addNumberMode = true;
        } else if ("ACTION_RESET_PASSWORD".equals(getIntent().getAction())) {
            resetPasswordMode = true;
            // The email is read only in reset mode, where both recover requests need it.
            email = getIntent().getStringExtra("email");
        }
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // Appends the number to the label's existing text; a label reading "Phone" with number
        // 0123 becomes "Phone: 0123", and a missing extra prints "null".
        binding.phoneLabel.setText(String.format("%s: %s", binding.phoneLabel.getText(), phoneNumber));
        // Verify stays disabled until the pin listener sees exactly six characters.
        binding.verifyButton.setEnabled(false);
        binding.resendButton.setVisibility(View.GONE);

        binding.pinView.setPinViewCallback(new PinView.PinViewCallback() {
            @Override
            public void onPinChanged(PinView pinView, String pin) {
                binding.verifyButton.setEnabled(pin.length() == 6);
            }

            @Override
            public void onPinComplete(PinView pinView, String pin) {
                // A finished pin submits straight away through the verify button's click listener.
                binding.verifyButton.callOnClick();
            }
        });

        binding.resendButton.setOnClickListener(this::onResendClick);
        binding.verifyButton.setOnClickListener(this::onVerifyClick);

        binding.pinView.focusInput();
        // The countdown starts as soon as the screen opens, so resend is hidden for the first 120
        // seconds.
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Remember the remaining wait time before another code may be requested
        SettingStore.setResendOtpWaitTime(countdown);
        // Drops pending countdown ticks so the runnable does not run against this activity after
        // it is destroyed.
        handler2.removeCallbacksAndMessages(null);
    }

    /**
     * Every resend passes false, so the WhatsApp factory of each request is the one used from
     * here.
     */
    private void onResendClick(View view) {
        if (addNumberMode) {
            requestEditRecoveryPhone(false);
        } else if (resetPasswordMode) {
            requestRecoverWithPhone(false);
        } else {
            requestLoginCode(false);
        }
    }

    /**
     * The pin is read when the button is clicked and sent with the phone number to the mode's
     * verify call.
     */
    private void onVerifyClick(View view) {
        if (addNumberMode) {
            verifyRecoveryCode(binding.pinView.getPin());
        } else if (resetPasswordMode) {
            verifyRecoverWithCode(binding.pinView.getPin());
        } else {
            verifyLoginCode(binding.pinView.getPin());
        }
    }

    /**
     * The callbacks in this class share one shape: onApiSuccess casts the untyped payload and
     * forwards it to a named handler, which runs the superclass success handling first.
     */
    private void requestLoginCode(boolean bySms) {
        showDefaultMessage();
        LoginPhoneRequest request = bySms ? LoginPhoneRequest.newRequestBySms(phoneNumber) : LoginPhoneRequest.newRequestByWhatsapp(phoneNumber);
        Api.getApiService().loginWithPhone(request).enqueue(new ApiCallback(getContext()) {
            @Override
            public void onApiFailure(boolean isConnectionError, String errorDescription) {
                super.onApiFailure(isConnectionError, errorDescription);
                clearCache();
                showToast(errorDescription);
            }

            public void onLoginCodeSent(ApiResponse data) {
                super.onApiSuccess(data);
                clearCache();
                showToast(getString(R.string.verification_code_sent));
                // A successful resend resets the countdown to 120 and hides the resend button
                // again.
                startCountdown();
            }

            @Override
            public void onApiSuccess(Object data) {
                onLoginCodeSent((ApiResponse) data);
            }
        });
    }

    private void requestEditRecoveryPhone(boolean bySms) {
        showDefaultMessage();
        // Adding a recovery number sends the current user id from MyApplication with the number.
        EditRecoveryPhoneRequest request = bySms ? EditRecoveryPhoneRequest.newRequestBySms(MyApplication.getCurrentUserId(), phoneNumber) : EditRecoveryPhoneRequest.newRequestByWhatsapp(MyApplication.getCurrentUserId(), phoneNumber);
        Api.getApiService().editRecoveryPhone(request).enqueue(new ApiCallback(getContext()) {
            @Override
            public void onApiFailure(boolean isConnectionError, String errorDescription) {
                super.onApiFailure(isConnectionError, errorDescription);
                clearCache();
                showToast(errorDescription);
            }

            public void onRecoveryPhoneEdited(ApiResponse data) {
                super.onApiSuccess(data);
                clearCache();
                showToast(getString(R.string.verification_code_sent));
                startCountdown();
            }

            @Override
            public void onApiSuccess(Object data) {
                onRecoveryPhoneEdited((ApiResponse) data);
            }
        });
    }

    private void requestRecoverWithPhone(boolean bySms) {
        showDefaultMessage();
        // Reset mode sends the email taken from the intent together with the number.
        RecoverWithPhoneRequest request = bySms ?
                RecoverWithPhoneRequest.newRequestBySms(email, phoneNumber) :
                RecoverWithPhoneRequest.newRequestByWhatsapp(email, phoneNumber);
        Api.getApiService().recoverWithPhone(request).enqueue(new ApiCallback(getContext()) {
            @Override
            public void onApiFailure(boolean isConnectionError, String errorDescription) {
                super.onApiFailure(isConnectionError, errorDescription);
                clearCache();
                showToast(errorDescription);
            }

            public void onRecoverCodeSent(ApiResponse data) {
                super.onApiSuccess(data);
                clearCache();
                showToast(getString(R.string.verification_code_sent));
                startCountdown();
            }

            @Override
            public void onApiSuccess(Object data) {
                onRecoverCodeSent((ApiResponse) data);
            }
        });
    }

    private void startCountdown() {
        // Resend is hidden first, and the runnable is posted with no delay so the full time shows
        // at once.
        binding.resendButton.setVisibility(View.GONE);
        countdown = initialCountdown;
        handler2.post(countdownRunnable);
    }

    private void verifyLoginCode(String code) {
        showDefaultMessage();
        // The same request object is passed to loginUser later, together with the server response.
        VerifyLoginPhoneRequest request = new VerifyLoginPhoneRequest(code, phoneNumber);
        Api.getApiService().verifyLoginPhone(request).enqueue(new ApiCallback(getContext()) {
            @Override
            public void onApiFailure(boolean isConnectionError, String errorDescription) {
                super.onApiFailure(isConnectionError, errorDescription);
                clearCache();
                showToast(errorDescription);
            }

            public void onLoginVerified(SignUpResponse data) {
                super.onApiSuccess(data);
                clearCache();
                // Only a valid response logs in; otherwise the description is shown and the user
                // stays on this screen to try again.
                if (data.isValid()) {
                    MyApplication.fromContext(VerifyPhoneActivity.this.getContext()).getDataRepository().loginUser(request, data, false, false, false, true, true);
                    // Logs the login under the method name "Phone" with the response's
                    // description.
                    AnalyticsLogger.logLoginWithReason("Phone", false, data.getDescription());
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from MainActivity does not
                    // return to code entry.
                    finish();
                } else {
                    showToast(data.getDescription());
                }
            }

            @Override
            public void onApiSuccess(Object data) {
                onLoginVerified((SignUpResponse) data);
            }
        });
    }

    private void verifyRecoveryCode(String code) {
        showDefaultMessage();
        // Recovery verification sends the current user id, the code and the number.
        VerifyRecoveryPhoneRequest request = new VerifyRecoveryPhoneRequest(MyApplication.getCurrentUserId(), code, phoneNumber);
        Api.getApiService().verifyRecoveryPhone(request).enqueue(new ApiCallback(getContext()) {
            @Override
            public void onApiFailure(boolean isConnectionError, String errorDescription) {
                super.onApiFailure(isConnectionError, errorDescription);
                clearCache();
                showToast(errorDescription);
            }

            public void onRecoveryCodeVerified(ApiResponse data) {
                super.onApiSuccess(data);
                clearCache();
                showToast(getString(R.string.phone_number_updated));
                Bundle data1 = new Bundle();
                data1.putString("phoneNumber", phoneNumber);
                // Sends the verified number as a "phoneNumber" extra on the
                // "ZenbeDor.recoveryPhoneUpdated" broadcast, then closes the screen.
                BroadcastHelper.sendWithExtras(VerifyPhoneActivity.this.getContext(), data1, "ZenbeDor.recoveryPhoneUpdated");
                finish();
            }

            @Override
            public void onApiSuccess(Object data) {
                onRecoveryCodeVerified((ApiResponse) data);
            }
        });
    }

    private void verifyRecoverWithCode(String code) {
        showDefaultMessage();
        // The verify request is built with the SMS factory and carries the email, number and
        // entered code.
        VerifyRecoverWithPhoneRequest request = VerifyRecoverWithPhoneRequest.newRequestBySms(email, phoneNumber, code);
        Api.getApiService().verifyRecoverWithPhone(request).enqueue(new ApiCallback(getContext()) {
            @Override
            public void onApiFailure(boolean isConnectionError, String errorDescription) {
                super.onApiFailure(isConnectionError, errorDescription);
                clearCache();
                showToast(errorDescription);
            }

            public void onRecoverWithCodeVerified(VerifyRecoverWithPhoneResponse data) {
                super.onApiSuccess(data);
                clearCache();
                // The recovery link returned by the server is opened through PermissionUtils2,
                // then this screen finishes.
                PermissionUtils2.openUrl(VerifyPhoneActivity.this.getActivity(), data.getRecoverUrl());
                finish();
            }

            @Override
            public void onApiSuccess(Object data) {
                onRecoverWithCodeVerified((VerifyRecoverWithPhoneResponse) data);
            }
        });
    }
}
