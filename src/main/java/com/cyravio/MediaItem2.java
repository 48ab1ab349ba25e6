package com.cyravio;

/**
 * A song of the recommendation list.
 */
public class MediaItem2 extends MediaItem {
}
