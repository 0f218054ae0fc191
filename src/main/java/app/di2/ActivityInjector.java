/*
 * Declares the injection entry points for the app's activity and fragment screens, one inject
 * overload per screen type. Java picks the overload from the argument's static type at compile
 * time, so inject(this) inside a screen resolves to the entry for that class, or to the most
 * specific listed supertype if the class itself is not listed. A screen type with no listed
 * supertype does not compile when it calls inject(this). The interface only declares the calls;
 * what each one fills in is up to its implementations.
 */
package app.di2;

import io.zenbedor.app.ui.about.AboutActivity;
import io.zenbedor.app.ui.addemails.AddEmailActivity;
import io.zenbedor.app.ui.addemails.fragments.addemail.AddEmailFragment;
import io.zenbedor.app.ui.addemails.fragments.emaillist.EmailListFragment;
import io.zenbedor.app.ui.addemails.fragments.verifyemail.VerifyEmailFragment;
import io.zenbedor.app.ui.analytics.AnalyticsActivity;
import io.zenbedor.app.ui.calendar.CalendarActivity;
import io.zenbedor.app.ui.countdown.CountdownActivity;
import io.zenbedor.app.ui.drips.CreateDripCampaignActivity;
import io.zenbedor.app.ui.drips.DripCampaignListActivity;
import io.zenbedor.app.ui.drips.DripCampaignObjectActivity;
import io.zenbedor.app.ui.drips.DripServiceListActivity;
import io.zenbedor.app.ui.drips.DuplicateDripCampaignActivity;
import io.zenbedor.app.ui.drips.EditDripCampaignActivity;
import io.zenbedor.app.ui.events.EventsActivity;
import io.zenbedor.app.ui.forgetpassword.ForgetPasswordActivity;
import io.zenbedor.app.ui.group.addgroup.AddGroupActivity;
import io.zenbedor.app.ui.group.groupslist.GroupTitleActivity;
import io.zenbedor.app.ui.group.groupslist.GroupsListActivity;
import io.zenbedor.app.ui.group.grouptypes.GroupsTypesListActivity;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.home.fragments.MainSchedulerFragment;
import io.zenbedor.app.ui.home.fragments.scheduler.SchedulerPagerFragment;
import io.zenbedor.app.ui.home.fragments.scheduler.SchedulerPostsFragment;
import io.zenbedor.app.ui.login.LoginActivity;
import io.zenbedor.app.ui.logs.fragments.LogListFragment;
import io.zenbedor.app.ui.notifications.NotificationListActivity;
import io.zenbedor.app.ui.notifications.fragments.NotificationListFragment;
import io.zenbedor.app.ui.post.PostsActivity;
import io.zenbedor.app.ui.post.fragments.PostsFragment;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;
import io.zenbedor.app.ui.postlabels.PostLabelListActivity;
import io.zenbedor.app.ui.profile.ProfileActivity;
import io.zenbedor.app.ui.purchases.ProductListActivity;
import io.zenbedor.app.ui.purchases.PurchaseListActivity;
import io.zenbedor.app.ui.registration.SignUpActivity;
import io.zenbedor.app.ui.registration.addservices.AddServicesFragment;
import io.zenbedor.app.ui.registration.signup.SignUpFragment;
import io.zenbedor.app.ui.responder.CreateResponderRuleActivity;
import io.zenbedor.app.ui.responder.ResponderRuleListActivity;
import io.zenbedor.app.ui.responder.fragments.ResponderRuleListFragment;
import io.zenbedor.app.ui.schedule.scheduleemail.ScheduleEmailActivity;
import io.zenbedor.app.ui.schedule.scheduleemail.ScheduleEmailFragment;
import io.zenbedor.app.ui.schedule.schedulefacebook.ScheduleFbActivity;
import io.zenbedor.app.ui.schedule.schedulefacebook.ScheduleFbFragment;
import io.zenbedor.app.ui.schedule.scheduleinstagram.ScheduleInstagramActivity;
import io.zenbedor.app.ui.schedule.scheduleinstagram.ScheduleInstagramFragment;
import io.zenbedor.app.ui.schedule.schedulemessenger.ScheduleMessengerActivity;
import io.zenbedor.app.ui.schedule.schedulemessenger.ScheduleMessengerFragment;
import io.zenbedor.app.ui.schedule.schedulephone.ScheduleCallActivity;
import io.zenbedor.app.ui.schedule.schedulephone.SchedulePhoneFragment;
import io.zenbedor.app.ui.schedule.schedulesms.ScheduleSmsActivity;
import io.zenbedor.app.ui.schedule.schedulesms.ScheduleSmsFragment;
import io.zenbedor.app.ui.schedule.scheduletelegram.ScheduleTelegramActivity;
import io.zenbedor.app.ui.schedule.scheduletelegram.ScheduleTelegramFragment;
import io.zenbedor.app.ui.schedule.schedulewhatsapp.ScheduleWhatsAppActivity;
import io.zenbedor.app.ui.schedule.schedulewhatsapp.ScheduleWhatsAppFragment;
import io.zenbedor.app.ui.sending.fragments.SendingListFragment;
import io.zenbedor.app.ui.sending.fragments.SendingObjectFragment;
import io.zenbedor.app.ui.settings.SettingsActivity;
import io.zenbedor.app.ui.signin.SignInActivity;
import io.zenbedor.app.ui.splash.SplashActivity;
import io.zenbedor.app.ui.templates.CreatePostTemplateActivity;
import io.zenbedor.app.ui.templates.PostTemplateListActivity;
import io.zenbedor.app.ui.templates.TemplateServiceListActivity;
import io.zenbedor.app.ui.verifymainemail.VerifyMainEmailActivity;
import io.zenbedor.app.ui.verifymainemail.fragments.addmainemail.AddMainEmailFragment;
import io.zenbedor.app.ui.verifymainemail.fragments.verifymainemail.VerifyMainEmailFragment;

import onboarding.ConnectServicesFragment;
import app.forwarding2.ForwardRuleFragment;

/**
 * One inject overload per screen class. Each activity or fragment calls inject(this), which picks
 * the overload for its own type. Adding a screen means adding an overload here and implementing it
 * in every implementation of this interface.
 */
public interface ActivityInjector {

    /**
     * Activities and fragments are listed mixed and in no particular order, so search for a type
     * by name before adding it; two overloads with the same parameter type would not compile.
     */
    void inject(AboutActivity activity);
    void inject(CalendarActivity activity);
    void inject(CountdownActivity activity);
    void inject(ProductListActivity activity);
    /**
     * Every scheduling channel has an activity overload and a separate fragment overload:
     * Telegram, calls, Instagram, Facebook, email, SMS, WhatsApp and Messenger. The fragment
     * classes are distinct types, so each needs its own entry.
     */
    void inject(ScheduleTelegramActivity activity);
    /**
     * The call screen's fragment counterpart is SchedulePhoneFragment, so the two names of a pair
     * need not match.
     */
    void inject(ScheduleCallActivity activity);
    void inject(ScheduleInstagramActivity activity);
    void inject(ScheduleFbActivity activity);
    void inject(ScheduleEmailActivity activity);
    void inject(ScheduleSmsActivity activity);
    void inject(DripServiceListActivity activity);
    void inject(ResponderRuleListActivity activity);
    void inject(PostLabelListActivity activity);
    void inject(EditDripCampaignActivity activity);
    /**
     * Parameter names such as activity or fragment play no part in choosing an overload; only the
     * declared type does.
     */
    void inject(SendingListFragment fragment);
    void inject(ScheduleMessengerFragment fragment);
    void inject(ScheduleFbFragment fragment);
    void inject(ScheduleTelegramFragment fragment);
    void inject(LogListFragment fragment);
    void inject(ScheduleEmailFragment fragment);
    void inject(SplashActivity activity);
    void inject(CreateResponderRuleActivity activity);
    void inject(DuplicateDripCampaignActivity activity);
    void inject(SignInActivity activity);
    void inject(CreateDripCampaignActivity activity);
    /**
     * AddServicesFragment and SignUpFragment sit in the registration package with SignUpActivity,
     * and each of the three has its own entry.
     */
    void inject(AddServicesFragment fragment);
    void inject(PostsFragment fragment);
    void inject(PostDetailsActivity activity);
    void inject(ScheduleSmsFragment fragment);
    void inject(PostTemplateListActivity activity);
    void inject(CreatePostTemplateActivity activity);
    void inject(TemplateServiceListActivity activity);
    void inject(ProfileActivity activity);
    void inject(PostsActivity activity);
    void inject(GroupsListActivity activity);
    void inject(ScheduleWhatsAppActivity activity);
    void inject(ScheduleWhatsAppFragment fragment);
    /**
     * The email-address screens split into AddEmailActivity, AddEmailFragment, EmailListFragment
     * and VerifyEmailFragment, each injected through a separate overload.
     */
    void inject(EmailListFragment fragment);
    void inject(GroupTitleActivity activity);
    void inject(SendingObjectFragment fragment);
    void inject(SignUpFragment fragment);
    /**
     * Main-email verification likewise has VerifyMainEmailActivity with AddMainEmailFragment and
     * VerifyMainEmailFragment, all listed separately.
     */
    void inject(AddMainEmailFragment fragment);
    void inject(NotificationListActivity activity);
    void inject(SettingsActivity activity);
    /**
     * ConnectServicesFragment and ForwardRuleFragment come from packages outside io.zenbedor.app.ui.
     * They are injected through this same interface all the same.
     */
    void inject(ConnectServicesFragment fragment);
    void inject(ResponderRuleListFragment fragment);
    void inject(VerifyMainEmailActivity activity);
    void inject(VerifyMainEmailFragment fragment);
    void inject(VerifyEmailFragment fragment);
    void inject(AddGroupActivity activity);
    void inject(GroupsTypesListActivity activity);
    void inject(ForgetPasswordActivity activity);
    void inject(PurchaseListActivity activity);
    void inject(AnalyticsActivity activity);
    /**
     * The home package holds MainActivity, MainSchedulerFragment, SchedulerPagerFragment and
     * SchedulerPostsFragment, and all four have overloads.
     */
    void inject(SchedulerPostsFragment fragment);
    void inject(AddEmailFragment fragment);
    void inject(DripCampaignObjectActivity activity);
    void inject(SchedulePhoneFragment fragment);
    void inject(LoginActivity activity);
    /**
     * If one listed screen extends another, a call on the subclass picks the subclass overload,
     * while a call through a variable typed as the parent picks the parent's.
     */
    void inject(MainActivity activity);
    void inject(MainSchedulerFragment fragment);
    void inject(SchedulerPagerFragment fragment);
    void inject(DripCampaignListActivity activity);
    void inject(SignUpActivity activity);
    void inject(ScheduleInstagramFragment fragment);
    void inject(EventsActivity activity);
    void inject(AddEmailActivity activity);
    /**
     * NotificationListFragment has an overload alongside NotificationListActivity, just as
     * ResponderRuleListFragment does alongside ResponderRuleListActivity and PostsFragment
     * alongside PostsActivity.
     */
    void inject(NotificationListFragment fragment);
    void inject(ForwardRuleFragment fragment);
    void inject(ScheduleMessengerActivity activity);

}
