/*
 * Holds an inflated label item view and shows a label's image in it. The companion inflates the
 * binding without attaching it to the parent.
 */
package labels

import android.view.View
import android.view.ViewGroup
import app.ui.databinding.LabelItemBinding
import extensions.layoutInflater

data class LabelItemViewHolder(
    private val viewBinding: LabelItemBinding,
) : LabelViewHolder {
    override fun getView(): View = viewBinding.root

    override fun bind(labelInfo: LabelInfo?) {
        // labelInfo must be non-null here, because the adapter passes null only for position 0.
        viewBinding.image.setImageResource(labelInfo!!.imageResId)
    }

    companion object LabelItemViewHolderFactory {
        fun create(parent: ViewGroup): LabelItemViewHolder {
            val binding = LabelItemBinding.inflate(parent.layoutInflater, parent, false)
            return LabelItemViewHolder(binding)
        }
    }
}
