/*
 * Drives the post-scheduling screen. Each request subscribes to a repository or data-source stream
 * on the io scheduler, observes it on the main thread and forwards the result to the view, usually
 * also hiding the loading indicator. All subscriptions are collected in one CompositeDisposable
 * that onDestroy disposes. Contact emails are kept in memory, so later loadContactsEmails calls
 * can reuse them without a new request. Result callbacks return early when no view is attached.
 */
package app.raldelor;

import app.analytics.AnalyticsLogger;
import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.model.response.ResponseBean;

import labels.LabelInfoMapper;

import java.util.ArrayList;
import java.util.List;

public class SchedulePostPresenter extends BasePresenter<SchedulePostView, SchedulePostEvents>
		implements SchedulePostContract {

	private SchedulerProvider schedulerProvider;

	private LocalDataSource localDataSource;
	private DataRepositoryImpl repository;

	private CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Memory cache filled only by onContactsLoaded; while it is non-empty, loadContactsEmails
	 * serves it directly, and an empty result makes each call fetch again.
	 */
	private List<String> emails = new ArrayList<>();

	private PostLabelsRepository labelsRepository;

	public SchedulePostPresenter(
			SchedulerProvider schedulerProvider,
			LocalDataSource localDataSource,
			DataRepositoryImpl repository,
			PostLabelsRepository labelsRepository
	) {
		this.schedulerProvider = schedulerProvider;
		this.localDataSource = localDataSource;
		this.repository = repository;
		this.labelsRepository = labelsRepository;
	}

	private void onEmailsLoaded(List<Email> emails) {
		if (getView() == null) return;
		getView().setLoadingVisible(false);
		getView().showEmails(emails);
	}

	private void onEmailsError(Throwable throwable) {
		if (getView() == null) return;
		getView().setLoadingVisible(false);
		// A null list signals failure to the view, whereas a contacts failure sends an empty list.
		getView().showEmails(null);
	}

	private void onContactsLoaded(List<String> emails) {
		// The check comes before caching, so contacts that arrive while no view is attached are
		// not stored.
		if (getView() == null) return;
		getView().setLoadingVisible(false);

		this.emails.clear();
		this.emails.addAll(emails);

		getView().showContacts(emails);
	}

	private void onContactsError(Throwable throwable) {
		if (getView() == null) return;
		getView().showContacts(new ArrayList<String>());
		getView().setLoadingVisible(false);
	}

	private void onLabelTypesLoaded(List labelTypes) {
		if (getView() == null) return;
		// The raw label-type list is converted by LabelInfoMapper before the view sees it.
		getView().showLabelTypes(LabelInfoMapper.toLabelInfoList(labelTypes));
	}

	private void onLabelTypesError(Throwable throwable) {
		if (getView() == null) return;
		getView().showLabelTypes(new ArrayList<>());
		getView().setLoadingVisible(false);
	}

	/**
	 * There are three outcomes: an empty response shows the no-connection error; message "invalid"
	 * shows the server description as a toast; otherwise the schedule is logged, the post gets the
	 * server id when needed, and success is reported with the description.
	 */
	private void onPostScheduled(Post post, PostResponse postScheduleResponse) {
		if (getView() == null) return;
		getView().setLoadingVisible(false);

		if (postScheduleResponse.isEmpty()) {
			getView().showNoConnectionError();
		} else if (postScheduleResponse.getMessage().equals("invalid")) {
			getView().showToast(postScheduleResponse.getDescription());
		} else {
			AnalyticsLogger.logScheduled(post.getTypeId());

			// Only a post without an id takes the server's id, so a post that already has one
			// keeps its id.
			if (post.getId() == null && postScheduleResponse.getId() != null) {
				post.setId(postScheduleResponse.getId());
			}

			getView().onPostScheduleResult(true, postScheduleResponse.getDescription(), post);
		}
	}

	private void onSchedulePostError(Throwable throwable) {
		// The throwable is converted to a ResponseBean to get a user-facing description, and
		// handleError still runs when no view is attached.
		ResponseBean responseBean = ErrorHandler.toResponseBean(throwable);

		if (getView() != null) {
			getView().setLoadingVisible(false);
			getView().showToast(responseBean.getDescription());
		}

		ErrorHandler.handleError(throwable, this);
	}

	@Override
	public void loadContactsEmails() {
		// The cache is used only while a view is attached; with no view the call falls through and
		// starts a new fetch.
		if (!emails.isEmpty() && getView() != null) { //if everything is memory cached
			getView().showContacts(emails);
			return;
		}

		disposables.add(repository.getContactsEmails()
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.mainThread())
				.subscribe(
						this::onContactsLoaded,
						this::onContactsError
				)
		);
	}

	@Override
	public void loadLabelTypes() {
		disposables.add(labelsRepository.getLabelTypes()
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.mainThread())
				.subscribe(
						this::onLabelTypesLoaded,
						this::onLabelTypesError
				)
		);
	}

	@Override
	protected void unbindEvents(SchedulePostEvents controller) {
		onDialogDismissed(null);
	}

	@Override
	public void getEmails() {
		disposables.add(localDataSource.getEmails()
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.mainThread())
				.subscribe(
						this::onEmailsLoaded,
						this::onEmailsError
				));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		//Cancel all reactive tasks
		if (disposables != null) {
			// After dispose, the container disposes anything added later, so this presenter cannot
			// start new requests once destroyed.
			disposables.dispose();
		}
	}

	@Override
	public void schedulePost(Post post) {
		// The indicator is shown before subscribing, and each schedule result path hides it again.
		if (getView() != null) {
			getView().setLoadingVisible(true);
		}

		disposables.add(
				repository.schedulePost(post)
						.subscribeOn(schedulerProvider.io())
						.observeOn(schedulerProvider.mainThread())
						.subscribe(
								postScheduleResponse -> onPostScheduled(post, postScheduleResponse),
								this::onSchedulePostError
						)
		);
	}

	/**
	 * Requires an attached view, because getView() is used here without a null check.
	 */
	protected void onDialogDismissed(SchedulePostEvents controller) {
		getView().dismissDialog();
	}

}
