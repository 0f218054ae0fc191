/*
 * Holds typed references to the views of the bottom_bar layout, so callers can reach them without
 * repeated id lookups. The inflate overloads build the tree from R.layout.bottom_bar and hand its
 * root to bind. bind finds ten views by id inside that root and passes them, with the root cast to
 * CoordinatorLayout, to the private constructor. Every field is final and set once, so an instance
 * keeps pointing at the tree it was bound to.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

/**
 * Instances come only from bind or inflate, because the constructor is private, and every public
 * field refers to a view inside the tree that getRoot returns.
 */
public final class BottomBarBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the root to CoordinatorLayout only after
   * all lookups succeed, so a wrong root type surfaces as a ClassCastException at that point.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BottomAppBar bottomBar;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ProgressView progressView;

  /**
   * Bound from the id recycler_view, not recyclerView, so renaming this field does not change
   * which view it receives.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ExtendedFloatingActionButton extendedFab;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only stores the references, and the null checks for every one of them have already run in
   * bind.
   */
  private BottomBarBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull BottomAppBar bottomBar, @NonNull LinearLayout contentLayout,
      @NonNull MaterialButton actionButton, @NonNull FrameLayout contentFrame,
      @NonNull ProgressView progressView, @NonNull RecyclerView recyclerView,
      @NonNull ExtendedFloatingActionButton extendedFab, @NonNull NestedScrollView scrollView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomBar = bottomBar;
    this.contentLayout = contentLayout;
    this.actionButton = actionButton;
    this.contentFrame = contentFrame;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.extendedFab = extendedFab;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the exact root bind received, whose descendants include every view held in the public
   * fields.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static BottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent only to build the root's layout
    // params; attaching happens separately just below, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.bottom_bar, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws a NullPointerException, so the
      // nullable parent is only valid when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the last looked-up id as the missing view.
    int id;
    // Lookups run in field order, from appBar to toolbar. For example, if appBar and bottomBar are
    // found but contentLayout is not, the exception names contentLayout and the lookups after it
    // never run.
    missingId: {
      id = R.id.appBar;
      // ViewBindings.findChildViewById searches the views inside rootView and returns null when
      // none has the id; the generic result is cast on assignment, so a view of the wrong class
      // throws ClassCastException here.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      BottomAppBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.extendedFab;
      ExtendedFloatingActionButton extendedFab = ViewBindings.findChildViewById(rootView, id);
      if (extendedFab == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new BottomBarBinding((CoordinatorLayout) rootView, appBar, bottomBar, contentLayout,
          actionButton, contentFrame, progressView, recyclerView, extendedFab, scrollView, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name, so the message can say
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
