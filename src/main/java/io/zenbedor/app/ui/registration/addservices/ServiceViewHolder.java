package io.zenbedor.app.ui.registration.addservices;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Has no fields. The constructor hands RecyclerView.ViewHolder the row's item view.
 */
public abstract class ServiceViewHolder extends RecyclerView.ViewHolder {
    protected ServiceViewHolder(View itemView) {
        super(itemView);
    }
}
