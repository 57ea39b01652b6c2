/*
 * Sends one blocking JSON POST and returns the reply body as text, read through
 * AssetsUtils.readString; any failure is logged and turned into an empty string.
 */
package com.tornemex.usrcck.units;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.tornemex.usrcck.util.AssetsUtils;

import org.json.JSONObject;

public class HttpUnit {

    /**
     * POSTs the JSON body to url and returns the response body. Returns "" when the request fails,
     * so callers end in their JSON error path.
     */
    public static String Post(String url, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Connecting and reading each wait at most 10000 ms, ten seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Needed before getOutputStream so the body can be sent.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP error status this throws, so the caller gets "" rather than the error
            // body.
            try (InputStream in = connection.getInputStream()) {
                return AssetsUtils.readString(in);
            }
        } catch (Exception e) {
            BstLog.e("HttpUnit", "Post failed: " + url, e);
            return "";
        } finally {
            if (connection != null) {
                // Runs on success and on failure, releasing the connection.
                connection.disconnect();
            }
        }
    }
}
