/*
 * Shows a list of Voice rows in which at most one voice is marked as selected, and passes preview
 * taps on to an outside listener. When a row is toggled, its holder reports back here; the adapter
 * stores the chosen voice and rebinds every row, so each row's check state is recomputed from
 * selectedVoice.
 */
package app.voice.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import io.zenbedor.app.libs.design.HeaderFooterAdapter
import io.zenbedor.app.model.reloaded.ai.Voice

class VoiceAdapter(context: Context, dataSet: List<*>) :
    HeaderFooterAdapter<Voice, VoiceViewHolder>(context, dataSet) {
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    var selectedVoice: Voice? = null
    var previewListener: ((Voice, Button) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        val itemIndex = toItemIndex(position)
        if (itemViewType == 0) {
            val voiceHolder = holder as VoiceViewHolder
            val item = getItem(itemIndex) as Voice?
            voiceHolder.setPosition(position, itemIndex)
            voiceHolder.setData(item!!)
            // Uses equals on Voice, so a row counts as checked when its item equals the stored
            // selection.
            voiceHolder.setChecked(item == selectedVoice)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return VoiceViewHolder(context, parent).apply {
            // If the user unchecks a row, selectedVoice keeps its value, so the full rebind checks
            // that row again.
            this.checkedListener = { voice, selected ->
                if (selected)
                    this@VoiceAdapter.selectedVoice = voice

                notifyItemRangeChanged(0, itemCount)
            }

            this.previewClickListener = { voice, button ->
                this@VoiceAdapter.previewListener?.invoke(voice, button)
            }
        }
    }
}
