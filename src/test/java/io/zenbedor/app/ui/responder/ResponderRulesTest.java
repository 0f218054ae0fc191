package io.zenbedor.app.ui.responder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.facebook.internal.FacebookInitProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.SubscriptionManager2;
import app.prefs.SettingStore;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;
import io.zenbedor.app.model.reloaded.subscription.PackageRules;
import io.zenbedor.app.ui.login.StandInSession;
import io.zenbedor.app.ui.responder.views.ResponderRuleViewHolder;
import standin.StandIn;

/**
 * The rule screens against the server stand-in, signed in as a new free account: a rule created in
 * the form is stored on the server and listed; the row's switch, duplicate and delete reach the
 * server; the plan's limit of enabled rules stops a new enabled rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponderRulesTest {

    private static int accounts;
    private int userId;

    @BeforeClass
    public static void startServer() {
        StandIn.start();
    }

    @Before
    public void signIn() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        SubscriptionManager2.getInstance().clearCache();
        MyApplication app = MyApplication.getInstance();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Robolectric.setupContentProvider(InitializationProvider.class, "io.zenbedor.app.androidx-startup");
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Field baseUrl = Api.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        baseUrl.set(null, null);
        SignUpParam param = new SignUpParam();
        param.setName("Rumi");
        param.setEmail("rumi" + (++accounts) + "." + System.nanoTime() + "@example.com");
        param.setPassword("secret123");
        param.setRepeatedPassword("secret123");
        app.getDataRepository().signUpWithEmail(param).blockingFirst();
        userId = MyApplication.getCurrentUserId();
        SubscriptionManager2.getInstance().savePackageRules(Api.getApiService().getPackageRules().execute().body());
        SettingStore.setResponderEnabled(true);
    }

    @Test
    public void aRuleCreatedInTheFormIsStoredOnTheServerAndListed() throws Exception {
        CreateResponderRuleActivity form = Robolectric.buildActivity(CreateResponderRuleActivity.class,
                new Intent().putExtra("serviceType", 4)).setup().get();
        ((EditText) form.findViewById(R.id.title_view)).setText("Away");
        ((EditText) form.findViewById(R.id.responder_caption_view)).setText("Back on Monday");
        shadowOf(form).clickMenuItem(R.id.menu_item_save);
        await(form::isFinishing);

        List<ResponderRule> stored = serverRules();
        assertEquals(1, stored.size());
        assertEquals("Back on Monday", stored.get(0).getMessage());
        assertEquals(4, stored.get(0).getServiceType());

        RecyclerView list = openList().findViewById(R.id.recycler_view);
        assertEquals("Away", ((TextView) row(list).itemView.findViewById(R.id.title_view)).getText().toString());
    }

    @Test
    public void theRowsSwitchDuplicateAndDeleteReachTheServer() throws Exception {
        ResponderRule rule = new ResponderRule();
        rule.setTitle("Driving");
        rule.setMessage("On the road");
        rule.setServiceType(4);
        rule.setContactType(1);
        rule.setEnabled(true);
        Api.getApiService().createResponderRule(network.RequestUtils.toRequestBody(network.RequestUtils.toJson(rule))).execute();

        ResponderRuleListActivity screen = openList();
        ResponderRuleViewHolder row = row(screen.findViewById(R.id.recycler_view));

        row.itemView.findViewById(R.id.enabled_switch).performClick();
        await(() -> !serverRulesQuietly().get(0).isEnabled());

        row.itemView.findViewById(R.id.more_button).performClick();
        clickPopupItem(screen.getString(R.string.duplicate));
        Intent duplicate = shadowOf(screen).getNextStartedActivity();
        assertEquals("duplicateAutoReplyRule", duplicate.getAction());
        assertEquals("On the road", duplicate.<ResponderRule>getParcelableExtra("autoReplyRule").getMessage());

        row.itemView.findViewById(R.id.more_button).performClick();
        clickPopupItem(screen.getString(R.string.common_label_delete));
        clickDialogButton(screen.getString(R.string.action_continue));
        await(() -> serverRulesQuietly().isEmpty());
        await(() -> ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);

        // the duplicate's form saves a new rule with the copied message
        CreateResponderRuleActivity form = Robolectric.buildActivity(CreateResponderRuleActivity.class, duplicate).setup().get();
        shadowOf(form).clickMenuItem(R.id.menu_item_save);
        await(form::isFinishing);
        List<ResponderRule> stored = serverRules();
        assertEquals(1, stored.size());
        assertEquals("On the road", stored.get(0).getMessage());
    }

    @Test
    public void theMasterSwitchReachesTheServer() throws Exception {
        ResponderRule rule = new ResponderRule();
        rule.setMessage("In a meeting");
        rule.setServiceType(4);
        rule.setEnabled(true);
        Api.getApiService().createResponderRule(network.RequestUtils.toRequestBody(network.RequestUtils.toJson(rule))).execute();

        ResponderRuleListActivity screen = Robolectric.buildActivity(ResponderRuleListActivity.class).setup().get();
        screen.findViewById(R.id.master_switch).performClick();
        await(() -> !serverRulesQuietly().get(0).isEnabled());
        assertFalse(SettingStore.isResponderEnabled());
    }

    @Test
    public void anEnabledRuleBeyondThePlansLimitIsNotSaved() throws Exception {
        // the free plan allows one enabled rule
        PackageRules rules = new com.google.gson.Gson().fromJson(
                "{\"FREE\":[{\"id\":99,\"name\":\"auto_reply_rule_max\",\"maxNumber\":1}]}", PackageRules.class);
        SubscriptionManager2.getInstance().savePackageRules(rules);
        ResponderRule enabled = new ResponderRule();
        enabled.setMessage("Already on");
        enabled.setServiceType(4);
        enabled.setEnabled(true);
        MyApplication.getInstance().getAppComponent().getLocalDataSource().addResponderRule(enabled);

        CreateResponderRuleActivity form = Robolectric.buildActivity(CreateResponderRuleActivity.class,
                new Intent().putExtra("serviceType", 4)).setup().get();
        ((EditText) form.findViewById(R.id.title_view)).setText("Second");
        ((EditText) form.findViewById(R.id.responder_caption_view)).setText("Second rule");
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(form).clickMenuItem(R.id.menu_item_save);
        // the limit dialog comes after the credit and enabled-rule reads on the database thread
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != before);

        assertFalse(form.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(serverRules().isEmpty());
    }

    private ResponderRuleListActivity openList() {
        ResponderRuleListActivity screen = Robolectric.buildActivity(ResponderRuleListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return screen;
    }

    private static ResponderRuleViewHolder row(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return (ResponderRuleViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    private List<ResponderRule> serverRules() throws Exception {
        return Api.getApiService().getResponderRules(String.valueOf(userId), null, 0, 50).execute().body().getContent();
    }

    private List<ResponderRule> serverRulesQuietly() {
        try {
            return serverRules();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void clickPopupItem(String title) throws Exception {
        idle();
        android.widget.ListView popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null ? null
                : (android.widget.ListView) findList(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int p = 0; popup != null && p < popup.getAdapter().getCount(); p++) {
            Object item = popup.getAdapter().getItem(p);
            if (item instanceof android.view.MenuItem && title.contentEquals(((android.view.MenuItem) item).getTitle())) {
                popup.performItemClick(popup.getAdapter().getView(p, null, popup), p, p);
                idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static android.view.View findList(android.view.View view) {
        if (view instanceof android.widget.ListView) return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static void clickDialogButton(String label) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View button = findText(dialog.getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no dialog button " + label);
        button.performClick();
        idle();
    }

    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) {
        StandInSession.await(condition);
    }
}
