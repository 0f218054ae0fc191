package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.ui.placeholders.views.PlaceholderViewHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One row per placeholder: its add button selects it, its name asks to show how it reads.
 */
public class PlaceholderAdapter extends RecyclerView.Adapter<PlaceholderViewHolder> {

    private final Context context;
    private final List<String> placeholders;
    private Function1<Object, Unit> onSelectListener;
    private Function1<Object, Unit> onShowExampleListener;

    public PlaceholderAdapter(Context context, List<String> placeholders) {
        this.context = context;
        this.placeholders = placeholders;
    }

    public void setOnSelectListener(Function1<Object, Unit> onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnShowExampleListener(Function1<Object, Unit> onShowExampleListener) {
        this.onShowExampleListener = onShowExampleListener;
    }

    @Override
    public PlaceholderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceholderViewHolder(context, parent) {
            @Override
            protected void onAddClicked(PlaceholderViewHolder viewHolder, String placeholder, int position, int viewId) {
                if (onSelectListener != null) onSelectListener.invoke(placeholder);
            }

            @Override
            protected void onNameClicked(PlaceholderViewHolder viewHolder, String placeholder, int position, int viewId) {
                if (onShowExampleListener != null) onShowExampleListener.invoke(placeholder);
            }
        };
    }

    @Override
    public void onBindViewHolder(PlaceholderViewHolder holder, int position) {
        ((BaseViewHolder) holder).setPosition(position, position);
        holder.setData(placeholders.get(position));
    }

    @Override
    public int getItemCount() {
        return placeholders.size();
    }
}
