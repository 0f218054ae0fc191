/*
 * Renders each menu option as a two-line list row. The first line is the title filled in by the
 * base adapter, and the second shows the option's cost from getOptionValue. The row, both text
 * views and the menu item itself are then enabled or disabled according to the remaining credits.
 */
package io.zenbedor.app.ui.ai

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.view.menu.MenuItemImpl
import io.zenbedor.app.R
import java.util.Locale
import io.zenbedor.app.ui.ai.AiAssistantActivity.Companion.checkEnabled
import io.zenbedor.app.ui.ai.AiAssistantActivity.Companion.refreshView

internal class CreditsOptionAdapter(
    private val list: ArrayList<*>,
    private val activity: AiAssistantActivity,
    context: Context
) : ArrayAdapter<Any?>(
    context,
    android.R.layout.simple_list_item_2,
    android.R.id.text1,
    list
) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        // Every element must be a MenuItemImpl; any other type throws ClassCastException here.
        val item = list[position] as MenuItemImpl
        val text1 = view.findViewById<TextView>(android.R.id.text1)
        val text2 = view.findViewById<TextView>(android.R.id.text2)
        // A value of -1 means unlimited and is shown as the infinity sign; for example, a value of
        // 3 shows the cost_title string followed by ": 3".
        val tag: Int = activity.getOptionValue(item.itemId)
        text2.text =
            context.getString(R.string.cost_title) + ": " + (if (tag == -1) "\u221e" else tag.toString())
        var enabled = true
        var hasCredits = true
        // Only 0 or negative values other than -1 count as exhausted, so 0 disables the row unless
        // the top-up branch below applies.
        if (tag != -1 && tag <= 0) {
            hasCredits = false
        }
        // An option without credits stays selectable when a top-up can be purchased for it
        if (!hasCredits && activity.getChatHistory().contains(item.itemId)
            && !checkEnabled(activity, item.itemId, false)
        ) {
            // Appends the uppercased top-up label between '#' marks after the cost, then lets
            // refreshView restyle text2; enabled stays true in this branch.
            val sb = StringBuilder()
            sb.append(text2.text).append("\t\t")
            val upperCase = activity.getString(R.string.label_purchase_top_up).uppercase(Locale.ROOT)
            sb.append("#$upperCase#")
            text2.text = sb.toString()
            refreshView(activity, text2)
        } else {
            enabled = hasCredits
        }
        view.isEnabled = enabled
        text1.isEnabled = enabled
        text2.isEnabled = enabled
        item.setEnabled(enabled)
        return view
    }
}
