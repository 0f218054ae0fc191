package io.zenbedor.app.libs.chips;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.FrameLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.chips.ChipFlowLayout;
import app.chips.InterceptingTextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import chips.ChipData;

/**
 * An input that shows its entries as chips in rows, with the text field running on after the
 * last chip. Backspace in an empty field selects the last removable chip, a second one removes it.
 */
public class ChipsView extends ScrollView {
    private final List<ChipSpan> chips = new ArrayList<>();
    private final ChipFlowLayout chipsLayout;
    private final InterceptingTextView editText;
    private ChipsListener chipsListener;

    public ChipsView(Context context) {
        this(context, null);
    }

    public ChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        chipsLayout = new ChipFlowLayout(context, 0);
        content.addView(chipsLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = new InterceptingTextView(context, ic -> new InputConnectionWrapper(ic, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                        && onBackspace()) {
                    return true;
                }
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (beforeLength == 1 && afterLength == 0 && onBackspace()) {
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        });
        editText.setId(View.generateViewId());
        editText.setBackground(null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine(true);
        content.addView(editText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_DEL && onBackspace());
        editText.setOnEditorActionListener((v, actionId, event) -> {
            String text = getTextTrim();
            if (!text.isEmpty() && chipsListener != null && chipsListener.onChipTextEntered(this, text)) {
                clearText();
            }
            return true;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (chipsListener != null) chipsListener.onChipTextChanged(ChipsView.this, s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * An empty field selects the last removable chip, or removes it when it is selected already.
     */
    private boolean onBackspace() {
        if (editText.length() > 0) return false;
        for (int i = chips.size() - 1; i >= 0; i--) {
            ChipSpan chip = chips.get(i);
            if (chip.isIndelible()) continue;
            if (chip.isSelected()) {
                removeChip(chip);
            } else {
                unselectAll();
                chip.setSelected(true);
            }
            return true;
        }
        return false;
    }

    private void unselectAll() {
        for (ChipSpan chip : chips) chip.setSelected(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) post(this::refreshChips);
    }

    /**
     * Adds a chip at the end; iconRes (or, without it, the image at icon) is shown before the
     * text. An indelible chip is never removed by backspace.
     */
    public ChipSpan addChip(String text, Uri icon, int iconRes, ChipData data, boolean indelible) {
        return insertChip(null, text, icon, iconRes, data, indelible);
    }

    /**
     * Adds a chip at position, or at the end when position is null or out of range.
     */
    public ChipSpan insertChip(Integer position, String text, Uri icon, int iconRes, ChipData data, boolean indelible) {
        ChipSpan chip = new ChipSpan(text, icon, iconRes, data, indelible);
        if (position == null || position < 0 || position > chips.size()) {
            chips.add(chip);
        } else {
            chips.add(position, chip);
        }
        refreshChips();
        if (chipsListener != null) chipsListener.onChipAdded(this, chip);
        return chip;
    }

    public void removeChip(ChipSpan chip) {
        if (chip != null && chips.remove(chip)) {
            refreshChips();
            if (chipsListener != null) chipsListener.onChipDeleted(this, chip);
        }
    }

    /**
     * Removes every chip that carries data.
     */
    public void removeChipBy(ChipData data) {
        for (ChipSpan chip : new ArrayList<>(chips)) {
            if (chip.getData() == data) removeChip(chip);
        }
    }

    /**
     * Removes every chip without telling the listener.
     */
    public void clearChips() {
        chips.clear();
        refreshChips();
    }

    public void unselect(ChipData data) {
        for (ChipSpan chip : chips) {
            if (chip.getData() == data) chip.setSelected(false);
        }
    }

    public List<ChipSpan> getChips() {
        return new ArrayList<>(chips);
    }

    /**
     * Lays the chips out again and moves the text field after the last one.
     */
    public void refreshChips() {
        ChipFlowLayout.ChipLayoutResult result = chipsLayout.layoutChips(chips);
        if (result == null) return;
        int rowHeight = 0;
        if (!chips.isEmpty()) {
            rowHeight = chips.get(0).getView().getMeasuredHeight() + 12;
        }
        editText.setPadding(result.lastRowWidth + 12, result.rowCount * rowHeight + 12, 12, 12);
    }

    public void scrollToEnd() {
        post(() -> fullScroll(FOCUS_DOWN));
    }

    public MultiAutoCompleteTextView getEditText() {
        return editText;
    }

    public int getEditTextId() {
        return editText.getId();
    }

    public String getTextTrim() {
        return editText.getText().toString().trim();
    }

    public void clearText() {
        editText.setText("");
    }

    public void setChipsListener(ChipsListener chipsListener) {
        this.chipsListener = chipsListener;
    }

    /**
     * One chip: its text, icon, the data it stands for, and the view that shows it.
     */
    public class ChipSpan {
        private String text;
        private final ChipData data;
        private final boolean indelible;
        private final TextView view;
        private boolean selected;

        ChipSpan(String text, Uri icon, int iconRes, ChipData data, boolean indelible) {
            this.text = text;
            this.data = data;
            this.indelible = indelible;
            view = new TextView(getContext());
            view.setText(text);
            view.setSingleLine(true);
            view.setPadding(24, 8, 24, 8);
            view.setCompoundDrawablePadding(8);
            view.setBackgroundResource(android.R.drawable.btn_default_small);
            Drawable drawable = iconRes != 0 ? ContextCompat.getDrawable(getContext(), iconRes) : loadIcon(icon);
            if (drawable != null) {
                drawable.setBounds(0, 0, 48, 48);
                view.setCompoundDrawables(drawable, null, null, null);
            }
            view.setOnClickListener(v -> {
                boolean select = !selected;
                unselectAll();
                setSelected(select);
                if (chipsListener != null) chipsListener.onChipClicked(ChipsView.this, this);
            });
        }

        private Drawable loadIcon(Uri icon) {
            if (icon == null) return null;
            try (InputStream in = getContext().getContentResolver().openInputStream(icon)) {
                return Drawable.createFromStream(in, icon.toString());
            } catch (Exception e) {
                return null;
            }
        }

        public String getText() {
            return text;
        }

        public ChipData getData() {
            return data;
        }

        public void setTitle(String title) {
            text = title;
            view.setText(title);
        }

        /** Lays the chips out again, for a chip whose text changed. */
        public void refresh() {
            refreshChips();
        }

        public View getView() {
            return view;
        }

        public boolean isIndelible() {
            return indelible;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            view.setSelected(selected);
            view.setAlpha(selected ? 0.6f : 1f);
        }
    }

    /**
     * Hears about chips added, removed and clicked and about the text being typed; returning true
     * from onChipTextEntered takes the text and clears the field.
     */
    public interface ChipsListener {
        default void onChipAdded(ChipsView chipsView, ChipSpan chip) {
        }

        default void onChipDeleted(ChipsView chipsView, ChipSpan chip) {
        }

        default void onChipClicked(ChipsView chipsView, ChipSpan chip) {
        }

        default void onChipTextChanged(ChipsView chipsView, CharSequence text) {
        }

        default boolean onChipTextEntered(ChipsView chipsView, String text) {
            return false;
        }
    }
}
