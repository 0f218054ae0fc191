/*
 * Holds the inflated placeholder view for the empty first slot. The companion inflates it without
 * attaching it to the parent.
 */
package labels

import android.view.View
import android.view.ViewGroup
import app.ui.databinding.LabelPlaceholderBinding
import extensions.layoutInflater

data class LabelPlaceholderViewHolder(
    private val viewBinding: LabelPlaceholderBinding,
) : LabelViewHolder {
    override fun getView(): View = viewBinding.root

    /**
     * The adapter passes null for this slot, so there is nothing to bind.
     */
    override fun bind(labelInfo: LabelInfo?) {}

    companion object LabelPlaceholderViewHolderFactory {
        fun create(parent: ViewGroup): LabelPlaceholderViewHolder {
            val binding = LabelPlaceholderBinding.inflate(parent.layoutInflater, parent, false)
            return LabelPlaceholderViewHolder(binding)
        }
    }
}
