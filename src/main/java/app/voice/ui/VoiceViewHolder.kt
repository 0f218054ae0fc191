/*
 * Binds one Voice to a checkable label with a preview button, and reports user toggles and preview
 * taps through two callback fields that the adapter sets. A private checked flag mirrors the
 * label's state, so only changes that differ from it are reported. The adapter calls setData and
 * then setChecked on each bind.
 */
package app.voice.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.databinding.ItemVoiceBinding
import io.zenbedor.app.libs.design.BaseViewHolder
import io.zenbedor.app.model.reloaded.ai.Voice
import android.widget.Button

class VoiceViewHolder(
    context: Context, private val parentGroup: ViewGroup? = null,
    private val binding: ItemVoiceBinding = ItemVoiceBinding.inflate(
        LayoutInflater.from(context),
        parentGroup,
        false
    )
) : BaseViewHolder(context, binding.root, 0, false) {
    var checkedListener: ((Voice, Boolean) -> Unit)? = null
    var previewClickListener: ((Voice, Button) -> Unit)? = null

    private var checked: Boolean = false
    init {

        binding.apply {
            voiceLabel.apply {
                previewButton.setOnClickListener(this@VoiceViewHolder)
                // setChecked stores the state first, so only a user's tap reaches the listener.
                setOnCheckedChangeListener { _, b ->
                    if (b != checked) {
                        checked = b
                        // The data cast needs setData to have run with a Voice before the user can
                        // toggle the row.
                        this@VoiceViewHolder.checkedListener?.invoke(this@VoiceViewHolder.data as Voice, b)
                    }
                }
            }

            previewButton.setOnClickListener {
                // Passes the button itself along with the voice, so the listener can act on that
                // view.
                this@VoiceViewHolder.previewClickListener?.invoke(this@VoiceViewHolder.data as Voice, binding.previewButton)
            }
        }
    }

    override fun onItemClick(view: View?, groupIndex: Int, itemIndex: Int, subIndex: Int) {
        super.onItemClick(view, groupIndex, itemIndex, subIndex)
    }

    override fun setData(obj: Any?) {
        super.setData(obj)
        // The cast throws for anything other than a Voice; after it, obj is smart-cast for the
        // lines that follow.
        obj as Voice

        binding.apply {
            voiceLabel.text = obj.name


        }

    }

    /**
     * Setting the flag before isChecked means the change listener sees no difference and does not
     * invoke checkedListener.
     */
    fun setChecked(isChecked:Boolean){
        checked = isChecked
        binding.voiceLabel.isChecked = isChecked
    }

    companion object {

    }
}
