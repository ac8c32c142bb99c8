/*
 * Marker event with no data, posted through BaseEvent's plain post.
 */
package com.fenvidor.comic.eventbus;

public class GetUpdateRemindEvent extends BaseEvent {
}
