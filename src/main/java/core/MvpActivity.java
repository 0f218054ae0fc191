/*
 * Keeps an MVP view alive across configuration changes by handing a PresenterHolder from the old
 * activity instance to the new one through the custom non-configuration instance. On each start
 * the view is bound to a freshly created presenter, on each stop it is stopped, and it is
 * destroyed when the activity ends for good. The holder exists only after onCreate, so getView and
 * getHolder must not be used before it.
 */
package core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class MvpActivity extends AppCompatActivity {
    private PresenterHolder holder;


    private PresenterHolder getRetainedHolder() {
        // Null on a first launch, when there is no earlier instance.
        MvpActivity.RetainedState retained = ((RetainedState) getLastCustomNonConfigurationInstance());
        if (retained != null) {
            return retained.holder;
        } else {
            return null;
        }
    }

    protected void onViewAttached(ViewContract view) {

    }

    public Object getRetainedData() {
        return null;
    }


    private void initHolder() {
        holder = getRetainedHolder();

        if (holder == null) {
            holder = new PresenterHolder();
        } else if (getView() != null) {
            onViewAttached(this.holder.getCurrentView());
        }
    }

    private void attachPresenter() {
        ViewContract view = getView();

        if (view == null)
            view = createView();

        ViewContract.Presenter presenter = createPresenter();


        // Both present: bind; exactly one present: throw; both null: return without binding.
        if (view != null && presenter != null) {
            getHolder().setView(view);
            view.attach(presenter, null);
        } else if (view == null && presenter != null){
            throw new IllegalStateException("You created a view, but didn't provide a presenter for it");
        } else {
            if(view != null){
                throw  new IllegalStateException("You provided a presenter, but didn't create view");
            }
        }
    }


    protected abstract ViewContract createView();

    protected abstract ViewContract.Presenter createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view survives only when retention is on and the activity is being recreated; with
        // the default true, a rotation keeps it and finishing destroys it.
        if (!this.shouldRetainView() || !(this.isChangingConfigurations())) {
            ViewContract view = getView();

            if (view != null) {
                // Cleared before onDestroy so the holder never hands a destroyed view to a later
                // instance.
                this.holder.setView(null);
                view.onDestroy();
            }
        }
    }

    protected boolean shouldRetainView() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the holder is set before anything the superclass triggers.
        initHolder();
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        MvpActivity.RetainedState retainedState = new MvpActivity.RetainedState();
        retainedState.holder = holder;
        retainedState.customState = getRetainedData();
        return retainedState;
    }

    static final class RetainedState {
        PresenterHolder holder;

        Object customState;
    }

    @Override
    protected void onStart() {
        super.onStart();
        attachPresenter();
    }

    private void stopView() {
        ViewContract viewContract = getView();
        if (viewContract != null) {
            viewContract.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopView();
    }

    PresenterHolder getHolder() {
        return this.holder;
    }


    protected ViewContract getView() {
        return getHolder().getCurrentView();
    }
}
