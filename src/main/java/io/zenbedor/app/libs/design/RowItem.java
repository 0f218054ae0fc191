/*
 * One flattened row of a SectionAdapter, holding its view type, two indexes, and the section and
 * entry it came from. Header rows carry the section index in both indexes, while entry rows carry
 * the entry's index within its section first. The setters return the row so that construction
 * calls can chain them.
 */
package io.zenbedor.app.libs.design;

public class RowItem {

    private int
            viewType;

    private int
            primaryIndex,
            secondaryIndex;

    private SectionAdapter.Entry
            entry;

    private SectionAdapter.Section
            section;

    public RowItem(int index, int sectionIndex, int viewType) {
        this.primaryIndex = index;
        this.secondaryIndex = sectionIndex;
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public int getPrimaryIndex() {
        return primaryIndex;
    }

    public SectionAdapter.Entry getEntry() {
        return entry;
    }

    public RowItem setEntry(SectionAdapter.Entry entry) {
        this.entry = entry;
        return this;
    }

    public RowItem setSection(SectionAdapter.Section section) {
        this.section = section;
        return this;
    }

}
