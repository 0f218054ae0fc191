/*
 * Lets the user turn on each sharing service during registration and leaves every decision to
 * ServicesPresenter. Row taps go through onClick to a presenter toggle. The presenter answers
 * through the set...Checked methods, which redraw a row as selected or not, and through
 * setAnyServiceEnabled, which shows or hides the done button. Facebook login results arrive
 * through callbackManager, and the email flow returns through onActivityResult with request code
 * 10001; both report back to the presenter. The done button asks the presenter to complete setup,
 * and onSetupCompleted then swaps in the next fragment.
 */
package io.zenbedor.app.ui.registration.addservices;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.ui.addemails.AddEmailActivity;

import java.util.Arrays;

import javax.inject.Inject;

import app.base.BaseFragment2;
import app.services.presenter.ServicesCallback;
import app.services.presenter.ServicesPresenter;
import app.services.presenter.ServicesView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import dagger.Lazy;

public class AddServicesFragment extends BaseFragment2<ServicesPresenter, ServicesView, ServicesCallback> implements ServicesView, View.OnClickListener {
  /**
   * Created in onViewCreated. It must exist before onActivityResult runs, because every result is
   * forwarded to it.
   */
  CallbackManager callbackManager;

  @Inject
  Lazy<ServicesPresenter> presenterProvider;

  @Inject
  PreferencesHelper preferencesHelper;

  @Inject
  LocalDataSource localDataSource;

  @BindView(R.id.facebook)
  RelativeLayout fbRelativeLayout;

  @BindView(R.id.facebookIcon)
  ImageView fbImageView;

  @BindView(R.id.facebookTitle)
  TextView fbTextView;


  @BindView(R.id.email)
  RelativeLayout emailRelativeLayout;

  @BindView(R.id.emailIcon)
  ImageView emailImageView;

  @BindView(R.id.emailTitle)
  TextView emailTextView;


  @BindView(R.id.phone)
  RelativeLayout callRelativeLayout;

  @BindView(R.id.phoneIcon)
  ImageView callImageView;

  @BindView(R.id.phoneTitle)
  TextView callTextView;


  @BindView(R.id.sms)
  RelativeLayout smsRelativeLayout;

  @BindView(R.id.smsIcon)
  ImageView smsImageView;

  @BindView(R.id.smsTitle)
  TextView smsTextView;


  @BindView(R.id.whatsapp)
  RelativeLayout whatsappRelativeLayout;

  @BindView(R.id.whatsappIcon)
  ImageView whatsappImageView;

  @BindView(R.id.whatsappTitle)
  TextView whatsappTextView;

  @BindView(R.id.done)
  Button doneButton;

  @Override
  protected ServicesPresenter createPresenter() {
    return presenterProvider.get();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_add_services, container, false);

    // Binding comes first so the view fields are set before onViewCreated adds listeners to them.
    ButterKnife.bind(this, view);

    // Injection happens here, before onViewCreated reads localDataSource.
    getAppComponent().inject(this);

    return view;
  }

  /**
   * Only tells the presenter to finish setup. The screen change happens later, when the presenter
   * calls onSetupCompleted.
   */
  private void onDoneClicked(View view) {
    getPresenter().completeSetup();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    doneButton.setOnClickListener(view1 -> AddServicesFragment.this.onDoneClicked(view1));

    callRelativeLayout.setOnClickListener(this);
    smsRelativeLayout.setOnClickListener(this);
    emailRelativeLayout.setOnClickListener(this);
    fbRelativeLayout.setOnClickListener(this);
    whatsappRelativeLayout.setOnClickListener(this);

    // Must be created before registerCallback below and before any activity result is forwarded to
    // it.
    callbackManager = CallbackManager.Factory.create();

    User user = localDataSource.getUser();
    // Guest users never see the email row. A null user is treated like a registered one and does
    // see it.
    if (user != null && user.isGuest()) {
      emailRelativeLayout.setVisibility(View.GONE);
    } else {
      emailRelativeLayout.setVisibility(View.VISIBLE);
    }

    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        // A successful login passes its access token to the presenter. Cancel and error both show
        // the same failure toast.
        getPresenter().connectFacebook(loginResult.getAccessToken());
      }

      @Override
      public void onCancel() {
        showToastResource(R.string.facebook_login_failed);
      }

      @Override
      public void onError(FacebookException e) {
        showToastResource(R.string.facebook_login_failed);
      }
    });
  }

  @Override
  public void setFacebookChecked(boolean state) {
    // Sets the row's selected state. The number given to Post picks this service's normal or
    // disabled icon, and the title turns grey when the service is off.
    fbRelativeLayout.setSelected(state);
    if (state) {
      fbImageView.setImageResource(Post.getServiceTypeMainIconResource(1));
      fbTextView.setTextColor(Color.parseColor("#1F58A3"));
    } else {
      fbImageView.setImageResource(Post.getServiceTypeDisabledIconResource(1));
      fbTextView.setTextColor(Color.parseColor("#CDCDCD"));
    }
  }

  @Override
  public void setMailChecked(boolean state) {
    emailRelativeLayout.setSelected(state);
    if (state) {
      emailImageView.setImageResource(Post.getServiceTypeMainIconResource(2));
      emailTextView.setTextColor(Color.parseColor("#F68932"));
    } else {
      emailImageView.setImageResource(Post.getServiceTypeDisabledIconResource(2));
      emailTextView.setTextColor(Color.parseColor("#CDCDCD"));
    }
  }

  @Override
  public void setPhoneChecked(Boolean state) {
    // state is a boxed Boolean here, so passing null would throw when it is unboxed for
    // setSelected.
    callRelativeLayout.setSelected(state);
    if (state) {
      callImageView.setImageResource(Post.getServiceTypeMainIconResource(5));
      callTextView.setTextColor(Color.parseColor("#94B900"));
    } else {
      callImageView.setImageResource(Post.getServiceTypeDisabledIconResource(5));
      callTextView.setTextColor(Color.parseColor("#CDCDCD"));
    }
  }

  @Override
  public void setSmsChecked(Boolean state) {
    smsRelativeLayout.setSelected(state);
    if (state) {
      smsImageView.setImageResource(Post.getServiceTypeMainIconResource(3));
      smsTextView.setTextColor(Color.parseColor("#FEBC00"));
    } else {
      smsImageView.setImageResource(Post.getServiceTypeDisabledIconResource(3));
      smsTextView.setTextColor(Color.parseColor("#CDCDCD"));
    }

  }

  @Override
  public void setWhatsappChecked(Boolean state) {
    whatsappRelativeLayout.setSelected(state);
    if (state) {
      whatsappImageView.setImageResource(Post.getServiceTypeMainIconResource(4));
      whatsappTextView.setTextColor(Color.parseColor("#5AB654"));
    } else {
      whatsappImageView.setImageResource(Post.getServiceTypeDisabledIconResource(4));
      whatsappTextView.setTextColor(Color.parseColor("#CDCDCD"));
    }
  }

  @Override
  public void setAnyServiceEnabled(boolean enabled) {
    // INVISIBLE keeps the button's space in the layout, so the rest of the screen does not shift
    // when it appears or disappears.
    doneButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void promptFacebookLogin() {
    // Starts the Facebook login from this fragment. The result comes back through onActivityResult
    // into callbackManager, and from there to the callback registered in onViewCreated.
    LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
  }

  @Override
  public void onClick(View view) {
    // Only the five service rows are listened to here, and any other id falls through unhandled.
    switch (view.getId()) {
      case R.id.facebook:
        getPresenter().toggleFacebook();
        break;
      case R.id.email:
        getPresenter().toggleMail();
        break;
      case R.id.sms:
        getPresenter().toggleSms();
        break;
      case R.id.phone:
        getPresenter().togglePhone();
        break;
      case R.id.whatsapp:
        getPresenter().toggleWhatsapp();
        break;
    }
  }

  @Override
  public void onSetupCompleted() {
    // Replaces this fragment in the activity's container, so the services screen is gone once
    // setup is complete.
    onboarding.ConnectServicesFragment connectServicesFragment = new onboarding.ConnectServicesFragment();
    getFragmentManager().beginTransaction()
      .replace(R.id.container, connectServicesFragment)
      .commit();
  }

  @Override
  public void setMailAddress(String addr) {
    Intent intent = new Intent(getActivity().getApplicationContext(), AddEmailActivity.class);
    // Fills in the email screen with the given address or, when that is null, with the logged-in
    // email from preferences.
    if (addr != null)
      intent.putExtra("email", addr);
    else
      intent.putExtra("email", preferencesHelper.getLoggedEmail());
    // onActivityResult matches request code 10001 to read the outcome.
    startActivityForResult(intent, 10001);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to the Facebook callback manager first, before the email result is checked
    // separately below.
    callbackManager.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10001) {
      // Any result other than RESULT_OK, including the user backing out, turns email off in the
      // presenter.
      if (resultCode == Activity.RESULT_OK) {
        getPresenter().setMailEnabled(true);
      } else {
        getPresenter().setMailEnabled(false);
      }
    }
  }
}
