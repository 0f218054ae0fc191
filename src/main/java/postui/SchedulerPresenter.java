/*
 * Drives a post-scheduling screen: it loads SIM carriers, phone contacts and label types, and
 * sends a post to DataRepository to be scheduled. Every request is subscribed on the io scheduler,
 * observed on the main-thread scheduler and added to one CompositeDisposable, which onDestroy
 * disposes. Each callback checks that a view is still attached before touching it, so view updates
 * arriving after detach are dropped. Failed loads show an empty list instead of an error, while a
 * failed schedule shows the error description as a toast.
 */
package postui;

import app.analytics.AnalyticsLogger;
import app.base.BasePresenter;
import core.ViewContract;
import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.model.response.ResponseBean;
import labels.LabelInfoMapper;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class SchedulerPresenter extends BasePresenter<SchedulerView, SchedulerViewState>
        implements SchedulerContract {
    private SchedulerProvider schedulerProvider;
    private DataRepository dataRepository;
    private PostLabelsRepository postLabelsRepository;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set while a carrier or contact request is in flight and cleared by that request's callbacks;
     * label and schedule requests leave it unchanged.
     */
    private boolean loading;
    /**
     * Cache of the last loaded contacts, filled only by onContactsLoaded while a view is attached.
     */
    private List contacts = new ArrayList<>();

    public SchedulerPresenter(SchedulerProvider schedulerProvider, DataRepository dataRepository,
                              PostLabelsRepository postLabelsRepository) {
        this.schedulerProvider = schedulerProvider;
        this.dataRepository = dataRepository;
        this.postLabelsRepository = postLabelsRepository;
    }

    public void loadSimCarriers() {
        if (getView() != null) getView().setLoadingVisible(true);
        loading = true;
        disposables.add(
                dataRepository
                        .getActiveSimCarriersList()
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .subscribe(
                                this::onSimCarriersLoaded,
                                this::onSimCarriersError
                        ));
    }

    private void onSimCarriersLoaded(List carriers)
    {
        loading = false;
        if (getView() != null) {
            getView().setLoadingVisible(false);
            getView().showSimCarriers(carriers);
        }
    }

    private void onSimCarriersError(Throwable t) {
        loading = false;
        if (getView() != null) {
            getView().setLoadingVisible(false);
            getView().showSimCarriers(new ArrayList());
        }
    }

    public void loadContacts() {
        // Contacts already loaded are shown again without reloading them
        if (!contacts.isEmpty() && getView() != null) {
            getView().showContacts(contacts);
            return;
        }
        // An empty cache or a missing view falls through to a fresh load, so a load that returned
        // no contacts is repeated on the next call.
        loading = true;
        disposables.add(
                dataRepository
                        .getPhoneContacts()
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .subscribe(
                            this::onContactsLoaded,
                            this::onContactsError
                        ));
    }

    private void onContactsLoaded(List carriers)
    {
        loading = false;
        if (getView() != null) {
            getView().setLoadingVisible(false);
            // Clearing before addAll makes the cache hold only the latest result instead of a
            // merge with earlier results.
            contacts.clear();
            contacts.addAll(carriers);
            getView().showContacts(carriers);
        }
    }

    private void onContactsError(Throwable t) {
        loading = false;
        if (getView() != null) {
            getView().showContacts(new ArrayList());
            getView().setLoadingVisible(false);
        }
    }

    public void loadLabelTypes() {
        disposables.add(
                postLabelsRepository
                        .getLabelTypes()
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .subscribe(
                                this::onLabelTypesLoaded,
                                this::onLabelTypesError
                        ));
    }

    private void onLabelTypesLoaded(List carriers)
    {
        if (getView() != null) {
            // Raw label types are converted by LabelInfoMapper before the view receives them.
            getView().showLabelTypes(LabelInfoMapper.toLabelInfoList(carriers));
        }
    }

    private void onLabelTypesError(Throwable t) {
        if (getView() != null) {
            getView().showLabelTypes(new ArrayList());
            getView().setLoadingVisible(false);
        }
    }

    public void schedulePost(Post post) {
        if (getView() != null) getView().setLoadingVisible(true);
        // The success lambda keeps a reference to the submitted post so onPostScheduled can copy
        // the response id onto it.
        disposables.add(
                dataRepository
                        .schedulePost(post)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .subscribe(
                                r -> onPostScheduled(post, r),
                                this::onSchedulePostError
                        ));
    }

    private void onPostScheduled(Post post, PostResponse response) {
        if (getView() != null) {
            getView().setLoadingVisible(false);
            // Three outcomes: an empty response shows a no-connection error, a message of exactly
            // "invalid" shows the description as a toast, and any other response counts as
            // success.
            if (response.isEmpty()) {
                getView().showNoConnectionError();
            } else {
                if (response.getMessage().equals("invalid")) {
                    getView().showToast(response.getDescription());
                } else {
                    // Only on success is the schedule logged with the post's type id and the
                    // response id copied onto the post before the post goes back to the view.
                    AnalyticsLogger.logScheduled(post.getTypeId());
                    post.setId(response.getId());
                    getView().showSchedulePostResult(true, response.getDescription(), post);
                }
            }
        }
    }

    private void onSchedulePostError(Throwable t) {
        ResponseBean response = ErrorHandler.toResponseBean(t);
        if (getView() != null) {
            getView().setLoadingVisible(false);
            getView().showToast(response.getDescription());
        }
        // Runs whether or not a view is attached, after any toast has been shown.
        ErrorHandler.handleError(t, this);
    }

    @Override
    protected void restoreViewState(ViewContract.ViewState viewState) {
        setViewState(null);
    }

    protected void setViewState(SchedulerViewState viewState) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels all pending subscriptions, so results arriving after destruction never
        // reach the callbacks.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
