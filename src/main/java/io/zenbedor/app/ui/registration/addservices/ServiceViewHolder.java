package io.zenbedor.app.ui.registration.addservices;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.zenbedor.app.R;

/**
 * Keeps the row's service icon. The constructor hands RecyclerView.ViewHolder the row's item view.
 */
public abstract class ServiceViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.serviceIcon)
    public ImageView serviceIcon;

    protected ServiceViewHolder(View itemView) {
        super(itemView);
    }
}
