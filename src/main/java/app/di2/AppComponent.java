/*
 * Builds the screen-level object graph. A Builder collects an ActivityModule and an
 * ApplicationComponent, and build() checks that both were given. The resulting AppComponentImpl
 * runs initialize in its constructor, which chains presenter factories onto providers that read
 * from the ApplicationComponent. Each public inject overload forwards to a private injectInto
 * method, which fills the screen's fields through static injector helpers. Context, preferences
 * and data sources come from ApplicationComponent getters on every call, presenters arrive as Lazy
 * wrappers over providers built once, and a few screens get freshly built repositories and
 * helpers.
 */
package app.di2;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNullFromComponent;
import static dagger.internal.Preconditions.checkNotNull;

import addemail.AddEmailPresenter_Factory;
import addemails.AddEmailsPresenter_Factory;
import addmainemail.AddMainEmailPresenter_Factory;
import dagger.internal.DoubleCheck;
import app.di3.ActivityModule;
import app.account.AccountPresenterFactory;
import app.auth.LoginPresenterFactory;
import app.di3.ActivityModuleEmailActionsFactory;
import app.di3.ActivityModuleEmailContractFactory;
import app.di3.ActivityModuleLocalPostContractFactory;
import app.di3.ActivityModuleLocalPostPresenterFactory;
import app.di3.ActivityModuleLocalPostsPresenterFactory;
import app.di3.ActivityModuleLoginPresenterFactory;
import app.di3.ActivityModuleOnboardingServicesPresenterFactory;
import app.di3.ActivityModulePostSchedulerContractFactory;
import app.di3.ActivityModuleSchedulePostPresenterFactory;
import app.di3.ActivityModuleSchedulePostsPresenterFactory;
import app.di3.ActivityModuleSchedulerContractFactory;
import app.di3.ActivityModuleSchedulerLocalPostContractFactory;
import app.di3.ActivityModuleScreenFactory;
import app.di3.ActivityModuleSignUpPresenterFactory;
import app.group.edit.GroupEditPresenterFactory;
import app.group2.GroupDuplicatePresenterFactory;
import app.group2.GroupListPresenterFactory;
import app.post.schedule.PostSchedulerPresenterFactory;
import app.post.scheduler.PostSchedulerFactory;
import app.post2.PostPresenterFactory;
import app.posts2.PostsPresenterFactory;
import app.services.presenter.ServicesPresenterFactory;
import app.ui.email.EmailDefaultPresenterFactory;
import postui.SchedulerPresenterFactory;
import presenters.LocalPostsPresenterFactory;
import presenters.SchedulePostsPresenterFactory;
import screenbase.BaseScreenFactory;
import signup.SignUpPresenterFactory;
import app.di3.ActivityModule_ProvideAddEmailPresenterFactory;
import app.di3.ActivityModule_ProvideAddEmailsPresenterFactory;
import app.di3.ActivityModule_ProvideAddGroupPresenterFactory;
import app.di3.ActivityModule_ProvideAddMainEmailPresenterFactory;
import app.di3.ActivityModule_ProvideAddServicesPresenterFactory;
import app.di3.ActivityModule_ProvideEmailListPresenterFactory;
import app.di3.ActivityModule_ProvideForgetPasswordPresenterFactory;
import app.di3.ActivityModule_ProvideGroupTitlePresenterFactory;
import app.di3.ActivityModule_ProvideGroupTypesPresenterFactory;
import app.di3.ActivityModule_ProvideGroupsListPresenterFactory;
import app.di3.ActivityModule_ProvidePostDetailsPresenterFactory;
import app.di3.ActivityModule_ProvidePostListPresenterFactory;
import app.di3.ActivityModule_ProvidePostsPresenterFactory;
import app.di3.ActivityModule_ProvideProfilePresenterFactory;
import app.di3.ActivityModule_ProvideRegistrationPresenterFactory;
import app.di3.ActivityModule_ProvideScheduleEmailActivityPresenterFactory;
import app.di3.ActivityModule_ProvideScheduleEmailPresenterFactory;
import app.di3.ActivityModule_ProvideScheduleFbActivityPresenterFactory;
import app.di3.ActivityModule_ProvideScheduleFbPresenterFactory;
import app.di3.ActivityModule_ProvideScheduleInstagramActivityPresenterFactory;
import app.di3.ActivityModule_ProvideScheduleInstagramPresenterFactory;
import app.di3.ActivityModule_ProvideScheduleMessengerActivityPresenterFactory;
import app.di3.ActivityModule_ProvideScheduleMessengerPresenterFactory;
import app.di3.ActivityModule_ProvideSplashPresenterFactory;
import app.di3.ActivityModule_ProvideVerifyMainEmailPresenterFactory;
import app.events.EventsActivityInjector;
import app.forwarding2.ForwardRuleFragment;
import app.forwarding2.ForwardRuleFragmentInjector;
import app.scheduler3.SchedulerHelper;
import app.scheduler4.SchedulerProvider;
import forgetpassword.ForgetPasswordPresenter_Factory;
import grouptypes.GroupTypesPresenter_Factory;
import javax.inject.Provider;
import onboarding.ConnectServicesFragment;
import onboarding.ConnectServicesFragmentInjector;
import onboarding.ServicesPresenter_Factory;
import posts.PostsPresenter_Factory;
import registration.RegistrationPresenter_Factory;
import splash.SplashPresenter_Factory;
import verifymainemail.VerifyMainEmailPresenter_Factory;

import android.content.Context;
import android.content.SharedPreferences;

import io.zenbedor.app.data.database.LocalDatabaseHandler;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.DataRepositoryImpl_Factory;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import io.zenbedor.app.data.preferences.AppPreferencesHelper_Factory;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.ui.about.AboutActivity;
import io.zenbedor.app.ui.about.AboutActivityInjector;
import io.zenbedor.app.ui.addemails.AddEmailActivity;
import io.zenbedor.app.ui.addemails.AddEmailActivityInjector;
import io.zenbedor.app.ui.addemails.fragments.addemail.AddEmailFragment;
import io.zenbedor.app.ui.addemails.fragments.addemail.AddEmailFragmentInjector;
import io.zenbedor.app.ui.addemails.fragments.emaillist.EmailListFragment;
import io.zenbedor.app.ui.addemails.fragments.emaillist.EmailListFragmentInjector;
import io.zenbedor.app.ui.addemails.fragments.verifyemail.VerifyEmailFragment;
import io.zenbedor.app.ui.addemails.fragments.verifyemail.VerifyEmailFragmentInjector;
import io.zenbedor.app.ui.analytics.AnalyticsActivity;
import io.zenbedor.app.ui.analytics.AnalyticsActivityInjector;
import io.zenbedor.app.ui.calendar.CalendarActivity;
import io.zenbedor.app.ui.calendar.CalendarActivity_MembersInjector;
import io.zenbedor.app.ui.countdown.CountdownActivity;
import io.zenbedor.app.ui.countdown.CountdownActivity_MembersInjector;
import io.zenbedor.app.ui.drips.CreateDripCampaignActivity;
import io.zenbedor.app.ui.drips.CreateDripCampaignInjector;
import io.zenbedor.app.ui.drips.DripCampaignListActivity;
import io.zenbedor.app.ui.drips.DripCampaignListInjector;
import io.zenbedor.app.ui.drips.DripCampaignObjectActivity;
import io.zenbedor.app.ui.drips.DripCampaignObjectInjector;
import io.zenbedor.app.ui.drips.DripServiceListActivity;
import io.zenbedor.app.ui.drips.DuplicateDripCampaignActivity;
import io.zenbedor.app.ui.drips.EditDripCampaignActivity;
import io.zenbedor.app.ui.events.EventsActivity;
import io.zenbedor.app.ui.forgetpassword.ForgetPasswordActivity;
import io.zenbedor.app.ui.forgetpassword.ForgetPasswordInjector;
import io.zenbedor.app.ui.group.addgroup.AddGroupActivity;
import io.zenbedor.app.ui.group.addgroup.AddGroupActivity_MembersInjector;
import io.zenbedor.app.ui.group.groupslist.GroupTitleActivity;
import io.zenbedor.app.ui.group.groupslist.GroupTitleActivity_MembersInjector;
import io.zenbedor.app.ui.group.groupslist.GroupsListActivity;
import io.zenbedor.app.ui.group.groupslist.GroupsListActivity_MembersInjector;
import io.zenbedor.app.ui.group.grouptypes.GroupsTypesListActivity;
import io.zenbedor.app.ui.group.grouptypes.GroupsTypesListActivityInjector;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.home.MainActivityInjector;
import io.zenbedor.app.ui.home.fragments.MainSchedulerFragment;
import io.zenbedor.app.ui.home.fragments.MainSchedulerFragmentInjector;
import io.zenbedor.app.ui.home.fragments.scheduler.SchedulerPagerFragment;
import io.zenbedor.app.ui.home.fragments.scheduler.SchedulerPagerFragment_MembersInjector;
import io.zenbedor.app.ui.home.fragments.scheduler.SchedulerPostsFragment;
import io.zenbedor.app.ui.home.fragments.scheduler.SchedulerPostsFragment_MembersInjector;
import io.zenbedor.app.ui.login.LoginActivity;
import io.zenbedor.app.ui.login.LoginActivityInjector;
import io.zenbedor.app.ui.logs.fragments.LogListFragment;
import io.zenbedor.app.ui.logs.fragments.LogListFragmentInjector;
import io.zenbedor.app.ui.notifications.NotificationListActivity;
import io.zenbedor.app.ui.notifications.fragments.NotificationListFragment;
import io.zenbedor.app.ui.notifications.fragments.NotificationListFragmentInjector;
import io.zenbedor.app.ui.post.PostsActivity;
import io.zenbedor.app.ui.post.PostsActivityInjector;
import io.zenbedor.app.ui.post.fragments.PostsFragment;
import io.zenbedor.app.ui.post.fragments.PostsFragmentInjector;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivityInjector;
import io.zenbedor.app.ui.postlabels.PostLabelListActivity;
import io.zenbedor.app.ui.postlabels.PostLabelListActivityInjector;
import io.zenbedor.app.ui.profile.ProfileActivity;
import io.zenbedor.app.ui.profile.ProfileActivityMembersInjector;
import io.zenbedor.app.ui.purchases.ProductListActivity;
import io.zenbedor.app.ui.purchases.PurchaseListActivity;
import io.zenbedor.app.ui.registration.SignUpActivity;
import io.zenbedor.app.ui.registration.SignUpActivityInjector;
import io.zenbedor.app.ui.registration.addservices.AddServicesFragment;
import io.zenbedor.app.ui.registration.addservices.AddServicesFragmentInjector;
import io.zenbedor.app.ui.registration.signup.SignUpFragment;
import io.zenbedor.app.ui.registration.signup.SignUpFragmentInjector;
import io.zenbedor.app.ui.responder.CreateResponderRuleActivity;
import io.zenbedor.app.ui.responder.ResponderActivityInjector;
import io.zenbedor.app.ui.responder.ResponderRuleListActivity;
import io.zenbedor.app.ui.responder.fragments.ResponderRuleListFragment;
import io.zenbedor.app.ui.responder.fragments.ResponderRuleListFragment_MembersInjector;
import io.zenbedor.app.ui.schedule.scheduleemail.ScheduleEmailActivity;
import io.zenbedor.app.ui.schedule.scheduleemail.ScheduleEmailActivity_MembersInjector;
import io.zenbedor.app.ui.schedule.scheduleemail.ScheduleEmailFragment;
import io.zenbedor.app.ui.schedule.scheduleemail.ScheduleEmailFragment_MembersInjector;
import io.zenbedor.app.ui.schedule.schedulefacebook.ScheduleFbActivity;
import io.zenbedor.app.ui.schedule.schedulefacebook.ScheduleFbActivity_MembersInjector;
import io.zenbedor.app.ui.schedule.schedulefacebook.ScheduleFbFragment;
import io.zenbedor.app.ui.schedule.schedulefacebook.ScheduleFbFragment_MembersInjector;
import io.zenbedor.app.ui.schedule.scheduleinstagram.ScheduleInstagramActivity;
import io.zenbedor.app.ui.schedule.scheduleinstagram.ScheduleInstagramActivityInjector;
import io.zenbedor.app.ui.schedule.scheduleinstagram.ScheduleInstagramFragment;
import io.zenbedor.app.ui.schedule.scheduleinstagram.ScheduleInstagramFragmentInjector;
import io.zenbedor.app.ui.schedule.schedulemessenger.ScheduleMessengerActivity;
import io.zenbedor.app.ui.schedule.schedulemessenger.ScheduleMessengerActivityInjector;
import io.zenbedor.app.ui.schedule.schedulemessenger.ScheduleMessengerFragment;
import io.zenbedor.app.ui.schedule.schedulemessenger.ScheduleMessengerFragmentInjector;
import io.zenbedor.app.ui.schedule.schedulephone.ScheduleCallActivity;
import io.zenbedor.app.ui.schedule.schedulephone.ScheduleCallActivityMembersInjector;
import io.zenbedor.app.ui.schedule.schedulephone.SchedulePhoneFragment;
import io.zenbedor.app.ui.schedule.schedulephone.SchedulePhoneFragmentMembersInjector;
import io.zenbedor.app.ui.schedule.schedulesms.ScheduleSmsActivity;
import io.zenbedor.app.ui.schedule.schedulesms.ScheduleSmsActivityMembersInjector;
import io.zenbedor.app.ui.schedule.schedulesms.ScheduleSmsFragment;
import io.zenbedor.app.ui.schedule.schedulesms.ScheduleSmsFragmentMembersInjector;
import io.zenbedor.app.ui.schedule.scheduletelegram.ScheduleTelegramActivity;
import io.zenbedor.app.ui.schedule.scheduletelegram.ScheduleTelegramActivity_MembersInjector;
import io.zenbedor.app.ui.schedule.scheduletelegram.ScheduleTelegramFragment;
import io.zenbedor.app.ui.schedule.scheduletelegram.ScheduleTelegramFragment_MembersInjector;
import io.zenbedor.app.ui.schedule.schedulewhatsapp.ScheduleWhatsAppActivity;
import io.zenbedor.app.ui.schedule.schedulewhatsapp.ScheduleWhatsAppActivityInjector;
import io.zenbedor.app.ui.schedule.schedulewhatsapp.ScheduleWhatsAppFragment;
import io.zenbedor.app.ui.schedule.schedulewhatsapp.ScheduleWhatsAppFragmentInjector;
import io.zenbedor.app.ui.sending.fragments.SendingListFragment;
import io.zenbedor.app.ui.sending.fragments.SendingListFragmentInjector;
import io.zenbedor.app.ui.sending.fragments.SendingObjectFragment;
import io.zenbedor.app.ui.sending.fragments.SendingObjectFragmentInjector;
import io.zenbedor.app.ui.settings.SettingsActivity;
import io.zenbedor.app.ui.settings.SettingsActivityInjector;
import io.zenbedor.app.ui.signin.SignInActivity;
import io.zenbedor.app.ui.signin.SignInActivityInjector;
import io.zenbedor.app.ui.splash.SplashActivity;
import io.zenbedor.app.ui.splash.SplashActivityMembersInjector;
import io.zenbedor.app.ui.templates.CreatePostTemplateActivity;
import io.zenbedor.app.ui.templates.CreatePostTemplateActivityInjector;
import io.zenbedor.app.ui.templates.PostTemplateListActivity;
import io.zenbedor.app.ui.templates.PostTemplateListActivityInjector;
import io.zenbedor.app.ui.templates.TemplateServiceListActivity;
import io.zenbedor.app.ui.verifymainemail.VerifyMainEmailActivity;
import io.zenbedor.app.ui.verifymainemail.VerifyMainEmailActivityInjector;
import io.zenbedor.app.ui.verifymainemail.fragments.addmainemail.AddMainEmailFragment;
import io.zenbedor.app.ui.verifymainemail.fragments.addmainemail.AddMainEmailFragmentInjector;
import io.zenbedor.app.ui.verifymainemail.fragments.verifymainemail.VerifyMainEmailFragment;
import io.zenbedor.app.ui.verifymainemail.fragments.verifymainemail.VerifyMainEmailFragmentInjector;

/**
 * Component that wires the screen presenters on top of the dependencies exposed by
 * {@link ApplicationComponent}.
 */
public abstract class AppComponent {
    /**
     * Returns a new, empty Builder on each call, so two callers never share half-filled state.
     * Both activityModule and appComponent must be called on it before build, or build throws.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the two inputs the component cannot be built without. The setters reject null at
     * once, so a null argument fails at the call site rather than later in build. Calling a setter
     * twice keeps only the last value.
     */
    public static final class Builder {
        /**
         * Holds the ActivityModule despite the field name. It is passed unchanged into every
         * ActivityModule provider factory during initialize.
         */
        private ActivityModule appModule;

        /**
         * Holds the ApplicationComponent despite the field name. It is the single source of
         * context, preferences, shared preferences, data sources, repositories and the scheduler
         * provider for everything this component builds.
         */
        private ApplicationComponent dataModule;

        /**
         * Private, so builder() is the only way to get an instance.
         */
        private Builder() {
        }

        /**
         * checkNotNull throws NullPointerException on a null module, so this field is either unset
         * or non-null, never explicitly null. Returns the same Builder so calls can be chained.
         */
        public Builder activityModule(ActivityModule appModule) {
            this.appModule = checkNotNull(appModule);
            return this;
        }

        /**
         * Same null rule as activityModule: a null component throws here and leaves the earlier
         * value, if any, in place. Returns this for chaining.
         */
        public Builder appComponent(ApplicationComponent dataModule) {
            this.dataModule = checkNotNull(dataModule);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException naming the class whose setter was
         * never called. ActivityModule is checked first, so when both are missing the error names
         * ActivityModule. The return type is ActivityInjector, so callers can reach only the
         * inject overloads and never the provider fields.
         */
        public ActivityInjector build() {
            // A missing module stops the build here, before any provider is created, so a
            // half-initialized AppComponentImpl never exists.
            checkBuilderRequirement(appModule, ActivityModule.class);
            checkBuilderRequirement(dataModule, ApplicationComponent.class);
            // Each build call creates a separate AppComponentImpl with its own cached presenters.
            // Two components built from the same inputs therefore do not share presenter
            // instances.
            return new AppComponentImpl(appModule, dataModule);
        }
    }

    /**
     * Implements every ActivityInjector overload. The provider fields below are filled once by
     * initialize and only read afterwards by the injectInto methods. A provider wrapped with
     * DoubleCheck.provider returns the same object for the life of this instance, so screens
     * injected by one component share those presenters.
     */
    private static final class AppComponentImpl implements ActivityInjector {

        /**
         * Reads the SchedulerProvider from the ApplicationComponent on each get. It is the first
         * argument to nearly every presenter factory in initialize, so it must be assigned before
         * any of them.
         */
        private Provider schedulerProviderProvider;

        /**
         * Reads PreferencesHelper from the ApplicationComponent on every get. It is used by
         * factories that want the component's own helper, as opposed to
         * appPreferencesHelperProvider, which builds a new AppPreferencesHelper each time.
         */
        private Provider preferencesHelperProvider;

        /**
         * Returns the ApplicationComponent's DataRepository on every get. This is the shared
         * repository, distinct from dataRepositoryImplProvider, which constructs a new
         * DataRepositoryImpl per get.
         */
        private Provider dataRepositoryProvider;

        /**
         * Unscoped factory: each get builds a new splash presenter. Only the cached wrapper below
         * reaches a screen.
         */
        private Provider splashPresenterProvider;

        /**
         * DoubleCheck-cached result of the module's splash method. SplashActivity's Lazy resolves
         * through it, so every SplashActivity injected by this component gets one presenter.
         */
        private Provider provideSplashPresenterProvider;

        /**
         * Wraps getLocalDataSource and returns whatever the ApplicationComponent holds on each
         * get. Several presenter factories take it, including the Telegram, Messenger and
         * Instagram schedulers.
         */
        private Provider localDataSourceProvider;

        /**
         * Wraps getRemoteDataSource. Only the sign-up, forget-password, profile, verify-email,
         * add-main-email and services presenters take it.
         */
        private Provider remoteDataSourceProvider;

        private Provider signUpPresenterProvider;

        private Provider provideSignUpPresenterProvider;

        /**
         * Login and sign-in are both built from LoginPresenterFactory and the same module method.
         * Each has its own DoubleCheck wrapper, so LoginActivity and SignInActivity receive two
         * separate presenter instances.
         */
        private Provider loginPresenterProvider;

        private Provider provideLoginPresenterProvider;

        /**
         * Second, independent login-type factory used only for SignInActivity. It shares no
         * instance with loginPresenterProvider.
         */
        private Provider signInPresenterProvider;

        private Provider provideSignInPresenterProvider;

        private Provider forgetPasswordPresenterProvider;

        private Provider provideForgetPasswordPresenterProvider;

        /**
         * Cached presenter for AboutActivity. It is produced from the BaseScreenFactory singleton
         * rather than from any ApplicationComponent data.
         */
        private Provider provideAboutPresenterProvider;

        private Provider profilePresenterProvider;

        private Provider provideProfilePresenterProvider;

        private Provider provideAddEmailsPresenterProvider;

        private Provider addEmailPresenterProvider;

        private Provider provideAddEmailPresenterProvider;

        private Provider verifyEmailPresenterProvider;

        private Provider provideVerifyEmailPresenterProvider;

        private Provider emailListPresenterProvider;

        private Provider provideEmailListPresenterProvider;

        private Provider postsPresenterProvider;

        private Provider providePostsPresenterProvider;

        /**
         * Factory for the post list presenter that PostsFragment uses. It takes only the scheduler
         * provider and the shared repository.
         */
        private Provider postListPresenterProvider;

        /**
         * Not wrapped in DoubleCheck, so each get runs the module method again. Each PostsFragment
         * injection therefore ends up with its own presenter.
         */
        private Provider providePostListPresenterProvider;

        private Provider verifyMainEmailPresenterProvider;

        private Provider provideVerifyMainEmailPresenterProvider;

        /**
         * Context wrapper, used only to feed appPreferencesHelperProvider and
         * dataRepositoryImplProvider. The injectInto methods call getContext directly instead.
         */
        private Provider contextProvider;

        /**
         * Shared-preferences wrapper; its only user is appPreferencesHelperProvider.
         */
        private Provider sharedPreferencesProvider;

        /**
         * Unscoped: each get builds a new AppPreferencesHelper from context and shared
         * preferences. The Telegram, Messenger and Instagram scheduling presenters receive it.
         */
        private Provider appPreferencesHelperProvider;

        /**
         * Unscoped: each get builds a new DataRepositoryImpl from context, local data source,
         * remote data source, a fresh AppPreferencesHelper and the scheduler provider. The
         * scheduling and group presenters take this instead of the shared repository.
         */
        private Provider dataRepositoryImplProvider;

        /**
         * Wraps getPostLabelsRepository. Only the scheduling presenters for phone, SMS, email,
         * WhatsApp, Telegram, Messenger and Instagram take it.
         */
        private Provider postLabelsRepositoryProvider;

        private Provider schedulePhonePresenterProvider;

        private Provider provideSchedulePhonePresenterProvider;

        private Provider scheduleSmsPresenterProvider;

        private Provider provideScheduleSmsPresenterProvider;

        private Provider scheduleEmailPresenterProvider;

        private Provider provideScheduleEmailPresenterProvider;

        private Provider scheduleWhatsAppPresenterProvider;

        private Provider provideScheduleWhatsAppPresenterProvider;

        private Provider scheduleFbPresenterProvider;

        private Provider provideScheduleFbPresenterProvider;

        private Provider provideRegistrationPresenterProvider;

        private Provider addMainEmailPresenterProvider;

        private Provider provideAddMainEmailPresenterProvider;

        private Provider verifyMainEmailFragmentPresenterProvider;

        private Provider provideVerifyMainEmailFragmentPresenterProvider;

        private Provider addServicesPresenterProvider;

        private Provider provideAddServicesPresenterProvider;

        private Provider servicesPresenterProvider;

        private Provider provideServicesPresenterProvider;

        private Provider groupsListPresenterProvider;

        private Provider provideGroupsListPresenterProvider;

        private Provider addGroupPresenterProvider;

        private Provider provideAddGroupPresenterProvider;

        private Provider groupTitlePresenterProvider;

        private Provider provideGroupTitlePresenterProvider;

        private Provider scheduleWhatsAppActivityPresenterProvider;

        private Provider provideScheduleWhatsAppActivityPresenterProvider;

        private Provider scheduleSmsActivityPresenterProvider;

        private Provider provideScheduleSmsActivityPresenterProvider;

        private Provider scheduleCallPresenterProvider;

        private Provider provideScheduleCallPresenterProvider;

        private Provider scheduleFbActivityPresenterProvider;

        private Provider provideScheduleFbActivityPresenterProvider;

        private Provider scheduleEmailActivityPresenterProvider;

        private Provider provideScheduleEmailActivityPresenterProvider;

        private Provider provideGroupTypesPresenterProvider;

        private Provider postDetailsPresenterProvider;

        private Provider providePostDetailsPresenterProvider;

        private Provider scheduleTelegramActivityPresenterProvider;

        private Provider provideScheduleTelegramActivityPresenterProvider;

        private Provider scheduleTelegramPresenterProvider;

        private Provider provideScheduleTelegramPresenterProvider;

        private Provider scheduleMessengerActivityPresenterProvider;

        private Provider provideScheduleMessengerActivityPresenterProvider;

        private Provider scheduleMessengerPresenterProvider;

        private Provider provideScheduleMessengerPresenterProvider;

        private Provider scheduleInstagramActivityPresenterProvider;

        private Provider provideScheduleInstagramActivityPresenterProvider;

        private Provider scheduleInstagramPresenterProvider;

        private Provider provideScheduleInstagramPresenterProvider;

        /**
         * Refers to this same instance and is set first in the constructor.
         */
        private final AppComponentImpl appComponent;

        /**
         * Kept so the injectInto and create methods can call the ApplicationComponent getters on
         * every injection. The provider fields hold their own references to the same object.
         */
        private final ApplicationComponent dataModule;

        /**
         * Stores dataModule and then runs initialize, so every provider field is assigned before
         * the constructor returns. Builder.build is the only caller, and it has already checked
         * both arguments for null.
         */
        private AppComponentImpl(ActivityModule appModule, ApplicationComponent dataModule) {
            this.appComponent = this;
            this.dataModule = dataModule;
            // initialize must stay in the constructor. An inject call made before it would pass
            // null provider fields to DoubleCheck.lazy.
            this.initialize(appModule, dataModule);
        }

        /**
         * The presenter arrives as a Lazy over a cached provider: nothing is built until the
         * fragment first calls get, and all AddServicesFragments injected by this component then
         * share one presenter.
         */
        private AddServicesFragment injectIntoAddServicesFragment(AddServicesFragment fragment) {
            AddServicesFragmentInjector.injectPresenter(
                    fragment, DoubleCheck.lazy(provideAddServicesPresenterProvider));
            // Each dataModule getter is called again on every injection and passed through
            // checkNotNullFromComponent before reaching the screen.
            AddServicesFragmentInjector.injectPreferencesHelper(
                    fragment, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            // A null local data source from the ApplicationComponent throws NullPointerException
            // here. The earlier presenter and preferences fields of the fragment are already set
            // by then.
            AddServicesFragmentInjector.injectLocalDataSource(
                    fragment, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            // The fragment is returned so calls can chain. The inject overload that calls this
            // ignores the result.
            return fragment;
        }

        /**
         * Context and preferences come directly from the ApplicationComponent. The presenter comes
         * through a Lazy over the cached sign-up provider, which needs the scheduler, preferences,
         * local and remote sources and the shared repository.
         */
        private SignUpFragment injectIntoSignUpFragment(SignUpFragment fragment) {
            SignUpFragmentInjector.injectPreferencesHelper(
                    fragment, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            SignUpFragmentInjector.injectContext(
                    fragment, checkNotNullFromComponent(dataModule.getContext()));
            SignUpFragmentInjector.injectPresenter(
                    fragment, DoubleCheck.lazy(provideSignUpPresenterProvider));
            return fragment;
        }

        /**
         * Fills only a data source, with the ApplicationComponent's LocalDataSource rather than a
         * newly built LocalDataSourceImpl.
         */
        private AnalyticsActivity injectIntoAnalyticsActivity(AnalyticsActivity activity) {
            AnalyticsActivityInjector.injectDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            return activity;
        }

        /**
         * Preferences are set before the presenter Lazy, but the Lazy builds nothing yet. The
         * splash presenter, with its scheduler, preferences and repository, is created only when
         * the activity first asks for it.
         */
        private SplashActivity injectIntoSplashActivity(SplashActivity activity) {
            SplashActivityMembersInjector.injectPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            SplashActivityMembersInjector.injectPresenterProvider(
                    activity, DoubleCheck.lazy(provideSplashPresenterProvider));
            return activity;
        }

        /**
         * Mixes two sources of data. The local data source comes from the ApplicationComponent,
         * but the repository is a new DataRepositoryImpl built by createDataRepositoryImpl for
         * this fragment alone.
         */
        private ForwardRuleFragment injectIntoForwardRuleFragment(ForwardRuleFragment fragment) {
            ForwardRuleFragmentInjector.injectLocalDataSource(
                    fragment, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            ForwardRuleFragmentInjector.injectDataRepository(fragment, createDataRepositoryImpl());
            // The ApplicationComponent's SchedulerProvider is the value placed in the field that
            // this injector's method names injectSessionStore.
            ForwardRuleFragmentInjector.injectSessionStore(
                    fragment, checkNotNullFromComponent(dataModule.getSchedulerProvider()));
            ForwardRuleFragmentInjector.injectPreferences(
                    fragment, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            return fragment;
        }

        /**
         * Context from the ApplicationComponent plus a Lazy over the cached verify-email
         * presenter, which comes from app.email2.EmailPresenterFactory.
         */
        private VerifyEmailFragment injectIntoVerifyEmailFragment(VerifyEmailFragment fragment) {
            VerifyEmailFragmentInjector.injectContext(
                    fragment, checkNotNullFromComponent(dataModule.getContext()));
            VerifyEmailFragmentInjector.injectPresenter(
                    fragment, DoubleCheck.lazy(provideVerifyEmailPresenterProvider));
            return fragment;
        }

        /**
         * Only the shared LocalDataSource is injected. No presenter or repository is involved for
         * this activity.
         */
        private CalendarActivity injectIntoCalendarActivity(CalendarActivity activity) {
            CalendarActivity_MembersInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            return activity;
        }

        /**
         * Uses provideVerifyMainEmailPresenterProvider. The fragment method below uses a different
         * provider, so the activity and its fragment hold separate presenters.
         */
        private VerifyMainEmailActivity injectIntoVerifyMainEmailActivity(
                VerifyMainEmailActivity activity) {
            VerifyMainEmailActivityInjector.injectPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            VerifyMainEmailActivityInjector.injectContext(
                    activity, checkNotNullFromComponent(dataModule.getContext()));
            VerifyMainEmailActivityInjector.injectPresenterProvider(
                    activity, DoubleCheck.lazy(provideVerifyMainEmailPresenterProvider));
            return activity;
        }

        /**
         * Takes the shared DataRepository and SchedulerProvider straight from the
         * ApplicationComponent. Each is checked for null on this call.
         */
        private CountdownActivity injectIntoCountdownActivity(CountdownActivity activity) {
            CountdownActivity_MembersInjector.injectDataRepository(
                    activity, checkNotNullFromComponent(dataModule.getDataRepository()));
            CountdownActivity_MembersInjector.injectSchedulerProvider(
                    activity, checkNotNullFromComponent(dataModule.getSchedulerProvider()));
            return activity;
        }

        /**
         * Its presenter comes from app.email.EmailPresenterFactory through
         * ActivityModuleEmailActionsFactory. That presenter is distinct from the activity's
         * VerifyMainEmailPresenter.
         */
        private VerifyMainEmailFragment injectIntoVerifyMainEmailFragment(
                VerifyMainEmailFragment fragment) {
            VerifyMainEmailFragmentInjector.injectContext(
                    fragment, checkNotNullFromComponent(dataModule.getContext()));
            VerifyMainEmailFragmentInjector.injectPresenterProvider(
                    fragment, DoubleCheck.lazy(provideVerifyMainEmailFragmentPresenterProvider));
            return fragment;
        }

        /**
         * Only the shared LocalDataSource is injected.
         */
        private CreateDripCampaignActivity injectIntoCreateDripCampaignActivity(
                CreateDripCampaignActivity activity) {
            CreateDripCampaignInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            return activity;
        }

        /**
         * Each call builds a new LocalDatabaseHandler and a new AppPreferencesHelper, so the
         * result is never the LocalDataSource held by the ApplicationComponent. Its five callers
         * are CreateResponderRuleActivity, LogListFragment, MainSchedulerFragment,
         * SchedulerPagerFragment and SendingListFragment.
         */
        private LocalDataSourceImpl createLocalDataSourceImpl() {
            // The handler is built before the preferences helper, so a null context stops
            // construction before shared preferences are read.
            return new LocalDataSourceImpl(createLocalDatabaseHandler(), createAppPreferencesHelper());
        }

        /**
         * Uses the shared LocalDataSource, unlike CreateResponderRuleActivity, which gets a newly
         * built LocalDataSourceImpl.
         */
        private CreatePostTemplateActivity injectIntoCreatePostTemplateActivity(
                CreatePostTemplateActivity activity) {
            CreatePostTemplateActivityInjector.injectDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            return activity;
        }

        /**
         * Builds a new handler per call from the ApplicationComponent's context. A null context
         * throws NullPointerException before the handler's constructor runs.
         */
        private LocalDatabaseHandler createLocalDatabaseHandler() {
            return new LocalDatabaseHandler(checkNotNullFromComponent(dataModule.getContext()));
        }

        /**
         * Gets a new LocalDataSourceImpl, with its own database handler and preferences helper,
         * rather than the shared LocalDataSource.
         */
        private CreateResponderRuleActivity injectIntoCreateResponderRuleActivity(
                CreateResponderRuleActivity activity) {
            ResponderActivityInjector.injectActivityDataSource(
                    activity, createLocalDataSourceImpl());
            return activity;
        }

        /**
         * A new SchedulerHelper per call, built from the component's context. Its only caller
         * passes it into MainActivity's injectAdManager.
         */
        private SchedulerHelper createSchedulerHelper() {
            return new SchedulerHelper(checkNotNullFromComponent(dataModule.getContext()));
        }

        /**
         * Only the shared LocalDataSource is injected.
         */
        private DripCampaignListActivity injectIntoDripCampaignListActivity(
                DripCampaignListActivity activity) {
            DripCampaignListInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            return activity;
        }

        /**
         * Only the shared LocalDataSource is injected.
         */
        private DripCampaignObjectActivity injectIntoDripCampaignObjectActivity(
                DripCampaignObjectActivity activity) {
            DripCampaignObjectInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            return activity;
        }

        /**
         * Context plus a Lazy over the cached email-list presenter, which takes the scheduler
         * provider and the shared repository.
         */
        private EmailListFragment injectIntoEmailListFragment(EmailListFragment fragment) {
            EmailListFragmentInjector.injectContext(
                    fragment, checkNotNullFromComponent(dataModule.getContext()));
            EmailListFragmentInjector.injectPresenterProvider(
                    fragment, DoubleCheck.lazy(provideEmailListPresenterProvider));
            return fragment;
        }

        /**
         * Receives the shared repository, local data source and scheduler provider, each fetched
         * again and null-checked on this call.
         */
        private EventsActivity injectIntoEventsActivity(EventsActivity activity) {
            EventsActivityInjector.injectDataRepository(
                    activity, checkNotNullFromComponent(dataModule.getDataRepository()));
            EventsActivityInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            EventsActivityInjector.injectSchedulerProvider(
                    activity, checkNotNullFromComponent(dataModule.getSchedulerProvider()));
            return activity;
        }

        /**
         * This injector's methods are named set rather than inject, but they fill preferences,
         * context and a Lazy presenter like the others.
         */
        private ForgetPasswordActivity injectIntoForgetPasswordActivity(
                ForgetPasswordActivity activity) {
            ForgetPasswordInjector.setPreferences(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            ForgetPasswordInjector.setContext(
                    activity, checkNotNullFromComponent(dataModule.getContext()));
            ForgetPasswordInjector.setPresenter(
                    activity, DoubleCheck.lazy(provideForgetPasswordPresenterProvider));
            return activity;
        }

        /**
         * Holds both a new DataRepositoryImpl from createDataRepositoryImpl and a Lazy presenter.
         * That presenter's factory, GroupDuplicatePresenterFactory, gets its repository from
         * dataRepositoryImplProvider, so the activity and its presenter do not share a repository
         * object.
         */
        private GroupTitleActivity injectIntoGroupTitleActivity(GroupTitleActivity activity) {
            GroupTitleActivity_MembersInjector.injectContext(
                    activity, checkNotNullFromComponent(dataModule.getContext()));
            GroupTitleActivity_MembersInjector.injectPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            GroupTitleActivity_MembersInjector.injectDataRepository(activity, createDataRepositoryImpl());
            GroupTitleActivity_MembersInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            GroupTitleActivity_MembersInjector.injectRemoteDataSource(
                    activity, checkNotNullFromComponent(dataModule.getRemoteDataSource()));
            GroupTitleActivity_MembersInjector.injectPresenter(
                    activity, DoubleCheck.lazy(provideGroupTitlePresenterProvider));
            return activity;
        }

        /**
         * The presenter Lazy resolves through the cached GroupListPresenterFactory chain, so all
         * GroupsListActivity instances from this component share one presenter.
         */
        private GroupsListActivity injectIntoGroupsListActivity(GroupsListActivity activity) {
            GroupsListActivity_MembersInjector.injectPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            GroupsListActivity_MembersInjector.injectContext(
                    activity, checkNotNullFromComponent(dataModule.getContext()));
            GroupsListActivity_MembersInjector.injectPresenter(
                    activity, DoubleCheck.lazy(provideGroupsListPresenterProvider));
            return activity;
        }

        /**
         * Only the presenter Lazy is set. GroupTypesPresenter_Factory.create() takes no
         * dependencies, so nothing from the ApplicationComponent is read here.
         */
        private GroupsTypesListActivity injectIntoGroupsTypesListActivity(
                GroupsTypesListActivity activity) {
            GroupsTypesListActivityInjector.injectPresenterProvider(
                    activity, DoubleCheck.lazy(provideGroupTypesPresenterProvider));
            return activity;
        }

        /**
         * Gets a new LocalDataSourceImpl rather than the shared LocalDataSource.
         */
        private LogListFragment injectIntoLogListFragment(LogListFragment fragment) {
            LogListFragmentInjector.injectDataSource(fragment, createLocalDataSourceImpl());
            return fragment;
        }

        /**
         * The Lazy from the login provider is passed to the method named injectDependency. It is
         * separate from SignInActivity's presenter.
         */
        private LoginActivity injectIntoLoginActivity(LoginActivity activity) {
            LoginActivityInjector.injectPreferences(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            LoginActivityInjector.injectContext(
                    activity, checkNotNullFromComponent(dataModule.getContext()));
            LoginActivityInjector.injectDependency(
                    activity, DoubleCheck.lazy(provideLoginPresenterProvider));
            return activity;
        }

        /**
         * Four fields come from ApplicationComponent getters. The field set by injectAdManager
         * receives a newly built SchedulerHelper.
         */
        private MainActivity injectIntoMainActivity(MainActivity activity) {
            MainActivityInjector.injectDataRepository(
                    activity, checkNotNullFromComponent(dataModule.getDataRepository()));
            MainActivityInjector.injectPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            MainActivityInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            MainActivityInjector.injectSchedulerProvider(
                    activity, checkNotNullFromComponent(dataModule.getSchedulerProvider()));
            MainActivityInjector.injectAdManager(activity, createSchedulerHelper());
            return activity;
        }

        /**
         * Builds three independent AppPreferencesHelper objects per injection: one injected
         * directly, one inside the new LocalDataSourceImpl and one inside the new
         * DataRepositoryImpl. That repository uses the component's LocalDataSource, not the fresh
         * one this fragment also receives.
         */
        private MainSchedulerFragment injectIntoMainSchedulerFragment(MainSchedulerFragment fragment) {
            MainSchedulerFragmentInjector.injectPreferencesHelper(fragment, createAppPreferencesHelper());
            MainSchedulerFragmentInjector.injectLocalDataSource(fragment, createLocalDataSourceImpl());
            MainSchedulerFragmentInjector.injectDataRepository(fragment, createDataRepositoryImpl());
            MainSchedulerFragmentInjector.injectSchedulerProvider(
                    fragment, checkNotNullFromComponent(dataModule.getSchedulerProvider()));
            return fragment;
        }

        /**
         * Only the shared LocalDataSource is injected.
         */
        private NotificationListFragment injectIntoNotificationListFragment(
                NotificationListFragment fragment) {
            NotificationListFragmentInjector.injectDataSource(
                    fragment, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            return fragment;
        }

        /**
         * The Lazy presenter goes into the field named injectPostService, and the
         * SchedulerProvider goes into the one named injectTaskHelper. Both are set before
         * preferences, repository and local data source, but order has no effect here because the
         * Lazy builds nothing during injection.
         */
        private PostDetailsActivity injectIntoPostDetailsActivity(PostDetailsActivity activity) {
            PostDetailsActivityInjector.injectPostService(
                    activity, DoubleCheck.lazy(providePostDetailsPresenterProvider));
            PostDetailsActivityInjector.injectPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            PostDetailsActivityInjector.injectDataRepository(
                    activity, checkNotNullFromComponent(dataModule.getDataRepository()));
            PostDetailsActivityInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            PostDetailsActivityInjector.injectTaskHelper(
                    activity, checkNotNullFromComponent(dataModule.getSchedulerProvider()));
            return activity;
        }

        /**
         * Only the shared LocalDataSource is injected.
         */
        private PostLabelListActivity injectIntoPostLabelListActivity(PostLabelListActivity activity) {
            PostLabelListActivityInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            return activity;
        }

        /**
         * Only the shared LocalDataSource is injected.
         */
        private PostTemplateListActivity injectIntoPostTemplateListActivity(
                PostTemplateListActivity activity) {
            PostTemplateListActivityInjector.injectDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            return activity;
        }

        /**
         * The presenter Lazy is backed by the cached posts provider, which differs from the
         * uncached post-list provider that PostsFragment uses.
         */
        private PostsActivity injectIntoPostsActivity(PostsActivity activity) {
            PostsActivityInjector.setPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            PostsActivityInjector.setContext(
                    activity, checkNotNullFromComponent(dataModule.getContext()));
            PostsActivityInjector.setPresenterProvider(
                    activity, DoubleCheck.lazy(providePostsPresenterProvider));
            return activity;
        }

        /**
         * Its repository is a new DataRepositoryImpl, while its presenter uses the shared
         * repository. The presenter provider is uncached: two PostsFragments injected by this
         * component get two Lazy objects over providePostListPresenterProvider, so they build two
         * presenters, whereas two PostsActivity instances share one.
         */
        private PostsFragment injectIntoPostsFragment(PostsFragment fragment) {
            PostsFragmentInjector.setContext(
                    fragment, checkNotNullFromComponent(dataModule.getContext()));
            PostsFragmentInjector.setPreferencesHelper(
                    fragment, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            PostsFragmentInjector.setDataRepository(fragment, createDataRepositoryImpl());
            PostsFragmentInjector.setLocalDataSource(
                    fragment, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            PostsFragmentInjector.setRemoteDataSource(
                    fragment, checkNotNullFromComponent(dataModule.getRemoteDataSource()));
            PostsFragmentInjector.setPresenterProvider(
                    fragment, DoubleCheck.lazy(providePostListPresenterProvider));
            return fragment;
        }

        /**
         * The Lazy profile presenter is passed to the method named setNavigator.
         */
        private ProfileActivity injectIntoProfileActivity(ProfileActivity activity) {
            ProfileActivityMembersInjector.setPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            ProfileActivityMembersInjector.setContext(
                    activity, checkNotNullFromComponent(dataModule.getContext()));
            ProfileActivityMembersInjector.setNavigator(
                    activity, DoubleCheck.lazy(provideProfilePresenterProvider));
            return activity;
        }

        /**
         * Only the shared LocalDataSource is injected.
         */
        private ResponderRuleListFragment injectIntoResponderRuleListFragment(
                ResponderRuleListFragment fragment) {
            ResponderRuleListFragment_MembersInjector.injectLocalDataSource(
                    fragment, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            return fragment;
        }

        /**
         * Only a presenter is set. It comes from app.post.LocalPostPresenterFactory through the
         * cached LocalPost provider.
         */
        private ScheduleCallActivity injectIntoScheduleCallActivity(ScheduleCallActivity activity) {
            ScheduleCallActivityMembersInjector.injectPresenter(
                    activity, DoubleCheck.lazy(provideScheduleCallPresenterProvider));
            return activity;
        }

        /**
         * Its presenter comes from app.raldelor.LocalPostPresenterFactory. The matching fragment
         * below uses a different schedule-post presenter, so activity and fragment hold separate
         * presenters.
         */
        private ScheduleEmailActivity injectIntoScheduleEmailActivity(ScheduleEmailActivity activity) {
            ScheduleEmailActivity_MembersInjector.injectPresenter(
                    activity, DoubleCheck.lazy(provideScheduleEmailActivityPresenterProvider));
            return activity;
        }

        /**
         * The presenter is set before the repository. The presenter's factory already holds its
         * own DataRepositoryImpl, while the fragment gets the shared DataRepository.
         */
        private ScheduleEmailFragment injectIntoScheduleEmailFragment(ScheduleEmailFragment fragment) {
            ScheduleEmailFragment_MembersInjector.injectPresenter(
                    fragment, DoubleCheck.lazy(provideScheduleEmailPresenterProvider));
            ScheduleEmailFragment_MembersInjector.injectDataRepository(
                    fragment, checkNotNullFromComponent(dataModule.getDataRepository()));
            return fragment;
        }

        /**
         * Only a presenter is set, from app.post.presenter.LocalPostPresenterFactory, which also
         * takes the preferences helper.
         */
        private ScheduleFbActivity injectIntoScheduleFbActivity(ScheduleFbActivity activity) {
            ScheduleFbActivity_MembersInjector.injectPresenter(
                    activity, DoubleCheck.lazy(provideScheduleFbActivityPresenterProvider));
            return activity;
        }

        /**
         * Context plus a Lazy presenter. Its factory uses the shared repository, unlike most
         * schedule screens, which use dataRepositoryImplProvider.
         */
        private ScheduleFbFragment injectIntoScheduleFbFragment(ScheduleFbFragment fragment) {
            ScheduleFbFragment_MembersInjector.injectContext(
                    fragment, checkNotNullFromComponent(dataModule.getContext()));
            ScheduleFbFragment_MembersInjector.injectPresenter(
                    fragment, DoubleCheck.lazy(provideScheduleFbPresenterProvider));
            return fragment;
        }

        /**
         * Only a presenter is set, from app.post.schedule.LocalPostPresenterFactory.
         */
        private ScheduleInstagramActivity injectIntoScheduleInstagramActivity(
                ScheduleInstagramActivity activity) {
            ScheduleInstagramActivityInjector.injectPresenterProvider(
                    activity, DoubleCheck.lazy(provideScheduleInstagramActivityPresenterProvider));
            return activity;
        }

        /**
         * The presenter is built from PostSchedulerPresenterFactory with its own fresh
         * AppPreferencesHelper, while the fragment's preferences field gets the component's
         * PreferencesHelper.
         */
        private ScheduleInstagramFragment injectIntoScheduleInstagramFragment(
                ScheduleInstagramFragment fragment) {
            ScheduleInstagramFragmentInjector.injectPresenterProvider(
                    fragment, DoubleCheck.lazy(provideScheduleInstagramPresenterProvider));
            ScheduleInstagramFragmentInjector.injectPreferencesHelper(
                    fragment, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            ScheduleInstagramFragmentInjector.injectDataRepository(
                    fragment, checkNotNullFromComponent(dataModule.getDataRepository()));
            return fragment;
        }

        /**
         * Only a presenter is set, from app.schedule.LocalPostPresenterFactory.
         */
        private ScheduleMessengerActivity injectIntoScheduleMessengerActivity(
                ScheduleMessengerActivity activity) {
            ScheduleMessengerActivityInjector.injectPresenterProvider(
                    activity, DoubleCheck.lazy(provideScheduleMessengerActivityPresenterProvider));
            return activity;
        }

        /**
         * Same shape as the Instagram fragment: a Lazy presenter, with its own fresh preferences
         * helper and repository, alongside the component's PreferencesHelper and shared
         * DataRepository.
         */
        private ScheduleMessengerFragment injectIntoScheduleMessengerFragment(
                ScheduleMessengerFragment fragment) {
            ScheduleMessengerFragmentInjector.injectPresenterProvider(
                    fragment, DoubleCheck.lazy(provideScheduleMessengerPresenterProvider));
            ScheduleMessengerFragmentInjector.injectPreferencesHelper(
                    fragment, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            ScheduleMessengerFragmentInjector.injectDataRepository(
                    fragment, checkNotNullFromComponent(dataModule.getDataRepository()));
            return fragment;
        }

        /**
         * The presenter comes from app.post.SchedulePostPresenterFactory, which holds a
         * DataRepositoryImpl. The fragment itself receives the shared DataRepository.
         */
        private SchedulePhoneFragment injectIntoSchedulePhoneFragment(SchedulePhoneFragment fragment) {
            SchedulePhoneFragmentMembersInjector.injectPresenter(
                    fragment, DoubleCheck.lazy(provideSchedulePhonePresenterProvider));
            SchedulePhoneFragmentMembersInjector.injectPreferencesHelper(
                    fragment, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            SchedulePhoneFragmentMembersInjector.injectDataRepository(
                    fragment, checkNotNullFromComponent(dataModule.getDataRepository()));
            return fragment;
        }

        /**
         * Only a presenter is set, from postui.LocalPostPresenterFactory.
         */
        private ScheduleSmsActivity injectIntoScheduleSmsActivity(ScheduleSmsActivity activity) {
            ScheduleSmsActivityMembersInjector.injectPresenter(
                    activity, DoubleCheck.lazy(provideScheduleSmsActivityPresenterProvider));
            return activity;
        }

        /**
         * Injects context, preferences and the shared repository before the presenter. The Lazy
         * still defers building the SchedulerPresenterFactory presenter until first use.
         */
        private ScheduleSmsFragment injectIntoScheduleSmsFragment(ScheduleSmsFragment fragment) {
            ScheduleSmsFragmentMembersInjector.injectContext(
                    fragment, checkNotNullFromComponent(dataModule.getContext()));
            ScheduleSmsFragmentMembersInjector.injectPreferencesHelper(
                    fragment, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            ScheduleSmsFragmentMembersInjector.injectDataRepository(
                    fragment, checkNotNullFromComponent(dataModule.getDataRepository()));
            ScheduleSmsFragmentMembersInjector.injectPresenter(
                    fragment, DoubleCheck.lazy(provideScheduleSmsPresenterProvider));
            return fragment;
        }

        /**
         * Only a presenter is set, from app.post.scheduler.LocalPostPresenterFactory.
         */
        private ScheduleTelegramActivity injectIntoScheduleTelegramActivity(
                ScheduleTelegramActivity activity) {
            ScheduleTelegramActivity_MembersInjector.injectPresenterProvider(
                    activity, DoubleCheck.lazy(provideScheduleTelegramActivityPresenterProvider));
            return activity;
        }

        /**
         * The presenter comes from PostSchedulerFactory with five dependencies. The fragment
         * separately gets the component's PreferencesHelper and shared DataRepository.
         */
        private ScheduleTelegramFragment injectIntoScheduleTelegramFragment(
                ScheduleTelegramFragment fragment) {
            ScheduleTelegramFragment_MembersInjector.injectPresenterProvider(
                    fragment, DoubleCheck.lazy(provideScheduleTelegramPresenterProvider));
            ScheduleTelegramFragment_MembersInjector.injectPreferencesHelper(
                    fragment, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            ScheduleTelegramFragment_MembersInjector.injectDataRepository(
                    fragment, checkNotNullFromComponent(dataModule.getDataRepository()));
            return fragment;
        }

        /**
         * Only a presenter is set, from LocalPostsPresenterFactory.
         */
        private ScheduleWhatsAppActivity injectIntoScheduleWhatsAppActivity(
                ScheduleWhatsAppActivity activity) {
            ScheduleWhatsAppActivityInjector.injectPresenterProvider(
                    activity, DoubleCheck.lazy(provideScheduleWhatsAppActivityPresenterProvider));
            return activity;
        }

        /**
         * The SchedulerProvider is the value placed in the field set by injectEventBus. The
         * presenter uses DataRepositoryImpl, the fragment the shared DataRepository.
         */
        private ScheduleWhatsAppFragment injectIntoScheduleWhatsAppFragment(
                ScheduleWhatsAppFragment fragment) {
            ScheduleWhatsAppFragmentInjector.injectPresenterProvider(
                    fragment, DoubleCheck.lazy(provideScheduleWhatsAppPresenterProvider));
            ScheduleWhatsAppFragmentInjector.injectPreferencesHelper(
                    fragment, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            ScheduleWhatsAppFragmentInjector.injectEventBus(
                    fragment, checkNotNullFromComponent(dataModule.getSchedulerProvider()));
            ScheduleWhatsAppFragmentInjector.injectDataRepository(
                    fragment, checkNotNullFromComponent(dataModule.getDataRepository()));
            return fragment;
        }

        /**
         * A new helper per call. Context is read before shared preferences, so a null context
         * throws first. Callers are createLocalDataSourceImpl, createDataRepositoryImpl and the
         * MainScheduler, SchedulerPager and SchedulerPosts fragments.
         */
        private AppPreferencesHelper createAppPreferencesHelper() {
            return new AppPreferencesHelper(
                    checkNotNullFromComponent(dataModule.getContext()),
                    checkNotNullFromComponent(dataModule.getSharedPreferences()));
        }

        /**
         * Same pattern as MainSchedulerFragment: three separate AppPreferencesHelpers and a new
         * LocalDataSourceImpl, next to a new repository built on the component's LocalDataSource.
         * The SchedulerProvider fills the field set by injectViewModelFactory.
         */
        private SchedulerPagerFragment injectIntoSchedulerPagerFragment(SchedulerPagerFragment fragment) {
            SchedulerPagerFragment_MembersInjector.injectPreferences(fragment, createAppPreferencesHelper());
            SchedulerPagerFragment_MembersInjector.injectLocalDataSource(fragment, createLocalDataSourceImpl());
            SchedulerPagerFragment_MembersInjector.injectDataRepository(fragment, createDataRepositoryImpl());
            SchedulerPagerFragment_MembersInjector.injectViewModelFactory(
                    fragment, checkNotNullFromComponent(dataModule.getSchedulerProvider()));
            return fragment;
        }

        /**
         * The argument order is context, local source, remote source, preferences helper,
         * scheduler provider, the same as DataRepositoryImpl_Factory in initialize. Only the
         * preferences helper is newly built; the other four come from the ApplicationComponent. It
         * is used in seven places: ForwardRule, GroupTitle, MainScheduler, Posts, SchedulerPager,
         * Settings and AddGroup.
         */
        private DataRepositoryImpl createDataRepositoryImpl() {
            return new DataRepositoryImpl(
                    checkNotNullFromComponent(dataModule.getContext()),
                    checkNotNullFromComponent(dataModule.getLocalDataSource()),
                    checkNotNullFromComponent(dataModule.getRemoteDataSource()),
                    createAppPreferencesHelper(),
                    checkNotNullFromComponent(dataModule.getSchedulerProvider()));
        }

        /**
         * Unlike SchedulerPagerFragment, only the preferences helper is new here. The local data
         * source and repository are the component's shared ones.
         */
        private SchedulerPostsFragment injectIntoSchedulerPostsFragment(SchedulerPostsFragment fragment) {
            SchedulerPostsFragment_MembersInjector.injectPreferences(fragment, createAppPreferencesHelper());
            SchedulerPostsFragment_MembersInjector.injectLocalDataSource(
                    fragment, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            SchedulerPostsFragment_MembersInjector.injectDataRepository(
                    fragment, checkNotNullFromComponent(dataModule.getDataRepository()));
            SchedulerPostsFragment_MembersInjector.injectViewModelFactory(
                    fragment, checkNotNullFromComponent(dataModule.getSchedulerProvider()));
            return fragment;
        }

        // Builds every presenter provider; all but the post list presenter are cached per component.
        private void initialize(ActivityModule appModule, ApplicationComponent dataModule) {
            // Wrappers come first because the factories below take them as arguments. Passing a
            // field that is still null would hand null to that factory, which would fail when the
            // presenter is first requested.
            this.schedulerProviderProvider = new GetSchedulerProviderProvider(dataModule);
            this.preferencesHelperProvider = new GetPreferencesHelperProvider(dataModule);
            this.dataRepositoryProvider = new GetDataRepositoryProvider(dataModule);
            // Unscoped: every get on this factory constructs a new splash presenter from the three
            // wrappers.
            this.splashPresenterProvider =
                    SplashPresenter_Factory.create(
                            schedulerProviderProvider, preferencesHelperProvider, dataRepositoryProvider);
            // DoubleCheck.provider calls the module method at most once and then returns the same
            // presenter for the life of this component.
            this.provideSplashPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideSplashPresenterFactory.create(appModule, splashPresenterProvider));
            // Assigned here, before the sign-up factory that first needs them.
            this.localDataSourceProvider = new GetLocalDataSourceProvider(dataModule);
            this.remoteDataSourceProvider = new GetRemoteDataSourceProvider(dataModule);
            this.signUpPresenterProvider =
                    SignUpPresenterFactory.create(
                            schedulerProviderProvider, preferencesHelperProvider, localDataSourceProvider,
                            remoteDataSourceProvider, dataRepositoryProvider);
            this.provideSignUpPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleSignUpPresenterFactory.create(appModule, signUpPresenterProvider));
            this.loginPresenterProvider =
                    LoginPresenterFactory.create(
                            schedulerProviderProvider, preferencesHelperProvider, dataRepositoryProvider);
            this.provideLoginPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleLoginPresenterFactory.create(appModule, loginPresenterProvider));
            // A second, separate factory of the same type as login. Its own DoubleCheck wrapper
            // below means SignInActivity never shares LoginActivity's presenter.
            this.signInPresenterProvider =
                    LoginPresenterFactory.create(
                            schedulerProviderProvider, preferencesHelperProvider, dataRepositoryProvider);
            this.provideSignInPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleLoginPresenterFactory.create(appModule, signInPresenterProvider));
            this.forgetPasswordPresenterProvider =
                    ForgetPasswordPresenter_Factory.create(
                            schedulerProviderProvider, preferencesHelperProvider, localDataSourceProvider,
                            remoteDataSourceProvider);
            this.provideForgetPasswordPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideForgetPasswordPresenterFactory.create(
                                    appModule, forgetPasswordPresenterProvider));
            // No presenter factory chain: BaseScreenFactory.getInstance() is passed straight to
            // the module method, and the result is cached.
            this.provideAboutPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleScreenFactory.create(
                                    appModule, BaseScreenFactory.getInstance()));
            this.profilePresenterProvider =
                    AccountPresenterFactory.create(
                            schedulerProviderProvider, preferencesHelperProvider, localDataSourceProvider,
                            remoteDataSourceProvider, dataRepositoryProvider);
            this.provideProfilePresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideProfilePresenterFactory.create(appModule, profilePresenterProvider));
            // AddEmailsPresenter_Factory.create() takes no providers, so this presenter depends on
            // nothing from the ApplicationComponent.
            this.provideAddEmailsPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideAddEmailsPresenterFactory.create(
                                    appModule, AddEmailsPresenter_Factory.create()));
            this.addEmailPresenterProvider =
                    AddEmailPresenter_Factory.create(schedulerProviderProvider, dataRepositoryProvider);
            this.provideAddEmailPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideAddEmailPresenterFactory.create(appModule, addEmailPresenterProvider));
            // The fully qualified name picks the app.email2 factory. The app.email factory of the
            // same simple name is used for the main-email fragment further down.
            this.verifyEmailPresenterProvider =
                    app.email2.EmailPresenterFactory.create(
                            schedulerProviderProvider, preferencesHelperProvider, localDataSourceProvider,
                            remoteDataSourceProvider, dataRepositoryProvider);
            this.provideVerifyEmailPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleEmailContractFactory.create(
                                    appModule, verifyEmailPresenterProvider));
            this.emailListPresenterProvider =
                    EmailDefaultPresenterFactory.create(schedulerProviderProvider, dataRepositoryProvider);
            this.provideEmailListPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideEmailListPresenterFactory.create(appModule, emailListPresenterProvider));
            this.postsPresenterProvider =
                    PostsPresenter_Factory.create(
                            schedulerProviderProvider, preferencesHelperProvider, dataRepositoryProvider);
            this.providePostsPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvidePostsPresenterFactory.create(appModule, postsPresenterProvider));
            // Takes only the scheduler provider and the shared repository.
            this.postListPresenterProvider =
                    PostsPresenterFactory.create(schedulerProviderProvider, dataRepositoryProvider);
            // Left without DoubleCheck. Each PostsFragment's Lazy gets its first value from a
            // fresh module call, so presenters are per fragment.
            this.providePostListPresenterProvider =
                    ActivityModule_ProvidePostListPresenterFactory.create(appModule, postListPresenterProvider);
            this.verifyMainEmailPresenterProvider =
                    VerifyMainEmailPresenter_Factory.create(
                            schedulerProviderProvider, preferencesHelperProvider, localDataSourceProvider,
                            remoteDataSourceProvider);
            this.provideVerifyMainEmailPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideVerifyMainEmailPresenterFactory.create(
                                    appModule, verifyMainEmailPresenterProvider));
            // These two must be assigned before appPreferencesHelperProvider, which receives them.
            this.contextProvider = new GetContextProvider(dataModule);
            this.sharedPreferencesProvider = new GetSharedPreferencesProvider(dataModule);
            // Unscoped: each get builds a new AppPreferencesHelper. Presenters that take it
            // therefore hold a helper separate from the component's PreferencesHelper.
            this.appPreferencesHelperProvider =
                    AppPreferencesHelper_Factory.create(contextProvider, sharedPreferencesProvider);
            // Unscoped: each get builds a new DataRepositoryImpl. Because the presenters fed by it
            // are cached, each cached presenter ends up holding the one repository built when it
            // was created.
            this.dataRepositoryImplProvider =
                    DataRepositoryImpl_Factory.create(
                            contextProvider, localDataSourceProvider, remoteDataSourceProvider,
                            appPreferencesHelperProvider, schedulerProviderProvider);
            // Assigned before the first scheduling presenter that takes it.
            this.postLabelsRepositoryProvider = new GetPostLabelsRepositoryProvider(dataModule);
            // Several classes share the simple names SchedulePostPresenterFactory and
            // LocalPostPresenterFactory across packages. Only the fully qualified names tell them
            // apart, so changing one of them swaps which presenter a screen receives.
            this.schedulePhonePresenterProvider =
                    app.post.SchedulePostPresenterFactory.create(
                            schedulerProviderProvider, dataRepositoryImplProvider, postLabelsRepositoryProvider);
            this.provideSchedulePhonePresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleSchedulePostPresenterFactory.create(
                                    appModule, schedulePhonePresenterProvider));
            // Unlike the phone presenter, SMS uses the shared dataRepositoryProvider rather than
            // dataRepositoryImplProvider.
            this.scheduleSmsPresenterProvider =
                    SchedulerPresenterFactory.create(
                            schedulerProviderProvider, dataRepositoryProvider, postLabelsRepositoryProvider);
            this.provideScheduleSmsPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleSchedulerContractFactory.create(
                                    appModule, scheduleSmsPresenterProvider));
            // The email presenter is the only one of this group that takes the local data source
            // before the repository.
            this.scheduleEmailPresenterProvider =
                    app.raldelor.SchedulePostPresenterFactory.create(
                            schedulerProviderProvider, localDataSourceProvider, dataRepositoryImplProvider,
                            postLabelsRepositoryProvider);
            this.provideScheduleEmailPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideScheduleEmailPresenterFactory.create(
                                    appModule, scheduleEmailPresenterProvider));
            this.scheduleWhatsAppPresenterProvider =
                    SchedulePostsPresenterFactory.create(
                            schedulerProviderProvider, dataRepositoryImplProvider, postLabelsRepositoryProvider);
            this.provideScheduleWhatsAppPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleSchedulePostsPresenterFactory.create(
                                    appModule, scheduleWhatsAppPresenterProvider));
            // Takes just two providers and uses the shared repository.
            this.scheduleFbPresenterProvider =
                    app.post.presenter.SchedulePostPresenterFactory.create(schedulerProviderProvider, dataRepositoryProvider);
            this.provideScheduleFbPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideScheduleFbPresenterFactory.create(appModule, scheduleFbPresenterProvider));
            // RegistrationPresenter_Factory.create() has no inputs. The cached result reaches
            // SignUpActivity.
            this.provideRegistrationPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideRegistrationPresenterFactory.create(
                                    appModule, RegistrationPresenter_Factory.create()));
            this.addMainEmailPresenterProvider =
                    AddMainEmailPresenter_Factory.create(
                            schedulerProviderProvider, preferencesHelperProvider, localDataSourceProvider,
                            remoteDataSourceProvider, dataRepositoryProvider);
            this.provideAddMainEmailPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideAddMainEmailPresenterFactory.create(
                                    appModule, addMainEmailPresenterProvider));
            // The app.email factory serves VerifyMainEmailFragment. Its arguments are identical to
            // those of the app.email2 factory used for VerifyEmailFragment.
            this.verifyMainEmailFragmentPresenterProvider =
                    app.email.EmailPresenterFactory.create(
                            schedulerProviderProvider, preferencesHelperProvider, localDataSourceProvider,
                            remoteDataSourceProvider, dataRepositoryProvider);
            this.provideVerifyMainEmailFragmentPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleEmailActionsFactory.create(
                                    appModule, verifyMainEmailFragmentPresenterProvider));
            // Both services factories receive local, remote, preferences and scheduler providers
            // in that order. They are wrapped separately, so AddServicesFragment and
            // ConnectServicesFragment get different presenter instances.
            this.addServicesPresenterProvider =
                    ServicesPresenterFactory.create(
                            localDataSourceProvider, remoteDataSourceProvider, preferencesHelperProvider,
                            schedulerProviderProvider);
            this.provideAddServicesPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideAddServicesPresenterFactory.create(
                                    appModule, addServicesPresenterProvider));
            this.servicesPresenterProvider =
                    ServicesPresenter_Factory.create(
                            localDataSourceProvider, remoteDataSourceProvider, preferencesHelperProvider,
                            schedulerProviderProvider);
            this.provideServicesPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleOnboardingServicesPresenterFactory.create(appModule, servicesPresenterProvider));
            this.groupsListPresenterProvider =
                    GroupListPresenterFactory.create(schedulerProviderProvider, dataRepositoryImplProvider);
            this.provideGroupsListPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideGroupsListPresenterFactory.create(
                                    appModule, groupsListPresenterProvider));
            // The group edit presenter uses the shared repository, while the group list and
            // duplicate presenters around it use dataRepositoryImplProvider.
            this.addGroupPresenterProvider =
                    GroupEditPresenterFactory.create(schedulerProviderProvider, dataRepositoryProvider);
            this.provideAddGroupPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideAddGroupPresenterFactory.create(appModule, addGroupPresenterProvider));
            this.groupTitlePresenterProvider =
                    GroupDuplicatePresenterFactory.create(schedulerProviderProvider, dataRepositoryImplProvider);
            this.provideGroupTitlePresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideGroupTitlePresenterFactory.create(
                                    appModule, groupTitlePresenterProvider));
            this.scheduleWhatsAppActivityPresenterProvider =
                    LocalPostsPresenterFactory.create(
                            schedulerProviderProvider, dataRepositoryImplProvider);
            this.provideScheduleWhatsAppActivityPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleLocalPostsPresenterFactory.create(
                                    appModule, scheduleWhatsAppActivityPresenterProvider));
            this.scheduleSmsActivityPresenterProvider =
                    postui.LocalPostPresenterFactory.create(schedulerProviderProvider, dataRepositoryImplProvider);
            this.provideScheduleSmsActivityPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleLocalPostContractFactory.create(
                                    appModule, scheduleSmsActivityPresenterProvider));
            this.scheduleCallPresenterProvider =
                    app.post.LocalPostPresenterFactory.create(schedulerProviderProvider, dataRepositoryImplProvider);
            this.provideScheduleCallPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleLocalPostPresenterFactory.create(
                                    appModule, scheduleCallPresenterProvider));
            // Only this LocalPost variant also takes preferencesHelperProvider, as its third
            // argument.
            this.scheduleFbActivityPresenterProvider =
                    app.post.presenter.LocalPostPresenterFactory.create(
                            schedulerProviderProvider, dataRepositoryImplProvider, preferencesHelperProvider);
            this.provideScheduleFbActivityPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideScheduleFbActivityPresenterFactory.create(
                                    appModule, scheduleFbActivityPresenterProvider));
            this.scheduleEmailActivityPresenterProvider =
                    app.raldelor.LocalPostPresenterFactory.create(
                            schedulerProviderProvider, dataRepositoryImplProvider);
            this.provideScheduleEmailActivityPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideScheduleEmailActivityPresenterFactory.create(
                                    appModule, scheduleEmailActivityPresenterProvider));
            // No providers are needed, so the group types presenter is built from the module
            // method alone and then cached.
            this.provideGroupTypesPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideGroupTypesPresenterFactory.create(
                                    appModule, GroupTypesPresenter_Factory.create()));
            // The post details presenter uses the shared repository.
            this.postDetailsPresenterProvider =
                    PostPresenterFactory.create(schedulerProviderProvider, dataRepositoryProvider);
            this.providePostDetailsPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvidePostDetailsPresenterFactory.create(
                                    appModule, postDetailsPresenterProvider));
            this.scheduleTelegramActivityPresenterProvider =
                    app.post.scheduler.LocalPostPresenterFactory.create(
                            schedulerProviderProvider, dataRepositoryImplProvider);
            this.provideScheduleTelegramActivityPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModuleSchedulerLocalPostContractFactory.create(
                                    appModule, scheduleTelegramActivityPresenterProvider));
            // The Telegram, Messenger and Instagram fragment presenters all take the same five
            // providers in the same order. Each gets its own fresh DataRepositoryImpl and
            // AppPreferencesHelper at creation.
            this.scheduleTelegramPresenterProvider =
                    PostSchedulerFactory.create(
                            schedulerProviderProvider, dataRepositoryImplProvider, postLabelsRepositoryProvider,
                            localDataSourceProvider, appPreferencesHelperProvider);
            this.provideScheduleTelegramPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModulePostSchedulerContractFactory.create(
                                    appModule, scheduleTelegramPresenterProvider));
            this.scheduleMessengerActivityPresenterProvider =
                    app.schedule.LocalPostPresenterFactory.create(
                            schedulerProviderProvider, dataRepositoryImplProvider);
            this.provideScheduleMessengerActivityPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideScheduleMessengerActivityPresenterFactory.create(
                                    appModule, scheduleMessengerActivityPresenterProvider));
            this.scheduleMessengerPresenterProvider =
                    app.schedule.SchedulePostPresenterFactory.create(
                            schedulerProviderProvider, dataRepositoryImplProvider, postLabelsRepositoryProvider,
                            localDataSourceProvider, appPreferencesHelperProvider);
            this.provideScheduleMessengerPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideScheduleMessengerPresenterFactory.create(
                                    appModule, scheduleMessengerPresenterProvider));
            this.scheduleInstagramActivityPresenterProvider =
                    app.post.schedule.LocalPostPresenterFactory.create(
                            schedulerProviderProvider, dataRepositoryImplProvider);
            this.provideScheduleInstagramActivityPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideScheduleInstagramActivityPresenterFactory.create(
                                    appModule, scheduleInstagramActivityPresenterProvider));
            this.scheduleInstagramPresenterProvider =
                    PostSchedulerPresenterFactory.create(
                            schedulerProviderProvider, dataRepositoryImplProvider, postLabelsRepositoryProvider,
                            localDataSourceProvider, appPreferencesHelperProvider);
            this.provideScheduleInstagramPresenterProvider =
                    DoubleCheck.provider(
                            ActivityModule_ProvideScheduleInstagramPresenterFactory.create(
                                    appModule, scheduleInstagramPresenterProvider));
        }

        /**
         * Gets a new LocalDataSourceImpl, while SendingObjectFragment below gets the shared
         * LocalDataSource.
         */
        private SendingListFragment injectIntoSendingListFragment(SendingListFragment fragment) {
            SendingListFragmentInjector.injectDataSource(fragment, createLocalDataSourceImpl());
            return fragment;
        }

        /**
         * The presenter Lazy resolves to the cached BaseScreenFactory-based About presenter, so
         * every AboutActivity from this component shares it.
         */
        private AboutActivity injectIntoAboutActivity(AboutActivity activity) {
            AboutActivityInjector.setContext(
                    activity, checkNotNullFromComponent(dataModule.getContext()));
            AboutActivityInjector.setPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            AboutActivityInjector.setPresenter(
                    activity, DoubleCheck.lazy(provideAboutPresenterProvider));
            return activity;
        }

        /**
         * The SchedulerProvider fills the field set by injectApi; the other two come straight from
         * the ApplicationComponent.
         */
        private SendingObjectFragment injectIntoSendingObjectFragment(SendingObjectFragment fragment) {
            SendingObjectFragmentInjector.injectLocalDataSource(
                    fragment, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            SendingObjectFragmentInjector.injectDataRepository(
                    fragment, checkNotNullFromComponent(dataModule.getDataRepository()));
            SendingObjectFragmentInjector.injectApi(
                    fragment, checkNotNullFromComponent(dataModule.getSchedulerProvider()));
            return fragment;
        }

        /**
         * The presenter comes from the no-argument AddEmailsPresenter_Factory. Only preferences
         * are read from the ApplicationComponent.
         */
        private AddEmailActivity injectIntoAddEmailActivity(AddEmailActivity activity) {
            AddEmailActivityInjector.injectPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            AddEmailActivityInjector.injectPresenterProvider(
                    activity, DoubleCheck.lazy(provideAddEmailsPresenterProvider));
            return activity;
        }

        /**
         * Only a presenter is set, from the onboarding ServicesPresenter_Factory chain.
         */
        private ConnectServicesFragment injectIntoConnectServicesFragment(ConnectServicesFragment fragment) {
            ConnectServicesFragmentInjector.injectPresenter(
                    fragment, DoubleCheck.lazy(provideServicesPresenterProvider));
            return fragment;
        }

        /**
         * Context plus a Lazy over the add-email presenter, which takes the scheduler provider and
         * the shared repository.
         */
        private AddEmailFragment injectIntoAddEmailFragment(AddEmailFragment fragment) {
            AddEmailFragmentInjector.injectContext(
                    fragment, checkNotNullFromComponent(dataModule.getContext()));
            AddEmailFragmentInjector.injectPresenterProvider(
                    fragment, DoubleCheck.lazy(provideAddEmailPresenterProvider));
            return fragment;
        }

        /**
         * The repository is newly built, but local data source, scheduler provider (into
         * injectDelegate) and preferences are the component's shared objects.
         */
        private SettingsActivity injectIntoSettingsActivity(SettingsActivity activity) {
            SettingsActivityInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            SettingsActivityInjector.injectRepository(activity, createDataRepositoryImpl());
            SettingsActivityInjector.injectDelegate(
                    activity, checkNotNullFromComponent(dataModule.getSchedulerProvider()));
            SettingsActivityInjector.injectPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            return activity;
        }

        /**
         * Like GroupTitleActivity: a new repository for the activity, shared local and remote
         * sources, and a Lazy presenter from GroupEditPresenterFactory.
         */
        private AddGroupActivity injectIntoAddGroupActivity(AddGroupActivity activity) {
            AddGroupActivity_MembersInjector.injectContext(
                    activity, checkNotNullFromComponent(dataModule.getContext()));
            AddGroupActivity_MembersInjector.injectPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            AddGroupActivity_MembersInjector.injectDataRepository(activity, createDataRepositoryImpl());
            AddGroupActivity_MembersInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            AddGroupActivity_MembersInjector.injectRemoteDataSource(
                    activity, checkNotNullFromComponent(dataModule.getRemoteDataSource()));
            AddGroupActivity_MembersInjector.injectPresenter(
                    activity, DoubleCheck.lazy(provideAddGroupPresenterProvider));
            return activity;
        }

        /**
         * Receives the shared repository directly and a separate login-type presenter that is
         * never shared with LoginActivity.
         */
        private SignInActivity injectIntoSignInActivity(SignInActivity activity) {
            SignInActivityInjector.injectPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            SignInActivityInjector.injectDataRepository(
                    activity, checkNotNullFromComponent(dataModule.getDataRepository()));
            SignInActivityInjector.injectContext(
                    activity, checkNotNullFromComponent(dataModule.getContext()));
            SignInActivityInjector.injectPresenterProvider(
                    activity, DoubleCheck.lazy(provideSignInPresenterProvider));
            return activity;
        }

        /**
         * Context plus a Lazy over the cached AddMainEmailPresenter_Factory chain.
         */
        private AddMainEmailFragment injectIntoAddMainEmailFragment(AddMainEmailFragment fragment) {
            AddMainEmailFragmentInjector.injectContext(
                    fragment, checkNotNullFromComponent(dataModule.getContext()));
            AddMainEmailFragmentInjector.injectPresenterProvider(
                    fragment, DoubleCheck.lazy(provideAddMainEmailPresenterProvider));
            return fragment;
        }

        /**
         * The presenter Lazy is backed by the no-argument registration presenter. Preferences and
         * local data source come from the ApplicationComponent.
         */
        private SignUpActivity injectIntoSignUpActivity(SignUpActivity activity) {
            SignUpActivityInjector.injectPresenter(
                    activity, DoubleCheck.lazy(provideRegistrationPresenterProvider));
            SignUpActivityInjector.injectPreferencesHelper(
                    activity, checkNotNullFromComponent(dataModule.getPreferencesHelper()));
            SignUpActivityInjector.injectLocalDataSource(
                    activity, checkNotNullFromComponent(dataModule.getLocalDataSource()));
            return activity;
        }

        /**
         * ActivityInjector declares this overload, so it must exist. Calling it leaves the
         * activity unchanged.
         */
        @Override
        public void inject(PurchaseListActivity activity) {
            // Nothing to inject.
        }

        /**
         * Java chooses among these inject overloads at compile time from the declared type of the
         * argument, so a caller must pass a reference typed as the concrete screen class.
         */
        @Override
        public void inject(ConnectServicesFragment fragment) {
            injectIntoConnectServicesFragment(fragment);
        }

        @Override
        public void inject(VerifyMainEmailFragment fragment) {
            injectIntoVerifyMainEmailFragment(fragment);
        }

        @Override
        public void inject(CalendarActivity activity) {
            injectIntoCalendarActivity(activity);
        }

        @Override
        public void inject(DripCampaignObjectActivity activity) {
            injectIntoDripCampaignObjectActivity(activity);
        }

        @Override
        public void inject(AddEmailActivity activity) {
            injectIntoAddEmailActivity(activity);
        }

        @Override
        public void inject(AnalyticsActivity activity) {
            injectIntoAnalyticsActivity(activity);
        }

        @Override
        public void inject(SendingObjectFragment fragment) {
            injectIntoSendingObjectFragment(fragment);
        }

        @Override
        public void inject(NotificationListFragment fragment) {
            injectIntoNotificationListFragment(fragment);
        }

        @Override
        public void inject(ScheduleMessengerActivity activity) {
            injectIntoScheduleMessengerActivity(activity);
        }

        @Override
        public void inject(AddServicesFragment fragment) {
            injectIntoAddServicesFragment(fragment);
        }

        @Override
        public void inject(CreatePostTemplateActivity activity) {
            injectIntoCreatePostTemplateActivity(activity);
        }

        /**
         * Declared by ActivityInjector; the activity is left as it is.
         */
        @Override
        public void inject(ResponderRuleListActivity activity) {
            // Nothing to inject.
        }

        @Override
        public void inject(ScheduleSmsFragment fragment) {
            injectIntoScheduleSmsFragment(fragment);
        }

        @Override
        public void inject(EmailListFragment fragment) {
            injectIntoEmailListFragment(fragment);
        }

        @Override
        public void inject(SignUpFragment fragment) {
            injectIntoSignUpFragment(fragment);
        }

        @Override
        public void inject(GroupsTypesListActivity activity) {
            injectIntoGroupsTypesListActivity(activity);
        }

        @Override
        public void inject(PostsActivity activity) {
            injectIntoPostsActivity(activity);
        }

        @Override
        public void inject(CreateDripCampaignActivity activity) {
            injectIntoCreateDripCampaignActivity(activity);
        }

        /**
         * Declared by ActivityInjector; no field is touched.
         */
        @Override
        public void inject(NotificationListActivity activity) {
            // Nothing to inject.
        }

        @Override
        public void inject(ScheduleTelegramActivity activity) {
            injectIntoScheduleTelegramActivity(activity);
        }

        @Override
        public void inject(SchedulePhoneFragment fragment) {
            injectIntoSchedulePhoneFragment(fragment);
        }

        /**
         * Declared by ActivityInjector; no field is touched.
         */
        @Override
        public void inject(ProductListActivity activity) {
            // Nothing to inject.
        }

        @Override
        public void inject(SendingListFragment fragment) {
            injectIntoSendingListFragment(fragment);
        }

        @Override
        public void inject(ProfileActivity activity) {
            injectIntoProfileActivity(activity);
        }

        @Override
        public void inject(ScheduleEmailFragment fragment) {
            injectIntoScheduleEmailFragment(fragment);
        }

        /**
         * Declared by ActivityInjector; no field is touched.
         */
        @Override
        public void inject(DripServiceListActivity activity) {
            // Nothing to inject.
        }

        @Override
        public void inject(ScheduleWhatsAppActivity activity) {
            injectIntoScheduleWhatsAppActivity(activity);
        }

        @Override
        public void inject(ScheduleSmsActivity activity) {
            injectIntoScheduleSmsActivity(activity);
        }

        @Override
        public void inject(MainActivity activity) {
            injectIntoMainActivity(activity);
        }

        @Override
        public void inject(ScheduleEmailActivity activity) {
            injectIntoScheduleEmailActivity(activity);
        }

        @Override
        public void inject(ScheduleTelegramFragment fragment) {
            injectIntoScheduleTelegramFragment(fragment);
        }

        @Override
        public void inject(AddMainEmailFragment fragment) {
            injectIntoAddMainEmailFragment(fragment);
        }

        @Override
        public void inject(SchedulerPostsFragment fragment) {
            injectIntoSchedulerPostsFragment(fragment);
        }

        @Override
        public void inject(GroupTitleActivity activity) {
            injectIntoGroupTitleActivity(activity);
        }

        @Override
        public void inject(ScheduleInstagramFragment fragment) {
            injectIntoScheduleInstagramFragment(fragment);
        }

        @Override
        public void inject(AboutActivity activity) {
            injectIntoAboutActivity(activity);
        }

        @Override
        public void inject(ScheduleInstagramActivity activity) {
            injectIntoScheduleInstagramActivity(activity);
        }

        @Override
        public void inject(ScheduleMessengerFragment fragment) {
            injectIntoScheduleMessengerFragment(fragment);
        }

        @Override
        public void inject(ScheduleCallActivity activity) {
            injectIntoScheduleCallActivity(activity);
        }

        @Override
        public void inject(AddEmailFragment fragment) {
            injectIntoAddEmailFragment(fragment);
        }

        @Override
        public void inject(AddGroupActivity activity) {
            injectIntoAddGroupActivity(activity);
        }

        @Override
        public void inject(SignInActivity activity) {
            injectIntoSignInActivity(activity);
        }

        /**
         * Declared by ActivityInjector; no field is touched.
         */
        @Override
        public void inject(TemplateServiceListActivity activity) {
            // Nothing to inject.
        }

        @Override
        public void inject(LogListFragment fragment) {
            injectIntoLogListFragment(fragment);
        }

        @Override
        public void inject(ScheduleWhatsAppFragment fragment) {
            injectIntoScheduleWhatsAppFragment(fragment);
        }

        @Override
        public void inject(GroupsListActivity activity) {
            injectIntoGroupsListActivity(activity);
        }

        @Override
        public void inject(VerifyEmailFragment fragment) {
            injectIntoVerifyEmailFragment(fragment);
        }

        @Override
        public void inject(ResponderRuleListFragment fragment) {
            injectIntoResponderRuleListFragment(fragment);
        }

        @Override
        public void inject(ForwardRuleFragment fragment) {
            injectIntoForwardRuleFragment(fragment);
        }

        @Override
        public void inject(PostTemplateListActivity activity) {
            injectIntoPostTemplateListActivity(activity);
        }

        @Override
        public void inject(SplashActivity activity) {
            injectIntoSplashActivity(activity);
        }

        @Override
        public void inject(LoginActivity activity) {
            injectIntoLoginActivity(activity);
        }

        @Override
        public void inject(MainSchedulerFragment fragment) {
            injectIntoMainSchedulerFragment(fragment);
        }

        @Override
        public void inject(EventsActivity activity) {
            injectIntoEventsActivity(activity);
        }

        @Override
        public void inject(SchedulerPagerFragment fragment) {
            injectIntoSchedulerPagerFragment(fragment);
        }

        /**
         * Declared by ActivityInjector; no field is touched.
         */
        @Override
        public void inject(DuplicateDripCampaignActivity activity) {
            // Nothing to inject.
        }

        @Override
        public void inject(ForgetPasswordActivity activity) {
            injectIntoForgetPasswordActivity(activity);
        }

        @Override
        public void inject(PostLabelListActivity activity) {
            injectIntoPostLabelListActivity(activity);
        }

        @Override
        public void inject(CountdownActivity activity) {
            injectIntoCountdownActivity(activity);
        }

        @Override
        public void inject(SignUpActivity activity) {
            injectIntoSignUpActivity(activity);
        }

        @Override
        public void inject(ScheduleFbActivity activity) {
            injectIntoScheduleFbActivity(activity);
        }

        @Override
        public void inject(VerifyMainEmailActivity activity) {
            injectIntoVerifyMainEmailActivity(activity);
        }

        @Override
        public void inject(PostDetailsActivity activity) {
            injectIntoPostDetailsActivity(activity);
        }

        @Override
        public void inject(PostsFragment fragment) {
            injectIntoPostsFragment(fragment);
        }

        @Override
        public void inject(ScheduleFbFragment fragment) {
            injectIntoScheduleFbFragment(fragment);
        }

        /**
         * Declared by ActivityInjector; no field is touched.
         */
        @Override
        public void inject(EditDripCampaignActivity activity) {
            // Nothing to inject.
        }

        @Override
        public void inject(CreateResponderRuleActivity activity) {
            injectIntoCreateResponderRuleActivity(activity);
        }

        @Override
        public void inject(SettingsActivity activity) {
            injectIntoSettingsActivity(activity);
        }

        @Override
        public void inject(DripCampaignListActivity activity) {
            injectIntoDripCampaignListActivity(activity);
        }

        /**
         * Calls the getter on every get and caches nothing, so any reuse depends on the
         * ApplicationComponent or an outer DoubleCheck. A null result throws NullPointerException
         * at that moment, not when the provider is built.
         */
        private static final class GetSchedulerProviderProvider implements Provider<SchedulerProvider> {
            /**
             * Final and set once in the constructor. The constructor does not check it for null,
             * so a null component would fail only on the first get.
             */
            private final ApplicationComponent applicationComponent;

            GetSchedulerProviderProvider(ApplicationComponent applicationComponent) {
                this.applicationComponent = applicationComponent;
            }

            @Override
            public SchedulerProvider get() {
                return checkNotNullFromComponent(applicationComponent.getSchedulerProvider());
            }
        }

        /**
         * Returns the component's PreferencesHelper on each get, with a null check.
         */
        private static final class GetPreferencesHelperProvider implements Provider<PreferencesHelper> {
            private final ApplicationComponent applicationComponent;

            GetPreferencesHelperProvider(ApplicationComponent applicationComponent) {
                this.applicationComponent = applicationComponent;
            }

            @Override
            public PreferencesHelper get() {
                return checkNotNullFromComponent(applicationComponent.getPreferencesHelper());
            }
        }

        /**
         * Returns the component's DataRepository on each get. This is the shared repository behind
         * dataRepositoryProvider.
         */
        private static final class GetDataRepositoryProvider implements Provider<DataRepository> {
            private final ApplicationComponent applicationComponent;

            GetDataRepositoryProvider(ApplicationComponent applicationComponent) {
                this.applicationComponent = applicationComponent;
            }

            @Override
            public DataRepository get() {
                return checkNotNullFromComponent(applicationComponent.getDataRepository());
            }
        }

        /**
         * Returns the component's LocalDataSource on each get, with a null check.
         */
        private static final class GetLocalDataSourceProvider implements Provider<LocalDataSource> {
            private final ApplicationComponent applicationComponent;

            GetLocalDataSourceProvider(ApplicationComponent applicationComponent) {
                this.applicationComponent = applicationComponent;
            }

            @Override
            public LocalDataSource get() {
                return checkNotNullFromComponent(applicationComponent.getLocalDataSource());
            }
        }

        /**
         * Returns the component's RemoteDataSource on each get, with a null check.
         */
        private static final class GetRemoteDataSourceProvider implements Provider<RemoteDataSource> {
            private final ApplicationComponent applicationComponent;

            GetRemoteDataSourceProvider(ApplicationComponent applicationComponent) {
                this.applicationComponent = applicationComponent;
            }

            @Override
            public RemoteDataSource get() {
                return checkNotNullFromComponent(applicationComponent.getRemoteDataSource());
            }
        }

        /**
         * Supplies context to the AppPreferencesHelper and DataRepositoryImpl factories. A null
         * context throws when those factories first run.
         */
        private static final class GetContextProvider implements Provider<Context> {
            private final ApplicationComponent applicationComponent;

            GetContextProvider(ApplicationComponent applicationComponent) {
                this.applicationComponent = applicationComponent;
            }

            @Override
            public Context get() {
                return checkNotNullFromComponent(applicationComponent.getContext());
            }
        }

        /**
         * Supplies shared preferences only to the AppPreferencesHelper factory.
         */
        private static final class GetSharedPreferencesProvider implements Provider<SharedPreferences> {
            private final ApplicationComponent applicationComponent;

            GetSharedPreferencesProvider(ApplicationComponent applicationComponent) {
                this.applicationComponent = applicationComponent;
            }

            @Override
            public SharedPreferences get() {
                return checkNotNullFromComponent(applicationComponent.getSharedPreferences());
            }
        }

        /**
         * Returns the component's PostLabelsRepository on each get, with a null check.
         */
        private static final class GetPostLabelsRepositoryProvider implements Provider<PostLabelsRepository> {
            private final ApplicationComponent applicationComponent;

            GetPostLabelsRepositoryProvider(ApplicationComponent applicationComponent) {
                this.applicationComponent = applicationComponent;
            }

            @Override
            public PostLabelsRepository get() {
                return checkNotNullFromComponent(applicationComponent.getPostLabelsRepository());
            }
        }
    }
}
