package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;

/**
 * An answer that carries no data, only the envelope code and message.
 */
public class EmptyDataResponse extends BaseModel {
}
