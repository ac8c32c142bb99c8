package com.fenvidor.comic.rest;

import com.fenvidor.comic.rest.api.EmptyDataResponse;

/**
 * Callback for fire-and-forget requests whose answer nobody needs; errors are not shown.
 */
public class EmptyCallback extends BackgroundCallback<EmptyDataResponse> {
}
