package io.zenbedor.app.ui.group.groupslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.base.ToastActivity;
import app.group2.GroupDuplicatePresenter;
import app.group2.GroupDuplicateView;

import dagger.Lazy;

import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.GroupBean;

import javax.inject.Inject;

/**
 * Asks the title of a copy of the "groupBean" group and has the server duplicate it under that
 * title; closes once the copy exists.
 */
public class GroupTitleActivity extends ToastActivity implements GroupDuplicateView {

    @Inject
    Context context;
    @Inject
    PreferencesHelper preferencesHelper;
    @Inject
    DataRepositoryImpl dataRepository;
    @Inject
    LocalDataSource localDataSource;
    @Inject
    RemoteDataSource remoteDataSource;
    Lazy presenterProvider;

    private EditText mTitleView;
    private GroupBean group;

    public static Intent newIntent(Context context, GroupBean group) {
        Intent intent = new Intent(context, GroupTitleActivity.class);
        intent.putExtra("groupBean", group);
        return intent;
    }

    @Override
    protected GroupDuplicatePresenter createView() {
        return (GroupDuplicatePresenter) presenterProvider.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_title);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getAppComponent().inject(this);

        group = getIntent().getParcelableExtra("groupBean");
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setText(group.getGroupName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            String title = mTitleView.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                mTitleView.setError(getString(R.string.error_invalid_input));
            } else {
                group.setGroupName(title);
                ((GroupDuplicatePresenter) getView()).duplicateGroup(group);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showDuplicateResult(boolean success) {
        if (success) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
