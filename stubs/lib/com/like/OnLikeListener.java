// Stand-in for the LikeButton library (com.like), written for this project.
package com.like;

/** Told when a tap on a {@link LikeButton} turns it on or off. */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
