/*
 * Shows the Tone list delivered to onSuccess as a popup under field3Input and applies the tapped
 * tone. showToneMenu builds a ListPopupWindow of popup_menu_width whose ArrayAdapter labels rows
 * by each Tone's toString. Its click listener calls applyTone, which stores the tone through
 * setTone, writes the activity's selected tone label into field3Input, refreshes the buttons and
 * dismisses the popup. Each path returns false.
 */
package io.zenbedor.app.ui.ai

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import callbacks.ConditionCallback
import io.zenbedor.app.R
import io.zenbedor.app.model.reloaded.ai.Tone
import java.util.ArrayList
import io.zenbedor.app.ui.ai.AiAssistantActivity.Companion.setTone
import io.zenbedor.app.ui.ai.AiAssistantActivity.Companion.refreshButtons

class ToneSelectionCallback(private val activity: AiAssistantActivity) : ConditionCallback<Any?> {

    private fun applyTone(
        activity: AiAssistantActivity,
        popupWindow: ListPopupWindow,
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        setTone(activity, parent.adapter.getItem(position) as Tone)
        // Reads the label back from the activity after setTone; a null selected tone sets the
        // field's text to null.
        activity.getBinding().field3Input.setText(activity.getSelectedTone()?.label)
        refreshButtons(activity)
        popupWindow.dismiss()
    }

    override fun onSuccess(result: Any?): Boolean {
        // Only the list type is checked here; each element is cast to Tone later, when a tapped
        // item reaches applyTone.
        return showToneMenu(result as ArrayList<Tone>)
    }

    override fun onCancel(): Boolean {
        return false
    }

    fun showToneMenu(result: ArrayList<Tone>): Boolean {
        if (result.isNotEmpty()) {
            val popupWindow = ListPopupWindow(activity.getActivityContext())
            popupWindow.setVerticalOffset(0)
            popupWindow.setAnchorView(activity.getBinding().field3Input)
            popupWindow.setWidth(
                activity.getActivityContext()
                    .resources.getDimensionPixelOffset(R.dimen.popup_menu_width)
            )
            val menuAdapter = ArrayAdapter(
                activity.getActivityContext(),
                android.R.layout.simple_list_item_1,
                result
            )
            popupWindow.setAdapter(menuAdapter)
            popupWindow.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                applyTone(
                    activity,
                    popupWindow,
                    parent,
                    view,
                    position,
                    id
                )
            })
            popupWindow.show()
        }
        return false
    }
}
