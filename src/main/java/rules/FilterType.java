package rules;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.option.OptionTextProvider;

import io.zenbedor.app.R;

/**
 * The incoming-message filter of a responder rule: keywords (id 1) or the whole message (id 2),
 * the rule's filterType.
 */
public final class FilterType implements OptionTextProvider {

    public static final FilterType KEYWORD = new FilterType(1, R.string.filter_type_keyword);
    public static final FilterType MESSAGE = new FilterType(2, R.string.filter_type_message);

    public static final List<FilterType> DEFAULT = Collections.unmodifiableList(Arrays.asList(KEYWORD, MESSAGE));

    private final int id;
    private final int titleRes;

    private FilterType(int id, int titleRes) {
        this.id = id;
        this.titleRes = titleRes;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getValueText(Context context) {
        return String.valueOf(id);
    }

    @Override
    public String getDisplayText(Context context) {
        return context.getString(titleRes);
    }
}
