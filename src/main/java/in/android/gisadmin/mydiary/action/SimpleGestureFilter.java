/*
 * Wraps a GestureDetector that the activity feeds from its own touch handling, and acts as the
 * detector's listener for both motion and double taps. onFling sorts each fling into one of four
 * directions using distance and speed limits, and passes it to the SimpleGestureListener given to
 * the constructor. A double tap is passed on as it arrives.
 */
package in.android.gisadmin.mydiary.action;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches an activity hands on (from dispatchTouchEvent) into swipes and double taps.
 * A swipe reports one of SWIPE_UP, SWIPE_DOWN, SWIPE_LEFT (3) or SWIPE_RIGHT (4) to the listener;
 * the homework screens move one day forward on a left swipe and one day back on a right swipe.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;

    /**
     * The limits are in pixels, and pixels per second for speed. A fling counts only when it moves
     * more than 100 px and at over 100 px/s along its axis. A move longer than 2000 px on either
     * axis is dropped.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MAX_DISTANCE = 2000;
    private static final int SWIPE_MIN_VELOCITY = 100;

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(context, this);
        // The double-tap listener must be set separately; without it, onDoubleTap would never be
        // called.
        this.detector.setOnDoubleTapListener(this);
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true to report each down event as handled.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector can pass a null start event when it did not see the down touch, so there is
        // nothing to measure.
        if (e1 == null || e2 == null) {
            return false;
        }
        float xDistance = Math.abs(e1.getX() - e2.getX());
        float yDistance = Math.abs(e1.getY() - e2.getY());
        if (xDistance > SWIPE_MAX_DISTANCE || yDistance > SWIPE_MAX_DISTANCE) {
            return false;
        }
        velocityX = Math.abs(velocityX);
        velocityY = Math.abs(velocityY);
        // Horizontal wins when the fling goes at least as far across as it does down. For example,
        // x from 500 to 300 with a y change of 50 at 800 px/s gives xDistance 200, which is over
        // 100 and at least 50, so the result is SWIPE_LEFT.
        if (velocityX > SWIPE_MIN_VELOCITY && xDistance > SWIPE_MIN_DISTANCE && xDistance >= yDistance) {
            listener.onSwipe(e1.getX() > e2.getX() ? SWIPE_LEFT : SWIPE_RIGHT);
            return true;
        }
        // This check does not require a mostly vertical move. A fling of x 150 and y 120 at a low
        // sideways speed fails the test above, and it still counts as up or down here if the
        // vertical speed is over 100.
        if (velocityY > SWIPE_MIN_VELOCITY && yDistance > SWIPE_MIN_DISTANCE) {
            listener.onSwipe(e1.getY() > e2.getY() ? SWIPE_UP : SWIPE_DOWN);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }
}
