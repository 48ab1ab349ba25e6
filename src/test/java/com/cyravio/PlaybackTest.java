/*
 * Drives SongService through NotificationBroadcast under Robolectric. setUp builds three songs
 * with media info that ShadowMediaPlayer can prepare, and records every MediaPlayer created.
 * startWithHeadsetPress creates the started service by hand and lists it as running, so later
 * commands from Controls reach its handlers instead of starting it again. tap fires a notification
 * action's saved intent the same way. The tests then check the player's state and source and
 * PlayerConstants.SONG_PAUSED.
 */
package com.cyravio;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import com.shemaroo.cyravio.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();
    private ServiceController<SongService> service;

    @Before
    public void setUp() {
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            MediaItem song = new MediaItem();
            song.setTitle("Song " + i);
            song.setPath("http://localhost/" + i + ".mp3");
            PlayerConstants.SONGS_LIST.add(song);
            // Each path gets a 60 000 ms duration and no preparation delay, so prepareAsync
            // completes as soon as the main looper idles.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // PlayerConstants is static, so every test sets its own list, index and paused flag.
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = true;
        // Collects every player created; the tests read players.get(0) as the service's only
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Delivers intent to NotificationBroadcast, then runs what it posted to the main thread. */
    private void receive(Intent intent) {
        new NotificationBroadcast().onReceive(app, intent);
        // Idling runs the handler messages and prepared callbacks that the broadcast caused.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A headset press starts SongService, which Android then creates and lists as running. */
    private void startWithHeadsetPress() {
        receive(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
        // Robolectric records a startService call without creating the service, so the test builds
        // it from the recorded intent and runs onStartCommand.
        service = Robolectric.buildService(SongService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // Controls asks whether the service runs through ActivityManager's running services;
        // without this entry, later presses would start the service again instead of sending
        // messages.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, SongService.class);
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class))
                .setServices(Collections.singletonList(info));
        // Runs the prepared listener, which starts playback and sets SONG_PAUSED to false.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPlaying(int song) {
        assertTrue(players.get(0).isPlaying());
        assertEquals(DataSource.toDataSource("http://localhost/" + song + ".mp3"),
                shadowOf(players.get(0)).getDataSource());
    }

    /** Sends the notification's action whose title is title, as Android does when it is tapped. */
    private void tap(String title) throws Exception {
        // The last foreground notification comes from the latest showNotification call, so its
        // Play or Pause action matches the current state.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        for (Notification.Action action : notification.actions) {
            if (action.title.equals(title)) {
                Intent sent = shadowOf(action.actionIntent).getSavedIntent();
                assertEquals(NotificationBroadcast.class.getName(), sent.getComponent().getClassName());
                receive(sent);
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    @Test
    public void firstHeadsetPressStartsTheServiceOnSongZero() {
        startWithHeadsetPress();
        assertPlaying(0);
        assertFalse(PlayerConstants.SONG_PAUSED);
    }

    @Test
    public void notificationPauseAndPlayToggleThePlayer() throws Exception {
        startWithHeadsetPress();
        tap("Pause");
        assertFalse(players.get(0).isPlaying());
        assertTrue(PlayerConstants.SONG_PAUSED);
        tap("Play");
        assertPlaying(0);
        assertFalse(PlayerConstants.SONG_PAUSED);
    }

    /**
     * Previous from song 0 of 3 wraps to (0 - 1 + 3) % 3 = 2, and Next from 2 wraps back to 0; a
     * single player shows it is reused across songs.
     */
    @Test
    public void previousAndNextPlayTheNeighbourAndWrapAtBothEnds() throws Exception {
        startWithHeadsetPress();
        tap("Previous");
        assertPlaying(2);
        tap("Next");
        assertPlaying(0);
        assertEquals(1, players.size());
    }

    @Test
    public void notificationOpensMainActivityAndDeleteStopsTheService() throws Exception {
        startWithHeadsetPress();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The test expects the content intent to start MainActivity and the delete intent to stop
        // SongService.
        receive(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        receive(shadowOf(notification.deleteIntent).getSavedIntent());
        assertEquals(SongService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Robolectric does not act on stopService, so the test destroys the service itself to
        // check that onDestroy clears playback state.
        service.destroy();
        assertTrue(PlayerConstants.SONG_PAUSED);
    }
}
