/*
 * Launches MainActivity against the local web service process and checks that SONGS_LIST ends up
 * holding the opening category's songs in service order. Both lists are cleared first, because the
 * activity fetches only when SONGS_LIST is empty.
 */
package com.cyravio;

import android.os.Looper;

import com.shemaroo.cyravio.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.cyravio.SongWebServiceStub.awaitBackground;
import static com.cyravio.SongWebServiceStub.songs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchFillsTheSongListWithTheOpeningCategory() throws Exception {
        SongWebServiceStub.start();
        UtilFunctions.listOfSongs.clear();
        PlayerConstants.SONGS_LIST.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The fetch finishes in the background and fills the list on the main thread, so the test
        // waits for both before comparing.
        awaitBackground();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Monsoon Evening 101.mp3", "Old Letters 102.mp3",
                "Moonlit Courtyard 103.mp3"), songs(PlayerConstants.SONGS_LIST));
    }
}
