/*
 * RecyclerView item holder that shows or hides the single load-more ProgressBar inflated from
 * item_load_more.
 */
package app.ui.progress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;

public class ProgressViewHolder extends BaseViewHolder {

    ProgressBar progressBar;

    public ProgressViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.item_load_more, parent, -999, false);
        progressBar = itemView.findViewById(R.id.pb_loadmore);
    }

    @Override
    public void onItemClick(View view, int position, int holderPosition, int groupPosition) {

    }

    /**
     * INVISIBLE keeps the bar's space and leaves itemView as it is. showProgress also makes
     * itemView visible, so it can bring back a hidden row.
     */
    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.VISIBLE);
    }

}
