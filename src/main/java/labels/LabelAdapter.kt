/*
 * Adapts a list of LabelInfo for list and drop-down views, with a placeholder slot prepended at
 * position 0. Shown positions therefore run one ahead of the stored list, and getItem, getCount
 * and indexOf all apply that offset. getView picks a placeholder or item view holder through
 * getItemViewType, keeps it in the view's tag for reuse, and binds the item to it.
 */
package labels

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import io.zenbedor.app.R

class LabelAdapter(
    context: Context,
) : ArrayAdapter<LabelInfo>(context, R.layout.label_item) {
    // Position 0 is a placeholder entry without a label.
    override fun getItem(position: Int): LabelInfo? {
        // Shifts by one, so position 3 reads stored element 2.
        return if (position == 0) null else super.getItem(position - 1)
    }

    override fun getCount(): Int = super.getCount() + 1

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        getView(position, convertView, parent)

    override fun getItemViewType(position: Int): Int =
        if (position == 0) R.layout.label_placeholder else R.layout.label_item

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the holder kept in a recycled view's tag and creates a new one otherwise.
        val viewHolder = if (convertView == null) createViewHolder(position, parent) else convertView.tag as LabelViewHolder
        viewHolder.bind(getItem(position))
        viewHolder.getView().tag = viewHolder
        return viewHolder.getView()
    }

    fun indexOf(labelInfo: LabelInfo): Int {
        for (index in 0..<count) {
            if (getItem(index) == labelInfo) return index
        }
        // A label that is not found maps to 0, the placeholder slot.
        return 0
    }

    private fun createViewHolder(position: Int, parent: ViewGroup): LabelViewHolder {
        return when (getItemViewType(position)) {
            R.layout.label_placeholder -> LabelPlaceholderViewHolder.create(parent)
            else -> LabelItemViewHolder.create(parent)
        }
    }
}
