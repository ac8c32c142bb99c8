/*
 * Event carrying one id, posted to EventBus when a comment is added.
 */
package com.fenvidor.comic.eventbus;

public class AddCommentEvent extends BaseEvent {
    
    /**
     * The only way to build one, since the constructor is private.
     */
    public static AddCommentEvent create(long commentId) {
        return new AddCommentEvent(commentId);
    }

    private long commentId;
    
    private AddCommentEvent(long commentId) {
        this.commentId=commentId;
    }
    
    /**
     * The shown controllers match this value against comic ids.
     */
    public long getCommentId() {
        return commentId;
    }
}
