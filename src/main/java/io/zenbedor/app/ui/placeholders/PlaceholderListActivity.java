/*
 * Shows the placeholders from Placeholders.list in a vertical list and hands the chosen one back
 * to the launching screen through a ResultReceiver taken from the intent extra "RESULT_RECEIVER".
 * onCreate sets the layout, and onContentViewReady then builds the adapter and wires its two
 * callbacks. Selecting a row sends the placeholder under the key "DATA" with RESULT_OK and closes
 * the screen. Asking for an example opens a message dialog with the placeholder's example text.
 */
package io.zenbedor.app.ui.placeholders;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PlaceholderAdapter;

import app.base.BaseActivity;

import butterknife.BindView;

import io.zenbedor.app.R;
import io.zenbedor.app.model.reloaded.placeholders.Placeholders;

import kotlin.Unit;

import app.misc.Dialogs;

public class PlaceholderListActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @SuppressWarnings("unchecked")
    @Override
    public void onContentViewReady() {
        super.onContentViewReady();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        PlaceholderAdapter placeHolderAdapter = new PlaceholderAdapter(this, Placeholders.list);
        // The extra may be missing, so this can be null; finishWithResult checks for that before
        // sending.
        final ResultReceiver resultReceiver = getIntent().getParcelableExtra("RESULT_RECEIVER");
        placeHolderAdapter.setOnSelectListener(placeholder -> finishWithResult(resultReceiver, (String) placeholder));
        placeHolderAdapter.setOnShowExampleListener(placeholder -> showExample((String) placeholder));
        mRecyclerView.setAdapter(placeHolderAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder_list);
    }

    private Unit showExample(String placeholder) {
        Dialogs.showMessageDialog(getContext(), placeholder, Placeholders.getExample(getContext(), placeholder), getString(R.string.button_ok), false, PlaceholderListActivity::doNothing);
        return null;
    }

    private Unit finishWithResult(ResultReceiver resultReceiver, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", data);
        // With no receiver the screen still finishes, but the selection is not delivered anywhere.
        if (resultReceiver != null) {
            resultReceiver.send(Activity.RESULT_OK, bundle);
        }
        finish();
        return null;
    }

    /**
     * Passed to the example dialog as its callback; it takes no action.
     */
    private static void doNothing() {
    }

}
