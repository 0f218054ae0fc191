/*
 * Butter Knife binding for PostsActivity: the constructor looks up the toolbar, view pager, tab
 * layout and search view by id in the source view, requiring each one to exist with the given
 * type, and stores them in the activity's fields. unbind nulls those four fields and drops the
 * target.
 */
package io.zenbedor.app.ui.post;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.schedule.views.SearchView;

public class PostsActivity_ViewBinding implements Unbinder {

    private PostsActivity target;

    public PostsActivity_ViewBinding(PostsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'",
                ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'",
                TabLayout.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'",
                SearchView.class);
    }

    @Override
    public void unbind() {
        PostsActivity target = this.target;
        // The target is cleared on the first unbind, so a repeated call throws rather than running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mViewPager = null;
        target.tabLayout = null;
        target.searchView = null;
    }

}
