package reasons;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.R;
import io.zenbedor.app.model.reloaded.cancellation.Reason;

import java.util.List;

/**
 * The cancellation reasons as a single-choice list, followed by one row for an optional comment.
 */
public class ReasonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Reason> reasons;
    private Reason selectedReason;
    private String selectedComment;

    public ReasonsAdapter(Context context, List<Reason> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    public Reason getSelectedReason() {
        return selectedReason;
    }

    public String getSelectedComment() {
        return selectedComment;
    }

    @Override
    public int getItemCount() {
        return reasons.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < reasons.size() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_cancel_reason, parent, false)) {
            };
        }
        View view = inflater.inflate(R.layout.item_cancel_comment, parent, false);
        ((EditText) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectedComment = s.length() == 0 ? null : s.toString();
            }
        });
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position >= reasons.size()) {
            return;
        }
        Reason reason = reasons.get(position);
        RadioButton button = (RadioButton) holder.itemView;
        button.setText(reason.getText());
        button.setChecked(reason == selectedReason);
        button.setOnClickListener(v -> {
            selectedReason = reason;
            notifyDataSetChanged();
        });
    }
}
