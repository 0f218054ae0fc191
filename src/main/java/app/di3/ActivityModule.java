/*
 * Binding methods that each take an implementation object and return that same object typed as one
 * of its interfaces or supertypes, so code asking for the interface gets the implementation. Each
 * ActivityModule*Factory class in this package holds one module instance. It fetches the
 * implementation from a Provider, passes it through the matching method via its static proxy, and
 * rejects a null result with Preconditions.checkNotNullFromProvides. The methods keep no state and
 * can be called in any order. The module's only field is the activity given to its constructor.
 */
package app.di3;

import android.app.Activity;

import app.account.AccountPresenter;
import app.account.AccountPresenterImpl;
import app.auth.LoginPresenter;
import app.auth.LoginPresenterImpl;
import app.contacts.ContactsContract;
import app.contacts.ContactsPresenter;
import app.email.EmailActions;
import app.email2.EmailContract;
import app.ui.email.EmailDefaultPresenter;
import app.ui.email.EmailDefaultView;
import app.group2.GroupDuplicatePresenter;
import app.group2.GroupDuplicatePresenterImpl;
import app.group2.GroupListPresenter;
import app.group2.GroupListPresenterImpl;
import app.group.edit.GroupEditPresenter;
import app.group.edit.GroupEditPresenterImpl;
import app.group.list.GroupContract;
import app.group.list.GroupPresenterImpl;
import app.mainemail.AddMainEmailPresenter;
import app.mainemail.AddMainEmailPresenterImpl;
import app.page.PagePresenter;
import app.page.PagePresenterImpl;
import app.password.ChangePasswordPresenter;
import app.password.ChangePasswordView;
import app.raldelor.SchedulePostContract;
import app.post.presenter.LocalPostActions;
import app.post.presenter.SchedulePostActions;
import app.post.schedule.PostSchedulerPresenterImpl;
import app.post.scheduler.PostSchedulerContract;
import app.post2.PostPresenter;
import app.post2.PostView;
import app.posts.PostsPresenter;
import app.posts.PostsPresenterImpl;
import app.presenter.Presenter;
import app.presenter.PresenterImpl;
import app.schedule.list.ScheduleListPresenter;
import app.schedule.list.ScheduleListPresenterImpl;
import presenters.LocalPostsPresenter;
import presenters.LocalPostsPresenterImpl;
import presenters.SchedulePostsPresenter;
import presenters.SchedulePostsPresenterImpl;
import app.sim.SimContract;
import app.sim.SimPresenterImpl;
import app.simcard.SimCardContract;
import app.simcard.SimCardPresenterImpl;
import app.subscription.SubscriptionContract;
import app.subscription.SubscriptionPresenterImpl;
import postui.SchedulerContract;
import postui.SchedulerPresenter;
import screenbase.BaseScreen;
import screenbase.Screen;
import signup.SignUpPresenter;
import signup.SignUpPresenterImpl;

// Each binding hands out the given implementation as its interface type.
public class ActivityModule {


    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every method returns its argument as is, so the result is the provider's own object and is
     * null only when the argument was. Several types share a simple name across packages, for
     * example LocalPostPresenter in app.post, postui, app.post.scheduler, app.raldelor,
     * app.post.presenter, app.post.schedule and app.schedule, so fully qualified names keep each
     * binding on its intended package.
     */
    app.post.LocalPostPresenter bindLocalPostPresenter(app.post.LocalPostPresenterImpl implementation) {
        return implementation;
    }

    app.post.SchedulePostPresenter bindSchedulePostPresenter(app.post.SchedulePostPresenterImpl implementation) {
        return implementation;
    }

    /**
     * The postui package pairs LocalPostPresenter as the implementation with LocalPostContract as
     * the exposed type. In app.post above, by contrast, LocalPostPresenter is the exposed type.
     */
    postui.LocalPostContract bindLocalPostContract(postui.LocalPostPresenter implementation) {
        return implementation;
    }

    SchedulerContract bindSchedulerContract(SchedulerPresenter implementation) {
        return implementation;
    }

    /**
     * Only the method name and package separate this from bindLocalPostContract: a request for
     * postui.LocalPostContract is served there, and one for app.post.scheduler.LocalPostContract
     * is served here.
     */
    app.post.scheduler.LocalPostContract bindSchedulerLocalPostContract(app.post.scheduler.LocalPostPresenter implementation) {
        return implementation;
    }

    /**
     * Takes app.post.scheduler.PostSchedulerPresenter. The imported PostSchedulerPresenterImpl and
     * bindQueuePostSchedulerPresenter below belong to app.post.schedule, a different package.
     */
    PostSchedulerContract bindPostSchedulerContract(app.post.scheduler.PostSchedulerPresenter implementation) {
        return implementation;
    }

    /**
     * These come from the presenters package: LocalPostsPresenter, plural, is a separate type from
     * app.post.LocalPostPresenter.
     */
    LocalPostsPresenter bindLocalPostsPresenter(LocalPostsPresenterImpl implementation) {
        return implementation;
    }

    SchedulePostsPresenter bindSchedulePostsPresenter(SchedulePostsPresenterImpl implementation) {
        return implementation;
    }

    /**
     * Onboarding variant; bindServicesPresenter below binds the app.services.presenter type of the
     * same simple name.
     */
    onboarding.ServicesPresenter bindOnboardingServicesPresenter(onboarding.ServicesPresenterImpl implementation) {
        return implementation;
    }

    LoginPresenter bindLoginPresenter(LoginPresenterImpl implementation) {
        return implementation;
    }

    SignUpPresenter bindSignUpPresenter(SignUpPresenterImpl implementation) {
        return implementation;
    }

    ScheduleListPresenter bindScheduleListPresenter(ScheduleListPresenterImpl implementation) {
        return implementation;
    }

    /**
     * Two EmailPresenter classes exist. The app.email2 one serves EmailContract here, while
     * bindEmailActions takes app.email.EmailPresenter, so the two interfaces are backed by
     * different object types.
     */
    EmailContract bindEmailContract(app.email2.EmailPresenter implementation) {
        return implementation;
    }

    ContactsContract bindContactsContract(ContactsPresenter implementation) {
        return implementation;
    }

    EmailActions bindEmailActions(app.email.EmailPresenter implementation) {
        return implementation;
    }

    Screen bindScreen(BaseScreen implementation) {
        return implementation;
    }

    SimContract bindSimContract(SimPresenterImpl implementation) {
        return implementation;
    }

    SimCardContract bindSimCardContract(SimCardPresenterImpl implementation) {
        return implementation;
    }

    GroupEditPresenter bindGroupEditPresenter(GroupEditPresenterImpl implementation) {
        return implementation;
    }

    AddMainEmailPresenter bindAddMainEmailPresenter(AddMainEmailPresenterImpl implementation) {
        return implementation;
    }

    app.services.presenter.ServicesPresenter bindServicesPresenter(
            app.services.presenter.ServicesPresenterImpl implementation) {
        return implementation;
    }

    /**
     * The return type is a View interface but the argument is a presenter, so a request for
     * EmailDefaultView receives the EmailDefaultPresenter object. This compiles only because
     * EmailDefaultPresenter implements or extends EmailDefaultView.
     */
    EmailDefaultView bindEmailDefaultView(EmailDefaultPresenter implementation) {
        return implementation;
    }

    /**
     * Same presenter-as-view arrangement: ChangePasswordView requests are met by the
     * ChangePasswordPresenter object.
     */
    ChangePasswordView bindChangePasswordView(ChangePasswordPresenter implementation) {
        return implementation;
    }

    GroupListPresenter bindGroupListPresenter(GroupListPresenterImpl implementation) {
        return implementation;
    }

    GroupDuplicatePresenter bindGroupDuplicatePresenter(GroupDuplicatePresenterImpl implementation) {
        return implementation;
    }

    Presenter bindPresenter(PresenterImpl implementation) {
        return implementation;
    }

    GroupContract bindGroupContract(GroupPresenterImpl implementation) {
        return implementation;
    }

    /**
     * PostView requests likewise get the app.post2 PostPresenter object.
     */
    PostView bindPostView(PostPresenter implementation) {
        return implementation;
    }

    PagePresenter bindPagePresenter(PagePresenterImpl implementation) {
        return implementation;
    }

    PostsPresenter bindPostsPresenter(PostsPresenterImpl implementation) {
        return implementation;
    }

    AccountPresenter bindAccountPresenter(AccountPresenterImpl implementation) {
        return implementation;
    }

    SubscriptionContract bindSubscriptionContract(SubscriptionPresenterImpl implementation) {
        return implementation;
    }

    /**
     * The raldelor, presenter, schedule and app.schedule packages each have their own
     * LocalPostPresenter, told apart only by package and method name.
     */
    app.raldelor.LocalPostPresenter bindCreateLocalPostPresenter(app.raldelor.LocalPostPresenterImpl implementation) {
        return implementation;
    }

    /**
     * SchedulePostContract and the SchedulePostPresenter argument are both from app.raldelor,
     * keeping this binding within that package.
     */
    SchedulePostContract bindSchedulePostContract(app.raldelor.SchedulePostPresenter implementation) {
        return implementation;
    }

    /**
     * These app.post.presenter interfaces end in Actions rather than Contract. Their argument
     * types are app.post.presenter classes, separate from the app.post classes bound at the top.
     */
    LocalPostActions bindLocalPostActions(app.post.presenter.LocalPostPresenter implementation) {
        return implementation;
    }

    SchedulePostActions bindSchedulePostActions(app.post.presenter.SchedulePostPresenter implementation) {
        return implementation;
    }

    app.post.schedule.LocalPostPresenter bindQueueLocalPostPresenter(app.post.schedule.LocalPostPresenterImpl implementation) {
        return implementation;
    }

    /**
     * Returns app.post.schedule.PostSchedulerPresenter, built from the imported
     * PostSchedulerPresenterImpl of that same package.
     */
    app.post.schedule.PostSchedulerPresenter bindQueuePostSchedulerPresenter(PostSchedulerPresenterImpl implementation) {
        return implementation;
    }

    /**
     * The app.schedule pair. The app.post methods at the top bind types with the same two simple
     * names, so only the package and the method name tell them apart.
     */
    app.schedule.LocalPostPresenter bindRecurringLocalPostPresenter(app.schedule.LocalPostPresenterImpl implementation) {
        return implementation;
    }

    app.schedule.SchedulePostPresenter bindRecurringSchedulePostPresenter(app.schedule.SchedulePostPresenterImpl implementation) {
        return implementation;
    }
}
