package loggroups;

import android.content.Context;

import app.option.OptionTextProvider;

import java.util.Objects;

/**
 * One log tag as an option of the log list's tag filter. Keys of the same tag are equal.
 */
public class LogGroupKey implements OptionTextProvider {

    private final String tag;

    public LogGroupKey(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String getValueText(Context context) {
        return tag;
    }

    @Override
    public String getDisplayText(Context context) {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LogGroupKey && Objects.equals(tag, ((LogGroupKey) o).tag);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(tag);
    }
}
