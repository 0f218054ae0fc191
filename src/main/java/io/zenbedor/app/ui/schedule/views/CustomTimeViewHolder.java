/*
 * Abstract list row that shows a date and time, formatted with DateUtils.dateTimeShortFormats
 * according to the 24-hour setting. A tap on the more button opens a popup menu. Choosing the
 * delete item shows a message dialog whose negative button calls onMoreClick with the stored Date
 * and the holder's indexes. Subclasses override onMoreClick.
 */
package io.zenbedor.app.ui.schedule.views;

import app.prefs.SettingStore;

import app.util.DateUtils;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;

import app.util2.MessageDialog;

import io.zenbedor.app.libs.design.BaseViewHolder;

import java.util.Date;

public abstract class CustomTimeViewHolder extends BaseViewHolder {
    @BindView(2131362819)
    AppCompatImageView mMoreButton;
    @BindView(2131362261)
    LinearLayout mContentView;
    @BindView(2131363482)
    AppCompatTextView mTitleView;

    public CustomTimeViewHolder(Context context, ViewGroup root) {
        super(context, 2131558794, root, 0, false);
        ButterKnife.bind(this, itemView);
        mMoreButton.setOnClickListener(this);
    }

    private void onEditClick() {
        // itemIndex goes into the subPosition parameter and subIndex into dataPosition.
        onMoreClick(this, (Date) data, itemIndex, subIndex);
    }

    /**
     * Only the delete item is handled, and every item returns false.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionDelete) {
            MessageDialog.Builder builder = new MessageDialog.Builder(context);
            builder.setMessage(2131952692);
            builder.setNegativeButton(2131953330, () -> {
                onEditClick();
            });
            builder.setPositiveButton(2131952841, null);
            builder.build().show();
        }
        return false;
    }

    @Override
    public void setData(Object data) {
        bindDate((Date) data);
    }

    @Override
    public void onItemClick(View view, int groupPosition, int subPosition, int dataPosition) {
        super.onItemClick(view, groupPosition, subPosition, dataPosition);
        if (view == mMoreButton) {
            PopupMenu popupMenu = new PopupMenu(context, mMoreButton);
            popupMenu.setOnMenuItemClickListener(this::onMenuItemSelected);
            popupMenu.inflate(2131689475);
            popupMenu.show();
        }
    }

    public void bindDate(Date date) {
        super.setData(date);
        // Index 0 is used when the 24-hour clock is enabled, index 1 otherwise.
        String time = DateUtils.formatDate(date, DateUtils.dateTimeShortFormats[SettingStore.isClock24HourEnabled() ? 0 : 1]);
        mTitleView.setText(time);
    }

    protected void onMoreClick(CustomTimeViewHolder viewHolder, Date date, int subPosition, int dataPosition) {
    }
}
