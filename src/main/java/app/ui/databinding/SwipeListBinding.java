/*
 * Binds the swipe_list layout to typed fields: an app bar, a toolbar, a progress view, a list, a
 * retry button and a swipe-to-refresh container. inflate builds the tree from R.layout.swipe_list
 * and passes its root to bind. bind finds each view by id inside that root, and contentRoot is the
 * root itself, not a separate child. A missing view stops binding with a NullPointerException
 * naming its id.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public final class SwipeListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Refers to the same CoordinatorLayout object as rootView, so getRoot and contentRoot are
   * interchangeable.
   */
  @NonNull
  public final CoordinatorLayout contentRoot;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Typed as the AppCompat Toolbar, so the view with id toolbar must be that class or a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  private SwipeListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout contentRoot, @NonNull ProgressView progressView,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton retryButton,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar) {
    // Stores the references without checks; bind has already rejected any missing view before
    // calling this.
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentRoot = contentRoot;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.retryButton = retryButton;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below and throws if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.swipe_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeListBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the last looked-up id as the missing view.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The cast runs after the appBar lookup. If the root is not a CoordinatorLayout and appBar
      // is missing, the caller gets the NullPointerException naming appBar; if appBar is found,
      // the caller gets a ClassCastException here before any later lookup.
      CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;

      id = R.id.progressView;
      ProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The id is recycler_view, not recyclerView, so the field name does not drive this lookup.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again and passed both as
      // rootView and, through contentRoot, as the content field.
      return new SwipeListBinding((CoordinatorLayout) rootView, appBar, contentRoot, progressView,
          recyclerView, retryButton, swipeRefresh, toolbar);
    }
    // getResourceName converts the id of the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
