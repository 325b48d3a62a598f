/*
 * Plays a looping slideshow in which each picture gets a random zoom direction and two random pan
 * points. One linear animator runs from 0 to 1 and feeds its fraction to applyFraming, which
 * rebuilds the image matrix every frame. When the animator ends, the next picture is shown,
 * wrapping to the first. Detaching the view pauses the animator and attaching resumes it.
 */
package app.selrotra.sim.maktaba;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.Random;

/**
 * Shows its pictures one after another, each slowly zooming and panning between two random
 * framings (the Ken Burns effect), and starts over after the last one.
 */
public class KenBurnsView extends ImageView {

    /** How long one picture zooms and pans before the next one is shown. */
    static final long DURATION = 10000;
    private static final float MAX_ZOOM = 1.3f;

    private final Random random = new Random();
    private final Matrix matrix = new Matrix();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int[] resourceIds = new int[0];
    private int index;
    private float fromZoom, toZoom, fromX, toX, fromY, toY;

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix is used only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> applyFraming((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The modulo wraps the index, so with two pictures index 1 goes back to 0.
                post(() -> show((index + 1) % resourceIds.length));
            }
        });
    }

    public void setResourceIds(int... resourceIds) {
        this.resourceIds = resourceIds;
        // An empty array shows nothing and starts no animation.
        if (resourceIds.length > 0) {
            show(0);
        }
    }

    private void show(int i) {
        index = i;
        setImageResource(resourceIds[i]);
        boolean zoomIn = random.nextBoolean();
        fromZoom = zoomIn ? 1f : MAX_ZOOM;
        toZoom = zoomIn ? MAX_ZOOM : 1f;
        fromX = random.nextFloat();
        toX = random.nextFloat();
        fromY = random.nextFloat();
        toY = random.nextFloat();
        applyFraming(0f);
        animator.start();
    }

    /**
     * Scales the picture to cover the view times the current zoom, and places it at the current
     * fraction of the room that the zoom leaves, so no edge of the view is ever left empty.
     */
    private void applyFraming(float t) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
        // Example: a 1000x500 picture in a 400x400 view gets max(0.4, 0.8) = 0.8 at zoom 1, so it
        // is drawn 800x400, and 1.04 at zoom 1.3, so 1040x520. Before layout the view's size is 0,
        // so the scale is 0.
        float scale = (fromZoom + (toZoom - fromZoom) * t) * Math.max(getWidth() / width, getHeight() / height);
        matrix.setScale(scale, scale);
        // The spare room is zero or negative, so in the example above at zoom 1.3, x runs from 0
        // to -640 as the pan fraction goes from 0 to 1.
        matrix.postTranslate((getWidth() - width * scale) * (fromX + (toX - fromX) * t),
                (getHeight() - height * scale) * (fromY + (toY - fromY) * t));
        setImageMatrix(matrix);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paused while detached; resuming continues from the same fraction.
        animator.pause();
        super.onDetachedFromWindow();
    }
}
