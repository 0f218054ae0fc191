package io.zenbedor.app.ui.registration.addservices;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Has no fields. The constructor hands RecyclerView.ViewHolder a null item view.
 */
public abstract class ServiceViewHolder extends RecyclerView.ViewHolder {
    protected ServiceViewHolder() {
        super(null);
    }
}
