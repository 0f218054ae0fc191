package core;

import android.os.Parcelable;

/**
 * Defines how a view should look like in MVP architecture. A view gets its presenter in the
 * attach method.
 */
public interface ViewContract {
    /**
     * Called when the view is attached to its presenter.
     *
     * @param presenter The presenter for this view
     * @param savedInstanceState may be {@code null}
     */
    abstract void attach(ViewContract.Presenter presenter, ViewContract.ViewState savedInstanceState);

    /**
     * Called when the hosting activity stops. This is your chance to clear listeners and
     * unregister broadcast receivers.
     */
    abstract void stop();


    /**
     * Called when the view is being destroyed permanently, i.e. not just for a configuration
     * change while the view is retained.
     */
    abstract void onDestroy();

    /**
     * Parcelable state of a view.
     */
    public interface ViewState extends Parcelable {

    }

    /**
     * This is the interface which is shared between view and presenter.
     */
    interface Presenter {}


}
