package com.fenvidor.comic.eventbus;

/**
 * Posted when the first-run guide hands over to the home page; every guide screen finishes on it.
 */
public class NavToHomepageEvent extends BaseEvent {
}
