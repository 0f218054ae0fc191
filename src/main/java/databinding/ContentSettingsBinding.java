package databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import io.zenbedor.app.customclasses.nameinitialscircleimageview.NameInitialsCircleImageView;

import io.zenbedor.app.R;

/**
 * Typed references to R.layout.content_settings, the body of the settings screen.
 */
public final class ContentSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final NameInitialsCircleImageView imgProfile;

  @NonNull
  public final EditText editName;

  @NonNull
  public final Button btnSaveName;

  @NonNull
  public final RecyclerView recyclerEmails;

  @NonNull
  public final Button btnAddEmail;

  @NonNull
  public final LinearLayout layoutRecoveryPhone;

  @NonNull
  public final TextView txtRecoveryPhone;

  @NonNull
  public final TextView txtRecoveryPhoneMissing;

  @NonNull
  public final LinearLayout layoutAddRecoveryPhone;

  @NonNull
  public final LinearLayout layoutCountdownTimer;

  @NonNull
  public final SwitchCompat switchCountdownTimer;

  @NonNull
  public final LinearLayout layoutPostQueue;

  @NonNull
  public final SwitchCompat switchPostQueue;

  @NonNull
  public final LinearLayout layout24Hr;

  @NonNull
  public final SwitchCompat switch24Hr;

  @NonNull
  public final LinearLayout layoutAppTheme;

  @NonNull
  public final TextView txtAppTheme;

  @NonNull
  public final LinearLayout layoutSingleModeSending;

  @NonNull
  public final CheckBox checkSingleModeSending;

  @NonNull
  public final LinearLayout layoutNotificationSound;

  @NonNull
  public final TextView txtNotificationSound;

  @NonNull
  public final LinearLayout layoutMaxWaitSearchButton;

  @NonNull
  public final TextView txtMaxWaitSearchButton;

  @NonNull
  public final LinearLayout layoutMaxWaitSearchView;

  @NonNull
  public final TextView txtMaxWaitSearchView;

  @NonNull
  public final LinearLayout layoutMaxContactPerBatch;

  @NonNull
  public final TextView txtMaxContactPerBatch;

  @NonNull
  public final LinearLayout layoutSendDelay;

  @NonNull
  public final TextView txtSendDelay;

  @NonNull
  public final LinearLayout layoutDualWhatsapp;

  @NonNull
  public final TextView txtDualWhatsapp;

  @NonNull
  public final LinearLayout layoutDualWhatsappBusiness;

  @NonNull
  public final TextView txtDualWhatsappBusiness;

  @NonNull
  public final LinearLayout layoutInvertedSelectionWaBusiness;

  @NonNull
  public final SwitchCompat switchInvertedSelectionWaBusiness;

  @NonNull
  public final EditText editDeviceLockPassword;

  @NonNull
  public final LinearLayout layoutEnabAutoLock;

  @NonNull
  public final SwitchCompat switchEnabAutoLock;

  @NonNull
  public final LinearLayout layoutLogout;

  private ContentSettingsBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.imgProfile = ViewBindings.findChildViewById(rootView, R.id.img_profile);
    this.editName = ViewBindings.findChildViewById(rootView, R.id.edit_name);
    this.btnSaveName = ViewBindings.findChildViewById(rootView, R.id.btn_save_name);
    this.recyclerEmails = ViewBindings.findChildViewById(rootView, R.id.recycler_emails);
    this.btnAddEmail = ViewBindings.findChildViewById(rootView, R.id.btn_add_email);
    this.layoutRecoveryPhone = ViewBindings.findChildViewById(rootView, R.id.layout_recovery_phone);
    this.txtRecoveryPhone = ViewBindings.findChildViewById(rootView, R.id.txt_recovery_phone);
    this.txtRecoveryPhoneMissing = ViewBindings.findChildViewById(rootView, R.id.txt_recovery_phone_missing);
    this.layoutAddRecoveryPhone = ViewBindings.findChildViewById(rootView, R.id.layout_add_recovery_phone);
    this.layoutCountdownTimer = ViewBindings.findChildViewById(rootView, R.id.layout_countdown_timer);
    this.switchCountdownTimer = ViewBindings.findChildViewById(rootView, R.id.switch_countdown_timer);
    this.layoutPostQueue = ViewBindings.findChildViewById(rootView, R.id.layout_post_queue);
    this.switchPostQueue = ViewBindings.findChildViewById(rootView, R.id.switch_post_queue);
    this.layout24Hr = ViewBindings.findChildViewById(rootView, R.id.layout_24_hr);
    this.switch24Hr = ViewBindings.findChildViewById(rootView, R.id.switch_24_hr);
    this.layoutAppTheme = ViewBindings.findChildViewById(rootView, R.id.layout_app_theme);
    this.txtAppTheme = ViewBindings.findChildViewById(rootView, R.id.txt_app_theme);
    this.layoutSingleModeSending = ViewBindings.findChildViewById(rootView, R.id.layout_single_mode_sending);
    this.checkSingleModeSending = ViewBindings.findChildViewById(rootView, R.id.check_single_mode_sending);
    this.layoutNotificationSound = ViewBindings.findChildViewById(rootView, R.id.layout_notification_sound);
    this.txtNotificationSound = ViewBindings.findChildViewById(rootView, R.id.txt_notification_sound);
    this.layoutMaxWaitSearchButton = ViewBindings.findChildViewById(rootView, R.id.layout_max_wait_search_button);
    this.txtMaxWaitSearchButton = ViewBindings.findChildViewById(rootView, R.id.txt_max_wait_search_button);
    this.layoutMaxWaitSearchView = ViewBindings.findChildViewById(rootView, R.id.layout_max_wait_search_view);
    this.txtMaxWaitSearchView = ViewBindings.findChildViewById(rootView, R.id.txt_max_wait_search_view);
    this.layoutMaxContactPerBatch = ViewBindings.findChildViewById(rootView, R.id.layout_max_contact_per_batch);
    this.txtMaxContactPerBatch = ViewBindings.findChildViewById(rootView, R.id.txt_max_contact_per_batch);
    this.layoutSendDelay = ViewBindings.findChildViewById(rootView, R.id.layout_send_delay);
    this.txtSendDelay = ViewBindings.findChildViewById(rootView, R.id.txt_send_delay);
    this.layoutDualWhatsapp = ViewBindings.findChildViewById(rootView, R.id.layout_dual_whatsapp);
    this.txtDualWhatsapp = ViewBindings.findChildViewById(rootView, R.id.txt_dual_whatsapp);
    this.layoutDualWhatsappBusiness = ViewBindings.findChildViewById(rootView, R.id.layout_dual_whatsapp_business);
    this.txtDualWhatsappBusiness = ViewBindings.findChildViewById(rootView, R.id.txt_dual_whatsapp_business);
    this.layoutInvertedSelectionWaBusiness = ViewBindings.findChildViewById(rootView, R.id.layout_inverted_selection_wa_business);
    this.switchInvertedSelectionWaBusiness = ViewBindings.findChildViewById(rootView, R.id.switch_inverted_selection_wa_business);
    this.editDeviceLockPassword = ViewBindings.findChildViewById(rootView, R.id.edit_device_lock_password);
    this.layoutEnabAutoLock = ViewBindings.findChildViewById(rootView, R.id.layout_enab_auto_lock);
    this.switchEnabAutoLock = ViewBindings.findChildViewById(rootView, R.id.switch_enab_auto_lock);
    this.layoutLogout = ViewBindings.findChildViewById(rootView, R.id.layout_logout);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSettingsBinding bind(@NonNull View rootView) {
    return new ContentSettingsBinding((ScrollView) rootView);
  }
}
