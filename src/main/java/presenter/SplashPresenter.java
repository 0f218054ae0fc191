package presenter;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

/**
 * The splash screen's presenter. SplashActivity routes by itself, so it holds no actions.
 */
public class SplashPresenter extends BasePresenter {

    public SplashPresenter(SchedulerProvider schedulerProvider, PreferencesHelper preferencesHelper, DataRepository dataRepository) {
    }
}
