/*
 * Sends one blocking form-encoded POST per call and returns the whole response body, decoded as
 * UTF-8. Android forbids network calls on the main thread, so callers must run it elsewhere.
 */
package com.shemaroo.cyravio;

import com.cyravio.PlayerConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the song web service.
 */
public class webservice {

    /**
     * POSTs paramName=value to PlayerConstants.webservice + webMethName and returns the body of
     * the answer; a failed request throws.
     */
    public static String invokeHelloWorldWS(String value, String webMethName, String paramName)
            throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(PlayerConstants.webservice + webMethName)
                .openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                // Only the value is URL-encoded; paramName goes out as given.
                out.write((paramName + "=" + URLEncoder.encode(value, "UTF-8")).getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for an HTTP error status, so error answers reach the caller as
            // exceptions, not as bodies.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            conn.disconnect();
        }
    }
}
