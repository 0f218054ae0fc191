package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One row per placeholder: tapping the row selects it, the example button asks to show how it
 * reads.
 */
public class PlaceholderAdapter extends RecyclerView.Adapter<PlaceholderAdapter.ViewHolder> {

    private final Context context;
    private final List<String> placeholders;
    private Function1<String, Unit> onSelectListener;
    private Function1<String, Unit> onShowExampleListener;

    public PlaceholderAdapter(Context context, List<String> placeholders) {
        this.context = context;
        this.placeholders = placeholders;
    }

    public void setOnSelectListener(Function1<String, Unit> onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnShowExampleListener(Function1<String, Unit> onShowExampleListener) {
        this.onShowExampleListener = onShowExampleListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_placeholder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String placeholder = placeholders.get(position);
        holder.nameView.setText(placeholder);
        holder.itemView.setOnClickListener(v -> {
            if (onSelectListener != null) onSelectListener.invoke(placeholder);
        });
        holder.exampleButton.setOnClickListener(v -> {
            if (onShowExampleListener != null) onShowExampleListener.invoke(placeholder);
        });
    }

    @Override
    public int getItemCount() {
        return placeholders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final View exampleButton;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.placeholder_name);
            exampleButton = itemView.findViewById(R.id.placeholder_example);
        }
    }
}
