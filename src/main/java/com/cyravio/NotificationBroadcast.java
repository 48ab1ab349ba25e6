/*
 * Receives broadcast intents and turns each into a playback command. Media key presses from
 * headsets and remote controls, and the custom actions sent by notification buttons, are mapped
 * onto Controls calls, an activity launch, or stopping SongService. Play/pause toggling reads the
 * shared PlayerConstants.SONG_PAUSED flag, so that flag must match the real player state for a
 * headset press to do the right thing.
 */
package com.cyravio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.shemaroo.cyravio.activity.MainActivity;

public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Media button presses (headset, remote controls)
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            // The key event travels in the intent extras under EXTRA_KEY_EVENT, and each physical
            // press arrives as both a down and an up event.
            KeyEvent event = (KeyEvent) intent.getExtras().get(
                    Intent.EXTRA_KEY_EVENT);
            // Acting only on ACTION_DOWN keeps a single press from firing its command twice.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Key codes other than these four fall through the switch and are ignored.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (!PlayerConstants.SONG_PAUSED) {
                            Controls.pauseControl(context);
                        } else {
                            Controls.playControl(context);
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                        Controls.nextControl(context);
                        break;

                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                        Controls.previousControl(context);
                        break;
                }
            }
        } else if (intent.getAction().equals("com.cyravio.play")) {
            Controls.playControl(context);

        } else if (intent.getAction().equals("com.cyravio.img")) {
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity
            // context.
            Intent in = new Intent(context, MainActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);

        } else if (intent.getAction().equals("com.cyravio.pause")) {
            Controls.pauseControl(context);
        } else if (intent.getAction().equals("com.cyravio.next")) {
            Controls.nextControl(context);
        } else if (intent.getAction().equals("com.cyravio.delete")) {
            // This action stops SongService directly rather than going through Controls.
            Intent i = new Intent(context, SongService.class);
            context.stopService(i);
        } else if (intent.getAction().equals("com.cyravio.previous")) {
            Controls.previousControl(context);
        }
    }

    /**
     * Returns the fully qualified class name of this receiver, e.g.
     * "com.cyravio.NotificationBroadcast".
     */
    public String ComponentName() {
        return this.getClass().getName();
    }
}
