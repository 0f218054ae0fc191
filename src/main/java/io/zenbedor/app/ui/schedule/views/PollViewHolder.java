/*
 * Builds the poll editor panel: a question field, a multiple-answers switch and a list of option
 * rows, each a PollOptionViewHolder kept in optionHolders and mirrored as a child of
 * mOptionsContentView. bindPost fills the panel from a Post, or falls back to two blank options.
 * The add button appends a row, and each row's remove callback drops it, down to a floor of two,
 * then renumbers the hints. One shared TextWatcher on the question and on every option reports
 * each edit to the OnPollChangedListener, while a per-row watcher flags a row whose text equals
 * another row's. Callers read the result through getQuestion, getOptionTexts, getOptions,
 * isMultipleAnswers and isValid.
 */
package io.zenbedor.app.ui.schedule.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util.DateUtils;
import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.PollOption;
import io.zenbedor.app.model.bean.Post;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Poll creation controls view holder
 * <p>
 * Uses Butterknife for binding.
 */
public class PollViewHolder extends BaseViewHolder {

    /**
     * Option rows in display order; this list must stay in step with the children of
     * mOptionsContentView, so every add or remove touches both.
     */
    private final List<PollOptionViewHolder> optionHolders = new ArrayList<>();

    /**
     * Shared by the question field and every option field, so any edit anywhere in the panel fires
     * onPollChanged once per text change.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A listener is optional; edits made before setListener are simply not reported.
            if (listener != null) {
                listener.onPollChanged();
            }
        }
    };

    @BindView(R.id.poll_content)
    LinearLayout     mPollContentView;
    @BindView(R.id.options_content)
    LinearLayout     mOptionsContentView;
    @BindView(R.id.title)
    AppCompatTextView mPollTitleView;
    @BindView(R.id.edit_question)
    TextInputEditText mQuestionView;
    @BindView(R.id.lay_question)
    TextInputLayout mQuestionLayout;
    @BindView(R.id.btn_add_option)
    MaterialButton mAddOptionButton;
    @BindView(R.id.switch_allow_multi)
    SwitchCompat      mMultipleAnswersSwitch;

    OnPollChangedListener listener;

    public PollViewHolder(Context context, Fragment containerFragment, ViewGroup rootView, int pos) {
        super(context, R.layout.schedule_item_view_poll_panel, rootView, 0, false);
        // Binding must run before the next lines, which all use the bound fields.
        ButterKnife.bind(this, this.itemView);
        // The holder itself takes the click; onItemClick below reacts when the clicked view is the
        // add button.
        mAddOptionButton.setOnClickListener(this);
        mQuestionView.addTextChangedListener(textWatcher);
        // The panel starts with two blank options until bindPost replaces them.
        initOptions();
    }

    private static boolean hasOptionText(PollOption poll) {
        return !TextUtils.isEmpty(poll.getText());
    }

    private static boolean hasText(String str) {
        return !TextUtils.isEmpty(str);
    }

    private static String getOptionText(PollOptionViewHolder pollOptionViewHolder) {
        return DateUtils.nullToEmpty(pollOptionViewHolder.mOptionView.getText());
    }

    private static PollOption toPollOption(PollOptionViewHolder pollOptionViewHolder) {
        // The row's tag holds the option id from the loaded post, or null for rows added in the
        // editor.
        return new PollOption((Integer) pollOptionViewHolder.itemView.getTag(), DateUtils.nullToEmpty(pollOptionViewHolder.mOptionView.getText()));
    }

    /**
     * Raw list accessor used from the anonymous watcher in addOption, which casts each element
     * back to PollOptionViewHolder.
     */
    static List getOptionHolders(PollViewHolder holder) {
        return holder.optionHolders;
    }

    private void addOption(int index, String text, PollOption option) {
        final PollOptionViewHolder polViewHolder = new PollOptionViewHolder(context, mOptionsContentView);
        // index is 1-based and only labels the row; updateOptionHints rewrites it after removals.
        polViewHolder.mOptionLayout.setHint(String.format(Locale.getDefault(), "%s %d", context.getString(R.string.hint_poll_option), index));
        polViewHolder.mOptionView.setText(text);
        // Attached after setText, so filling in a loaded option does not fire onPollChanged.
        polViewHolder.mOptionView.addTextChangedListener(textWatcher);
        if (option != null) {
            polViewHolder.itemView.setTag(option.getId());
        } else {
            polViewHolder.itemView.setTag(null);
        }

        // Remove requests from the row come back to removeOption, which may refuse them.
        polViewHolder.setListener(this::removeOption);
        optionHolders.add(polViewHolder);
        mOptionsContentView.addView(polViewHolder.itemView);
        // The duplicate check runs on each change of this row's text and only sets or clears this
        // row's error, so with two rows reading "Yes" only the one last edited shows the error.
        polViewHolder.mOptionView.addTextChangedListener(new OptionTextWatcher(polViewHolder.mOptionView, polViewHolder.mOptionLayout) {
            @Override
            public void onFieldChanged(TextInputEditText et, TextInputLayout layout, CharSequence s, int start, int before, int count) {
                String text = DateUtils.nullToEmpty(et.getText());
                // An empty row never counts as a duplicate and clears any earlier error.
                if (TextUtils.isEmpty(text)) {
                    layout.setError(null);
                    return;
                }


                final PollOptionViewHolder holder = (PollOptionViewHolder) getOptionHolders(PollViewHolder.this).stream().filter(o -> isDuplicateOption(text, et, (PollOptionViewHolder) o)).findAny().orElse(null);
                if (holder != null) {
                    layout.setError(context.getString(R.string.poll_error_duplicate_option));
                } else {
                    layout.setError(null);
                }
            }

            private boolean isDuplicateOption(String currentText, TextInputEditText et, PollOptionViewHolder o) {
                // Comparing the EditText by reference keeps a row from matching itself.
                return currentText.equals(DateUtils.nullToEmpty(o.mOptionView.getText())) && o.mOptionView != et;
            }
        });

    }

    private void initOptions() {
        // Clearing the views and the list together keeps them aligned before the fresh rows are
        // added.
        mOptionsContentView.removeAllViews();
        optionHolders.clear();
        // Two rows, labelled 1 and 2, match the minimum that removeOption enforces.
        for (int i = 0; i < 2; i++) {
            addOption(i + 1, null, null);
        }
    }

    private void populateOptions(Post post) {
        // A post without options gets the same two blank rows as a new poll.
        if (post.getPollOptions().isEmpty()) {
            initOptions();
        } else {
            mOptionsContentView.removeAllViews();
            optionHolders.clear();
            for (int i = 0; i < post.getPollOptions().size(); i++) {
                PollOption pollOption = post.getPollOptions().get(i);
                // Rows keep the post's order, and each is tagged with its PollOption id.
                addOption(i + 1, pollOption.getText(), pollOption);
            }
        }
    }

    /**
     * Hints are renumbered from position, so removing row 2 of 3 relabels the old row 3 as 2.
     */
    private void updateOptionHints() {
        for (int i = 0; i < optionHolders.size(); i++) {
            PollOptionViewHolder pollOptionViewHolder = (PollOptionViewHolder) optionHolders.get(i);
            pollOptionViewHolder.mOptionLayout.setHint(String.format(Locale.getDefault(), "%s %d", context.getString(R.string.hint_poll_option), i + 1));
        }
    }

    private void removeOption(PollOptionViewHolder optionViewHolder) {
        // Refuses when exactly two rows remain, showing a toast with 2 as the format argument; the
        // row stays in place.
        if (optionHolders.size() == 2) {
            Toast.makeText(context, context.getString(R.string.error_minimum_poll_options, 2), Toast.LENGTH_SHORT).show();
            return;
        }
        // The row is removed from the list and the layout alike, then the remaining hints are
        // renumbered.
        optionHolders.remove(optionViewHolder);
        mOptionsContentView.removeView(optionViewHolder.itemView);
        updateOptionHints();
    }

    public boolean isMultipleAnswers() {
        return mMultipleAnswersSwitch.isChecked();
    }

    public void setListener(OnPollChangedListener listener) {
        this.listener = listener;
    }

    public boolean isValid() {
        // Counts distinct non-empty texts, so rows "A", "A" and an empty one give one option and
        // fail the check.
        return !TextUtils.isEmpty(getQuestion()) && getOptionTexts().size() >= 2;
    }

    @Override
    public void setData(Object data) {
        // data must be a Post or null; any other type fails the cast.
        bindPost((Post) data);
    }

    @Override
    public void onItemClick(View v, int target, int group, int pos) {
        super.onItemClick(v, target, group, pos);
        if (v == mAddOptionButton) {
            // The new row is numbered one past the current count and starts empty with no id.
            addOption(optionHolders.size() + 1, null, null);
        }
    }

    public void bindPost(Post post) {
        // The base class receives the post even when it is null; the fields are only refilled for
        // a non-null post, so a null leaves the panel as it was.
        super.setData(post);
        if (post != null) {
            mQuestionView.setText(post.getCaption());
            mMultipleAnswersSwitch.setChecked(post.isPollMultipleAnswers());
            populateOptions(post);
        }
    }

    public List getOptionTexts() {
        // Keeps row order, drops empty texts, then removes repeats by string equality.
        final List<String> list = optionHolders.stream()
                .map(o -> getOptionText((PollOptionViewHolder) o))
                .filter(s -> hasText(s))
                .distinct()
                .collect(Collectors.toList());

        return list;
    }

    public List getOptions() {
        // Uses the same filtering as getOptionTexts, but each entry keeps its row's id, and
        // repeats are removed by PollOption equality rather than by text alone.
        final List<PollOption> list = optionHolders.stream()
                .map(o -> toPollOption((PollOptionViewHolder) o))
                .filter(v -> hasOptionText(v))
                .distinct()
                .collect(Collectors.toList());

        return list;
    }

    public String getQuestion() {
        return DateUtils.nullToEmpty(mQuestionView.getText());
    }

    public interface OnPollChangedListener {
        void onPollChanged();
    }

    /**
     * Remembers the field and layout it was made for, so onFieldChanged can tell which row
     * changed; only onTextChanged is forwarded.
     */
    private static abstract class OptionTextWatcher implements TextWatcher {
        TextInputEditText editText;
        TextInputLayout layout;

        public OptionTextWatcher(TextInputEditText et, TextInputLayout layout) {
            this.editText = et;
            this.layout = layout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onFieldChanged(editText, layout, s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        public abstract void onFieldChanged(TextInputEditText editText, TextInputLayout layout, CharSequence s, int start, int before, int count);
    }
}
