/*
 * Runs the sign-up host screen. After dependency injection and view binding, it sets up the
 * toolbar with an up arrow and no title. It then picks its first fragment from the boolean extra
 * that createIntent writes. Ads are set up in the bound ad container on create and resumed on
 * every resume.
 */
package io.zenbedor.app.ui.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.base.ToastActivity;
import app.base.ToastView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dagger.Lazy;

import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.ui.registration.signup.SignUpFragment;

import javax.inject.Inject;

import signup.SignUpPresenter;

/**
 * Hosts the sign-up screen, or the service setup screen when started with the "setup" extra.
 */
public class SignUpActivity extends ToastActivity implements ToastView {
    @Inject
    Lazy<SignUpPresenter> presenterProvider;
    @Inject
    PreferencesHelper preferencesHelper;
    @Inject
    LocalDataSource localDataSource;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.title)
    TextView title;


    @BindView(R.id.adsLayout)
    FrameLayout mAdLayout;

    /**
     * Builds the launch intent. Passing true makes onCreate show the services setup fragment, and
     * false shows the sign-up form. If the extra is missing, it reads as false.
     */
    public static Intent createIntent(Context from, boolean setup) {
        Intent intent = new Intent(from, SignUpActivity.class);
        intent.putExtra("setup", setup);
        return intent;
    }

    @Override
    protected SignUpPresenter createView() {
        return presenterProvider.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any field such as preferencesHelper is read below.
        getAppComponent().inject(this);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        boolean setup = getIntent().getBooleanExtra("setup", false);

        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            if (setup) {
                // The setup flag is saved before the setup fragment is shown.
                preferencesHelper.setSetUp(true);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new onboarding.ConnectServicesFragment())
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new SignUpFragment())
                        .commit();
            }
        }
        // Must run after ButterKnife.bind, because mAdLayout is only set by the binding.
        getHelper().initAds(mAdLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen. The event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHelper().resumeAds(mAdLayout);
    }
}
