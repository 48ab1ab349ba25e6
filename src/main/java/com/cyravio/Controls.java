/*
 * Forwards playback commands to SongService: a first play starts the service, and later commands
 * go as messages to the handlers that the running service installs in PlayerConstants. Next and
 * previous always move the shared SONG_NUMBER, even with no service running, so a later start
 * plays the chosen song.
 */
package com.cyravio;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Playback controls: they start SongService or hand it their command through the handlers in
 * PlayerConstants.
 */
public class Controls {

    public static void playControl(Context context) {
        // Until the service runs, PLAY_PAUSE_HANDLER is not installed, so starting the service
        // stands in for the "Play" message; onStartCommand then plays the current song.
        if (!isSongServiceRunning(context)) {
            context.startService(new Intent(context, SongService.class));
        } else {
            send(PlayerConstants.PLAY_PAUSE_HANDLER, "Play");
        }
    }

    public static void pauseControl(Context context) {
        // With no service running there is nothing to pause, so the call does nothing.
        if (isSongServiceRunning(context)) {
            send(PlayerConstants.PLAY_PAUSE_HANDLER, "Pause");
        }
    }

    public static void nextControl(Context context) {
        changeSong(context, 1);
    }

    public static void previousControl(Context context) {
        changeSong(context, -1);
    }

    /**
     * Moves SONG_NUMBER by step, wrapping at both ends, and has a running SongService play it.
     */
    private static void changeSong(Context context, int step) {
        int size = PlayerConstants.SONGS_LIST.size();
        if (size == 0) {
            return;
        }
        // Adding size keeps the dividend non-negative, because Java's % keeps the dividend's sign;
        // with 3 songs, previous from 0 gives (0 - 1 + 3) % 3 = 2, and next from 2 gives (2 + 1 +
        // 3) % 3 = 0.
        PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + step + size) % size;
        if (isSongServiceRunning(context)) {
            send(PlayerConstants.SONG_CHANGE_HANDLER, null);
        }
    }

    private static boolean isSongServiceRunning(Context context) {
        return UtilFunctions.isServiceRunning(SongService.class.getName(), context);
    }

    private static void send(Handler handler, String message) {
        // The command travels in obj with what 0, and SongService's handler compares obj against
        // "Play" and "Pause".
        handler.sendMessage(handler.obtainMessage(0, message));
    }
}
