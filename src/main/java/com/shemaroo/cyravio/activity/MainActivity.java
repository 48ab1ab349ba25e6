/*
 * Start screen. It copies the web service URL and opening category from resources into
 * PlayerConstants, then fetches that category into SONGS_LIST when nothing is loaded yet. It also
 * registers NotificationBroadcast for media buttons.
 */
package com.shemaroo.cyravio.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.cyravio.NotificationBroadcast;
import com.cyravio.PlayerConstants;
import com.cyravio.UtilFunctions;
import com.shemaroo.cyravio.R;

/**
 * The app's start: loads the song list of the opening category and lets headset buttons reach
 * NotificationBroadcast.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerConstants.webservice = getString(R.string.webservice);
        PlayerConstants.catID = getString(R.string.catID);
        // The list is fetched only when empty, so recreating the activity keeps the list and
        // SONG_NUMBER in step. The returned list is filled later, after its background request.
        if (PlayerConstants.SONGS_LIST.isEmpty()) {
            PlayerConstants.SONGS_LIST = UtilFunctions.categorywiseSongs(PlayerConstants.catID,
                    PlayerConstants.userId);
        }
        if (UtilFunctions.currentVersionSupportLockScreenControls()) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The registration routes headset button presses to NotificationBroadcast;
            // PlaybackTest shows such a press starting SongService.
            audioManager.registerMediaButtonEventReceiver(new ComponentName(this,
                    new NotificationBroadcast().ComponentName()));
        }
    }
}
