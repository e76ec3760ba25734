/*
 * Checks that HttpUtils.get returns a response body without its trailing newline after requesting
 * the URL's path, and that it returns null instead of throwing when nothing answers.
 */
package com.renvabex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Test
    public void getReturnsBodyOrNullWhenUnreachable() throws Exception {
        String url;
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"versionCode\":3}\n"));
            server.start();
            url = server.url("/update").toString();
            assertEquals("{\"versionCode\":3}", HttpUtils.get(url));
            assertEquals("/update", server.takeRequest().getPath());
        }
        // The try-with-resources block has already closed the server, so this request finds
        // nothing listening at the same URL.
        assertNull(HttpUtils.get(url));
    }
}
