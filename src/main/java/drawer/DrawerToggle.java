package drawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer toggle whose hamburger icon carries a small dot in the indicator colour; a
 * transparent colour hides the dot.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

    private final IndicatorArrowDrawable arrowDrawable;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                        int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        arrowDrawable = new IndicatorArrowDrawable(toolbar != null ? toolbar.getContext() : activity);
        setDrawerArrowDrawable(arrowDrawable);
    }

    public void setIndicatorColor(int color) {
        arrowDrawable.indicatorPaint.setColor(color);
        arrowDrawable.invalidateSelf();
    }

    static class IndicatorArrowDrawable extends DrawerArrowDrawable {
        final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndicatorArrowDrawable(Context context) {
            super(context);
            indicatorPaint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            Rect bounds = getBounds();
            float radius = bounds.width() / 8f;
            canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, indicatorPaint);
        }
    }
}
