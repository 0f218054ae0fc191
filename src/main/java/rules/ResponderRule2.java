package rules;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.option.OptionTextProvider;

import io.zenbedor.app.R;

/**
 * A ready-made reply text that the rule form offers to copy into the rule's message.
 */
public final class ResponderRule2 implements OptionTextProvider {

    public static final List<ResponderRule2> ALL = Collections.unmodifiableList(Arrays.asList(
            new ResponderRule2(R.string.responder_reply_busy),
            new ResponderRule2(R.string.responder_reply_driving),
            new ResponderRule2(R.string.responder_reply_meeting)));

    private final int textRes;

    private ResponderRule2(int textRes) {
        this.textRes = textRes;
    }

    @Override
    public String getValueText(Context context) {
        return context.getString(textRes);
    }

    @Override
    public String getDisplayText(Context context) {
        return context.getString(textRes);
    }
}
