/*
 * Shows a screen of messaging-service choices; tapping one either opens GroupsListActivity for
 * that service's numeric mode or, when that mode needs a permission that is not yet granted, asks
 * for the permission instead. onCreate inflates the layout, binds views with ButterKnife, runs
 * Dagger injection and starts ads in mAdLayout, and onResume resumes them. The generated binding
 * class routes each tapped tile to a click handler here, and every handler funnels into
 * selectGroupType with a fixed mode number.
 */
package io.zenbedor.app.ui.group.grouptypes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.PermissionUtils;

import app.base.ToastActivity;
import app.base.ToastView;

import app.presenter.Presenter;

import dagger.Lazy;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.group.groupslist.GroupsListActivity;

public class GroupsTypesListActivity extends ToastActivity implements
ToastView {

    @BindView(R.id.mAdLayout)
    FrameLayout mAdLayout;
    @BindView(R.id.mServiceSmsView)
    View mServiceSmsView;

    /**
     * Set by GroupsTypesListActivityInjector during getAppComponent().inject; as a Dagger Lazy,
     * the presenter is only built when get() is first called.
     */
    Lazy presenterProvider;

    @Override
    protected Presenter createView() {
        // Depends on injection having already filled presenterProvider; the raw Lazy result is
        // cast to Presenter.
        return (Presenter) presenterProvider.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_types_list);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleFromLabel();
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout; mAdLayout and mServiceSmsView stay null until this runs.
        ButterKnife.bind(this);

        getAppComponent().inject(this);
        // initAds is handed mAdLayout, which is only non-null after the bind call above.
        getHelper().initAds(mAdLayout);

        // Hidden with GONE, the SMS tile takes no clicks, so mode 0 cannot be chosen from this
        // screen.
        mServiceSmsView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHelper().resumeAds(mAdLayout);
    }

    @OnClick(R.id.mServiceSmsView)
    protected void onSMSClick() {
        selectGroupType(0);
    }

    @OnClick(R.id.mServiceWabView)
    protected void onWabClick() {
        selectGroupType(3);
    }

    @OnClick(R.id.mServiceWhatsappView)
    protected void onWhatsappClick() {
        selectGroupType(2);
    }

    @OnClick(R.id.mServiceEmailView)
    protected void onEmailClick() {
        selectGroupType(1);
    }

    @OnClick(R.id.mServiceTelegramView)
    protected void onTelegramClick() {
        selectGroupType(4);
    }

    @OnClick(R.id.mServiceMessengerView)
    protected void onMessengerClick() {
        selectGroupType(5);
    }

    @OnClick(R.id.mServiceInstagramView)
    protected void onInstagramClick() {
        selectGroupType(6);
    }

    private void selectGroupType(int mode) {
        // Example: an email tap passes 1; without contacts permission, requestPermissionForMode(1)
        // runs and the list is not opened on this tap.
        if (canSelectMode(mode))
            openGroupsList(mode);
        else requestPermissionForMode(mode);
    }

    // Only the email mode (1) needs a permission check before opening the list.
    private boolean canSelectMode(int mode) {
        if (mode != 1) {
            return true;
        }
        return PermissionUtils.hasContactsPermission(this);
    }

    // Maps a group mode to the permission type to ask for; 101 is the request code.
    private void requestPermissionForMode(int mode) {
        // Each mode maps to a permission type sent with the shared request code 101; a mode with
        // no case here, such as 6, requests nothing.
        switch (mode) {
            case 0:
                PermissionUtils.requestPermissionsForType(this, 3, 101);
                break;
            case 1:
                PermissionUtils.requestPermissionsForType(this, 2, 101);
                break;
            case 2:
                PermissionUtils.requestPermissionsForType(this, 4, 101);
                break;
            case 3:
                PermissionUtils.requestPermissionsForType(this, 6, 101);
                break;
            case 4:
                PermissionUtils.requestPermissionsForType(this, 8, 101);
                break;
            case 5:
                PermissionUtils.requestPermissionsForType(this, 9, 101);
                break;
        }
    }

    private void openGroupsList(int mode) {
        Intent groupsList = new Intent(GroupsTypesListActivity.this, GroupsListActivity.class);
        // The chosen mode travels to the next screen as an int extra under the key "mode".
        groupsList.putExtra("mode", mode);
        startActivity(groupsList);
    }
}
