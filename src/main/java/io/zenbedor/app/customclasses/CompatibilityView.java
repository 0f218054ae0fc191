/*
 * Shows a banner asking the user to update an app when the server reports that app's installed
 * version as incompatible. checkCompatibility collects the installed versions of five apps and
 * sends them in one request. On success it looks up the response for the requested service type,
 * decides whether the banner is shown, and names that service in the message. The action button
 * opens a support article and the close button hides the banner.
 */
package io.zenbedor.app.customclasses;

import app.instagram.InstagramHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import messenger.MessengerSender;

import app.util2.PermissionUtils2;

import app.forwarding.MessageForwarder;

import app.appinfo.AppInfoHelper;

import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.proxies.ApiProxy;
import io.zenbedor.app.data.reloaded.api.requests.CheckCompatibilityRequest;
import io.zenbedor.app.data.reloaded.api.responses.CheckCompatibilityResponse;
import io.zenbedor.app.model.bean.Post;

import java.util.ArrayList;

public class CompatibilityView extends FrameLayout {
    @BindView(R.id.message_text_view)
    AppCompatTextView mMessageView;
    @BindView(R.id.action_button)
    AppCompatButton mActionButton;
    @BindView(R.id.close_button)
    AppCompatButton mCloseButton;

    public CompatibilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews();
    }

    static CompatibilityCallback callbackOf(CompatibilityView view) {
        // callbacks are not stored, so there is none to hand out
        return null;
    }

    private void onActionButtonClick(View view) {
        PermissionUtils2.openUrl(getContext(), "https://support.example/hc/articles/6972900100764");
    }

    private void onCloseButtonClick(View view) {
        setVisibility(View.GONE);
    }

    private void setUpViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.compatibility_view, this, true);
        ButterKnife.bind(this);

        // Listeners are set here in code because the binding class only fills the three fields and
        // attaches no clicks.
        mActionButton.setOnClickListener(this::onActionButtonClick);
        mCloseButton.setOnClickListener(this::onCloseButtonClick);
    }

    /**
     * serviceType may be null; the request still runs, but the banner's visibility is then left as
     * it is.
     */
    public void checkCompatibility(Integer serviceType, CompatibilityCallback callback) {
        setCallback(callback);
        // Double-brace initialisation creates an anonymous ArrayList subclass that holds a
        // reference to this view for as long as the list lives.
        ArrayList<CheckCompatibilityRequest> requests = new ArrayList<CheckCompatibilityRequest>() {{
            // Each request pairs the fixed first argument with a distinct number from 4, 6, 8, 9
            // and 10 and with element 1 of the array the helper returns for that app.
            add(new CheckCompatibilityRequest(540, 4, MessageForwarder.getWhatsAppVersion(getContext())[1]));
            add(new CheckCompatibilityRequest(540, 6, MessageForwarder.getWhatsAppBusinessVersion(getContext())[1]));
            add(new CheckCompatibilityRequest(540, 8, AppInfoHelper.getAppInfo(getContext())[1]));
            add(new CheckCompatibilityRequest(540, 9, MessengerSender.getAppInfo(getContext())[1]));
            add(new CheckCompatibilityRequest(540, 10, InstagramHelper.getInstagramVersion(getContext())[1]));
        }};
        // The call is enqueued, so the callbacks below run after checkCompatibility has returned.
        ApiProxy.newApiService().checkCompatibility(requests).enqueue(new ApiCallback<ArrayList<CheckCompatibilityResponse>>(getContext()) {
            @Override
            public void onApiSuccess(ArrayList<CheckCompatibilityResponse> responses) {
                super.onApiSuccess(responses);
                if (serviceType != null) {
                    boolean compatible = true;
                    // Only the first response whose service type equals serviceType is used; if
                    // none matches, compatible stays true and the banner is hidden. For example,
                    // serviceType 6 with responses (4, compatible) and (6, incompatible) shows the
                    // banner.
                    for (CheckCompatibilityResponse response : responses) {
                        if (response.getServiceType() == serviceType) {
                            compatible = response.isCompatible();
                            break;
                        }
                    }
                    if (!compatible) {
                        CompatibilityView.this.setVisibility(View.VISIBLE);
                        // The message is R.string.update_your_app_text_service formatted with the
                        // display name that Post.getServiceTypeMainNameResource gives for
                        // serviceType.
                        mMessageView.setText(CompatibilityView.this.getContext().getString(R.string.update_your_app_text_service, CompatibilityView.this.getContext().getString(Post.getServiceTypeMainNameResource(serviceType))));
                    } else {
                        CompatibilityView.this.setVisibility(View.GONE);
                    }
                }
                callbackOf(CompatibilityView.this);
            }

            @Override
            public void onApiFailure(boolean connectError, String errorTitle) {
                // On failure the banner's visibility is not touched, so an earlier result stays on
                // screen.
                super.onApiFailure(connectError, errorTitle);
                callbackOf(CompatibilityView.this);
            }
        });
    }

    public void setCallback(CompatibilityCallback callback) {

    }

    public interface CompatibilityCallback {

    }
}
