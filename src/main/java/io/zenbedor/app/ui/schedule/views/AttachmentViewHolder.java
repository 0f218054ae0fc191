/*
 * Shows one attachment as a list row: its name, plus either an image thumbnail loaded with Picasso
 * or an icon picked by media type. A tap on the remove button is passed to an optional listener. A
 * tap anywhere else tries to open the attachment in another app through ACTION_VIEW and shows any
 * failure as a toast.
 */
package io.zenbedor.app.ui.schedule.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import app.imagecache.LoadCallback;
import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Attach;

public class AttachmentViewHolder extends BaseViewHolder {

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.iconView)
    ImageView mIconView;
    @BindView(R.id.removeButton)
    ImageView mRemoveButton;

    private OnRemoveListener removeListener;

    public AttachmentViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.attachment_view, parent, 0, true);
        ButterKnife.bind(this, itemView);
        // Registers this holder as the button's click listener, so remove taps reach the holder.
        if (mRemoveButton != null) {
            mRemoveButton.setOnClickListener(this);
        }
    }

    @Override
    public void setData(Object data) {
        // Casts to Attach; any other object throws ClassCastException.
        bindAttachment((Attach) data);
    }

    @Override
    public void onItemClick(View view, int groupPosition, int subPosition, int position) {
        super.onItemClick(view, groupPosition, subPosition, position);
        // The holder only notifies the listener; the actual removal is left to it, and nothing
        // happens when no listener is set.
        if (view == mRemoveButton) {
            if (removeListener != null) {
                removeListener.onRemove(this);
            }
        } else {
            // Open
            try {
                // Uses the stored data set by bindAttachment. NO_HISTORY keeps the viewer off the
                // back stack, and the read grant lets the receiving app open the URI. Any
                // exception, such as no app handling the type, becomes a short toast with its
                // message.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(((Attach) data).getValidUri(context), ((Attach) data).getMimeType());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void bindAttachment(Attach attach) {
        // Stores attach as the holder's data, which onItemClick casts back.
        super.setData(attach);

        mTitleView.setText(attach.getName());

        if (attach.isImage()) {
            // The placeholder and error drawables are the same loading image.
            Picasso.get()
                    .load(attach.getValidUri(context))
                    .placeholder(R.drawable.ic_media_loading)
                    .error(R.drawable.ic_media_loading)
                    .fit()
                    .centerCrop()
                    .into(mImageView, new LoadCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // On a failed load, the thumbnail is replaced by a generic photo icon.
                            mImageView.setVisibility(View.GONE);
                            mIconView.setVisibility(View.VISIBLE);
                            mIconView.setImageResource(R.drawable.ic_photo);
                        }
                    });
            // These run right after the load starts; a failure reported later through onError
            // switches back to the icon.
            mIconView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
            // A type that is not video, audio or document keeps whatever icon image the view
            // already had.
            if (attach.isVideo()) {
                mIconView.setImageResource(R.drawable.ic_videocam);
            } else if (attach.isAudio()) {
                mIconView.setImageResource(R.drawable.ic_audiotrack);
            } else if (attach.isDocument()) {
                mIconView.setImageResource(R.drawable.ic_description);
            }
        }
    }

    /**
     * Returns this for chaining; null clears the listener, which onItemClick tolerates.
     */
    public AttachmentViewHolder setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
        return this;
    }

    public interface OnRemoveListener {
        void onRemove(AttachmentViewHolder holder);
    }
}
