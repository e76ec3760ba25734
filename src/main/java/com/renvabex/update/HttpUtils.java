/*
 * Fetches a URL with a plain GET request and returns the response body as one string. Connect and
 * read each time out after 5000 ms. Any exception is logged and yields null, and the reader,
 * stream and connection are released in the finally block either way.
 */
package com.renvabex.update;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static String get(String queryUrl) {
        URL url = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader br = null;
        String result = null;
        try {
            url = new URL(queryUrl);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            is = connection.getInputStream();
            // Uses the platform default charset to decode the body.
            br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sBuilder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // Line breaks are dropped, so the lines are joined directly; a JSON body still
                // parses.
                sBuilder.append(line);
            }
            result = sBuilder.toString();
        } catch (Exception e) {
            Log.e(Constants.TAG, "http post error");
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    // ignore it
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    // ignore it
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Null after any failure, including HTTP error statuses, because getInputStream throws for
        // those.
        return result;
    }

}
