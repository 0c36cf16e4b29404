package in.android.gisadmin.inquiry.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that can be dragged inside its parent and still counts as clicked when the finger
 * barely moves.
 */
public class MovableView extends TextView implements View.OnTouchListener {
    private float dX, dY;
    private float downRawX, downRawY;
    /**
     * The distance is in raw screen pixels and is checked on each axis separately.
     */
    private static final float CLICK_DRAG_TOLERANCE = 10; // Often, there will be a slight, unintentional, drag when the user taps the view, so we need to account for this.

    public MovableView(Context context) {
        super(context);
        init();
    }

    public MovableView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public MovableView(Context cntext, AttributeSet attr, int pos) {
        super(cntext, attr, pos );
        init();
    }

    private void init() {

        setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();

        if(action == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            // Store the offset between the view's position and the finger, so the view keeps the
            // same grip point while dragging instead of jumping to the finger.
            dX = view.getX() - downRawX;
            dY = view.getY() - downRawY;
            return true;
        }
        else if(action == MotionEvent.ACTION_MOVE) {
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();

            View viewParent = (View)view.getParent();
            int parentWidth = viewParent.getWidth();
            int parentHeight = viewParent.getHeight();

            float newX = event.getRawX() + dX;
            // The max is applied before the min, so if the parent is smaller than the view, the
            // min wins and the position can go negative.
            newX = Math.max(0, newX); // Don't allow the view past the left hand side of the parent
            newX = Math.min(parentWidth - viewWidth, newX); // Don't allow the view past the right hand side of the parent

            float newY = event.getRawY() + dY;
            newY = Math.max(0, newY); // Don't allow the view past the top of the parent
            newY = Math.min(parentHeight - viewHeight, newY); // Don't allow the view past the bottom of the parent

            // A zero duration moves the view at once and sets its x and y properties directly.
            view.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start();

            return true;
        }
        else if(action ==  MotionEvent.ACTION_UP) {

            float upRawX = event.getRawX();
            float upRawY = event.getRawY();

            float upDX = upRawX - downRawX;
            float upDY = upRawY - downRawY;

            // Both axes must stay under the tolerance. A 9 px by 9 px wobble is a click, while 12
            // px on either axis is a drag and is consumed without a click.
            if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) { // A click
                return performClick();
            }
            else { // A drag
                return true;
            }
        }
        else {
            // Other actions, such as cancel, fall through to the normal TextView touch handling.
            return super.onTouchEvent(event);
        }

    }
}
