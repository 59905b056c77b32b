/*
 * STAND-IN for the LikeButton library (com.like), which no registry serves: the listener that a
 * LikeButton tells when a click likes or unlikes it. Only the members the app calls.
 */
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
