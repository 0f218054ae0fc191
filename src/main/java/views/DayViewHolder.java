package views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemDayBinding;
import filter.PostFilter;
import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;

/**
 * Header row with one button per PostFilter.Status; the button of the selected one is shown
 * selected, and a click reports its status.
 */
public class DayViewHolder extends BaseViewHolder {

    public interface OnDayClickListener {
        void onDayClick(PostFilter.Status day);
    }

    private static final int[] LABELS = {R.string.filter_status_all, R.string.filter_status_scheduled,
            R.string.filter_status_drafts};

    private final ItemDayBinding binding;
    private OnDayClickListener onDayClickListener;

    public DayViewHolder(Context context, ViewGroup parent, ItemDayBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
        binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (PostFilter.Status day : PostFilter.Status.values()) {
            AppCompatButton button = new AppCompatButton(context);
            button.setText(LABELS[day.ordinal()]);
            button.setTag(day);
            button.setOnClickListener(this::onDayButtonClick);
            binding.daysLayout.addView(button);
        }
    }

    private void onDayButtonClick(View view) {
        PostFilter.Status day = (PostFilter.Status) view.getTag();
        setSelectedDayId(day.getId());
        if (onDayClickListener != null) {
            onDayClickListener.onDayClick(day);
        }
    }

    public DayViewHolder setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
        return this;
    }

    /**
     * null selects no button.
     */
    public void setSelectedDayId(Integer id) {
        for (int i = 0; i < binding.daysLayout.getChildCount(); i++) {
            View button = binding.daysLayout.getChildAt(i);
            button.setSelected(id != null && ((PostFilter.Status) button.getTag()).getId() == id);
        }
    }
}
