/*
 * Builds and holds the app's object graph from one AppModuleImpl: a builder takes the module, and
 * the private component connects a chain of providers to it once, in its constructor. Providers
 * wrapped by DoubleCheck give one shared instance per component: shared preferences, preferences
 * helper, local and remote sources, content resolver, scheduler provider, data repository and
 * post-labels API. The create helpers and unwrapped providers make a new object on each use. The
 * inject methods fill app, service, receiver, worker and billing objects through their injector
 * classes, and the getters hand out the shared instances. Some targets get the shared repository
 * while others get a fresh DataRepositoryImpl, which still reuses the shared local source, remote
 * source and scheduler provider.
 */
package app.di2;

import app.di3.AppModuleBaseUrlFactory;
import app.di3.AppModuleBindingFactory;
import app.di3.AppModuleContentResolverFactory;
import app.di3.AppModuleContextFactory;
import app.di3.AppModuleDataRepositoryFactory;
import app.di3.AppModuleImpl;
import app.di3.AppModuleLocalDataSourceFactory;
import app.di3.AppModulePostLabelsApiFactory;
import app.di3.AppModulePreferencesHelperFactory;
import app.di3.AppModulePreferencesNameFactory;
import app.di3.AppModuleRemoteDataSourceFactory;
import app.di3.AppModuleSharedPreferencesFactory;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.MyApplication_MembersInjector;
import io.zenbedor.app.autoforward.SmsReceiver;
import io.zenbedor.app.autoforward.SmsReceiver_MembersInjector;
import io.zenbedor.app.data.database.LocalDatabaseHandler;
import io.zenbedor.app.data.database.LocalDatabaseHandler_Factory;
import io.zenbedor.app.data.datasource.AppRemoteDataSourceImpl_Factory;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.DataRepositoryImpl_Factory;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl_Factory;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsApiService;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import io.zenbedor.app.data.preferences.AppPreferencesHelper_Factory;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.fcm.FcmService;
import io.zenbedor.app.fcm.FcmServiceMembersInjector;
import io.zenbedor.app.pushy.PushyReceiver;
import io.zenbedor.app.pushy.PushyReceiverInjector;
import io.zenbedor.app.responder.services.ResponderNotificationService;
import io.zenbedor.app.responder.services.ResponderServiceInjector;
import io.zenbedor.app.scheduler.SendPostIntentService;
import io.zenbedor.app.scheduler.SendPostIntentServiceInjector;
import io.zenbedor.app.scheduler.SendPostService;
import io.zenbedor.app.scheduler.SendPostServiceInjector;
import io.zenbedor.app.scheduler.booster.PullSchedulesService;
import io.zenbedor.app.scheduler.booster.PullSchedulesServiceInjector;
import io.zenbedor.app.scheduler.queue.QueuePostService;
import io.zenbedor.app.utils.CancelPostService;
import io.zenbedor.app.utils.CancelPostServiceInjector;
import io.zenbedor.app.utils.NotificationDismissedReceiver;
import io.zenbedor.app.utils.NotificationDismissedReceiverInjector;
import io.zenbedor.app.utils.UploadService;
import io.zenbedor.app.utils.UploadServiceInjector;
import io.zenbedor.app.utils.localscheduler.taskscheduler.AlarmStateReceiver;
import io.zenbedor.app.utils.localscheduler.taskscheduler.AlarmStateReceiverInjector;
import io.zenbedor.app.utils.localscheduler.taskscheduler.TaskAlarmReceiver;
import io.zenbedor.app.utils.localscheduler.taskscheduler.TaskAlarmReceiverInjector;
import io.zenbedor.app.utils.localscheduler.taskscheduler.TaskBootReceiver;
import io.zenbedor.app.utils.localscheduler.taskscheduler.TaskBootReceiverInjector;
import io.zenbedor.app.utils.localscheduler.workscheduler.PullPostUpdatesWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.PullPostUpdatesWorkerInjector;
import io.zenbedor.app.utils.localscheduler.workscheduler.PullSchedulesWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.PullSchedulesWorkerInjector;
import io.zenbedor.app.utils.localscheduler.workscheduler.SendPostWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.SendPostWorkerInjector;
import io.zenbedor.app.utils.localscheduler.workscheduler.SubChangedWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.SubChangedWorkerInjector;

import app.billing2.InAppManager;
import app.billing2.InAppManagerInjector;
import app.billing2.SubscriptionManager2;
import app.billing2.SubscriptionManagerInjector;

import app.push.PushTokenUpdateTask;
import app.push.PushTokenUpdateTaskMembersInjector;

import app.scheduler3.SchedulerHelper;
import app.scheduler4.SchedulerProvider;
import app.scheduler4.SchedulerProviderFactory;

import app.schedule.alarm.PostAlarmHandler;
import app.schedule.alarm.PostAlarmHandlerMembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Declared abstract and given no instance members, so it is never instantiated; the static
 * builder() is the only way to reach a component.
 */
public abstract class DaggerAppComponent {
  /**
   * Collects the single module the graph needs. build() can be called more than once, and each
   * call yields a separate component whose DoubleCheck providers keep their own singletons, so two
   * components never share cached objects.
   */
  public static final class Builder {
    private Builder() {}

    /**
     * Dagger's checkNotNull throws NullPointerException on a null module straight away, before
     * build(). Calling this again replaces the module stored earlier, so the last module given is
     * the one used.
     */
    public Builder appModule(AppModuleImpl appModule) {
      this.module = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when appModule was never called and
     * module is still null, so a component can't be built without its module.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(module, AppModuleImpl.class);
      return new AppComponentImpl(module);
    }

    private AppModuleImpl module;
  }

  /**
   * Each call returns a new, empty Builder, so one caller's module never leaks into another
   * caller's build.
   */
  public static Builder builder() {
    return new Builder();
  }
  
  /**
   * All wiring happens in the constructor through initializeCommon, so once construction returns
   * every provider field below is set and calling get() on any of them is valid.
   */
  private static final class AppComponentImpl implements ApplicationComponent {
    /**
     * Kept for the create helpers and getContext, which ask AppModuleContextFactory.proxy for the
     * context from this module directly instead of going through contextProvider.
     */
    private final AppModuleImpl module;
    
    private final AppComponentImpl self = this;

    /**
     * Not wrapped in DoubleCheck, so each get() runs the factory again; the same holds for every
     * provider field here that initializeCommon does not wrap.
     */
    private Provider contextProvider;
    
    private Provider preferencesNameProvider;
    
    private Provider sharedPreferencesProvider;
    
    /**
     * Unwrapped, so each get() yields a new AppPreferencesHelper. It feeds the cached preferences
     * helper, the local source factory and the repository factory, so each of those ends up with
     * its own AppPreferencesHelper.
     */
    private Provider appPreferencesHelperProvider;
    
    private Provider preferencesHelperProvider;
    
    private Provider localDatabaseHandlerProvider;
    
    private Provider localDataSourceImplProvider;
    
    private Provider localDataSourceProvider;
    
    private Provider baseUrlProvider;
    
    private Provider contentResolverProvider;
    
    private Provider appRemoteDataSourceImplProvider;
    
    private Provider remoteDataSourceProvider;
    
    private Provider schedulerProviderProvider;
    
    private Provider dataRepositoryImplProvider;
    
    private Provider dataRepositoryProvider;
    
    /**
     * Cached post-labels API service built from the base URL alone; only getPostLabelsRepository
     * reads it.
     */
    private Provider postLabelsProvider;

    /**
     * The module is stored before initializeCommon runs; the providers capture appModuleParam,
     * while the create helpers read this.module later, on each call.
     */
    private AppComponentImpl(AppModuleImpl appModuleParam) {
      
      this.module = appModuleParam;
      initializeCommon(appModuleParam);
    }

    /**
     * Makes a new helper on every call instead of returning the cached PreferencesHelper. Both
     * paths wrap the one SharedPreferences object that sharedPreferencesProvider caches.
     */
    private AppPreferencesHelper createAppPreferencesHelper() {
      return new AppPreferencesHelper(AppModuleContextFactory.proxy(module), (SharedPreferences) sharedPreferencesProvider.get());
    }

    /**
     * Builds a new DataRepositoryImpl on each call, separate from the cached one that
     * dataRepositoryProvider returns. It reuses the cached local source, remote source and
     * scheduler provider but gets its own new AppPreferencesHelper. If nothing has asked for those
     * cached objects yet, this call is the one that makes them.
     */
    private DataRepositoryImpl createDataRepositoryImpl() {
      return new DataRepositoryImpl(AppModuleContextFactory.proxy(module), (LocalDataSource) localDataSourceProvider.get(), (RemoteDataSource) remoteDataSourceProvider.get(), (AppPreferencesHelper) createAppPreferencesHelper(), (SchedulerProvider) schedulerProviderProvider.get());
    }

    /**
     * Each call makes a new LocalDataSourceImpl with its own new LocalDatabaseHandler and
     * AppPreferencesHelper, unlike localDataSourceProvider, which hands out one shared instance.
     */
    private LocalDataSourceImpl createLocalDataSourceImpl() {
      return new LocalDataSourceImpl(createLocalDatabaseHandler(), createAppPreferencesHelper());
    }

    private LocalDatabaseHandler createLocalDatabaseHandler() {
      return new LocalDatabaseHandler(AppModuleContextFactory.proxy(module));
    }

    /**
     * No caching: every target given a SchedulerHelper through this method holds its own instance.
     */
    private SchedulerHelper createTaskScheduler() {
      return new SchedulerHelper(AppModuleContextFactory.proxy(module));
    }

    /**
     * Order matters. Each line passes in provider fields set on earlier lines, and a field is null
     * until its own line runs, so moving a line above a provider it depends on would hand null to
     * that factory. DoubleCheck calls its delegate only on the first get(), so the cached objects
     * are made when first requested, not here.
     */
    private void initializeCommon(final AppModuleImpl appModuleParam) {
      this.contextProvider = AppModuleContextFactory.create(appModuleParam);
      this.preferencesNameProvider = AppModulePreferencesNameFactory.create(appModuleParam);
      // DoubleCheck keeps the first SharedPreferences it obtains, so every AppPreferencesHelper
      // made later, on the cached or the uncached path, wraps that same object.
      this.sharedPreferencesProvider = DoubleCheck.provider(AppModuleSharedPreferencesFactory.create(appModuleParam, contextProvider, (AppModulePreferencesNameFactory) preferencesNameProvider));
      this.appPreferencesHelperProvider = AppPreferencesHelper_Factory.create(contextProvider, sharedPreferencesProvider);
      // The cached PreferencesHelper comes from one AppPreferencesHelper taken on the first get().
      // Later calls return it without touching appPreferencesHelperProvider again.
      this.preferencesHelperProvider = DoubleCheck.provider(AppModulePreferencesHelperFactory.create(appModuleParam, appPreferencesHelperProvider));
      this.localDatabaseHandlerProvider = LocalDatabaseHandler_Factory.create(contextProvider);
      this.localDataSourceImplProvider = LocalDataSourceImpl_Factory.create(localDatabaseHandlerProvider, appPreferencesHelperProvider);
      // Caches one local source. The LocalDatabaseHandler and AppPreferencesHelper behind it are
      // taken from unwrapped providers, but they are requested only when the cached value is first
      // made.
      this.localDataSourceProvider = DoubleCheck.provider(AppModuleLocalDataSourceFactory.create(appModuleParam, localDataSourceImplProvider));
      this.baseUrlProvider = AppModuleBaseUrlFactory.create(appModuleParam);
      this.contentResolverProvider = DoubleCheck.provider(AppModuleContentResolverFactory.create(appModuleParam, contextProvider));
      // Combines the base URL, the context and the cached ContentResolver provider. The
      // DoubleCheck wrapper on the next line keeps one remote source per component.
      this.appRemoteDataSourceImplProvider = AppRemoteDataSourceImpl_Factory.create(baseUrlProvider, contextProvider, contentResolverProvider);
      this.remoteDataSourceProvider = DoubleCheck.provider(AppModuleRemoteDataSourceFactory.create(appModuleParam, appRemoteDataSourceImplProvider));
      // SchedulerProviderFactory.getInstance() supplies the factory handed to the module binding.
      // The binding result is cached, so every target and getSchedulerProvider share one scheduler
      // provider.
      this.schedulerProviderProvider = DoubleCheck.provider(AppModuleBindingFactory.create(appModuleParam, SchedulerProviderFactory.getInstance()));
      // Receives the unwrapped appPreferencesHelperProvider, so the cached repository gets its own
      // AppPreferencesHelper, distinct from the cached PreferencesHelper, on top of the same
      // SharedPreferences.
      this.dataRepositoryImplProvider = DataRepositoryImpl_Factory.create(contextProvider, localDataSourceProvider, remoteDataSourceProvider, appPreferencesHelperProvider, schedulerProviderProvider);
      this.dataRepositoryProvider = DoubleCheck.provider(AppModuleDataRepositoryFactory.create(appModuleParam, dataRepositoryImplProvider));
      // The post-labels API depends only on baseUrlProvider, not on the context or either data
      // source.
      this.postLabelsProvider = DoubleCheck.provider(AppModulePostLabelsApiFactory.create(appModuleParam, baseUrlProvider));
    }

    @Override
    public void inject(MyApplication myApplication) {
      fillMyApplication(myApplication);
    }

    /**
     * The preferences helper is shared, but the local source and repository are new on each call.
     * For example, one call makes one LocalDataSourceImpl, one LocalDatabaseHandler, one
     * DataRepositoryImpl and two AppPreferencesHelper objects (one inside each of the two create
     * helpers).
     */
    private MyApplication fillMyApplication(MyApplication instance) {
      MyApplication_MembersInjector.injectPreferencesHelper(instance, (PreferencesHelper) preferencesHelperProvider.get());
      MyApplication_MembersInjector.injectLocalDataSource(instance, createLocalDataSourceImpl());
      MyApplication_MembersInjector.injectDataRepository(instance, createDataRepositoryImpl());
      return instance;
    }

    @Override
    public void inject(SubscriptionManager2 target) {
      fillSyncWorker(target);
    }

    /**
     * Mixes fresh and shared objects for SubscriptionManager2. The repository, local source and
     * SchedulerHelper are new on every inject, while the scheduler provider and preferences helper
     * are the cached ones.
     */
    private SubscriptionManager2 fillSyncWorker(SubscriptionManager2 instance) {
      SubscriptionManagerInjector.injectContext(instance, AppModuleContextFactory.proxy(module));
      SubscriptionManagerInjector.injectDataRepository(instance, (DataRepositoryImpl) createDataRepositoryImpl());
      SubscriptionManagerInjector.injectLocalDataSource(instance, (LocalDataSourceImpl) createLocalDataSourceImpl());
      SubscriptionManagerInjector.injectSchedulers(instance, (SchedulerProvider) schedulerProviderProvider.get());
      SubscriptionManagerInjector.injectPreferences(instance, (PreferencesHelper) preferencesHelperProvider.get());
      SubscriptionManagerInjector.injectReminder(instance, (SchedulerHelper) createTaskScheduler());
      return instance;
    }

    @Override
    public void inject(InAppManager target) {
      fillSyncService(target);
    }

    /**
     * InAppManager gets the same fresh repository and local source pattern as the subscription
     * manager, plus the context, but no scheduler or preferences objects.
     */
    private InAppManager fillSyncService(InAppManager instance) {
      InAppManagerInjector.setContext(instance, AppModuleContextFactory.proxy(module));
      InAppManagerInjector.setDataRepository(instance, (DataRepositoryImpl) createDataRepositoryImpl());
      InAppManagerInjector.setLocalDataSource(instance, (LocalDataSourceImpl) createLocalDataSourceImpl());
      return instance;
    }

    @Override
    public void inject(CancelPostService service) {
      fillCancelPostService(service);
    }

    /**
     * Both values are cached, so every CancelPostService injected over the component's life shares
     * one repository and one scheduler provider.
     */
    private CancelPostService fillCancelPostService(CancelPostService instance) {
      CancelPostServiceInjector.injectDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      CancelPostServiceInjector.injectPreferences(instance, (SchedulerProvider) schedulerProviderProvider.get());
      return instance;
    }

    @Override
    public void inject(final FcmService fcmService) {
      fillFcmService(fcmService);
    }

    /**
     * All three values are cached instances, the same ones that the getters below return.
     */
    private FcmService fillFcmService(FcmService instance) {
      FcmServiceMembersInjector.setPreferencesHelper(instance, (PreferencesHelper) preferencesHelperProvider.get());
      FcmServiceMembersInjector.setPushHelper(instance, (SchedulerProvider) schedulerProviderProvider.get());
      FcmServiceMembersInjector.setDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      return instance;
    }

    @Override
    public void inject(PullSchedulesService service) {
      fillPullSchedulesService(service);
    }

    /**
     * The repository and scheduler provider are shared, while the SchedulerHelper is new for each
     * service injected.
     */
    private PullSchedulesService fillPullSchedulesService(PullSchedulesService instance) {
      PullSchedulesServiceInjector.injectDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      PullSchedulesServiceInjector.injectTaskHelper(instance, (SchedulerProvider) schedulerProviderProvider.get());
      PullSchedulesServiceInjector.injectAlarmScheduler(instance, (SchedulerHelper) createTaskScheduler());
      return instance;
    }

    // QueuePostService has no members to inject.
    @Override
    public void inject(QueuePostService service) {
    }

    @Override
    public void inject(SendPostIntentService service) {
      fillSendPostIntentService(service);
    }

    /**
     * Sets five cached objects, with no fresh instance among them; fillSendPostService below
     * injects the same set in the same order.
     */
    private SendPostIntentService fillSendPostIntentService(SendPostIntentService instance) {
      SendPostIntentServiceInjector.setLocalDataSource(instance, (LocalDataSource) localDataSourceProvider.get());
      SendPostIntentServiceInjector.setPreferencesHelper(instance, (PreferencesHelper) preferencesHelperProvider.get());
      SendPostIntentServiceInjector.setRemoteDataSource(instance, (RemoteDataSource) remoteDataSourceProvider.get());
      SendPostIntentServiceInjector.setDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      SendPostIntentServiceInjector.setSchedulerProvider(instance, (SchedulerProvider) schedulerProviderProvider.get());
      return instance;
    }

    @Override
    public void inject(SendPostService service) {
      fillSendPostService(service);
    }

    /**
     * Mirrors fillSendPostIntentService, so both services see the same local source, remote
     * source, repository and scheduler provider.
     */
    private SendPostService fillSendPostService(SendPostService instance) {
      SendPostServiceInjector.setLocalDataSource(instance, (LocalDataSource) localDataSourceProvider.get());
      SendPostServiceInjector.setPreferencesHelper(instance, (PreferencesHelper) preferencesHelperProvider.get());
      SendPostServiceInjector.setRemoteDataSource(instance, (RemoteDataSource) remoteDataSourceProvider.get());
      SendPostServiceInjector.setDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      SendPostServiceInjector.setSchedulerProvider(instance, (SchedulerProvider) schedulerProviderProvider.get());
      return instance;
    }

    @Override
    public void inject(UploadService service) {
      fillUploadService(service);
    }

    /**
     * The ContentResolver comes from the cached contentResolverProvider, the same provider that
     * initializeCommon passes to the remote source factory.
     */
    private UploadService fillUploadService(UploadService instance) {
      UploadServiceInjector.injectLocalDataSource(instance, (LocalDataSource) localDataSourceProvider.get());
      UploadServiceInjector.injectRemoteDataSource(instance, (RemoteDataSource) remoteDataSourceProvider.get());
      UploadServiceInjector.injectContentResolver(instance, (ContentResolver) contentResolverProvider.get());
      return instance;
    }

    @Override
    public void inject(NotificationDismissedReceiver receiver) {
      fillNotificationDismissedReceiver(receiver);
    }

    private NotificationDismissedReceiver fillNotificationDismissedReceiver(
        NotificationDismissedReceiver instance) {
      NotificationDismissedReceiverInjector.injectDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      NotificationDismissedReceiverInjector.injectPreferences(instance, (SchedulerProvider) schedulerProviderProvider.get());
      return instance;
    }

    @Override
    public void inject(SmsReceiver receiver) {
      fillSmsReceiver(receiver);
    }

    /**
     * The repository is a new DataRepositoryImpl for each receiver, but the local source it holds
     * and the one injected next are both the cached localDataSourceProvider instance.
     */
    private SmsReceiver fillSmsReceiver(SmsReceiver instance) {
      SmsReceiver_MembersInjector.injectDataRepository(instance, createDataRepositoryImpl());
      SmsReceiver_MembersInjector.injectLocalDataSource(instance, (LocalDataSource) localDataSourceProvider.get());
      return instance;
    }

    @Override
    public void inject(TaskAlarmReceiver receiver) {
      fillTaskAlarmReceiver(receiver);
    }

    /**
     * The context comes from the module directly. The repository and scheduler provider are
     * cached, and the SchedulerHelper is new per receiver.
     */
    private TaskAlarmReceiver fillTaskAlarmReceiver(TaskAlarmReceiver instance) {
      TaskAlarmReceiverInjector.injectContext(instance, AppModuleContextFactory.proxy(module));
      TaskAlarmReceiverInjector.injectDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      TaskAlarmReceiverInjector.injectSchedulers(instance, (SchedulerProvider) schedulerProviderProvider.get());
      TaskAlarmReceiverInjector.injectAlarmScheduler(instance, (SchedulerHelper) createTaskScheduler());
      return instance;
    }

    @Override
    public void inject(TaskBootReceiver receiver) {
      fillTaskBootReceiver(receiver);
    }

    /**
     * Gives a new DataRepositoryImpl on each inject, not the cached repository;
     * fillAlarmStateReceiver below does the same.
     */
    private TaskBootReceiver fillTaskBootReceiver(TaskBootReceiver instance) {
      TaskBootReceiverInjector.injectDataRepository(instance, createDataRepositoryImpl());
      return instance;
    }

    @Override
    public void inject(AlarmStateReceiver receiver) {
      fillAlarmStateReceiver(receiver);
    }

    private AlarmStateReceiver fillAlarmStateReceiver(AlarmStateReceiver instance) {
      AlarmStateReceiverInjector.injectDataRepository(instance, createDataRepositoryImpl());
      return instance;
    }

    @Override
    public void inject(PushTokenUpdateTask target) {
      fillSettingsTarget(target);
    }

    /**
     * Shares the cached scheduler provider but makes a new DataRepositoryImpl for each task
     * injected.
     */
    private PushTokenUpdateTask fillSettingsTarget(PushTokenUpdateTask instance) {
      PushTokenUpdateTaskMembersInjector.injectSchedulers(instance, (SchedulerProvider) schedulerProviderProvider.get());
      PushTokenUpdateTaskMembersInjector.injectRepository(instance, createDataRepositoryImpl());
      return instance;
    }

    @Override
    public void inject(PostAlarmHandler target) {
      fillPostAlarmHandler(target);
    }

    /**
     * Everything here is shared: the context from the module, and the cached repository and
     * scheduler provider.
     */
    private PostAlarmHandler fillPostAlarmHandler(PostAlarmHandler instance) {
      PostAlarmHandlerMembersInjector.injectContext(instance, AppModuleContextFactory.proxy(module));
      PostAlarmHandlerMembersInjector.injectDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      PostAlarmHandlerMembersInjector.injectSchedulers(instance, (SchedulerProvider) schedulerProviderProvider.get());
      return instance;
    }

    @Override
    public void inject(PullSchedulesWorker worker) {
      fillPullSchedulesWorker(worker);
    }

    /**
     * Same set as fillPullPostUpdatesWorker: the cached repository and scheduler provider, plus a
     * new SchedulerHelper per worker.
     */
    private PullSchedulesWorker fillPullSchedulesWorker(PullSchedulesWorker instance) {
      PullSchedulesWorkerInjector.injectDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      PullSchedulesWorkerInjector.injectSchedulers(instance, (SchedulerProvider) schedulerProviderProvider.get());
      PullSchedulesWorkerInjector.injectAlarmScheduler(instance, (SchedulerHelper) createTaskScheduler());
      return instance;
    }

    @Override
    public void inject(PullPostUpdatesWorker worker) {
      fillPullPostUpdatesWorker(worker);
    }

    private PullPostUpdatesWorker fillPullPostUpdatesWorker(PullPostUpdatesWorker instance) {
      PullPostUpdatesWorkerInjector.injectDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      PullPostUpdatesWorkerInjector.injectSchedulers(instance, (SchedulerProvider) schedulerProviderProvider.get());
      PullPostUpdatesWorkerInjector.injectAlarmScheduler(instance, (SchedulerHelper) createTaskScheduler());
      return instance;
    }

    @Override
    public void inject(SendPostWorker worker) {
      fillSendPostWorker(worker);
    }

    /**
     * Needs only the cached repository and scheduler provider, like fillSubChangedWorker below.
     */
    private SendPostWorker fillSendPostWorker(SendPostWorker instance) {
      SendPostWorkerInjector.injectDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      SendPostWorkerInjector.injectSchedulers(instance, (SchedulerProvider) schedulerProviderProvider.get());
      return instance;
    }

    @Override
    public void inject(SubChangedWorker worker) {
      fillSubChangedWorker(worker);
    }

    private SubChangedWorker fillSubChangedWorker(SubChangedWorker instance) {
      SubChangedWorkerInjector.injectDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      SubChangedWorkerInjector.injectSchedulers(instance, (SchedulerProvider) schedulerProviderProvider.get());
      return instance;
    }

    @Override
    public void inject(PushyReceiver target) {
      fillPushyReceiver(target);
    }

    /**
     * Same three cached objects that fillFcmService injects, so both push paths share one
     * repository and one preferences helper.
     */
    private PushyReceiver fillPushyReceiver(PushyReceiver instance) {
      PushyReceiverInjector.injectPreferencesHelper(instance, (PreferencesHelper) preferencesHelperProvider.get());
      PushyReceiverInjector.injectPushyHelper(instance, (SchedulerProvider) schedulerProviderProvider.get());
      PushyReceiverInjector.injectDataRepository(instance, (DataRepository) dataRepositoryProvider.get());
      return instance;
    }

    @Override
    public void inject(ResponderNotificationService service) {
      fillResponderNotificationService(service);
    }

    /**
     * Only the cached local source is set; nothing else is injected into this service.
     */
    private ResponderNotificationService fillResponderNotificationService(
        ResponderNotificationService instance) {
      ResponderServiceInjector.injectLocalDataSource(instance, (LocalDataSource) localDataSourceProvider.get());
      return instance;
    }

    /**
     * Repeated calls return one object for the life of this component. The first call also builds
     * the AppPreferencesHelper and SharedPreferences behind it if they don't exist yet.
     */
    @Override
    public PreferencesHelper getPreferencesHelper() {
      return (PreferencesHelper) preferencesHelperProvider.get();
    }

    /**
     * The first call may build the whole chain behind the repository: local source, database
     * handler, remote source, content resolver, scheduler provider and SharedPreferences. Later
     * calls return the same cached object.
     */
    @Override
    public DataRepository getDataRepository() {
      return (DataRepository) dataRepositoryProvider.get();
    }

    @Override
    public SchedulerProvider getSchedulerProvider() {
      return (SchedulerProvider) schedulerProviderProvider.get();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
      return (SharedPreferences) sharedPreferencesProvider.get();
    }

    /**
     * Nothing is cached in this class: each call asks AppModuleContextFactory.proxy for the
     * context from the module again.
     */
    @Override
    public Context getContext() {
      return (Context) AppModuleContextFactory.proxy(module);
    }

    @Override
    public LocalDataSource getLocalDataSource() {
      return (LocalDataSource) localDataSourceProvider.get();
    }

    @Override
    public RemoteDataSource getRemoteDataSource() {
      return (RemoteDataSource) remoteDataSourceProvider.get();
    }

    @Override
    public PostLabelsRepository getPostLabelsRepository() {
      // Makes a new PostLabelsRepository on each call, all wrapping one cached
      // PostLabelsApiService; two calls give two repositories that share one service.
      return new PostLabelsRepository((PostLabelsApiService) postLabelsProvider.get());
    }
  }
}
