/*
 * Performs a blocking HTTP GET and returns the whole response body as text; each call opens and
 * closes its own connection, and Android refuses network use on the main thread, so callers run it
 * in the background.
 */
package com.jalrovex.sandeep.MMMhlJunior;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the web service's answers; the screens strip their XML wrapper and parse the JSON inside.
 */
public class JsonParser {

    /**
     * Returns the body of an HTTP GET of url as UTF-8 text. A failed connection or an error status
     * throws, and the callers catch it.
     */
    public String getJSON(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // Decoding only after all bytes are in keeps whole a UTF-8 character that straddles
            // two chunks.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
