/*
 * Lets the user pick chips out of a ChipsView in a searchable multi-select dialog and removes the
 * picked ones, keeping an optional summary chip in step. showDialog flattens the view's chips into
 * index-aligned label and data lists, feeds the labels to a SelectionAdapter and wires the search
 * field to filterSuggestions. On OK, applySelection posts a ChipSelectTask that calls back into
 * removeChip for each selected item. The adapter and dialog fields are shared with the listeners,
 * and subclasses supply the count and the removal action.
 */
package app.base;

import chips.ChipData;
import app.misc.Dialogs;
import app.selection.SelectionAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.chips.ChipsView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class ChipDialogController {
    private final ChipsView chipsView;
    private String title;

    private SelectionAdapter adapter;
    /**
     * Summary chip whose data items hold chips not shown on their own, or null; removeChip
     * promotes from it, retitles it and drops it once empty.
     */
    private ChipsView.ChipSpan chip;

    private AlertDialog dialog;
    private final WeakReference contextRef;

    public ChipDialogController(Context context, ChipsView chipsView) {
        this.contextRef = new WeakReference(context);
        this.chipsView = chipsView;
    }

    ChipsView getChipsView() {
        return chipsView;
    }

    private Context getContext() {
        return (Context) contextRef.get();
    }

    /**
     * Runs once the dialog is shown and its buttons exist. OK starts disabled until something is
     * selected. The neutral button gets its own listener, which replaces the builder's handler so
     * the button toggles select-all without closing the dialog. The one-element array lets the
     * lambda keep that toggle state.
     */
    private void setupDialog(DialogInterface dialog) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setEnabled(false);
        final Button neutral = this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        final boolean[] selectAll = new boolean[1];
        neutral.setText(R.string.label_select_all);
        neutral.setOnClickListener((v) -> toggleSelectAll(selectAll, neutral, v));
    }

    /**
     * Exceptions are printed and swallowed, leaving the toggle wherever it stopped.
     */
    private void toggleSelectAll(boolean[] selectAll, Button neutral, View v) {
        try {
            if (!selectAll[0]) {
                adapter.selectAll(true);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                neutral.setText(R.string.label_unselect_all);
                selectAll[0] = true;
            } else {
                adapter.selectAll(false);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                neutral.setText(R.string.label_select_all);
                selectAll[0] = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addChip(Integer pos, ChipData chipData) {
        chipsView.insertChip(pos, chipData.getLabel(), null, chipData.hasIcon() ? R.drawable.ic_minus : R.drawable.ic_close, chipData, false);
    }

    /**
     * Nulling dialog stops the adapter callbacks from touching a closed dialog's buttons.
     */
    private void clearDialog(DialogInterface dialog) {
        this.dialog = null;
    }

    private void enableAll(DialogInterface dialog, int which) {
        adapter.selectAll(true);
    }

    /**
     * Selection is matched by label, so every entry sharing a selected label is collected, in list
     * order.
     */
    private void applySelection(final List<ChipData> chips, DialogInterface dialog, int which) {
        final List<ChipData> selectedChips = new ArrayList<>();
        for (int i = 0; i < chips.size(); ++i) {
            ChipData chipData = chips.get(i);
            if (adapter.isSelected(chipData.getLabel())) {
                selectedChips.add(chipData);
            }
        }
        chipsView.post(new ChipSelectTask(this, chipsView.getHandler(), selectedChips));
    }

    private static void ignoreClick(DialogInterface dialog, int which) {
    }

    /**
     * A null or empty partial restores the full list. Otherwise a name is kept when it starts with
     * partial, both lower-cased in the default locale, so "jo" keeps "John" and "joan" but not
     * "Ajo". Null names become empty strings and never match.
     */
    public void filterSuggestions(final List<String> allNames, String partial){
        if(partial == null){
            partial = "";
        }
        if (TextUtils.isEmpty(partial)) {
            adapter.clearItems();
            adapter.appendItems(allNames);
        } else {
            final List<String> names = new ArrayList<>();
            for (String tag : allNames) {
                if (tag == null) {
                    tag = "";
                }
                if(tag.toLowerCase().startsWith(partial.toLowerCase())) {
                    names.add(tag);
                }
            }
            adapter.clearItems();
            adapter.appendItems(names);
        }
        adapter.notifyDataSetChanged();

    }

    public ChipsView.ChipSpan getChip() {
        return chip;
    }

    public void setChip(ChipsView.ChipSpan chip) {
        this.chip = chip;
    }

    /** The summary chip that holds the chips past the visible ones (same as {@link #getChip()}). */
    public ChipsView.ChipSpan getHiddenChip() {
        return getChip();
    }

    /**
     * Hidden, overflow and plain accessors all read and write the one chip field.
     */
    public ChipsView.ChipSpan getOverflowChip() {
        return getChip();
    }

    public void setHiddenChip(ChipsView.ChipSpan chip) {
        setChip(chip);
    }

    public void setOverflowChip(ChipsView.ChipSpan chip) {
        setChip(chip);
    }

    /** Lists the hidden chips for removal (same as {@link #showDialog()}). */
    public void showHiddenChips() {
        showDialog();
    }

    public void showOverflowDialog() {
        showDialog();
    }

    /**
     * Read by removeChip after onChipRemoved; zero hides the whole view.
     */
    public abstract int getCount();

    /**
     * Returns this for chaining; a null title makes showDialog use label_browse_names.
     */
    public ChipDialogController withTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Each call builds a fresh adapter and dialog into the fields; listeners read the fields, not
     * captured copies, so they act on the latest showing.
     */
    public void showDialog() {
        final List<String> names = new ArrayList<>();
        final List<ChipData> chipDatas = new ArrayList<>();
        for (ChipsView.ChipSpan chip : chipsView.getChips()) {
            final ChipData chipData = (ChipData) chip.getData();
            // A parent with children is replaced by its children, one level down, keeping names
            // and chipDatas index-aligned.
            if (chipData.hasChildren()) {
                for (int i = 0; i < chipData.getChildren().size(); i++) {
                    ChipData data = (ChipData) chipData.getChildren().get(i);
                    names.add(data.getLabel());
                    chipDatas.add(data);
                }
            } else {
                names.add(chipData.getLabel());
                chipDatas.add(chipData);
            }
        }
        adapter = new SelectionAdapter(getContext(), names) {
            @Override
            public void onSelectionAdded() {
                super.onSelectionAdded();
                // Null when called before create or after dismiss.
                if (dialog != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            }

            @Override
            public void onSelectionCleared() {
                super.onSelectionCleared();
                if (dialog != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        };
        AlertDialog.Builder builder =
                Dialogs.newDialogBuilder(getContext());

        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View dialogView = layoutInflater.inflate(R.layout.dialog_select_list, null);

        builder.setTitle(title == null ? getContext().getString(R.string.label_browse_names) : title);

        builder.setView(dialogView);
        builder.setNegativeButton(R.string.label_cancel, (dialog1, which) -> ignoreClick(dialog1, which));

        builder.setPositiveButton(R.string.label_ok, (dialog1, which) -> applySelection(chipDatas, dialog1, which));


        builder.setNeutralButton(R.string.label_select_all, (dialog1, which) -> enableAll(dialog1, which));

        builder.setOnDismissListener((dialogInterface) -> clearDialog(dialogInterface));

        AppCompatEditText editText = dialogView.findViewById(R.id.edit_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
               filterSuggestions(names, charSequence == null ? null : charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        RecyclerView namesRecyclerView = dialogView.findViewById(R.id.recycler_list);
        namesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        namesRecyclerView.setAdapter(adapter);
        // The show listener goes on the created dialog so setupDialog finds its buttons.
        dialog = builder.create();
        dialog.setOnShowListener((dialogInterface) -> setupDialog(dialogInterface));
        dialog.show();
    }

    public abstract void onChipRemoved(ChipData chipData);

    /**
     * Subclass removal runs first so getCount already reflects it.
     */
    public void removeChip(ChipData chipData) {
        onChipRemoved(chipData);
        chipsView.post(chipsView::refreshChips);
        if (getCount() == 0) {
            chipsView.setVisibility(View.GONE);
        } else {

            if (chip != null) {
                // A false remove means chipData was a visible chip, not one held by the summary.
                // Its slot is refilled by inserting the summary's first item two places before the
                // end of the chip list (with 5 chips, at index 3) and then dropping that item from
                // the summary.
                if(!chip.getData().getItems().remove(chipData) && chip.getData().getItems().size() > 0) {
                    ChipData d = (ChipData) chip.getData().getItems().get(0);
                    addChip(chipsView.getChips().size() - 2, d);
                    chip.getData().getItems().remove(0);
                }
                final int size = chip.getData().getItems().size();
                // An empty summary leaves the view; otherwise its title shows the remaining count
                // through template_names in the English locale.
                if(size == 0) {
                    chipsView.removeChip(chip);
                    chip = null;
                } else {
                    final String text = String.format(Locale.ENGLISH, getContext().getString(R.string.template_names), size);
                    chip.setTitle(text);
                    try {
                        chip.refresh();
                    } catch (Exception e) {
                        // refreshing the chip is best effort
                    }
                }

            }
        }
    }
}
