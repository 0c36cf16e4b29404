// Stand-in for the LikeButton library (com.like), written for this project.
package com.like;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A two-state button: a filled circle, red when liked and grey when not. A tap flips the state and
 * tells the listener; {@link #setLiked(boolean)} sets the state without telling anyone.
 */
public class LikeButton extends ImageView {

    static final int COLOR_LIKED = 0xFFE53935;
    static final int COLOR_UNLIKED = 0xFFBDBDBD;
    private static final int SIZE_DP = 24;

    private final ShapeDrawable dot = new ShapeDrawable(new OvalShape());
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        super(context);
        init();
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int px = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        dot.setIntrinsicWidth(px);
        dot.setIntrinsicHeight(px);
        setImageDrawable(dot);
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        show();
    }

    private void toggle() {
        if (!isEnabled()) {
            return;
        }
        // The state flips here with no animation in this stub, unlike the LikeButton library,
        // which plays its burst animation when a tap likes the button.
        setLiked(!liked);
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        show();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.onLikeListener = listener;
    }

    private void show() {
        dot.getPaint().setColor(liked ? COLOR_LIKED : COLOR_UNLIKED);
        setContentDescription(liked ? "liked" : "not liked");
        dot.invalidateSelf();
        invalidate();
    }
}
