/*
 * Binds EmailListFragment's floating add button and email ListView from its inflated view, and
 * sets both to null on unbind.
 */
package io.zenbedor.app.ui.addemails.fragments.emaillist;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zenbedor.app.R;

public class EmailListFragment_ViewBinding implements Unbinder {

    private EmailListFragment fragment;

    public EmailListFragment_ViewBinding(EmailListFragment fragment, View view) {

        this.fragment = fragment;
        // Each lookup throws if the id is absent or belongs to another view type, so the bound
        // view must contain both.
        fragment.addEmailFab = (FloatingActionButton) Utils.findRequiredViewAsType(view, R.id.add_fab, "field 'addEmailFab'", FloatingActionButton.class);
        fragment.emailsListView = (ListView) Utils.findRequiredViewAsType(view, R.id.list_email, "field 'emailsListView'", ListView.class);

    }

    @Override
    public void unbind() {

        EmailListFragment target = fragment;
        // Calling unbind twice throws, because the first call sets fragment to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        target.addEmailFab = null;
        target.emailsListView = null;

    }

}
