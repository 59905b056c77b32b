/*
 * STAND-IN for the LikeButton library (com.like), which no registry serves: a toggling like view.
 * A click on an enabled button flips its state, shows the like or unlike drawable and tells the
 * OnLikeListener; setLiked only sets the state. The animation colours are kept and not drawn.
 * Only the members the app calls.
 */
package com.like;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LikeButton extends AppCompatImageView {

    private boolean liked;
    private Drawable likeDrawable;
    private Drawable unlikeDrawable;
    private OnLikeListener onLikeListener;
    private int circleStartColor;
    private int circleEndColor;
    private int[] dotColors = new int[2];

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            if (!isEnabled()) {
                return;
            }
            setLiked(!liked);
            if (onLikeListener != null) {
                if (liked) {
                    onLikeListener.liked(this);
                } else {
                    onLikeListener.unLiked(this);
                }
            }
        });
    }

    public void setLiked(Boolean status) {
        liked = status;
        setImageDrawable(liked ? likeDrawable : unlikeDrawable);
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        onLikeListener = likeListener;
    }

    public void setLikeDrawable(Drawable drawable) {
        likeDrawable = drawable;
        setImageDrawable(liked ? likeDrawable : unlikeDrawable);
    }

    public void setUnlikeDrawable(Drawable drawable) {
        unlikeDrawable = drawable;
        setImageDrawable(liked ? likeDrawable : unlikeDrawable);
    }

    public void setCircleStartColorRes(int colorRes) {
        circleStartColor = getContext().getColor(colorRes);
    }

    public void setCircleEndColorRes(int colorRes) {
        circleEndColor = getContext().getColor(colorRes);
    }

    public void setExplodingDotColorsRes(int primaryColorRes, int secondaryColorRes) {
        dotColors = new int[]{getContext().getColor(primaryColorRes), getContext().getColor(secondaryColorRes)};
    }
}
