/*
 * Connects sixteen views of the add-services layout to AddServicesFragment and releases them. The
 * constructor resolves each id with findRequiredViewAsType, which throws if the view is missing or
 * not of the expected class, and stores it in the matching field. unbind nulls target and then
 * every field, so the fragment stops holding the views.
 */
package io.zenbedor.app.ui.registration.addservices;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class AddServicesFragment_ViewBinding implements Unbinder {
  private AddServicesFragment target;

  public AddServicesFragment_ViewBinding(AddServicesFragment target, View source) {
    this.target = target;

    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done, "field 'doneButton'", Button.class);
    // The call fields are bound to the phone ids, which are the ids the phone row's onClick case
    // switches on.
    target.callImageView = Utils.findRequiredViewAsType(source, R.id.phoneIcon, "field 'callImageView'", ImageView.class);
    target.smsImageView = Utils.findRequiredViewAsType(source, R.id.smsIcon, "field 'smsImageView'", ImageView.class);
    target.emailImageView = Utils.findRequiredViewAsType(source, R.id.emailIcon, "field 'emailImageView'", ImageView.class);
    target.fbImageView = Utils.findRequiredViewAsType(source, R.id.facebookIcon, "field 'fbImageView'", ImageView.class);
    target.whatsappImageView = Utils.findRequiredViewAsType(source, R.id.whatsappIcon, "field 'whatsappImageView'", ImageView.class);
    target.callTextView = Utils.findRequiredViewAsType(source, R.id.phoneTitle, "field 'callTextView'", TextView.class);
    target.smsTextView = Utils.findRequiredViewAsType(source, R.id.smsTitle, "field 'smsTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTitle, "field 'emailTextView'", TextView.class);
    target.fbTextView = Utils.findRequiredViewAsType(source, R.id.facebookTitle, "field 'fbTextView'", TextView.class);
    target.whatsappTextView = Utils.findRequiredViewAsType(source, R.id.whatsappTitle, "field 'whatsappTextView'", TextView.class);
    // The five row containers get their click listeners in onViewCreated, which relies on these
    // assignments having already run.
    target.callRelativeLayout = Utils.findRequiredViewAsType(source, R.id.phone, "field 'callRelativeLayout'", RelativeLayout.class);
    target.smsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.sms, "field 'smsRelativeLayout'", RelativeLayout.class);
    target.emailRelativeLayout = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailRelativeLayout'", RelativeLayout.class);
    target.fbRelativeLayout = Utils.findRequiredViewAsType(source, R.id.facebook, "field 'fbRelativeLayout'", RelativeLayout.class);
    target.whatsappRelativeLayout = Utils.findRequiredViewAsType(source, R.id.whatsapp, "field 'whatsappRelativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddServicesFragment target = this.target;
    // The null check makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so calling the set...Checked methods would
    // throw until the views are bound again.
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
