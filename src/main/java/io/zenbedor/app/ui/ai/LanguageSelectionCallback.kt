/*
 * Shows the strings delivered to onSuccess as a popup list under field2Input and applies the
 * tapped entry. onSuccess casts the result and calls showLanguageMenu, which builds a
 * ListPopupWindow sized by popup_menu_width. Its click listener calls applyLanguage, which stores
 * the choice through setOutputUrl, refreshes field2Input and the buttons, then closes the popup.
 * Every path returns false.
 */
package io.zenbedor.app.ui.ai

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import callbacks.ConditionCallback
import io.zenbedor.app.R
import java.util.ArrayList
import io.zenbedor.app.ui.ai.AiAssistantActivity.Companion.setOutputUrl
import io.zenbedor.app.ui.ai.AiAssistantActivity.Companion.refreshButtons

class LanguageSelectionCallback(private val activity: AiAssistantActivity) : ConditionCallback<Any?> {

    private fun applyLanguage(
        activity: AiAssistantActivity,
        popupWindow: ListPopupWindow,
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        setOutputUrl(activity, parent.adapter.getItem(position) as String)
        // field2Input then shows getSelectedScene() rather than the tapped string, so it reflects
        // whatever setOutputUrl left in the activity.
        activity.getBinding().field2Input.setText(activity.getSelectedScene())
        refreshButtons(activity)
        popupWindow.dismiss()
    }

    override fun onSuccess(result: Any?): Boolean {
        return showLanguageMenu(result as ArrayList<String>)
    }

    override fun onCancel(): Boolean {
        return false
    }

    fun showLanguageMenu(result: ArrayList<String>): Boolean {
        // An empty list opens nothing; the method returns false either way.
        if (result.isNotEmpty()) {
            val popupWindow = ListPopupWindow(activity.getActivityContext())
            popupWindow.setVerticalOffset(0)
            popupWindow.setAnchorView(activity.getBinding().field2Input)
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
            // The listener captures popupWindow so that applyLanguage can dismiss this same popup
            // after a tap.
            popupWindow.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                applyLanguage(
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
