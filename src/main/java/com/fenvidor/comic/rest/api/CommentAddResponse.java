/*
 * Gson fills comment from the answer's comment key; it is null when that key is absent.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Comment;

/**
 * The comment just posted.
 */
public class CommentAddResponse extends BaseModel {

    private Comment comment;

    public Comment getComment() {
        return comment;
    }
}
