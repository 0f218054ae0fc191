/*
 * Shows the requirement items chosen by the device's guide and keeps their checked state current.
 * Once the content view is ready, each non-null requirement from GuideProvider.forDevice() becomes
 * a RequirementItemView, tagged with its number and the fragment manager. Each view is added both
 * to the layout container and to requirementViews. After each resume, the activity refreshes every
 * item and then refreshes them a second time, using the base class's delayed posting.
 */
package io.zenbedor.app.ui.requirements;

import android.os.Bundle;

import app.base.BaseActivity;

import app.guide.Guide;
import app.guide.GuideProvider;

import databinding.ActivityRequirementBinding;

import io.zenbedor.app.customclasses.RequirementItemView;

import java.util.ArrayList;
import java.util.List;

public class RequirementActivity extends BaseActivity {
  
  private ActivityRequirementBinding binding;
  /**
   * Holds the same views that were added to binding.container, in display order, so the refresh
   * loops reach every shown item.
   */
  private final List<RequirementItemView> requirementViews = new ArrayList<>();
  
  private void refreshRequirementItems() {
    for (final RequirementItemView requirementItemView : requirementViews) {
      requirementItemView.refreshChecked();
    }
  }
  
  /**
   * Refreshes right away, then asks postRunnableDelayed for a second pass with 1000 as the delay,
   * so each call yields two refreshes.
   */
  private void scheduleRequirementRefresh() {
    for (final RequirementItemView requirementItemView : requirementViews) {
      requirementItemView.refreshChecked();
    }
    
    postRunnableDelayed(this::refreshRequirementItems, 1000);
  }
  
  @Override
  protected void onContentViewReady() {
    super.onContentViewReady();
    Guide guide = GuideProvider.forDevice();
    // The number passed to each constructor matches the getter it came from, and a null getter
    // result adds nothing.
    if (guide.getRequirement6() != null) {
      RequirementItemView requirementItemView
              = new RequirementItemView(getContext(), 6, guide.getRequirement6(), this.getSupportFragmentManager());
      binding.container.addView(requirementItemView);
      requirementViews.add(requirementItemView);
    }
    if (guide.getRequirement0() != null) {
      RequirementItemView requirementItemView
              = new RequirementItemView(getContext(), 0, guide.getRequirement0(), this.getSupportFragmentManager());
      binding.container.addView(requirementItemView);
      requirementViews.add(requirementItemView);
    }
    if (guide.getRequirement7() != null) {
      RequirementItemView requirementItemView
              = new RequirementItemView(getContext(), 7, guide.getRequirement7(), this.getSupportFragmentManager());
      binding.container.addView(requirementItemView);
      requirementViews.add(requirementItemView);
    }
    if (guide.getRequirement1() != null) {
      RequirementItemView requirementItemView
              = new RequirementItemView(getContext(), 1, guide.getRequirement1(), this.getSupportFragmentManager());
      binding.container.addView(requirementItemView);
      requirementViews.add(requirementItemView);
    }
    if (guide.getRequirement2() != null) {
      RequirementItemView requirementItemView
              = new RequirementItemView(getContext(), 2, guide.getRequirement2(), this.getSupportFragmentManager());
      binding.container.addView(requirementItemView);
      requirementViews.add(requirementItemView);
    }
    if (guide.getRequirement3() != null) {
      RequirementItemView requirementItemView
              = new RequirementItemView(getContext(), 3, guide.getRequirement3(), this.getSupportFragmentManager());
      binding.container.addView(requirementItemView);
      requirementViews.add(requirementItemView);
    }
    if (guide.getRequirement5() != null) {
      RequirementItemView requirementItemView
              = new RequirementItemView(getContext(), 5, guide.getRequirement5(), this.getSupportFragmentManager());
      binding.container.addView(requirementItemView);
      requirementViews.add(requirementItemView);
    }
    if (guide.getRequirement9() != null) {
      RequirementItemView requirementItemView
              = new RequirementItemView(getContext(), 9, guide.getRequirement9(), this.getSupportFragmentManager());
      binding.container.addView(requirementItemView);
      requirementViews.add(requirementItemView);
    }
    if (guide.getRequirement4() != null) {
      RequirementItemView requirementItemView
              = new RequirementItemView(getContext(), 4, guide.getRequirement4(), this.getSupportFragmentManager());
      binding.container.addView(requirementItemView);
      requirementViews.add(requirementItemView);
    }
    if (guide.getRequirement8() != null) {
      RequirementItemView requirementItemView
              = new RequirementItemView(getContext(), 8, guide.getRequirement8(), this.getSupportFragmentManager());
      binding.container.addView(requirementItemView);
      requirementViews.add(requirementItemView);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding is inflated before setContentView, so it is already assigned once the layout is
    // set.
    binding = ActivityRequirementBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
  }
  
  @Override
  protected void onPostResume() {
    super.onPostResume();
    // Each resume posts scheduleRequirementRefresh with 500 as the delay, so items refresh after
    // that delay and again after a further 1000; every resume adds its own pair of refreshes.
    postRunnableDelayed(this::scheduleRequirementRefresh, 500);
  }
}
