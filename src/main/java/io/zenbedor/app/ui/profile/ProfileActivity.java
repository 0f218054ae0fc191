package io.zenbedor.app.ui.profile;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import javax.inject.Inject;

import app.account.AccountPresenter;
import app.account.AccountView;
import app.base.ToastActivity;

import dagger.Lazy;

import io.zenbedor.app.data.preferences.PreferencesHelper;

/**
 * The view of AccountPresenter, as the DI graph wires it. Nothing in the app starts this screen;
 * the account jobs run in SettingsActivity.
 */
public class ProfileActivity extends ToastActivity implements AccountView {
    @Inject
    Context context;
    @Inject
    PreferencesHelper preferencesHelper;
    @Inject
    Lazy<AccountPresenter> presenterProvider;

    @Override
    protected AccountPresenter createView() {
        return presenterProvider.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public void showLogoutSuccess() {
        finish();
    }

    @Override
    public void showEmails(List emails) {
    }

    @Override
    public void setServiceEnabled(int service, Boolean enabled) {
    }

    @Override
    public void showNameUpdated(String name) {
    }

    @Override
    public void showDefaultEmailSet(int clickedPosition) {
    }

    @Override
    public void showProfilePicture(String link) {
    }
}
