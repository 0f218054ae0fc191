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
 * One inject method per screen class. Each activity or fragment calls the method whose parameter
 * matches its own type. Adding a screen means adding a method here and implementing it in every
 * implementation of this interface.
 */
public interface ActivityInjector {

    void injectAboutActivity(AboutActivity activity);
    void injectCalendarActivity(CalendarActivity activity);
    void injectCountdownActivity(CountdownActivity activity);
    void injectProductListActivity(ProductListActivity activity);
    /**
     * Many screens come as an activity and a fragment pair, such as ScheduleTelegramActivity and
     * ScheduleTelegramFragment. Each half has its own method and has to be injected separately.
     */
    void injectScheduleTelegramActivity(ScheduleTelegramActivity activity);
    void injectScheduleCallActivity(ScheduleCallActivity activity);
    void injectScheduleInstagramActivity(ScheduleInstagramActivity activity);
    void injectScheduleFbActivity(ScheduleFbActivity activity);
    void injectScheduleEmailActivity(ScheduleEmailActivity activity);
    void injectScheduleSmsActivity(ScheduleSmsActivity activity);
    void injectDripServiceListActivity(DripServiceListActivity activity);
    void injectResponderRuleListActivity(ResponderRuleListActivity activity);
    void injectPostLabelListActivity(PostLabelListActivity activity);
    void injectEditDripCampaignActivity(EditDripCampaignActivity activity);
    /**
     * Fragments are listed alongside activities; the parameter name says which kind each method
     * expects.
     */
    void injectSendingListFragment(SendingListFragment fragment);
    void injectScheduleMessengerFragment(ScheduleMessengerFragment fragment);
    void injectScheduleFbFragment(ScheduleFbFragment fragment);
    void injectScheduleTelegramFragment(ScheduleTelegramFragment fragment);
    void injectLogListFragment(LogListFragment fragment);
    void injectScheduleEmailFragment(ScheduleEmailFragment fragment);
    void injectSplashActivity(SplashActivity activity);
    void injectCreateResponderRuleActivity(CreateResponderRuleActivity activity);
    void injectDuplicateDripCampaignActivity(DuplicateDripCampaignActivity activity);
    void injectSignInActivity(SignInActivity activity);
    void injectCreateDripCampaignActivity(CreateDripCampaignActivity activity);
    void injectAddServicesFragment(AddServicesFragment fragment);
    void injectPostsFragment(PostsFragment fragment);
    void injectPostDetailsActivity(PostDetailsActivity activity);
    void injectScheduleSmsFragment(ScheduleSmsFragment fragment);
    void injectPostTemplateListActivity(PostTemplateListActivity activity);
    void injectCreatePostTemplateActivity(CreatePostTemplateActivity activity);
    void injectTemplateServiceListActivity(TemplateServiceListActivity activity);
    void injectProfileActivity(ProfileActivity activity);
    void injectPostsActivity(PostsActivity activity);
    void injectGroupsListActivity(GroupsListActivity activity);
    void injectScheduleWhatsAppActivity(ScheduleWhatsAppActivity activity);
    void injectScheduleWhatsAppFragment(ScheduleWhatsAppFragment fragment);
    void injectEmailListFragment(EmailListFragment fragment);
    void injectGroupTitleActivity(GroupTitleActivity activity);
    void injectSendingObjectFragment(SendingObjectFragment fragment);
    void injectSignUpFragment(SignUpFragment fragment);
    void injectAddMainEmailFragment(AddMainEmailFragment fragment);
    void injectNotificationListActivity(NotificationListActivity activity);
    void injectSettingsActivity(SettingsActivity activity);
    /**
     * ConnectServicesFragment and ForwardRuleFragment come from packages outside io.zenbedor.app.ui.
     * They are injected through this same interface all the same.
     */
    void injectConnectServicesFragment(ConnectServicesFragment fragment);
    void injectResponderRuleListFragment(ResponderRuleListFragment fragment);
    void injectVerifyMainEmailActivity(VerifyMainEmailActivity activity);
    void injectVerifyMainEmailFragment(VerifyMainEmailFragment fragment);
    void injectVerifyEmailFragment(VerifyEmailFragment fragment);
    void injectAddGroupActivity(AddGroupActivity activity);
    void injectGroupsTypesListActivity(GroupsTypesListActivity activity);
    void injectForgetPasswordActivity(ForgetPasswordActivity activity);
    void injectPurchaseListActivity(PurchaseListActivity activity);
    void injectAnalyticsActivity(AnalyticsActivity activity);
    void injectSchedulerPostsFragment(SchedulerPostsFragment fragment);
    void injectAddEmailFragment(AddEmailFragment fragment);
    void injectDripCampaignObjectActivity(DripCampaignObjectActivity activity);
    void injectSchedulePhoneFragment(SchedulePhoneFragment fragment);
    void injectLoginActivity(LoginActivity activity);
    void injectMainActivity(MainActivity activity);
    void injectMainSchedulerFragment(MainSchedulerFragment fragment);
    void injectSchedulerPagerFragment(SchedulerPagerFragment fragment);
    void injectDripCampaignListActivity(DripCampaignListActivity activity);
    void injectSignUpActivity(SignUpActivity activity);
    void injectScheduleInstagramFragment(ScheduleInstagramFragment fragment);
    void injectEventsActivity(EventsActivity activity);
    void injectAddEmailActivity(AddEmailActivity activity);
    void injectNotificationListFragment(NotificationListFragment fragment);
    /**
     * Method names follow the parameter type, so renaming a screen class should rename its method
     * too, to keep call sites easy to match.
     */
    void injectForwardRuleFragment(ForwardRuleFragment fragment);
    void injectScheduleMessengerActivity(ScheduleMessengerActivity activity);

}
