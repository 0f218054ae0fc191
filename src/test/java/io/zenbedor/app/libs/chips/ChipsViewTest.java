package io.zenbedor.app.libs.chips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import chips.ChipData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChipsViewTest {

    private static boolean backspace(ChipsView view) {
        return view.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Test
    public void backspaceSelectsThenRemovesTheLastRemovableChipAndSparesIndelibleOnes() {
        ChipsView view = new ChipsView(RuntimeEnvironment.getApplication());
        List<String> deleted = new ArrayList<>();
        view.setChipsListener(new ChipsView.ChipsListener() {
            @Override
            public void onChipDeleted(ChipsView chipsView, ChipsView.ChipSpan chip) {
                deleted.add(chip.getText());
            }
        });
        ChipData ada = new ChipData("Ada");
        view.addChip("Ada", null, 0, ada, false);
        view.addChip("Alan", null, 0, new ChipData("Alan"), false);
        view.addChip("+2 more", null, 0, new ChipData("+2 more"), true);

        assertTrue(backspace(view));
        assertTrue(view.getChips().get(1).isSelected());
        assertEquals(3, view.getChips().size());
        backspace(view);
        assertEquals(List.of("Alan"), deleted);
        backspace(view);
        backspace(view);
        assertEquals(List.of("Alan", "Ada"), deleted);
        assertEquals("+2 more", view.getChips().get(0).getText());
        backspace(view);
        assertEquals(1, view.getChips().size());
    }

    @Test
    public void textInTheFieldIsDeletedBeforeAnyChip() {
        ChipsView view = new ChipsView(RuntimeEnvironment.getApplication());
        view.addChip("Ada", null, 0, new ChipData("Ada"), false);
        view.getEditText().setText("x");
        view.getEditText().setSelection(1);
        backspace(view);
        assertEquals(1, view.getChips().size());
        assertEquals(false, view.getChips().get(0).isSelected());
    }
}
