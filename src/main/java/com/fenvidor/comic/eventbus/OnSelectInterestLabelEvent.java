/*
 * Marker event with no data, posted through BaseEvent.
 */
package com.fenvidor.comic.eventbus;

public class OnSelectInterestLabelEvent extends BaseEvent {
}
