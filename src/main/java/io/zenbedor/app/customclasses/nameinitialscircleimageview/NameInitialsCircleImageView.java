package io.zenbedor.app.customclasses.nameinitialscircleimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A round avatar: the person's initials on a coloured circle, replaced by the picture at the
 * image URL once it has loaded.
 */
public class NameInitialsCircleImageView extends CircleImageView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String initials;

    public NameInitialsCircleImageView(Context context) {
        this(context, null);
    }

    public NameInitialsCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setImageInfo(ImageInfo info) {
        initials = info.initials;
        setContentDescription(info.name);
        setCircleBackgroundColor(ContextCompat.getColor(getContext(), info.colorBackground));
        Picasso.get().cancelRequest(this);
        setImageDrawable(null);
        if (!TextUtils.isEmpty(info.imageUrl)) {
            Picasso.get().load(info.imageUrl).noFade().into(this);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null && !TextUtils.isEmpty(initials)) {
            textPaint.setTextSize(getHeight() * 0.4f);
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(initials, getWidth() / 2f, baseline, textPaint);
        }
    }

    public static class ImageInfo {
        private final String name;
        private final String initials;
        private final int colorBackground;
        private final String imageUrl;

        private ImageInfo(Builder builder) {
            name = builder.name;
            initials = builder.initials;
            colorBackground = builder.colorBackground;
            imageUrl = builder.imageUrl;
        }

        public static class Builder {
            private final String name;
            private String initials;
            private int colorBackground;
            private String imageUrl;

            public Builder(String name) {
                this.name = name;
            }

            public Builder setInitials(String initials) {
                this.initials = initials;
                return this;
            }

            /** The circle's colour, a colour resource. */
            public Builder setColorBackground(int colorRes) {
                this.colorBackground = colorRes;
                return this;
            }

            public Builder setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public ImageInfo build() {
                return new ImageInfo(this);
            }
        }
    }
}
