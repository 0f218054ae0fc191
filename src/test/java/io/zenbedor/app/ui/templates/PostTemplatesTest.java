package io.zenbedor.app.ui.templates;

import static io.zenbedor.app.ui.drips.OrganizeTests.await;
import static io.zenbedor.app.ui.drips.OrganizeTests.clickPopupItem;
import static io.zenbedor.app.ui.drips.OrganizeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.zenbedor.app.R;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.ui.drips.OrganizeTests;

/** Message templates: the service picker behind the plan check, the list, create, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class PostTemplatesTest {

    @BeforeClass
    public static void startServer() {
        OrganizeTests.start();
    }

    @Before
    public void signIn() throws Exception {
        OrganizeTests.signIn();
    }

    private static String titleAt(PostTemplateListActivity list, int index) {
        return ((PostTemplate) list.templateAdapter.getItem(index)).getTitle();
    }

    private static void create(PostTemplateListActivity list, String title, String caption) {
        list.findViewById(R.id.addButton).performClick();
        CreatePostTemplateActivity form = Robolectric.buildActivity(CreatePostTemplateActivity.class, nextStarted(list)).setup().get();
        form.mTitleView.setText(title);
        form.mCaptionView.setText(caption);
        shadowOf(form).clickMenuItem(R.id.miConfirm);
        await(form::isFinishing);
    }

    @Test
    public void templatesOfAServiceOpenOnlyWhenThePlanAllowsThem() {
        TemplateServiceListActivity services = Robolectric.buildActivity(TemplateServiceListActivity.class).setup().get();
        services.findViewById(R.id.whatsapp_view).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(services).getNextStartedActivity());

        OrganizeTests.makePro();
        services.findViewById(R.id.email_view).performClick();
        Intent next = nextStarted(services);
        assertEquals(PostTemplateListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("serviceType", 0));
    }

    @Test
    public void createdTemplatesShowInTheirServicesListAndSearchNarrowsIt() {
        OrganizeTests.makePro();
        Intent intent = new Intent(OrganizeTests.context(), PostTemplateListActivity.class).putExtra("serviceType", 4);
        PostTemplateListActivity list = Robolectric.buildActivity(PostTemplateListActivity.class, intent).setup().get();
        await(() -> list.templateAdapter != null);
        create(list, "Greeting", "Hello!");
        create(list, "Reminder", "Don't forget");
        await(() -> list.templateAdapter.getItemCount() == 3);
        assertEquals("Reminder", titleAt(list, 0));

        shadowOf(list).getOptionsMenu();
        list.searchView.setQuery("greet", true);
        await(() -> list.templateAdapter.getItemCount() == 2 && "Greeting".equals(titleAt(list, 0)));
    }

    @Test
    public void templateIsEditedFromItsRowAndDeletedFromItsMenu() throws Exception {
        OrganizeTests.makePro();
        Intent intent = new Intent(OrganizeTests.context(), PostTemplateListActivity.class).putExtra("serviceType", 4);
        PostTemplateListActivity list = Robolectric.buildActivity(PostTemplateListActivity.class, intent).setup().get();
        await(() -> list.templateAdapter != null);
        create(list, "Greeting", "Hello!");
        await(() -> list.templateAdapter.getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();

        list.mRecyclerView.getChildAt(0).performClick();
        CreatePostTemplateActivity form = Robolectric.buildActivity(CreatePostTemplateActivity.class, nextStarted(list)).setup().get();
        assertEquals("Hello!", form.mCaptionView.getText().toString());
        form.mCaptionView.setText("Hello again!");
        shadowOf(form).clickMenuItem(R.id.miConfirm);
        await(() -> "Hello again!".equals(((PostTemplate) list.templateAdapter.getItem(0)).getBody()));

        list.mRecyclerView.getChildAt(0).findViewById(R.id.more_button).performClick();
        clickPopupItem(list.getString(R.string.s_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.firstBtn).performClick();
        await(() -> list.templateAdapter.getItemCount() == 1);
    }
}
