/*
 * Tests UtilFunctions against the local web service process, Robolectric's ActivityManager and
 * ArtProvider, which serves album art. setUp starts the service, points PlayerConstants.webservice
 * at it and empties the static result lists, so each test sees only its own fetches.
 */
package com.cyravio;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.cyravio.SongWebServiceStub.awaitBackground;
import static com.cyravio.SongWebServiceStub.songs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilFunctionsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SongWebServiceStub.start();
        PlayerConstants.webservice = context.getString(com.shemaroo.cyravio.R.string.webservice);
        UtilFunctions.listOfSongs.clear();
        UtilFunctions.listOfSongs1.clear();
        UtilFunctions.favLIst.clear();
        UtilFunctions.RecentLIst.clear();
    }

    @Test
    public void fetchersFillTheirListsWithWhatTheServiceComputes() throws Exception {
        // Category "2" for user "1"; the other fetchers get null as their first argument.
        List<MediaItem> category = UtilFunctions.categorywiseSongs("2", "1");
        List<MediaItem2> recommended = UtilFunctions.categorywiseSongs2(null, "1");
        List<MediaItemfav> favourites = UtilFunctions.fav(null, "1");
        List<MediaItemRecent> recent = UtilFunctions.Recent(null, "1");
        awaitBackground();
        // The fetchers return their lists at once and fill them on the main thread, so they are
        // still empty after the background work and filled only after the looper idles.
        assertTrue(category.isEmpty() && recommended.isEmpty() && favourites.isEmpty() && recent.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("River Song 201.mp3", "Last Train Home 202.mp3"), songs(category));
        assertEquals(11, category.get(0).getAlbumId());
        // Expected orders: category songs in data order, recommendations leaving out the user's
        // recently played songs, and favourites and recent songs in the user's stored order.
        assertEquals(Arrays.asList("Old Letters 102.mp3", "Moonlit Courtyard 103.mp3",
                "Last Train Home 202.mp3"), songs(recommended));
        assertEquals(Arrays.asList("Last Train Home 202.mp3", "Moonlit Courtyard 103.mp3"), songs(favourites));
        assertEquals(Arrays.asList("River Song 201.mp3", "Monsoon Evening 101.mp3"), songs(recent));
    }

    @Test
    public void unreachableServiceLeavesTheListAsItWas() throws Exception {
        // Nothing listens on port 1, so the request fails with a connection error.
        PlayerConstants.webservice = "http://localhost:1/";
        MediaItemfav kept = new MediaItemfav();
        UtilFunctions.favLIst.add(kept);
        // fav hands back the shared favLIst itself; after the failure it still holds only the
        // earlier item, neither cleared nor added to.
        assertSame(UtilFunctions.favLIst, UtilFunctions.fav(null, "1"));
        awaitBackground();
        assertEquals(Collections.singletonList(kept), UtilFunctions.favLIst);
    }

    @Test
    public void getDurationPadsMinutesAndSecondsAndShowsHoursOnlyWhenThereAreAny() {
        // 3 725 000 ms is 3 725 s, or 1 h 2 min 5 s, giving "1:02:05"; 65 000 ms is 65 s, which
        // has no hour part and pads the minutes, giving "01:05".
        assertEquals("1:02:05", UtilFunctions.getDuration(3725000));
        assertEquals("01:05", UtilFunctions.getDuration(65000));
    }

    @Test
    public void albumArtComesFromTheMediaStoreAndDefaultsToTheLauncherIcon() throws Exception {
        Bitmap art = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // The provider reads this static field, so the PNG must be written before the album art is
        // requested.
        ArtProvider.art = File.createTempFile("art", ".png");
        try (FileOutputStream out = new FileOutputStream(ArtProvider.art)) {
            art.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // "media" is the MediaStore authority, so the album art URI that getAlbumart opens
        // resolves to ArtProvider.
        Robolectric.setupContentProvider(ArtProvider.class, "media");
        Bitmap found = UtilFunctions.getAlbumart(context, 11L);
        assertEquals(3, found.getWidth());
        assertEquals(2, found.getHeight());
        // closed shows that getAlbumart closed the file descriptor after decoding it.
        assertTrue(ArtProvider.closed);
        // Album 12 makes openFile throw FileNotFoundException, and getAlbumart returns null.
        assertNull(UtilFunctions.getAlbumart(context, 12L));

        Bitmap icon = UtilFunctions.getDefaultAlbumArt(context);
        // The centre pixel of the default art must equal this exact colour value.
        assertEquals(0xFFE65A14, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void isServiceRunningOnlyForAListedService() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, SongService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
        // A service counts only when its class name appears among the running services; Controls
        // is not listed, so it gives false.
        assertTrue(UtilFunctions.isServiceRunning(SongService.class.getName(), context));
        assertFalse(UtilFunctions.isServiceRunning(Controls.class.getName(), context));
    }

    /** The device's media store, serving album art for album 11 only. */
    public static class ArtProvider extends ContentProvider {
        static File art;
        static boolean closed;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseId reads the last path segment as a long, so only URIs ending in 11 get a file.
            if (ContentUris.parseId(uri) != 11) {
                throw new FileNotFoundException(uri.toString());
            }
            return new ParcelFileDescriptor(ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY)) {
                @Override
                public void close() throws IOException {
                    // Records the close before closing, so the test can check the descriptor was
                    // released.
                    closed = true;
                    super.close();
                }
            };
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
