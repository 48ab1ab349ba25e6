/*
 * Helpers shared by the tests. start launches stubs/WebServiceStub.java once per test JVM as a
 * child java process and waits until its port accepts connections. awaitBackground waits for
 * queued AsyncTask work, and songs turns lists into comparable strings.
 */
package com.cyravio;

import android.os.AsyncTask;

import com.shemaroo.cyravio.R;

import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * Runs stubs/WebServiceStub.java on the port of the webservice setting while the tests run.
 */
class SongWebServiceStub {
    private static Process process;

    static synchronized void start() throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.webservice));
        // The process is kept in a static field and reused by later calls; a shutdown hook kills
        // it when the JVM exits.
        if (process == null) {
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/WebServiceStub.java").inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        }
        // Tries every 200 ms, 101 times or about 20 s in all, then rethrows the last connection
        // failure.
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket(url.getHost(), url.getPort())) {
                return;
            } catch (Exception e) {
                if (tries == 100) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Waits until the AsyncTasks started before it have finished. */
    static void awaitBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute queues on the serial executor, so this runnable runs only after the
        // tasks queued before it; the test fails if that takes over 20 s.
        AsyncTask.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** Title and file name of each song. */
    static List<String> songs(List<? extends MediaItem> list) {
        List<String> songs = new ArrayList<>();
        for (MediaItem song : list) {
            songs.add(song.getTitle() + " " + song.getPath().replaceAll(".*/", ""));
        }
        return songs;
    }
}
