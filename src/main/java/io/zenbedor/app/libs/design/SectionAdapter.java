/*
 * Flattens a list of sections into rows, one for each section header followed by one for each of
 * its entries, stored as RowItem objects in the inherited items list. Each row's view type is
 * fixed when the row is built and read back by getItemViewType. createRowViewHolder and
 * bindViewHolder dispatch on that type to the subclass's header and entry hooks. Rows of type -999
 * get a ProgressViewHolder instead, whose binding shows or hides progress and may ask the
 * load-more listener for more data.
 */
package io.zenbedor.app.libs.design;

import android.content.Context;
import android.view.ViewGroup;

import app.ui.progress.ProgressViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionAdapter extends HeaderFooterAdapter {

    private List
            sections;

    public SectionAdapter(Context context, List sections) {
        // The parent gets an empty list, and rows are added to items directly, so no change
        // notices are posted while building.
        super(context, new ArrayList());
        this.sections = new ArrayList();
        this.sections.addAll(sections);
        for (int i = 0; i < sections.size(); i++) {
            Section section = (Section) sections.get(i);
            // Header rows store the section index as both indexes, which bindHeaderViewHolder uses
            // to find the section. For two sections with 2 and 1 entries the rows are H0, E0, E1,
            // H1, E0, five in all.
            items.add(new RowItem(i, i, getHeaderViewType()).setSection(section));
            for (int j = 0; j < section.getEntries().size(); j++) {
                Entry entry = (Entry) section.getEntries().get(j);
                // Entry rows keep the entry's index within its section first and the section index
                // second.
                items.add(new RowItem(j, i, getEntryViewType()).setSection(section).setEntry(entry));
            }
        }
    }

    public abstract void bindEntryViewHolder(BaseViewHolder holder, int position, int itemIndex);

    public void bindHeaderViewHolder(BaseViewHolder holder, int position, int itemIndex) {
        RowItem item = (RowItem) getItem(itemIndex);
        Section section = (Section) sections.get(item.getPrimaryIndex());
        holder.setData(section);
    }

    /**
     * The entry type is tested before the header type, so the two subclass view types must differ;
     * with equal values every row would bind as an entry.
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        int itemIndex = toItemIndex(position);
        if (type == getEntryViewType()) {
            bindEntryViewHolder(holder, position, itemIndex);
        } else if (type == getHeaderViewType()) {
            bindHeaderViewHolder(holder, position, itemIndex);
        } else if (type == -999) {
            ProgressViewHolder loadMoreViewHolder = (ProgressViewHolder) holder;
            // Stores the adapter position as the item index and the list index as the sub index.
            loadMoreViewHolder.setPosition(position, itemIndex);
            // The spinner shows only while load-more is on and a load is running.
            if (loadMoreEnabled && loading) {
                loadMoreViewHolder.showProgress();
            } else {
                loadMoreViewHolder.hideProgress();
            }
            // Each bind while load-more is on and nothing is loading calls the listener again;
            // setting loading to true both shows the spinner and stops further calls.
            if (loadMoreEnabled && !loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(loadMoreViewHolder);
            }
        }
    }

    public abstract BaseViewHolder createEntryViewHolder(Context context, ViewGroup parent);

    /**
     * Here the header type is tested first, and any type other than -999 and the header type gets
     * an entry holder.
     */
    public BaseViewHolder createRowViewHolder(ViewGroup parent, int type) {
        if (type == -999) {
            return new ProgressViewHolder(context, parent);
        } else if (type == getHeaderViewType()) {
            return createHeaderViewHolder(context, parent);
        } else {
            return createEntryViewHolder(context, parent);
        }
    }

    public abstract BaseViewHolder createHeaderViewHolder(Context context, ViewGroup parent);

    public abstract int getEntryViewType();

    public abstract int getHeaderViewType();

    @Override
    public int getItemViewType(int position) {
        // Reads the type stored in the RowItem at the list index for this position.
        int i = toItemIndex(position);
        RowItem item = (RowItem) getItem(i);
        return item.getViewType();
    }

    public interface Entry {

    }

    public interface Section {

        List getEntries();

    }

}
