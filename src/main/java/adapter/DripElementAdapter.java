package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.reloaded.drips.DripElement;
import io.zenbedor.app.ui.drips.views.DripElementViewHolder;

import java.util.List;

/**
 * Timeline of a campaign's elements. Without a campaign it shows one placeholder row that starts
 * the first message. A row's confirmed menu action reaches onBindElement.
 */
public class DripElementAdapter extends RecyclerView.Adapter<DripElementViewHolder> {

    private final Context context;
    private final DripCampaign campaign;
    private final int serviceType;
    private final List elements;
    private boolean editable = true;

    public DripElementAdapter(Context context, DripCampaign campaign, int serviceType, List elements) {
        this.context = context;
        this.campaign = campaign;
        this.serviceType = serviceType;
        this.elements = elements;
    }

    /**
     * When false, the add button shows only after the last element.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return campaign == null ? 1 : elements.size();
    }

    @Override
    public DripElementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DripElementViewHolder(context, parent) {
            @Override
            protected void onDeleteElementConfirmed(DripElementViewHolder self, DripElement element, int subIndex, int itemIndex) {
                onBindElement(self, element, subIndex, itemIndex);
            }
        };
    }

    @Override
    public void onBindViewHolder(DripElementViewHolder holder, int position) {
        holder.setCampaign(campaign, serviceType);
        holder.setPosition(position, position);
        if (campaign != null) {
            boolean isLast = position == elements.size() - 1;
            holder.bindElement((DripElement) elements.get(position), isLast, editable || isLast);
        }
    }

    protected void onBindElement(DripElementViewHolder drVh, DripElement d, int position, int type) {
    }
}
