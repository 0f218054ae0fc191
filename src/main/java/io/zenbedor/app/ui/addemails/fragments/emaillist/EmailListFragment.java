/*
 * Shows the host activity's shared email list in a ListView through EmailAdapter and lets the user
 * pick the default address. The adapter reports a chosen row through selectionListener, which asks
 * the presenter via showEmailDefault. The presenter answers through showSuccess, which marks that
 * row as the only default. The floating button replaces activity_container with an empty
 * AddEmailFragment, and a multi-select action mode tracks how many rows are checked.
 */
package io.zenbedor.app.ui.addemails.fragments.emaillist;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment2;

import app.ui.email.EmailDefaultView;
import app.ui.email.EmailViewState;
import app.ui.email.SendResultView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import email.EmailAdapter;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.ui.addemails.AddEmailActivity;
import io.zenbedor.app.ui.addemails.fragments.addemail.AddEmailFragment;

import java.util.List;

import javax.inject.Inject;

import dagger.Lazy;

public class EmailListFragment extends BaseFragment2<EmailDefaultView, SendResultView, EmailViewState>
        implements SendResultView, TextWatcher, View.OnClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.add_fab) FloatingActionButton addEmailFab;
    @BindView(R.id.list_email) ListView emailsListView;

    @Inject Context context;
    @Inject Lazy presenterProvider;

    private AddEmailActivity activity;
    private EmailAdapter adapter;

    @Override
    protected EmailDefaultView createPresenter() {
        return (EmailDefaultView) presenterProvider.get();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void showSuccess(int position) {
        // Clears the flag on every email, then sets it at position, so exactly one email is
        // default. For example, with three emails and position 2, rows 0 and 1 end false and row 2
        // ends true. position must be inside the list, or get throws IndexOutOfBoundsException.
        if (!activity.getEmails().isEmpty()) {
            for (Email email: (List<Email>) activity.getEmails())
                email.setIsDefault(false);
            ((Email) activity.getEmails().get(position)).setIsDefault(true);
            // Redraws the rows so the new flags show.
            adapter.notifyDataSetChanged();
        }
    }

    // region Implementation

    EmailAdapter.OnEmailActionListener selectionListener = new EmailAdapter.OnEmailActionListener() {

        // Given to the adapter in onCreateView; passes the row position and id on to the presenter
        // unchanged.
        @Override
        public void onEmailAction(Integer position, Integer id) {
            ((EmailDefaultView) getPresenter()).showEmailDefault(position, id);
        }

    };

    ///endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws unless the host is AddEmailActivity, and onCreateView reads the email
        // list through this field.
        activity = (AddEmailActivity) context;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Fills context and presenterProvider, which createPresenter reads.
        getFragmentComponent().inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View view = inflater.inflate(R.layout.fragment_email_list, container, false);
        ButterKnife.bind(this, view);

        if (container != null)
            container.removeAllViews();

        // activity must already be attached here, since its list feeds the adapter.
        adapter = new EmailAdapter(activity.getEmails(),
                getActivity().getApplicationContext(), selectionListener);

        addEmailFab.setOnClickListener(addEmailClickListener);
        emailsListView.setAdapter(adapter);
        emailsListView.setOnItemLongClickListener(this);
        emailsListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        emailsListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        emailsListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            // Number of rows checked in the current action mode; it drives the menu visibility
            // below and is reset when the mode ends.
            private int checkedCount = 0;

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.email_menu, menu);
                return true;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                if (checked) {
                    checkedCount++;
                    adapter.setChecked(position, checked);
                } else {
                    checkedCount--;
                    adapter.uncheck(position);
                }

                // Item 1 is touched only when the menu has at least two items. It is hidden once
                // more than one row is checked: checking two rows gives a count of 2 and hides it,
                // and unchecking one brings it back.
                if (mode.getMenu().size() > 1) {
                    if (checkedCount > 1) {
                        mode.getMenu().getItem(1).setVisible(false);
                    } else {
                        mode.getMenu().getItem(1).setVisible(true);
                    }
                }
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.delete_email:
                        // Ending the mode triggers onDestroyActionMode, which zeroes the count and
                        // clears the adapter's checks.
                        mode.finish();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                checkedCount = 0;
                adapter.clearChecked();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }
        });
        return view;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    View.OnClickListener addEmailClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A null argument leaves the new form blank.
            Fragment fragment = AddEmailFragment.newInstance(null);
            getFragmentManager().beginTransaction().replace(R.id.activity_container, fragment).commit();
        }

    };
}
