package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import io.zenbedor.app.R;

/**
 * Holds typed references to R.layout.view_premium_plan_term.
 */
public final class MessageUtils implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView termTextView;

  @NonNull
  public final TextView termLabelTextView;

  @NonNull
  public final TextView discountTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priceLabelTextView;

  @NonNull
  public final TextView pricePerMonthTextView;

  @NonNull
  public final TextView originalPriceTextView;

  @NonNull
  public final LinearLayout termDurationLayout;

  @NonNull
  public final TextView termDurationTextView;

  private MessageUtils(@NonNull LinearLayout rootView, @NonNull MaterialCardView cardView, @NonNull TextView termTextView, @NonNull TextView termLabelTextView, @NonNull TextView discountTextView, @NonNull TextView priceTextView, @NonNull TextView priceLabelTextView, @NonNull TextView pricePerMonthTextView, @NonNull TextView originalPriceTextView, @NonNull LinearLayout termDurationLayout, @NonNull TextView termDurationTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.termTextView = termTextView;
    this.termLabelTextView = termLabelTextView;
    this.discountTextView = discountTextView;
    this.priceTextView = priceTextView;
    this.priceLabelTextView = priceLabelTextView;
    this.pricePerMonthTextView = pricePerMonthTextView;
    this.originalPriceTextView = originalPriceTextView;
    this.termDurationLayout = termDurationLayout;
    this.termDurationTextView = termDurationTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageUtils inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageUtils inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_premium_plan_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageUtils bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.term_text_view;
      TextView termTextView = ViewBindings.findChildViewById(rootView, id);
      if (termTextView == null) {
        break missingId;
      }

      id = R.id.term_label_text_view;
      TextView termLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (termLabelTextView == null) {
        break missingId;
      }

      id = R.id.discount_text_view;
      TextView discountTextView = ViewBindings.findChildViewById(rootView, id);
      if (discountTextView == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.price_label_text_view;
      TextView priceLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceLabelTextView == null) {
        break missingId;
      }

      id = R.id.price_per_month_text_view;
      TextView pricePerMonthTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricePerMonthTextView == null) {
        break missingId;
      }

      id = R.id.original_price_text_view;
      TextView originalPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceTextView == null) {
        break missingId;
      }

      id = R.id.term_duration_layout;
      LinearLayout termDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (termDurationLayout == null) {
        break missingId;
      }

      id = R.id.term_duration_text_view;
      TextView termDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (termDurationTextView == null) {
        break missingId;
      }

      return new MessageUtils((LinearLayout) rootView, cardView, termTextView, termLabelTextView, discountTextView, priceTextView, priceLabelTextView, pricePerMonthTextView, originalPriceTextView, termDurationLayout, termDurationTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
