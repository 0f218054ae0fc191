package io.zenbedor.app.ui.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        // the use took one of the ten credits, and the tool shows what is left
        MoreTests.await(() -> "Available: 9".contentEquals(binding.field1Layout.getHelperText()));
    }

    @Test
    public void improveSendsTheChosenTone() throws Exception {
        MoreTests.buyCredits(MoreTests.signIn(), "ai_text_to_text");
        MoreTests.makePro();
        ComposeFormBinding binding = openTool("AI enhance");
        binding.field3Input.performClick();
        MoreTests.clickPopupRow("Formal");
        MoreTests.await(binding.sendButton::isEnabled);

        binding.nameInput.setText("see you soon");
        binding.sendButton.performClick();

        MoreTests.await(() -> binding.secondRow.getVisibility() == View.VISIBLE);
        assertEquals("improved (formal): see you soon", binding.labelView.getText().toString());
    }

    @Test
    public void translateNeedsATargetLanguage() throws Exception {
        MoreTests.buyCredits(MoreTests.signIn(), "ai_translate");
        MoreTests.makePro();
        ComposeFormBinding binding = openTool("AI translate");
        binding.nameInput.setText("hello");
        assertFalse(binding.sendButton.isEnabled());

        binding.field5Input.performClick();
        MoreTests.clickInDialog("French");
        MoreTests.await(binding.sendButton::isEnabled);
        binding.sendButton.performClick();

        MoreTests.await(() -> binding.secondRow.getVisibility() == View.VISIBLE);
        assertEquals("[fr] olleh", binding.labelView.getText().toString());
    }

    @Test
    public void textToImageShowsTheImage() throws Exception {
        MoreTests.buyCredits(MoreTests.signIn(), "ai_text_to_image");
        ComposeFormBinding binding = openTool("AI text to image");
        MoreTests.await(binding.sendButton::isEnabled);

        binding.nameInput.setText("a red bicycle");
        binding.sendButton.performClick();

        MoreTests.await(() -> binding.iconImage.getDrawable() != null
                && binding.iconImage.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        assertEquals(View.VISIBLE, binding.secondRow.getVisibility());
        assertEquals(View.GONE, binding.labelView.getVisibility());
    }

    @Test
    public void textToSpeechUsesTheChosenVoice() throws Exception {
        MoreTests.buyCredits(MoreTests.signIn(), "ai_text_to_speech");
        ComposeFormBinding binding = openTool("AI text to speech");
        binding.nameInput.setText("good morning");
        assertFalse(binding.sendButton.isEnabled());

        binding.field6Input.performClick();
        MoreTests.clickInDialog("Tenor");
        MoreTests.clickInDialog("Select");
        assertEquals("Tenor", binding.field6Input.getText().toString());
        MoreTests.await(binding.sendButton::isEnabled);
        binding.sendButton.performClick();

        String audio = binding.getRoot().getContext().getString(io.zenbedor.app.R.string.ai_generated_audio);
        MoreTests.await(() -> audio.contentEquals(binding.titleView.getText()));
        assertEquals(View.VISIBLE, binding.thirdButton.getVisibility());
        assertEquals(View.GONE, binding.iconImage.getVisibility());
    }

    @Test
    public void withoutCreditsTheToolCannotBeSent() throws Exception {
        MoreTests.signIn();
        ComposeFormBinding binding = openTool("AI generate");
        binding.nameInput.setText("a poem about tea");

        assertFalse(binding.sendButton.isEnabled());
    }
}
