package io.zenbedor.app.ui.registration.addservices;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

/**
 * Binds the five service rows, each with its icon and title, plus the done button. unbind() nulls
 * all sixteen fields and throws on a second call.
 */
public class AddServicesFragment_ViewBinding implements Unbinder {
  private AddServicesFragment target;

  public AddServicesFragment_ViewBinding(AddServicesFragment target, View source) {
    this.target = target;

    target.doneButton = Utils.e(source, R.id.done, "field 'doneButton'", Button.class);
    target.callImageView = Utils.e(source, R.id.phoneIcon, "field 'callImageView'", ImageView.class);
    target.smsImageView = Utils.e(source, R.id.smsIcon, "field 'smsImageView'", ImageView.class);
    target.emailImageView = Utils.e(source, R.id.emailIcon, "field 'emailImageView'", ImageView.class);
    target.fbImageView = Utils.e(source, R.id.facebookIcon, "field 'fbImageView'", ImageView.class);
    target.whatsappImageView = Utils.e(source, R.id.whatsappIcon, "field 'whatsappImageView'", ImageView.class);
    target.callTextView = Utils.e(source, R.id.phoneTitle, "field 'callTextView'", TextView.class);
    target.smsTextView = Utils.e(source, R.id.smsTitle, "field 'smsTextView'", TextView.class);
    target.emailTextView = Utils.e(source, R.id.emailTitle, "field 'emailTextView'", TextView.class);
    target.fbTextView = Utils.e(source, R.id.facebookTitle, "field 'fbTextView'", TextView.class);
    target.whatsappTextView = Utils.e(source, R.id.whatsappTitle, "field 'whatsappTextView'", TextView.class);
    // The phone row ids bind to the fields named call*.
    target.callRelativeLayout = Utils.e(source, R.id.phone, "field 'callRelativeLayout'", RelativeLayout.class);
    target.smsRelativeLayout = Utils.e(source, R.id.sms, "field 'smsRelativeLayout'", RelativeLayout.class);
    target.emailRelativeLayout = Utils.e(source, R.id.email, "field 'emailRelativeLayout'", RelativeLayout.class);
    target.fbRelativeLayout = Utils.e(source, R.id.facebook, "field 'fbRelativeLayout'", RelativeLayout.class);
    target.whatsappRelativeLayout = Utils.e(source, R.id.whatsapp, "field 'whatsappRelativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddServicesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneButton = null;
    target.callImageView = null;
    target.smsImageView = null;
    target.emailImageView = null;
    target.fbImageView = null;
    target.whatsappImageView = null;
    target.callTextView = null;
    target.smsTextView = null;
    target.emailTextView = null;
    target.fbTextView = null;
    target.whatsappTextView = null;
    target.callRelativeLayout = null;
    target.smsRelativeLayout = null;
    target.emailRelativeLayout = null;
    target.fbRelativeLayout = null;
    target.whatsappRelativeLayout = null;
  }
}
