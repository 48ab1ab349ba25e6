/*
 * Fetches song lists from a remote web service and keeps them in static lists, and adds small
 * helpers for album art, duration text, running-service checks and API level checks. Each of the
 * four fetch methods builds a request string, calls webservice.invokeHelloWorldWS on an AsyncTask
 * worker thread, parses the "Result" array into media items, and appends them to its own static
 * list in onPostExecute. The caller gets that list reference back at once, before the request
 * finishes. Nothing here clears the lists, so a second call appends its items after the earlier
 * ones.
 */
package com.cyravio;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.shemaroo.cyravio.R;
import com.shemaroo.cyravio.webservice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilFunctions {
	static String LOG_CLASS = "UtilFunctions";

	// The returned list is filled on the UI thread once the response has arrived
	public static ArrayList<MediaItem2> categorywiseSongs2(String catId,String userid) {

		// doInBackground ignores the three null arguments given to execute and returns null; only
		// its side effect on found matters.
		new AsyncTask<String, Void, Bitmap>() {
			private String response, bitRate;
			// found is filled on the worker thread and handed to the shared list only in
			// onPostExecute, so the static list is only changed on the UI thread.
			private ArrayList<MediaItem2> found = new ArrayList<MediaItem2>();

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Bitmap doInBackground(String... url) {
				try {
					// The request is built by string concatenation, not a JSON library, so keys
					// and values are unquoted; with AppId 38 and userid 5 it begins
					// {appDevId:38,userId:5,.
					String jsonformatorder = "{appDevId:"
							+ PlayerConstants.AppId+ ",userId:"
							+ userid + ",bitRate:" + bitRate + "}";
					// The service call blocks, which is why it runs in doInBackground; the second
					// argument selects the endpoint.
					response = webservice.invokeHelloWorldWS(jsonformatorder,
							"wsAppRecommendationList", "json");

				} catch (Exception e) {
				}
				// If the call above threw, response is still null and toString throws here;
				// the empty catch then leaves the list unchanged.
				try {

					// A missing key in any element makes getString throw and ends the loop; items
					// parsed before that element stay in found and are still published.
					JSONObject nextValue = new JSONObject(response
							.toString());

					JSONArray dataArray = nextValue.getJSONArray("Result");

					for (int i = 0; i < dataArray.length(); i++) {
						MediaItem2 songData = new MediaItem2();

						JSONObject c = dataArray.getJSONObject(i);

						String title = c.getString("songName");
						String album ="shemaroo";
						String artist = c.getString("artistName");
						String path = c.getString("songPath");
						// composer repeats artistName, and downloadpath repeats the same songPath
						// used for path.
						String composer = c.getString("artistName");
						String imagpath = c.getString("picturePath");
						String id = c.getString("songId");
						String ringtonepath = c.getString("ringtonePath");
						String downloadpath = c.getString("songPath");
						// Album, album id and duration are fixed rather than read from the
						// response; getDuration turns 5666 ms into "00:05" (5 s, 0 min, 0 h).
						long albumId = 11;
						long duration = 5666;
						songData.setid(id);
						songData.setRingtonePath(ringtonepath);
						songData.setDownloadpath(downloadpath);
						songData.setTitle(title);
						songData.setAlbum(album);
						songData.setArtist(artist);
						songData.setDuration(duration);
						songData.setPath(path);
						songData.setAlbumId(albumId);
						songData.setComposer(composer);
						songData.setImagpath(imagpath);

						found.add(songData);

					}

				} catch (Exception e) {
				}

				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg1) {
				// onPostExecute runs on the UI thread after doInBackground, and addAll appends, so
				// results from earlier calls remain in listOfSongs1.
				listOfSongs1.addAll(found);
			}
		}.execute(new String[] { null, null, null });

		return listOfSongs1;
	}


	/**
	 * One static result list per fetch method, shared across the app process; each fetch method
	 * returns the same instance on every call.
	 */
	public static ArrayList<MediaItem2> listOfSongs1 = new ArrayList<MediaItem2>();
	public static ArrayList<MediaItemRecent> RecentLIst = new ArrayList<MediaItemRecent>();
	public static ArrayList<MediaItemfav> favLIst = new ArrayList<MediaItemfav>();
	public static ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

	/**
	 * Compares serviceName with each running service's class name, so it must be fully qualified,
	 * e.g. "com.cyravio.SongService"; returns false when nothing matches.
	 */
	public static boolean isServiceRunning(String serviceName, Context context) {
		boolean serviceRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> l = am
				.getRunningServices(Integer.MAX_VALUE);
		Iterator<ActivityManager.RunningServiceInfo> i = l.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningServiceInfo runningServiceInfo = i
					.next();

			if (serviceName.equals(runningServiceInfo.service.getClassName())) {
				serviceRunning = true;

				// The first match is enough to answer, so the scan stops there.
				break;
			}
		}
		return serviceRunning;
	}


	public static ArrayList<MediaItemRecent> Recent(String catId,String userid) {

		new AsyncTask<String, Void, Bitmap>() {
			private String response, bitRate;
			private ArrayList<MediaItemRecent> found = new ArrayList<MediaItemRecent>();

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Bitmap doInBackground(String... url) {
				try {
					// The recent-history request carries only userId and bitRate, with no
					// appDevId.
					String jsonformatorder ="{userId:"+ userid +",bitRate:"+ bitRate +"}";
					response = webservice.invokeHelloWorldWS(jsonformatorder,
							"wsUserRecentHistory", "json");

				} catch (Exception e) {
				}
				try {

					// The same parsing as the recommendation list, into MediaItemRecent objects
					// appended to RecentLIst.
					JSONObject nextValue = new JSONObject(response
							.toString());

					JSONArray dataArray = nextValue.getJSONArray("Result");

					for (int i = 0; i < dataArray.length(); i++) {
						MediaItemRecent songData = new MediaItemRecent();

						JSONObject c = dataArray.getJSONObject(i);

						String title = c.getString("songName");
						String album ="shemaroo";
						String artist = c.getString("artistName");
						String path = c.getString("songPath");
						String composer = c.getString("artistName");
						String imagpath = c.getString("picturePath");
						String id = c.getString("songId");
						String ringtonepath = c.getString("ringtonePath");
						String downloadpath = c.getString("songPath");
						long albumId = 11;
						long duration = 5666;
						songData.setid(id);
						songData.setRingtonePath(ringtonepath);
						songData.setDownloadpath(downloadpath);
						songData.setTitle(title);
						songData.setAlbum(album);
						songData.setArtist(artist);
						songData.setDuration(duration);
						songData.setPath(path);
						songData.setAlbumId(albumId);
						songData.setComposer(composer);
						songData.setImagpath(imagpath);

						found.add(songData);

					}

				} catch (Exception e) {
				}

				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg1) {
				RecentLIst.addAll(found);
			}
		}.execute(new String[] { null, null, null });

		return RecentLIst;
	}

	public static ArrayList<MediaItemfav> fav(String catId,String userid) {

		new AsyncTask<String, Void, Bitmap>() {
			private String response, bitRate;
			private ArrayList<MediaItemfav> found = new ArrayList<MediaItemfav>();

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Bitmap doInBackground(String... url) {
				try {
					// Unlike the other requests, appDevId is quoted and bitRate is the literal 0,
					// e.g. {appDevId:"38",userId:5,bitRate:0}.
					String jsonformatorder = "{appDevId:\""
							+ PlayerConstants.AppId+ "\",userId:"
							+ userid + ",bitRate:" + "0" + "}";
					response = webservice.invokeHelloWorldWS(jsonformatorder,
							"wsUserFavouriteList", "json");

				} catch (Exception e) {
				}
				try {

					JSONObject nextValue = new JSONObject(response
							.toString());

					JSONArray dataArray = nextValue.getJSONArray("Result");

					for (int i = 0; i < dataArray.length(); i++) {
						MediaItemfav songData = new MediaItemfav();

						JSONObject c = dataArray.getJSONObject(i);

						String title = c.getString("songName");
						String album ="shemaroo";
						String artist = c.getString("artistName");
						String path = c.getString("songPath");
						String composer = c.getString("artistName");
						String imagpath = c.getString("picturePath");
						String id = c.getString("songId");
						String ringtonepath = c.getString("ringtonePath");
						String downloadpath = c.getString("songPath");
						long albumId = 11;
						long duration = 5666;
						songData.setid(id);
						songData.setRingtonePath(ringtonepath);
						songData.setDownloadpath(downloadpath);
						songData.setTitle(title);
						songData.setAlbum(album);
						songData.setArtist(artist);
						songData.setDuration(duration);
						songData.setPath(path);
						songData.setAlbumId(albumId);
						songData.setComposer(composer);
						songData.setImagpath(imagpath);

						found.add(songData);

					}

				} catch (Exception e) {
				}

				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg1) {
				favLIst.addAll(found);
			}
		}.execute(new String[] { null, null, null });

		return favLIst;
	}
	public static ArrayList<MediaItem> categorywiseSongs(String catId,String userid) {

		new AsyncTask<String, Void, Bitmap>() {
			private String response, bitRate;
			private ArrayList<MediaItem> found = new ArrayList<MediaItem>();

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Bitmap doInBackground(String... url) {
				try {
					// The user id comes from PlayerConstants.userId rather than the userid
					// argument, so with catId 7 and the defaults the request carries categoryId:7,
					// userId:1 and appDevId:38.
					String jsonformatorder = "{categoryId:" + catId
							+ ",bitRate:" + bitRate + ",userId:" + PlayerConstants.userId
							+ ",appDevId:" + PlayerConstants.AppId + "}";

					response = webservice.invokeHelloWorldWS(jsonformatorder,
							"wsAppCategoryWiseSongListNew", "json");

				} catch (Exception e) {
				}
				try {

					JSONObject nextValue = new JSONObject(response
							.toString());

					JSONArray dataArray = nextValue.getJSONArray("Result");

					for (int i = 0; i < dataArray.length(); i++) {
						MediaItem songData = new MediaItem();

						JSONObject c = dataArray.getJSONObject(i);

						String title = c.getString("songName");
						String album ="shemaroo";
						String artist = c.getString("artistName");
						String path = c.getString("songPath");
						String composer = c.getString("artistName");
						String imagpath = c.getString("picturePath");
						String id = c.getString("songId");
						String ringtonepath = c.getString("ringtonePath");
						String downloadpath = c.getString("songPath");
						long albumId = 11;
						long duration = 5666;
						songData.setid(id);
						songData.setRingtonePath(ringtonepath);
						songData.setDownloadpath(downloadpath);
						songData.setTitle(title);
						songData.setAlbum(album);
						songData.setArtist(artist);
						songData.setDuration(duration);
						songData.setPath(path);
						songData.setAlbumId(albumId);
						songData.setComposer(composer);
						songData.setImagpath(imagpath);

						found.add(songData);

					}

				} catch (Exception e) {
				}

				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg1) {
				// Parsed category songs are appended to listOfSongs, after any songs already
				// there.
				listOfSongs.addAll(found);
			}
		}.execute(new String[] { null, null, null });

		return listOfSongs;
	}

	public static Bitmap getAlbumart(Context context, Long album_id) {
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		try {
			final Uri sArtworkUri = Uri
					.parse("content://media/external/audio/albumart");

			// A null album_id fails when unboxed to long; the Exception catch turns that into a
			// null result.
			Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

			ParcelFileDescriptor pfd = context.getContentResolver()
					.openFileDescriptor(uri, "r");

			if (pfd != null) {

				bm = BitmapFactory.decodeFileDescriptor(
						pfd.getFileDescriptor(), null, options);
				pfd.close();

			}
		} catch (

				Error ee) {
		} catch (Exception e) {
		}
		return bm;
	}

	/**
	 * Decodes the launcher icon as fallback artwork, returning null if decoding fails.
	 */
	public static Bitmap getDefaultAlbumArt(Context context) {
		Bitmap bm = null;

		BitmapFactory.Options options = new BitmapFactory.Options();

		try {
			bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher, options);
		} catch (Error ee)

		{
		} catch (Exception e) {
		}

		return bm;
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds; 3,725,000 ms gives 1 h, 62 % 60 = 2
	 * min, 3725 % 60 = 5 s, so "1:02:05".
	 */
	public static String getDuration(long milliseconds) {
		long sec = (milliseconds / 1000) % 60;
		long min = (milliseconds / (60 * 1000)) % 60;
		long hour = milliseconds / (60 * 60 * 1000);
		String time;
		// Minutes and seconds are zero-padded to two digits, while hours are not padded.
		String s = (sec < 10) ? "0" + sec : "" + sec;
		String m = (min < 10) ? "0" + min : "" + min;
		String h = "" + hour;

		// Hours appear only when non-zero, so 65,000 ms gives "01:05" instead of "0:01:05".
		if (hour > 0) {
			time = h + ":" + m + ":" + s;
		} else {
			time = m + ":" + s;
		}

		return time;

	}

	/**
	 * True on API level 16 (JELLY_BEAN) or higher, where expanded notification layouts exist.
	 */
	public static boolean currentVersionSupportBigNotification() {
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			return true;
		}
		return false;
	}

	/**
	 * True on API level 14 (ICE_CREAM_SANDWICH) or higher; lock screen controls are limited to
	 * those versions.
	 */
	public static boolean currentVersionSupportLockScreenControls() {
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		}
		return false;
	}

}
