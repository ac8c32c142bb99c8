package com.fenvidor.comic.rest;

/**
 * Retrofit service for general requests on the comic host; it declares no request of its own yet.
 */
public interface GeneralInterface {
}
