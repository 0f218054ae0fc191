/*
 * Binds MainActivity's drawer, navigation, toolbar spinner, progress, pager, master switch, ad
 * container and badge views from the inflated layout into the activity's fields, and clears them
 * again on unbind. No click listeners are attached, so unbind has nothing to detach and only nulls
 * fields.
 */
package io.zenbedor.app.ui.home;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.navigation.NavigationView;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the requested class, so a
    // layout change that drops or retypes one of these views fails at bind time rather than later.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mNavigationView'", NavigationView.class);
    target.mToolbarSpinner = Utils.findRequiredViewAsType(source, R.id.toolbarSpinner, "field 'mToolbarSpinner'", AppCompatSpinner.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", ProgressView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mMasterSwitch = Utils.findRequiredViewAsType(source, R.id.mMasterSwitch, "field 'mMasterSwitch'", SwitchCompat.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.mAdLayout, "field 'mAdLayout'", FrameLayout.class);
    target.mNavDrawerBadge = Utils.findRequiredViewAsType(source, R.id.mNavDrawerBadge, "field 'mNavDrawerBadge'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mToolbarSpinner = null;
    target.mProgressView = null;
    target.mViewPager = null;
    target.mMasterSwitch = null;
    target.mAdLayout = null;
    target.mNavDrawerBadge = null;
  }
}
