/*
 * Wires ForgetPasswordActivity's views: it assigns the email field, submit button and phone
 * button, and attaches click listeners that call onPhoneClicked and onSigninClicked. The phone
 * view and the sign-in view are kept in fields so that unbind can detach their listeners; the
 * sign-in view gets no activity field, only a click handler. DebouncingOnClickListener drops a
 * click that arrives before the previous one has been handled, so a double tap does not start two
 * screens. ButterKnife.bind finds this class from the activity's class name.
 */
package io.zenbedor.app.ui.forgetpassword;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {

    private ForgetPasswordActivity target;

    private View signinView;
    private View phoneView;

    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
        this.target = target;

        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.reset_email, "field 'emailEditText'", EditText.class);
        // The submit button gets no listener here; onCreate sets the activity itself as its click
        // listener.
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.reset_password_button, "field 'submitButton'", Button.class);
        View view;
        view = Utils.findRequiredView(source, R.id.phone_button, "field 'phoneButton' and method 'onPhoneClicked'");
        target.phoneButton = Utils.castView(view, R.id.phone_button, "field 'phoneButton'", Button.class);
        {
            phoneView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {

                    target.onPhoneClicked();
                }
            });
        }
        view = Utils.findRequiredView(source, R.id.sign_in, "method 'onSigninClicked'");
        {
            signinView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {

                    target.onSigninClicked();
                }
            });
        }
    }

    @Override
    public void unbind() {
        final ForgetPasswordActivity target = this.target;
        // Nulling target first makes a repeat unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailEditText = null;
        target.submitButton = null;
        target.phoneButton = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        signinView.setOnClickListener(null);
        signinView = null;
    }
}
