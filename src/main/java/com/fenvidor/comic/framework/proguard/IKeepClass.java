package com.fenvidor.comic.framework.proguard;

/**
 * Marker for classes whose names and fields must be kept as written (they are filled from JSON by
 * field name).
 */
public interface IKeepClass {
}
