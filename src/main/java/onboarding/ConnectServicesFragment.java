/*
 * Shows the connect-services onboarding screen and serves as the ServicesView for a
 * ServicesPresenter. onCreateView inflates the layout and runs component injection, and only that
 * injection fills presenterProvider. createPresenter unwraps that Lazy, so it works only after
 * onCreateView. The presenter answers through showErrorDialog or openMainScreen.
 */
package onboarding;

import app.base.BaseFragment2;
import app.misc.Dialogs;

import dagger.Lazy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.home.MainActivity;

public class ConnectServicesFragment extends BaseFragment2<ServicesPresenter, ServicesView, ServicesCallback>
        implements ServicesView {

    private ProgressBar progressBar;

    /**
     * Raw Lazy holding the presenter. It is set only through
     * ConnectServicesFragmentInjector.injectPresenter and is null until then.
     */
    Lazy presenterProvider;

    private void onNegativeClicked(DialogInterface dialog, int which) {
        getActivity().finish();
    }

    private void onPositiveClicked(DialogInterface dialog, int which) {
        getPresenter().addServices();
    }

    @Override
    protected ServicesPresenter createPresenter() {
        return (ServicesPresenter) presenterProvider.get();
    }

    @Override
    public void showErrorDialog() {
        // The dialog can't be cancelled, so the user has to pick Cancel, which finishes the host
        // activity, or Retry, which sends a fresh addServices request.
        Dialogs.newDialogBuilder(requireActivity())
                .setTitle(R.string.try_again)
                .setMessage(R.string.social_services_connection_failed)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, (dialog, which) -> onNegativeClicked(dialog, which))
                .setPositiveButton(R.string.retry, ((dialog, which) -> {
                    onPositiveClicked(dialog, which);
                }))
                .show();
    }

    @Override
    public void openMainScreen() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        // CLEAR_TASK together with NEW_TASK starts MainActivity as the root of a new task, so back
        // does not return to onboarding.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_connect_services, container, false);
        progressBar = root.findViewById(R.id.loadingView);
        getComponent().inject(this);
        return root;
    }

}
