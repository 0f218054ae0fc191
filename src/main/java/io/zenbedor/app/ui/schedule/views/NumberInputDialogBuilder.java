/*
 * Dialog builder that asks for a whole number and clamps it into the range 2 to 999. show()
 * inflates the input layout, makes Cancel do nothing and makes OK parse the field, then shows the
 * dialog at wrap-content size. The result is kept in a field that callers read through getValue(),
 * and it stays 0 until OK is pressed.
 */
package io.zenbedor.app.ui.schedule.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import io.zenbedor.app.R;

public class NumberInputDialogBuilder extends AlertDialog.Builder {

    private int value;
    private AlertDialog dialog;
    private Context context;

    public NumberInputDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public AlertDialog show() {
        View view =
                LayoutInflater.from(context).inflate(R.layout.dialog_text_input_numbers, null);
        EditText editText = view.findViewById(R.id.dialog_custom_input);
        setNegativeButton(
                context.getResources().getString(R.string.cancel),
                NumberInputDialogBuilder::ignoreClick);
        this.setPositiveButton(
                context.getResources().getString(R.string.ok),
                (d, i) -> applyInput(editText, d, i));

        setTitle(context.getResources().getString(R.string.text_dropdown_custom_number));
        setView(view);
        // The size is set after showing so that it applies to the live window.
        dialog = super.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static void ignoreClick(DialogInterface dialog, int which) {
        // Ignore
    }

    /**
     * Examples: "1" becomes 2 with a toast, "1500" becomes 999 with a toast, and "abc" or an empty
     * field becomes 2 with no toast.
     */
    private void applyInput(EditText editText, DialogInterface dialog, int which) {
        try {
            value = Integer.parseInt(editText.getText().toString());
            if (value < 2) {
                Toast.makeText(context, R.string.schedule_link_invalid_min_count, Toast.LENGTH_SHORT)
                    .show();
                value = 2;
            } else if (value >= 1000) {
                value = 999;
                Toast.makeText(context, R.string.invalid_schedule_link_count, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            value = 2;
        }
    }

    public int getValue() {
        return value;
    }

}
