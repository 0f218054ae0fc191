package guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import anchor.PointAnchor;
import io.zenbedor.app.R;
import shape.CircleShape;

/**
 * A one-step tutorial overlay: the window is dimmed except for a hole around the anchor, with a
 * description and "Next" and "Skip" buttons. Either button removes the overlay and then runs its
 * listener.
 */
public class GuideView extends FrameLayout {

    public interface OnClickListener {
        void onClick();
    }

    private final Paint dimPaint = new Paint();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointAnchor anchor;
    private CircleShape shape;
    private OnClickListener onNextListener;
    private OnClickListener onSkipListener;

    GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        dimPaint.setColor(Color.argb(190, 0, 0, 0));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        if (anchor != null && shape != null) {
            int[] location = new int[2];
            getLocationInWindow(location);
            PointF point = anchor.getPoint();
            shape.draw(canvas, new PointF(point.x - location[0], point.y - location[1]), holePaint);
        }
    }

    public void show(Fragment fragment) {
        ViewGroup decor = (ViewGroup) fragment.requireActivity().getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void finish(OnClickListener listener) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onClick();
        }
    }

    public static class Builder {
        private final GuideView view;
        private CharSequence description;

        public Builder(Context context) {
            view = new GuideView(context);
        }

        public Builder setAnchor(PointAnchor anchor) {
            view.anchor = anchor;
            return this;
        }

        public Builder setShape(CircleShape shape) {
            view.shape = shape;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setOnNextListener(OnClickListener listener) {
            view.onNextListener = listener;
            return this;
        }

        public Builder setOnSkipListener(OnClickListener listener) {
            view.onSkipListener = listener;
            return this;
        }

        public GuideView build() {
            Context context = view.getContext();
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setText(description);
            panel.addView(text);
            LinearLayout buttons = new LinearLayout(context);
            Button skip = new Button(context);
            skip.setText(R.string.action_skip);
            skip.setOnClickListener(v -> view.finish(view.onSkipListener));
            Button next = new Button(context);
            next.setText(R.string.action_next);
            next.setOnClickListener(v -> view.finish(view.onNextListener));
            buttons.addView(skip);
            buttons.addView(next);
            panel.addView(buttons);
            view.addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return view;
        }
    }
}
