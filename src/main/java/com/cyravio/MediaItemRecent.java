package com.cyravio;

/**
 * A song of the recently played list.
 */
public class MediaItemRecent extends MediaItem {
}
