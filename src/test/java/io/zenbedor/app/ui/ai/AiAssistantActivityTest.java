package io.zenbedor.app.ui.ai;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.databinding.ComposeFormBinding;

@RunWith(RobolectricTestRunner.class)
public class AiAssistantActivityTest {

    @BeforeClass
    public static void startServer() {
        MoreTests.start();
    }

    /** The screen as the navigation drawer opens it, with the tool picked from its tool menu. */
    private static ComposeFormBinding openTool(String toolLabel) {
        AiAssistantActivity activity = Robolectric.buildActivity(AiAssistantActivity.class).setup().get();
        ComposeFormBinding binding = activity.getBinding();
        binding.field1Input.performClick();
        MoreTests.clickPopupRow(toolLabel);
        return binding;
    }

    @Test
    public void generateTextShowsTheServersText() throws Exception {
        MoreTests.buyCredits(MoreTests.signIn(), "ai_text_to_text");
        ComposeFormBinding binding = openTool("AI generate");
        MoreTests.await(binding.sendButton::isEnabled);

        binding.nameInput.setText("a poem about tea");
        binding.sendButton.performClick();

        MoreTests.await(() -> binding.secondRow.getVisibility() == View.VISIBLE);
        assertEquals("A POEM ABOUT TEA", binding.labelView.getText().toString());
    }
}
