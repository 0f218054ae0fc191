/*
 * List row holder that shows a string either as a plain text item or as a checkbox, chosen once at
 * construction. Subclasses own the checked state through isChecked, onCheck and onUncheck. The
 * holder keeps only the current text: it reads the state when binding and toggles it when the row
 * is clicked.
 */
package app.ui.selection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;

public abstract class CheckableListHolder extends BaseViewHolder {

    private boolean checkable;

    protected TextView textView;
    protected CheckBox checkBox;
    protected String currentText;

    /**
     * The checkable flag picks both the layout and which view is looked up. Only one of checkBox
     * and textView is ever non-null.
     */
    public CheckableListHolder(Context context, ViewGroup parent, boolean checkable) {
        super(context, checkable ? R.layout.checkable_item : android.R.layout.simple_list_item_1, parent, 0, true);
        this.checkable = checkable;

        if (checkable) {
            checkBox = itemView.findViewById(android.R.id.checkbox);
        } else {
            textView = itemView.findViewById(android.R.id.text1);
        }
    }

    /**
     * Expects a String; any other data type fails the cast.
     */
    @Override
    public void setData(Object data) {
        bindText( (String) data);
    }

    public abstract boolean isChecked(String text);

    public abstract void onCheck(String text);

    public abstract void onUncheck(String text);

    @Override
    public void onItemClick(View view, int sectionId, int section2Id, int itemId) {
        super.onItemClick(view, sectionId, section2Id, itemId);

        // Only clicks on the row itself toggle. In a checkable row, text that isChecked reports as
        // checked becomes unchecked, and the reverse.
        if (view == itemView) {
            if (checkable) {
                updateChecked(!isChecked(currentText));
            }
        }
    }

    /**
     * Stores the text first so that later clicks and updateChecked act on the row now bound.
     */
    public void bindText(String text) {
        currentText = text;
        if (checkable) {
            checkBox.setText(text);
            checkBox.setChecked(isChecked(text));
        } else {
            textView.setText(text);
        }
    }

    /**
     * Notifies the subclass before updating the checkbox. Only valid for checkable holders, since
     * checkBox stays null otherwise.
     */
    public void updateChecked(boolean selected)
    {
        if (selected) {
            onCheck(currentText);
            checkBox.setChecked(true);
        } else {
            onUncheck(currentText);
            checkBox.setChecked(false);
        }
    }
}
