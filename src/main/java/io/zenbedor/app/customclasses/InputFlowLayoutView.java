/*
 * Shows a row of removable chips next to a text field. Text confirmed with the keyboard's Done
 * action, or items passed to addItem, become chips; once four plain chips exist, further items go
 * into one "more" chip whose ChipData value is a List of ChipData. Every scan stops one short of
 * chipsLayout's child count, so its last child is always left out, and casts each other child to a
 * FrameLayout whose child 0 is a Chip tagged with ChipData. Tapping the more chip opens a
 * searchable dialog over all items, and removing a plain chip moves the first overflow item into
 * its place.
 */
package io.zenbedor.app.customclasses;

import databinding.RemoteConfig;

import app.misc.Dialogs;

import app.selection.SelectionAdapter;

import app.util.DimenUtils;

import app.util.KeyboardUtils;

import app.util.DateUtils;

import io.zenbedor.app.R;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class InputFlowLayoutView extends FrameLayout {
    private RemoteConfig binding;

    private EditorActionListener listener;
    /**
     * Set only while the dialog built by showDialog exists; onDialogDismiss resets it to null, and
     * the adapter callbacks check for that before touching the positive button.
     */
    private AlertDialog dialog;
    /**
     * Replaced on every showDialog call; removeSelected and toggleSelectAll read and change the
     * selection held here.
     */
    private SelectionAdapter adapter;
    public static int FILTER_WITH_VALUE = 1;
    public static int FILTER_WITHOUT_VALUE = 2;
    public static int FILTER_ALL = 0;

    public InputFlowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initViews();
    }


    private void initAttributes(AttributeSet attrs) {

    }

    private void initViews() {
        // Inflated without a parent and then attached by addView, so the layout's root becomes
        // this frame's child.
        binding = RemoteConfig.inflate(LayoutInflater.from(getContext()));

        addView(binding.getRoot());

        // A tap anywhere on the chip area focuses the text field and opens the keyboard.
        binding.chipsLayout.setOnClickListener(this::onInputClick);
        binding.inputEditText.setOnEditorActionListener(this::onInputEditorAction);
    }

    /**
     * checked is a one-element array made fresh on each dialog show, so this click handler can
     * flip the state between clicks. Selecting all enables Remove and relabels the button to
     * unselect; the second press reverses both. Any exception is printed and swallowed.
     */
    private void toggleSelectAll(boolean[] checked, Button toggleAllBtn, View view) {
        try {
            if (!checked[0]) {
                adapter.selectAll(true);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                toggleAllBtn.setText(R.string.unselect_all);
                checked[0] = true;
            } else {
                adapter.selectAll(false);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                toggleAllBtn.setText(R.string.select_all);
                checked[0] = false;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void onChipCloseClick(View view) {
        // The close-icon listener receives the chip itself, whose tag is the ChipData set in
        // addChipAt.
        removeChip((ChipData) view.getTag());
    }

    private void onInputClick(View view) {
        binding.inputEditText.requestFocus();
        KeyboardUtils.showKeyboard(binding.inputEditText);
    }

    /**
     * Only IME_ACTION_DONE is handled. A registered listener is asked first, and if it returns
     * true nothing is added; otherwise non-empty trimmed text becomes a chip with a null tag and
     * the field is cleared. Done is reported as handled even when nothing was added; other actions
     * return false so default handling goes on.
     */
    private boolean onInputEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String text;

            if(listener == null || !listener.onEditorAction(view, actionId, keyEvent)) {
                if(null != (text = getInputText()) && !text.isEmpty()) {
                    addItem(text, null);
                    binding.inputEditText.setText("");
                }
            }

            return true;
        }

        return false;
    }

    private Chip addChipLast(String text, Object tag, boolean isCloseable) {
        // Index of chipsLayout's last child, so the new chip lands just before it: with 3 children
        // it is inserted at index 2.
        final int size = binding.chipsLayout.getChildCount() - 1;

        return addChipAt(size, text, tag, isCloseable);
    }

    /**
     * Each chip is wrapped in its own FrameLayout because every scan casts a child to FrameLayout
     * and reads the chip as its child 0. The tag is always a new ChipData of text and tag, so a
     * list passed as tag becomes that ChipData's value.
     */
    private Chip addChipAt(int size, String text, Object tag, boolean isCloseable) {
        FrameLayout frameLayout = new FrameLayout(getContext());

        Chip chip = new Chip(getContext());
        chip.setText(text);
        chip.setTag(new ChipData(text, tag));
        chip.setCloseIconVisible(isCloseable);
        chip.setOnCloseIconClickListener(this::onChipCloseClick);

        final ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Spacing to the next chip is the end margin from DimenUtils.toPx.
        params.setMarginEnd(DimenUtils.toPx(getContext(), 10));
        frameLayout.addView(chip, params);

        binding.chipsLayout.addView(frameLayout, size);

        return chip;
    }

    /**
     * Wrapping one item in a list sends a single removal down the same path, including the refill
     * from the more chip.
     */
    public void removeChip(ChipData data) {
        List<ChipData> list = new ArrayList<>();
        list.add(data);

        removeChips(list);
    }

    /**
     * Matches with ChipData.equals, so every entry with the same label and value goes. Overflow
     * entries are removed from the more chip's list in place and its count text is refreshed, and
     * the chip is removed when the list empties. Plain chips are only collected during the scan
     * and removed after it, so they don't shift the indices the loop walks.
     */
    public void removeChips(List<ChipData> datas) {
        final int size = binding.chipsLayout.getChildCount() - 1;

        List<View> removeViews = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            FrameLayout frameLayout = (FrameLayout) binding.chipsLayout.getChildAt(i);
            Chip chip = (Chip) frameLayout.getChildAt(0);

            ChipData chipData = (ChipData) chip.getTag();

            if(null == chipData) {
                continue;
            }

            if(chipData.value instanceof List) {
                List<ChipData> list = (List<ChipData>) chipData.value;

                for (int j = 0; j < list.size(); j++) {
                    ChipData data = list.get(j);

                    if(datas.contains(data)) {
                        list.remove(data);
                        // Steps back because remove moved the next entry into slot j.
                        j--;
                        chip.setText(getContext().getString(R.string.n_more, list.size()));

                        if(list.size() == 0) {
                            binding.chipsLayout.removeView(frameLayout);
                        }
                    }
                }

            }else{
                if(datas.contains(chipData)) {
                    removeViews.add(frameLayout);
                }
            }
        }

        // Each removed plain chip frees a slot that is refilled from the more chip's list. With A
        // B C D and more [E, F], removing B leaves A C D, inserts E at index 3 and leaves the more
        // chip showing 1 with [F].
        for (View view : removeViews) {
            binding.chipsLayout.removeView(view);

            FrameLayout frameLayout = getMoreView();
            if(frameLayout == null) {
                continue;
            }

            Chip chip = (Chip) frameLayout.getChildAt(0);

            if(null == chip.getTag()) {
                continue;
            }

            ChipData chipData = (ChipData) chip.getTag();

            if(chipData.value instanceof List) {
                List<ChipData> list = (List<ChipData>) chipData.value;

                // An empty list has nothing to promote, so the slot stays free.
                if(list.size() == 0) {
                    continue;
                }

                ChipData firstChipData = list.get(0);

                list.remove(firstChipData);

                chip.setText(getContext().getString(R.string.n_more, list.size()));

                if(list.size() == 0) {
                    binding.chipsLayout.removeView(frameLayout);
                }

                // Index 3 is the fourth slot, just before the more chip when three plain chips
                // remain; the promoted item gets a close icon like any plain chip.
                addChipAt(3, firstChipData.label, firstChipData.value, true);
            }
        }
    }

    private void onMoreChipClick(View view) {
        showDialog();
    }

    private static String getLabel(ChipData chipData) {
        return chipData.label;
    }

    public void showDialog() {
        // The items are captured when the dialog opens. adapterList holds only their labels, in
        // the same order, and removeSelected matches selections against this snapshot.
        List<ChipData> datas = collectChips(FILTER_ALL);
        List<String> adapterList = datas.stream().map(InputFlowLayoutView::getLabel).collect(Collectors.toList());

        // Keeps Remove enabled only while something is selected; the null check covers callbacks
        // that arrive before create or after dismissal.
        adapter = new SelectionAdapter(getContext(), adapterList){
            @Override
            public void onSelectionAdded() {
                super.onSelectionAdded();

                if(dialog != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            }

            @Override
            public void onSelectionCleared() {
                super.onSelectionCleared();

                if(dialog != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        };

        final AlertDialog.Builder builder = Dialogs.newDialogBuilder(getContext());
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_search_list, null);

        builder.setView(dialogView);


        builder.setNegativeButton(R.string.cancel, InputFlowLayoutView::onNegativeClick);
        builder.setPositiveButton(R.string.remove, (dialog, which) -> removeSelected(datas, dialog, which));
        builder.setNeutralButton(R.string.select_all, this::onNeutralClick);
        builder.setOnDismissListener(this::onDialogDismiss);

        final AppCompatEditText editText = dialogView.findViewById(R.id.et_search_list);

        // Every keystroke filters the full label list again, so deleting characters brings entries
        // back.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterSuggestions(adapterList, s == null ? null : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        dialog = builder.create();
        // Buttons exist only once the dialog is shown and getButton returns null before that, so
        // the button setup waits for the show listener.
        dialog.setOnShowListener(this::onDialogShow);
        dialog.show();
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // Dropping the reference stops the adapter's selection callbacks from touching a dismissed
        // dialog.
        this.dialog = null;
    }

    private void onNeutralClick(DialogInterface dialog, int which) {
        adapter.selectAll(true);
    }

    /**
     * Selection is looked up by label, so entries that share a selected label are removed
     * together.
     */
    private void removeSelected(List<ChipData> datas, DialogInterface dialog, int which) {
        List<ChipData> list = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            ChipData data = datas.get(i);

            if(adapter.isSelected(data.label)) {
                list.add(data);
            }
        }

        removeChips(list);
    }

    private static void onNegativeClick(DialogInterface dialog, int which) {

    }


    private void onDialogShow(DialogInterface dialog) {
        // Remove starts disabled until the adapter reports a selection.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        final boolean[] checked = {false};
        final Button btn = this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);

        btn.setText(R.string.select_all);
        // Setting the listener on the button itself replaces the dialog's own click handling, so
        // this button toggles without closing the dialog.
        btn.setOnClickListener((view) -> toggleSelectAll(checked, btn, view));
    }


    // Past four chips, further items are collected in a trailing "more" chip
    public void addItem(String item, Object tag) {
        // chipsCount leaves out chipsLayout's last child. At five, the more chip already sits at
        // index 4 and the item joins its list. At four, this item starts a new more chip with no
        // close icon whose label shows the count and whose tap opens the dialog. Below four, a
        // plain closeable chip is added. Example: the fifth item creates more(1), and the sixth
        // makes it more(2).
        int chipsCount = binding.chipsLayout.getChildCount() - 1;

        if(chipsCount == 5) {
            FrameLayout frameLayout = (FrameLayout) binding.chipsLayout.getChildAt(4);
            Chip chip = (Chip) frameLayout.getChildAt(0);
            List<ChipData> list = (List<ChipData>) ((ChipData) chip.getTag()).value;
            list.add(new ChipData(item, tag));

            chip.setText(getContext().getString(R.string.n_more, list.size()));
        }else if(chipsCount == 4) {
            List<ChipData> list = new ArrayList<>();
            list.add(new ChipData(item, tag));

            Chip chip = addChipLast(getContext().getString(R.string.n_more, list.size()), list, false);
            chip.setOnClickListener(this::onMoreChipClick);
        }else{
            addChipLast(item, tag, true);
        }
    }

    /**
     * Returns non-null values in layout order and expands the more chip's list where that chip
     * stands. Typed items have a null value and are left out, and labels are never included.
     */
    public List<Object> getDataList() {
        List<Object> list = new ArrayList<>();

        final int size = binding.chipsLayout.getChildCount() - 1;

        for (int i = 0; i < size; i++) {
            FrameLayout frameLayout = (FrameLayout) binding.chipsLayout.getChildAt(i);
            Chip chip = (Chip) frameLayout.getChildAt(0);

            if(chip.getTag() instanceof ChipData) {
                Object value = ((ChipData) chip.getTag()).value;

                if (value == null) {
                    continue;
                }

                if (value instanceof List) {
                    List<ChipData> datas = (List<ChipData>) value;

                    for (int j = 0; j < datas.size(); j++) {
                        if (datas.get(j).value != null) {
                            list.add(datas.get(j).value);
                        }
                    }

                } else {
                    list.add(value);
                }
            }
        }

        return list;
    }

    public AutoCompleteTextView getEditText() {
        return binding.inputEditText;
    }

    public String getInputText() {
        return DateUtils.nullToEmpty(getEditText().getText()).trim();
    }

    /**
     * Case-insensitive prefix match: for query "ap", "Apple" and "apricot" stay and "grape" is
     * dropped. A null or empty query restores the full list, and null items count as empty, so no
     * non-empty query matches them. The adapter is cleared and refilled each time and then
     * notified.
     */
    public void filterSuggestions(List<String> fullList, String query) {
        if(null == query) {
            query = "";
        }

        if(TextUtils.isEmpty(query)) {
            adapter.clearItems();
            adapter.appendItems(fullList);
        }else{
            List<String> list = new ArrayList<>();

            for (String item : fullList) {
                if(null == item) {
                    item = "";
                }

                if(item.toLowerCase().startsWith(query.toLowerCase())) {
                    list.add(item);
                }
            }

            adapter.clearItems();
            adapter.appendItems(list);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first wrapper whose chip value is a List, which only the more chip holds, or
     * null when there is none.
     */
    public FrameLayout getMoreView() {
        final int size = binding.chipsLayout.getChildCount() - 1;

        for (int i = 0; i < size; i++) {
            FrameLayout frameLayout = (FrameLayout) binding.chipsLayout.getChildAt(i);
            Chip chip = (Chip) frameLayout.getChildAt(0);

            ChipData chipData = null;
            if(chip.getTag() != null) {
                chipData = (ChipData) chip.getTag();
            }

            if(chipData.value instanceof List) {
                return frameLayout;
            }
        }

        return null;
    }

    /**
     * Flattens plain chips and the more chip's entries into ChipData in layout order, leaving out
     * the more chip itself. FILTER_ALL takes everything, FILTER_WITHOUT_VALUE takes only entries
     * with a null value such as typed text, and FILTER_WITH_VALUE takes the rest; any other type
     * gives an empty list.
     */
    public List collectChips(int type) {
        List<ChipData> list = new ArrayList<>();

        final int size = binding.chipsLayout.getChildCount() - 1;

        for (int i = 0; i < size; i++) {
            FrameLayout frameLayout = (FrameLayout) binding.chipsLayout.getChildAt(i);
            Chip chip = (Chip) frameLayout.getChildAt(0);

            if(chip.getTag() instanceof ChipData) {
                final ChipData chipData = (ChipData) chip.getTag();
                Object value = chipData.value;

                if (value instanceof List) {
                    List<ChipData> datas = (List<ChipData>) value;

                    for (int j = 0; j < datas.size(); j++) {
                        ChipData data = datas.get(j);

                        if(type == FILTER_ALL) {
                            list.add(data);
                        }

                        if (type == FILTER_WITHOUT_VALUE && data.value == null){
                            list.add(data);
                        }else if(type == FILTER_WITH_VALUE && data.value != null) {
                            list.add(data);
                        }
                    }
                } else {
                    if(type == FILTER_ALL) {
                        list.add(chipData);
                    }

                    if (type == FILTER_WITHOUT_VALUE && value == null) {
                        list.add(chipData);
                    } else if(type == FILTER_WITH_VALUE && value != null) {
                        list.add(chipData);
                    }
                }
            }
        }

        return list;
    }

    public void setListener(EditorActionListener listener) {
        this.listener = listener;
    }

    private static String getChipLabel(ChipData data) {
        return data.label;
    }

    /**
     * Picks the same entries as collectChips and returns their labels.
     */
    public List getValues(int type) {
        return (List) collectChips(type)
                .stream()
                .map(o -> InputFlowLayoutView.getChipLabel((ChipData) o))
                .collect(Collectors.toList());
    }

    /**
     * Gets the first chance to handle Done from the text field; returning true stops the text from
     * becoming a chip.
     */
    public interface EditorActionListener {
        boolean onEditorAction(TextView view, int actionId, KeyEvent event);
    }

    /**
     * value is the caller's tag, null for typed text, or a List of ChipData for the more chip.
     * equals and hashCode use both label and value, which is what the contains checks in
     * removeChips match on.
     */
    public static class ChipData {
        String label;
        Object value;

        public ChipData(String label, Object value) {
            this.label = label;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ChipData chipData = (ChipData) o;

            return Objects.equals(label, chipData.label) && Objects.equals(value, chipData.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(label, value);
        }
    }
}
