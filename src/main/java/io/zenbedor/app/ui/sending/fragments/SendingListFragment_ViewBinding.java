/*
 * Binds SendingListFragment's four view fields to views looked up in an inflated layout, and
 * clears them again on unbind.
 */
package io.zenbedor.app.ui.sending.fragments;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class SendingListFragment_ViewBinding implements Unbinder {

	private SendingListFragment target;

	public SendingListFragment_ViewBinding(SendingListFragment target, View source) {
		this.target = target;

		// Every lookup is required. A view that is missing or of another type makes the binding
		// fail, and the quoted field name appears in the error.
		target.mRecyclerView = Utils.findRequiredViewAsType(source,
				2131363085, "field 'mRecyclerView'", RecyclerView.class);
		target.mProgressView = Utils.findRequiredViewAsType(source,
				R.id.progress_view, "field 'mProgressView'", ProgressView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source,
				R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mFilterTagView = Utils.findRequiredViewAsType(source,
				R.id.filter_tag, "field 'mFilterTagView'", AppCompatTextView.class);
	}

	@Override
	public void unbind() {
		SendingListFragment target = this.target;
		// unbind works once per binding, and a second call throws. After it runs, the fragment's
		// view fields are null, so code that runs late, like hideProgressView, has to check them.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mProgressView = null;
		target.mSwipeRefreshLayout = null;
		target.mFilterTagView = null;
	}

}
