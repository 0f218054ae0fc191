/*
 * Binds the compose_form layout to typed fields. inflate builds the tree from
 * R.layout.compose_form, and bind finds thirty-six views by id inside its root before handing
 * them, with the root cast to CoordinatorLayout, to the private constructor. Text entry comes as
 * eight pairs of a TextInputEditText and a TextInputLayout: name, email and six numbered fields.
 * Each member of a pair is looked up by its own id. Any missing view aborts binding with a
 * NullPointerException that names the first absent id in lookup order.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import io.zenbedor.app.R;
import io.zenbedor.app.common.FileAttachmentView;

/**
 * Created only through bind or inflate, since the constructor is private; the thirty-six public
 * fields are final and each points at a view inside the tree that getRoot returns.
 */
public final class ComposeFormBinding {
  /**
   * Private root of the bound tree, returned by getRoot, and cast to CoordinatorLayout only once
   * every lookup has succeeded.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Typed as the project's FileAttachmentView, so the view with id attachmentView must be of that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FileAttachmentView attachmentView;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final MaterialTextView titleView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final MaterialButton thirdButton;

  @NonNull
  public final AppCompatImageButton menuButton;

  @NonNull
  public final MaterialButton fourthButton;

  @NonNull
  public final AppCompatTextView labelView;

  /**
   * nameInput and nameLayout are bound by separate ids, and nothing here checks that the edit text
   * sits inside that layout; that nesting depends on the layout file alone.
   */
  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final LinearLayout detailsRow;

  @NonNull
  public final MaterialTextView hintView;

  /**
   * Bound from the id composeFab, so here the field name and the layout id differ.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final LinearLayout phoneRow;

  /**
   * Typed as android.widget.ScrollView, unlike the NestedScrollView the other bindings in this
   * package use for their scrollView id, so switching this layout's view to NestedScrollView
   * requires changing this type too.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * field1 through field6 each pair an input with its layout; bind looks up each input before its
   * layout, so when both of a pair are absent the input's id is the one reported.
   */
  @NonNull
  public final TextInputEditText field1Input;

  @NonNull
  public final TextInputLayout field1Layout;

  @NonNull
  public final TextInputEditText field2Input;

  @NonNull
  public final TextInputLayout field2Layout;

  @NonNull
  public final TextInputEditText field3Input;

  @NonNull
  public final TextInputLayout field3Layout;

  @NonNull
  public final TextInputEditText field4Input;

  @NonNull
  public final TextInputLayout field4Layout;

  @NonNull
  public final TextInputEditText field5Input;

  @NonNull
  public final TextInputLayout field5Layout;

  @NonNull
  public final TextInputEditText field6Input;

  @NonNull
  public final TextInputLayout field6Layout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Takes the root plus thirty-six views in field order. The arguments are positional and many
   * share a type, so swapping two MaterialButton or TextInputEditText arguments still compiles but
   * stores a view under the wrong field.
   */
  private ComposeFormBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FileAttachmentView attachmentView, @NonNull MaterialButton sendButton,
      @NonNull MaterialTextView titleView, @NonNull AppCompatImageView avatarImage,
      @NonNull LinearLayout firstRow, @NonNull MaterialButton secondaryButton,
      @NonNull AppCompatImageView iconImage, @NonNull LinearLayout secondRow,
      @NonNull MaterialButton thirdButton, @NonNull AppCompatImageButton menuButton,
      @NonNull MaterialButton fourthButton, @NonNull AppCompatTextView labelView,
      @NonNull TextInputEditText nameInput, @NonNull TextInputLayout nameLayout,
      @NonNull LinearLayout detailsRow, @NonNull MaterialTextView hintView,
      @NonNull FloatingActionButton fab, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailLayout, @NonNull LinearLayout phoneRow,
      @NonNull ScrollView scrollView, @NonNull TextInputEditText field1Input,
      @NonNull TextInputLayout field1Layout, @NonNull TextInputEditText field2Input,
      @NonNull TextInputLayout field2Layout, @NonNull TextInputEditText field3Input,
      @NonNull TextInputLayout field3Layout, @NonNull TextInputEditText field4Input,
      @NonNull TextInputLayout field4Layout, @NonNull TextInputEditText field5Input,
      @NonNull TextInputLayout field5Layout, @NonNull TextInputEditText field6Input,
      @NonNull TextInputLayout field6Layout, @NonNull MaterialToolbar toolbar,
      @NonNull MaterialButton saveButton) {
    // Plain assignments, with no checks, because bind has already rejected every null before
    // calling this.
    this.rootView = rootView;
    this.appBar = appBar;
    this.attachmentView = attachmentView;
    this.sendButton = sendButton;
    this.titleView = titleView;
    this.avatarImage = avatarImage;
    this.firstRow = firstRow;
    this.secondaryButton = secondaryButton;
    this.iconImage = iconImage;
    this.secondRow = secondRow;
    this.thirdButton = thirdButton;
    this.menuButton = menuButton;
    this.fourthButton = fourthButton;
    this.labelView = labelView;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.detailsRow = detailsRow;
    this.hintView = hintView;
    this.fab = fab;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.phoneRow = phoneRow;
    this.scrollView = scrollView;
    this.field1Input = field1Input;
    this.field1Layout = field1Layout;
    this.field2Input = field2Input;
    this.field2Layout = field2Layout;
    this.field3Input = field3Input;
    this.field3Layout = field3Layout;
    this.field4Input = field4Input;
    this.field4Layout = field4Layout;
    this.field5Input = field5Input;
    this.field5Layout = field5Layout;
    this.field6Input = field6Input;
    this.field6Layout = field6Layout;
    this.toolbar = toolbar;
    this.saveButton = saveButton;
  }

  /**
   * Returns the same root bind received, so the views in the public fields are all found inside
   * it.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflated root has no container layout params and stays detached until
   * the caller adds it.
   */
  @NonNull
  public static ComposeFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; false keeps
    // the inflater from attaching, and the explicit addView below does it instead.
    View root = inflater.inflate(R.layout.compose_form, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here, so callers may
      // pass null only when they are not attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeFormBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the last looked-up id as the missing view.
    int id;
    // Lookups run in the order of the constructor's arguments. For example, if appBar,
    // attachmentView and sendButton are found but titleView is not, the message names titleView
    // and the remaining thirty-two lookups are skipped.
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches the views inside rootView and returns null when none carries
      // the id; its generic result is cast on assignment, so a view of another class fails with
      // ClassCastException instead of reaching the null check.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.attachmentView;
      FileAttachmentView attachmentView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      MaterialTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.firstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.secondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.menuButton;
      AppCompatImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      MaterialButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.labelView;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // The name pair is looked up input first, then layout, matching the order used for every
      // other pair below.
      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.detailsRow;
      LinearLayout detailsRow = ViewBindings.findChildViewById(rootView, id);
      if (detailsRow == null) {
        break missingId;
      }

      id = R.id.hintView;
      MaterialTextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      // The id is composeFab while the local and field are called fab, so a search for R.id.fab
      // will not find this lookup.
      id = R.id.composeFab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.phoneRow;
      LinearLayout phoneRow = ViewBindings.findChildViewById(rootView, id);
      if (phoneRow == null) {
        break missingId;
      }

      // The lookup demands a ScrollView, so a view with this id of any other class fails the
      // assignment rather than the null check.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The six numbered pairs run from field1 to field6, alternating input and layout, which
      // makes twelve consecutive lookups.
      id = R.id.field1Input;
      TextInputEditText field1Input = ViewBindings.findChildViewById(rootView, id);
      if (field1Input == null) {
        break missingId;
      }

      id = R.id.field1Layout;
      TextInputLayout field1Layout = ViewBindings.findChildViewById(rootView, id);
      if (field1Layout == null) {
        break missingId;
      }

      id = R.id.field2Input;
      TextInputEditText field2Input = ViewBindings.findChildViewById(rootView, id);
      if (field2Input == null) {
        break missingId;
      }

      id = R.id.field2Layout;
      TextInputLayout field2Layout = ViewBindings.findChildViewById(rootView, id);
      if (field2Layout == null) {
        break missingId;
      }

      id = R.id.field3Input;
      TextInputEditText field3Input = ViewBindings.findChildViewById(rootView, id);
      if (field3Input == null) {
        break missingId;
      }

      id = R.id.field3Layout;
      TextInputLayout field3Layout = ViewBindings.findChildViewById(rootView, id);
      if (field3Layout == null) {
        break missingId;
      }

      id = R.id.field4Input;
      TextInputEditText field4Input = ViewBindings.findChildViewById(rootView, id);
      if (field4Input == null) {
        break missingId;
      }

      id = R.id.field4Layout;
      TextInputLayout field4Layout = ViewBindings.findChildViewById(rootView, id);
      if (field4Layout == null) {
        break missingId;
      }

      id = R.id.field5Input;
      TextInputEditText field5Input = ViewBindings.findChildViewById(rootView, id);
      if (field5Input == null) {
        break missingId;
      }

      id = R.id.field5Layout;
      TextInputLayout field5Layout = ViewBindings.findChildViewById(rootView, id);
      if (field5Layout == null) {
        break missingId;
      }

      id = R.id.field6Input;
      TextInputEditText field6Input = ViewBindings.findChildViewById(rootView, id);
      if (field6Input == null) {
        break missingId;
      }

      id = R.id.field6Layout;
      TextInputLayout field6Layout = ViewBindings.findChildViewById(rootView, id);
      if (field6Layout == null) {
        break missingId;
      }

      // toolbar is looked up near the end, so a missing toolbar is reported only when every
      // earlier view was found.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // saveButton is checked last, so it is named in the exception only when all thirty-five
      // earlier views were present.
      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the CoordinatorLayout cast is the last
      // check and throws ClassCastException for any other root type.
      return new ComposeFormBinding((CoordinatorLayout) rootView, appBar, attachmentView,
          sendButton, titleView, avatarImage, firstRow, secondaryButton, iconImage, secondRow,
          thirdButton, menuButton, fourthButton, labelView, nameInput, nameLayout, detailsRow,
          hintView, fab, emailInput, emailLayout, phoneRow, scrollView, field1Input, field1Layout,
          field2Input, field2Layout, field3Input, field3Layout, field4Input, field4Layout,
          field5Input, field5Layout, field6Input, field6Layout, toolbar, saveButton);
    }
    // getResourceName turns the numeric id left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
