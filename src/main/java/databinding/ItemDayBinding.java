package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.zenbedor.app.R;

/**
 * Holds typed references to R.layout.item_day.
 */
public final class ItemDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout daysLayout;

  private ItemDayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout daysLayout) {
    this.rootView = rootView;
    this.daysLayout = daysLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDayBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_day, null, false));
  }

  @NonNull
  public static ItemDayBinding bind(@NonNull View rootView) {
    return new ItemDayBinding((LinearLayout) rootView, rootView.findViewById(R.id.days_layout));
  }
}
