package io.zenbedor.app;

import app.base.AppSetup;
import app.base.BaseApplication;

import app.di2.ApplicationComponent;
import app.di2.DaggerAppComponent;

import app.di3.AppModuleImpl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;

import java.io.File;
import java.util.ArrayList;

import support.ZendeskHelper;

/**
 * Application subclass that holds the one process-wide instance and the injected data sources.
 * Every static getter below goes through instance, so none may run before onCreate has set it.
 */
public class MyApplication extends BaseApplication {

    private static MyApplication instance;

    PreferencesHelper preferencesHelper;
    LocalDataSourceImpl localDataSource;
    DataRepositoryImpl dataRepository;
    private PhoneNumberUtil serviceLocator;
    private UserSubscription userSubscription;
    private ArrayList cachedList;
    private boolean initialized;
    private ApplicationComponent appComponent;

    @NonNull
    public static MyApplication fromContext(
            @NonNull Context context
    ) {
        // The cast throws ClassCastException unless the manifest names this class as the
        // application.
        return (MyApplication) context.getApplicationContext();
    }

    @Nullable
    public static String getContactPhone() {
        User currentUser = getCurrentUser();

        if (currentUser == null) return null;

        // The recovery phone wins over the primary phone. Returns null when there is no user or
        // both numbers are null.
        if (currentUser.getRecoveryPhone() != null)
            return currentUser.getRecoveryPhone();
        else if (currentUser.getPhone() != null)
            return currentUser.getPhone();
        else
            return null;
    }

    @Nullable
    public static User getCurrentUser() {
        // Throws NullPointerException if called before onCreate has set instance or before
        // injection has filled localDataSource.
        return getInstance().localDataSource.getUser();
    }

    @Nullable
    public static Integer getCurrentUserId() {
        User currentUser = getCurrentUser();

        if (currentUser == null) return null;

        return currentUser.getId();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static boolean isGuestUser() {
        User user = getCurrentUser();
        // Having no stored user counts as being a guest.
        return user == null || user.isGuest();
    }

    /**
     * True while an offer code from a link is stored and not yet used up by a purchase.
     */
    public static boolean isOfferActive() {
        return !TextUtils.isEmpty(getInstance().preferencesHelper.getOfferCode());
    }

    public ArrayList getCachedList() {
        // Created lazily, so after setCachedList(null) the next call returns a fresh empty list.
        if (cachedList == null) {
            cachedList = new ArrayList();
        }
        return cachedList;
    }

    public ApplicationComponent getAppComponent() {
        return this.appComponent;
    }

    @Nullable
    public UserSubscription getUserSubscription() {
        return userSubscription;
    }

    public DataRepositoryImpl getDataRepository() {
        return dataRepository;
    }

    public LocalDataSourceImpl getLocalDataSource() {
        return localDataSource;
    }

    public PhoneNumberUtil getServiceLocator() {
        if (serviceLocator == null) {
            serviceLocator = PhoneNumberUtil.createInstance(this);
        }
        return serviceLocator;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setCachedList(ArrayList cachedList) {
        this.cachedList = cachedList;
    }

    public void setUserSubscription(@Nullable UserSubscription purchaseResponse) {
        this.userSubscription = purchaseResponse;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A failure here is only logged and startup carries on.
            File cacheDir = this.getCodeCacheDir();
            if (cacheDir != null) {
                cacheDir.setReadOnly();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before setup and injection, so anything they call can already reach getInstance().
        instance = this;

        AppSetup.install(this);
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModuleImpl(this))
                .build();
        // Fills preferencesHelper, localDataSource and dataRepository, which the static user
        // getters depend on.
        appComponent.inject(this);
        ZendeskHelper.initZendesk(this.getApplicationContext());
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
