package com.cyravio;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Static, process-wide playback state shared by the receiver, the service and the helper
 * functions; every reader sees any write.
 */
public class PlayerConstants {
    // songList variable will contain all the songs
    public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem2> SONGS_LIST2 = new ArrayList<MediaItem2>();
    public static ArrayList<MediaItemfav> SONGS_LISTfav = new ArrayList<MediaItemfav>();
    public static ArrayList<MediaItemRecent> SONGS_LISTRecent = new ArrayList<MediaItemRecent>();
    // This is the variable which will tell about that current song position
    public static int SONG_NUMBER = 0;
    /**
     * Starts true, so the first headset or play/pause press calls playControl.
     */
    public static boolean SONG_PAUSED = true;
    public static boolean SONG_CHANGED = false;
    // Don't make Handler object again and again just use it by setting and
    // removing callbacks
    public static Handler PROGRESSBAR_HANDLER;
    public static String imagePath;
    public static int fav = 0;
    public static String songSelectedID, songName, SongURL, categoryType, StAtUs = "free", currentclass;
    public static String ringtoneclass;
    public static String whichLIST;
    /**
     * Default ids sent in request bodies: categorywiseSongs uses userId, and all four list
     * requests use AppId.
     */
    public static String userId = "1", AppId = "38";
    public static int servicecall = 1;
    // This handler will be used to change the song as well as changing the
    // state of button
    public static Handler SONG_CHANGE_HANDLER;
    public static Handler PLAY_PAUSE_HANDLER;
    public static String className, looping;
    public static String catID;
    public static String offline = "no";
    public static String InApp_Id = "cyravio_30mar";
    public static String webservice;
    public static String AppLink = "https://play.google.com/store/apps/details?id=com.examplesoft.cyravio",
            shareSentance = "Top 50 super hit ghazals sung by legendary singer Ghulam Ali.. Install & Enjoy...",
            notificationTitle = "Ghulam Ali Powered by Examplesoft  ",
            PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";
}
