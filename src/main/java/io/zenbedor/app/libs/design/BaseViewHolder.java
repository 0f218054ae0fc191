/*
 * Base RecyclerView holder that inflates or wraps an item view and, when built as clickable, sends
 * taps and long presses to hooks that subclasses can override. The adapter stores the bound object
 * with setData, and the row's item and sub indexes with setPosition. A click then calls
 * onItemClick, and a long press calls onItemLongClick. Each hook gets the group index fixed at
 * construction plus the indexes stored most recently. The hooks do nothing by default.
 */
package io.zenbedor.app.libs.design;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Indexes passed to the click hooks: groupIndex is fixed at construction, while itemIndex and
     * subIndex come from setPosition.
     */
    protected int
            subIndex,
            layoutRes,
            itemIndex,
            groupIndex;

    protected boolean clickable;

    protected Context context;
    protected Object data;

    /**
     * Leaves groupIndex at 0 and clickable false, and neither disables the view nor sets any
     * listener.
     */
    public BaseViewHolder(Context context, @LayoutRes int res, ViewGroup parent) {
        // Inflates against parent without attaching to it, so the layout params come from parent
        // while RecyclerView keeps control of adding the view.
        super(LayoutInflater.from(context).inflate(res, parent, false));
        this.context = context;
        layoutRes = res;
    }

    /**
     * Builds a holder that can't be clicked: the view is disabled and gets no listeners.
     */
    public BaseViewHolder(Context context, @LayoutRes int res, ViewGroup parent, int group) {
        this(context, res, parent, group, false);
    }

    public BaseViewHolder(Context context, @LayoutRes int res, ViewGroup parent, int group, boolean clickable) {
        this(context, res, parent);
        groupIndex = group;
        this.clickable = clickable;
        // The view's enabled state follows clickable, and listeners are set only for clickable
        // holders, so a holder that can't be clicked never reaches onClick or onLongClick through
        // itemView.
        itemView.setEnabled(clickable);
        if (this.clickable) {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
    }

    /**
     * Wraps an existing view; layoutRes stays 0 because no resource is inflated.
     */
    public BaseViewHolder(Context context, View view) {
        super(view);
        this.context = context;
    }

    public BaseViewHolder(Context context, View view, int group, boolean clickable) {
        this(context, view);
        groupIndex = group;
        this.clickable = clickable;
        itemView.setEnabled(clickable);
        if (this.clickable) {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * The values stored here are the ones handed to the click hooks, so a holder whose position is
     * not updated on rebind reports its old position.
     */
    public void setPosition(int itemIndex, int subIndex) {
        this.subIndex = subIndex;
        this.itemIndex = itemIndex;
    }

    public Object getData() {
        return data;
    }

    public void onItemClick(View view, int groupIndex, int itemIndex, int subIndex) {

    }

    public void onItemLongClick(View view, int groupIndex, int itemIndex, int subIndex) {

    }

    @Override
    public void onClick(View view) {
        onItemClick(view, groupIndex, itemIndex, subIndex);
    }

    @Override
    public boolean onLongClick(View view) {
        onItemLongClick(view, groupIndex, itemIndex, subIndex);
        // Returning true marks the long press as consumed, so a regular click is not also
        // delivered for it.
        return true;
    }

}
