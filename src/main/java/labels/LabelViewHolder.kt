package labels

import android.view.View

/**
 * A row of LabelAdapter: the view it shows and how a label, or null for the placeholder, is bound.
 */
interface LabelViewHolder {
    fun getView(): View

    fun bind(labelInfo: LabelInfo?)
}
