/*
 * Emulates per-view transform properties (alpha, 3D rotation, scale, pivot, translation) by
 * attaching a zero-duration, fill-after Animation whose applyTransformation writes alpha and a
 * matrix built from the stored fields. getOrCreate keeps one instance per view in a weak map and
 * attaches it to the view. Each geometry setter first records the view's current transformed
 * bounds, changes the field, then invalidates the parent over the union of old and new bounds so
 * both areas redraw. The view is held only weakly; once it is collected, setters do nothing and
 * view-based getters return 0.
 */
package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {

    /**
     * Parses the platform API level from its string form; true below level 11.
     */
    public static final boolean LEGACY_SDK = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;

    /**
     * Keys are weak, and each value reaches its view only through a WeakReference, so cached
     * entries do not keep views alive.
     */
    private static final WeakHashMap<View, ViewTransformAnimation> animationCache =
            new WeakHashMap<View, ViewTransformAnimation>();

    /**
     * Reused for every rotation; save and restore around each use keep it at its neutral state
     * between calls.
     */
    private final Camera camera = new Camera();

    private float alpha = 1.0f;
    private float rotationZ;
    private float rotationX;
    private float rotationY;
    private float pivotX;
    private float pivotY;
    /**
     * False means the pivot is the view's centre; either pivot setter turns it on, after which
     * both pivotX and pivotY are used, so an unset one counts as 0.
     */
    private boolean useCenter;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float translationX;
    private float translationY;

    /**
     * Transformed bounds in parent coordinates, captured by updateBounds before the latest
     * property change and merged with the new bounds when invalidating.
     */
    private final RectF bounds = new RectF();

    /**
     * Scratch objects reused by calculateBounds and invalidateParent.
     */
    private final RectF tempBounds = new RectF();
    private final Matrix matrix = new Matrix();

    private final WeakReference<View> viewRef;

    /**
     * Zero duration with fillAfter keeps the transformation applied after the animation ends, so
     * the view stays transformed.
     */
    private ViewTransformAnimation(View view) {
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    /**
     * When all rotations are zero the matrix is not cleared here, so it must already be identity;
     * calculateBounds resets it first. Order is rotation about the pivot, then scale, then
     * translation.
     */
    private void buildMatrix(Matrix matrix, View view) {

        float w = view.getWidth();
        float h = view.getHeight();
        float prx, pry;
        if (useCenter) {
            prx = pivotX;
            pry = pivotY;
        } else {
            prx = w / 2f;
            pry = h / 2f;
        }

        float rotX = rotationX;
        float rotY = rotationY;
        float rotZ = rotationZ;
        if ((rotX != 0) || (rotY != 0) || (rotZ != 0)) {
            Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotX);
            camera.rotateY(rotY);
            camera.rotateZ(-rotZ);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the pivot to the origin before the camera matrix and back after makes the
            // rotation turn about the pivot.
            matrix.preTranslate(-prx, -pry);
            matrix.postTranslate(prx, pry);
        }

        float sx = scaleX;
        float sy = scaleY;
        if ((sx != 1.0f) || (sy != 1.0f)) {
            matrix.postScale(sx, sy);
            // postScale scales about the origin, so this shift keeps the pivot fixed: with w 100,
            // pivot 50, sx 2, point 50 goes to 100, then shifts by -(50/100)*(200-100) = -50,
            // ending at 50.
            matrix.postTranslate(-(prx / w) * ((w * sx) - w), -(pry / h) * ((h * sy) - h));
        }

        // Applied last, so translation is neither rotated nor scaled.
        matrix.postTranslate(translationX, translationY);
    }

    /**
     * A new instance is made and attached when none is cached or the view now holds a different
     * animation; the replacement starts from default values, so earlier settings are lost.
     */
    public static ViewTransformAnimation getOrCreate(View view) {
        WeakHashMap<View, ViewTransformAnimation> cache = animationCache;
        ViewTransformAnimation animation = cache.get(view);
        if ((animation == null) || (animation != view.getAnimation())) {
            animation = new ViewTransformAnimation(view);
            cache.put(view, animation);
        }
        return animation;
    }

    /**
     * Maps the local rectangle through a freshly built matrix, moves it into parent coordinates by
     * left and top, then swaps edges if needed so left <= right and top <= bottom.
     */
    private void calculateBounds(RectF bounds, View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        matrix.reset();
        buildMatrix(matrix, view);
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        if (bounds.right < bounds.left) {
            final float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            final float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    private void invalidateParent() {
        View view = viewRef.get();
        if ((view != null) && (view.getParent() != null)) {
            final RectF tempBounds = this.tempBounds;
            calculateBounds(tempBounds, view);
            // Union with the bounds saved before the change, so the area the view leaves is
            // repainted as well as the area it enters.
            tempBounds.union(bounds);
            ((View) view.getParent())
                    .invalidate((int) Math.floor(tempBounds.left)
                    ,
                     (int) Math.floor(tempBounds.top) // Left, top.
                    ,
                     (int) Math.ceil(tempBounds.right)
                    ,
                     (int) Math.ceil(tempBounds.bottom) // Right, bottom.
            );
        }
    }

    /**
     * Must run before a field changes, so bounds holds the old geometry for invalidateParent.
     */
    private void updateBounds() {
        View view = viewRef.get();
        if (view != null) {
            calculateBounds(bounds, view);
        }
    }

    /**
     * Equal values return early; otherwise old bounds, then the new value, then invalidation, the
     * order every geometry setter follows.
     */
    public void setRotationY(float deg) {
        if (rotationY != deg) {
            updateBounds();
            rotationY = deg;
            invalidateParent();
        }
    }

    /**
     * Scale is about the pivot, or the centre while no pivot has been set.
     */
    public void setScaleX(float scale) {
        if (scaleX != scale) {
            updateBounds();
            scaleX = scale;
            invalidateParent();
        }
    }

    public void setScaleY(float scale) {
        if (scaleY != scale) {
            updateBounds();
            scaleY = scale;
            invalidateParent();
        }
    }

    /**
     * Translation is in pixels, added after rotation and scale.
     */
    public void setTranslationX(float x) {
        if (translationX != x) {
            updateBounds();
            translationX = x;
            invalidateParent();
        }
    }

    public void setTranslationY(float y) {
        if (translationY != y) {
            updateBounds();
            translationY = y;
            invalidateParent();
        }
    }

    /**
     * Turns an absolute x in parent coordinates into a translation: left 40, x 100 gives
     * translationX 60.
     */
    public void setX(float x) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationX(x - view.getLeft());
        }
    }

    public void setY(float y) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationY(y - view.getTop());
        }
    }

    /**
     * Time is ignored; the matrix is rebuilt from the current fields on each call.
     */
    @Override
    protected void applyTransformation(float time, Transformation outTransformation) {
        View view = viewRef.get();
        if (view != null) {
            outTransformation.setAlpha(alpha);
            buildMatrix(outTransformation.getMatrix(), view);
        }
    }

    public float getAlpha() {
        return alpha;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Passes through the view's scroll, or 0 once the view is collected.
     */
    public int getScrollX() {
        View view = viewRef.get();
        if (view != null) {
            return view.getScrollX();
        } else {
            return 0;
        }
    }

    public int getScrollY() {
        View view = viewRef.get();
        if (view != null) {
            return view.getScrollY();
        } else {
            return 0;
        }
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    /**
     * Inverse of setX: left plus translation, or 0 when the view is gone.
     */
    public float getX() {
        View view = viewRef.get();
        if (view != null) {
            return view.getLeft() + translationX;
        } else {
            return 0;
        }
    }

    public float getY() {
        View view = viewRef.get();
        if (view != null) {
            return view.getTop() + translationY;
        } else {
            return 0;
        }
    }

    /**
     * Alpha leaves bounds unchanged, so only the view itself is invalidated.
     */
    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * While useCenter is false this runs even for an equal value, because switching from the
     * centre to explicit pivots moves the pivot.
     */
    public void setPivotX(float pivotX) {
        if ((!useCenter) || (this.pivotX != pivotX)) {
            updateBounds();
            useCenter = true;
            this.pivotX = pivotX;
            invalidateParent();
        }
    }

    public void setPivotY(float pivotY) {
        if ((!useCenter) || (this.pivotY != pivotY)) {
            updateBounds();
            useCenter = true;
            this.pivotY = pivotY;
            invalidateParent();
        }
    }

    public void setRotationZ(float deg) {
        if (rotationZ != deg) {
            updateBounds();
            rotationZ = deg;
            invalidateParent();
        }
    }

    public void setRotationX(float deg) {
        if (rotationX != deg) {
            updateBounds();
            rotationX = deg;
            invalidateParent();
        }
    }

}
