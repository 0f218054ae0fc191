/*
 * Runs a circular clip animation on a search bar view that either collapses it to a point or grows
 * it from one. Both methods pick the circle's centre the same way: the caller's x if positive,
 * otherwise a dimension offset taken from the right edge in left-to-right layouts or from the left
 * edge in right-to-left ones, with y at half the title bar height. Hiding clears focus, and
 * optionally text, as it starts and hides the views at the end. Showing makes the view visible
 * first and requests focus at the end.
 */
package io.zenbedor.app.ui.schedule.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import io.zenbedor.app.R;

import util.LayoutUtils;

abstract class CircularRevealAnimator {

    static void hideWithReveal(View view, int cx, int duration, Context context,
            SearchEditText editText, boolean clearText, SearchView searchView,
            SearchView.SearchListener listener) {

        // Example: with cx 0, a 1080-pixel-wide view and a 56-pixel dimension in a left-to-right
        // layout, revealX is 1080 - 56 = 1024. In a right-to-left layout it stays 56.
        int revealX;
        if (cx > 0) {
            revealX = cx;
        } else {
            revealX = context.getResources()
                .getDimensionPixelSize(R.dimen.conversation_list_item_accountPhotoWidth);
            if (!LayoutUtils.isRtl(context)) {
                revealX = view.getWidth() - revealX;
            }
        }
        int revealY = context.getResources()
            .getDimensionPixelSize(R.dimen.conversation_list_title_bar_height) / 2;

        // A zero coordinate returns without animating, so the views keep their current visibility.
        if (revealX == 0 || revealY == 0) {
            return;
        }

        Point point = new Point();
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);
        int width = point.x;

        // Distance to the farther horizontal edge: for revealX 1024 on a 1080-pixel display, m =
        // max(1024, 56) = 1024. With revealY as half the bar height, hypot reaches the far
        // corners, so the circle covers the whole bar.
        int m = Math.max(revealX, width - revealX);

        double r = Math.hypot(m, revealY);

        // Radius shrinks from r to 0, so the view vanishes into the centre point.
        Animator anim = ViewAnimationUtils.createCircularReveal(view, revealX, revealY, (float) r, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(duration);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Text is cleared when the animation starts, so the field is already empty while
                // it collapses.
                if (clearText && editText.length() > 0) {
                    editText.getText().clear();
                }
                editText.clearFocus();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    static void showWithReveal(View view, int cx, int duration, Context context,
            SearchEditText editText, boolean clearText, SearchView.SearchListener listener) {

        int revealX;
        if (cx > 0) {
            revealX = cx;
        } else {
            // This fallback uses a different dimension than hideWithReveal, so the show and hide
            // centres can differ when cx is not positive.
            revealX = context.getResources().getDimensionPixelSize(R.dimen.search_toolbar_height);
            if (!LayoutUtils.isRtl(context)) {
                revealX = view.getWidth() - revealX;
            }
        }
        int revealY = context.getResources()
            .getDimensionPixelSize(R.dimen.conversation_list_title_bar_height) / 2;

        if (revealX == 0 || revealY == 0) {
            return;
        }

        Point point = new Point();
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);
        int width = point.x;

        int m = Math.max(revealX, width - revealX);

        double r = Math.hypot(m, revealY);

        // Radius grows from 0 to r, the reverse of hideWithReveal.
        Animator anim = ViewAnimationUtils.createCircularReveal(view, revealX, revealY, 0, (float) r);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(duration);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (clearText && editText.length() > 0) {
                    editText.getText().clear();
                }
                editText.requestFocus();

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        // The view is made visible before start so that the growing circle is actually drawn.
        view.setVisibility(View.VISIBLE);
        anim.start();
    }

}
