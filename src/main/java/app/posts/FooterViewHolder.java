/*
 * Wraps the inflated footer row view; it has no fields or binding of its own.
 */
package app.posts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
