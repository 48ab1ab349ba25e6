/*
 * Foreground service that owns a single MediaPlayer for the song at SONG_NUMBER in SONGS_LIST.
 * onStartCommand installs the two handlers that Controls sends to and then plays the current song.
 * playSong resets the player and prepares it asynchronously, and the prepared listener starts
 * playback. A finished song calls Controls.nextControl, which, because the service is running,
 * posts to SONG_CHANGE_HANDLER and comes back into playSong. Every state change rebuilds the
 * notification and calls startForeground again.
 */
package com.cyravio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.shemaroo.cyravio.R;

/**
 * Plays PlayerConstants.SONGS_LIST.get(SONG_NUMBER) and shows what plays in its notification.
 */
public class SongService extends Service {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "cyravio";
    private MediaPlayer mp;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // currentSong() would throw on an empty list, so the service stops at once instead of
        // playing.
        if (PlayerConstants.SONGS_LIST.isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // These Handler constructors bind to the calling thread's looper, which here is the main
        // thread, so messages run there, serialised with the player callbacks. Each start command
        // replaces the previous handlers.
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(msg -> {
            playSong();
            return true;
        });
        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(msg -> {
            // Any other obj leaves the player alone and only refreshes the notification.
            if ("Play".equals(msg.obj)) {
                mp.start();
                PlayerConstants.SONG_PAUSED = false;
            } else if ("Pause".equals(msg.obj)) {
                mp.pause();
                PlayerConstants.SONG_PAUSED = true;
            }
            showNotification();
            return true;
        });
        playSong();
        return START_NOT_STICKY;
    }

    private void playSong() {
        // The player is created once and reused for every song, so its listeners are set only
        // once.
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnPreparedListener(player -> {
                player.start();
                PlayerConstants.SONG_PAUSED = false;
                showNotification();
            });
            // Completion moves to the wrapped next index, so the list plays on in a loop.
            mp.setOnCompletionListener(player -> Controls.nextControl(this));
        }
        try {
            // reset returns a player that was used before to the idle state, where setDataSource
            // is allowed.
            mp.reset();
            mp.setDataSource(currentSong().getPath());
            // prepareAsync returns at once; playback and SONG_PAUSED = false come later, in the
            // prepared listener.
            mp.prepareAsync();
        } catch (Exception e) {
            Log.e("SongService", "Cannot play " + currentSong().getPath(), e);
        }
        // The notification shows the new title before preparation finishes; if setDataSource
        // failed, it still shows the song.
        showNotification();
    }

    private MediaItem currentSong() {
        return PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
    }

    private void showNotification() {
        Notification.Builder builder;
        // Notification channels exist from API 26 on. Creating a channel with an id that already
        // exists only updates it, so repeating this on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, PlayerConstants.notificationTitle, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Bitmap art = UtilFunctions.getAlbumart(this, currentSong().getAlbumId());
        builder.setContentTitle(PlayerConstants.notificationTitle)
                .setContentText(currentSong().getTitle())
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(art != null ? art : UtilFunctions.getDefaultAlbumArt(this))
                .setContentIntent(broadcast("com.cyravio.img"))
                .setDeleteIntent(broadcast("com.cyravio.delete"));
        Notification notification;
        if (UtilFunctions.currentVersionSupportBigNotification()) {
            builder.addAction(android.R.drawable.ic_media_previous, "Previous", broadcast("com.cyravio.previous"));
            // A single toggle action: Play while paused, otherwise Pause.
            if (PlayerConstants.SONG_PAUSED) {
                builder.addAction(android.R.drawable.ic_media_play, "Play", broadcast("com.cyravio.play"));
            } else {
                builder.addAction(android.R.drawable.ic_media_pause, "Pause", broadcast("com.cyravio.pause"));
            }
            builder.addAction(android.R.drawable.ic_media_next, "Next", broadcast("com.cyravio.next"));
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // The same id every time, so each call replaces the one notification.
        startForeground(NOTIFICATION_ID, notification);
    }

    private PendingIntent broadcast(String action) {
        Intent intent = new Intent(this, NotificationBroadcast.class).setAction(action);
        // All requests use code 0. PendingIntents whose intents differ only in extras would
        // collapse into one, but here each action string differs, so each stays distinct.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onDestroy() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
        stopForeground(true);
        // After destruction, the shared flag again reads as not playing.
        PlayerConstants.SONG_PAUSED = true;
        super.onDestroy();
    }
}
