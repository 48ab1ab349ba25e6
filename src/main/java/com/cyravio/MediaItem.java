/*
 * Holds one song's fields. Everything can be set, but only the title, path and album id can be
 * read back; SongService uses the path to play the song and the title and album id for its
 * notification.
 */
package com.cyravio;

/**
 * One song of a list that the web service returns.
 */
public class MediaItem {
    private String id, title, album, artist, composer, path, downloadpath, ringtonePath, imagpath;
    /**
     * Both are 0 until set, so a song with no album id asks for album art of album 0.
     */
    private long duration, albumId;

    public void setid(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDownloadpath(String downloadpath) {
        this.downloadpath = downloadpath;
    }

    public void setRingtonePath(String ringtonePath) {
        this.ringtonePath = ringtonePath;
    }

    public void setImagpath(String imagpath) {
        this.imagpath = imagpath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public long getAlbumId() {
        return albumId;
    }
}
