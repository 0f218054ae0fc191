/*
 * Loads one stored post for a view. The repository stream is subscribed on the io scheduler and
 * observed on the main thread, and the outcome reaches the view as (true, post) or (false, null).
 * Subscriptions are collected in a CompositeDisposable that onDestroy clears.
 */
package app.raldelor;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.model.bean.Post;

public class LocalPostPresenterImpl extends BasePresenter<LocalPostView, LocalPostEvents>
		implements LocalPostPresenter {

	private SchedulerProvider schedulerProvider;
	private DataRepositoryImpl repository;

	private CompositeDisposable disposables = new CompositeDisposable();

	public LocalPostPresenterImpl(
			SchedulerProvider schedulerProvider,
			DataRepositoryImpl repository
	) {
		this.schedulerProvider = schedulerProvider;
		this.repository = repository;
	}

	/**
	 * Results that arrive after the view has detached are dropped.
	 */
	private void onLocalPostLoaded(Post post) {
		if (getView() != null) {
			getView().onLocalPostResult(true, post);
		}
	}

	/**
	 * The throwable is discarded; the view only learns that loading failed and receives a null
	 * post.
	 */
	private void onLocalPostError(Throwable throwable) {
		if (getView() != null) {
			getView().onLocalPostResult(false, null);
		}
	}

	@Override
	public void loadLocalPost(int postId) {
		// Each call adds another subscription without cancelling earlier ones, so results for
		// several ids can arrive in turn.
		disposables.add(repository.loadLocalPost(postId)
				.subscribeOn(schedulerProvider.io())
				.observeOn(schedulerProvider.mainThread())
				.subscribe(
						this::onLocalPostLoaded,
						this::onLocalPostError
				));
	}

	@Override
	protected void unbindEvents(LocalPostEvents controller) {
		onEventsUnbound(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// clear cancels pending loads but leaves the container usable, whereas dispose would not.
		disposables.clear();
	}

	// Hook for subclasses, does nothing by default
	protected void onEventsUnbound(LocalPostEvents events) {
	}
}
