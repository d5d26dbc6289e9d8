/*
 * Static helpers that read text or bytes from files, input streams and HTTP GET URLs. The URL
 * readers send "Connection: close" and throw an Exception whose message is the HTTP status when
 * the status is not 200. readUrlWithRetry relies on that message to stop early on 404. The stream
 * readers print IO errors and return null.
 */
package quatalor.tambourersfollowtune.jalronia;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ReadUtils {

    /**
     * Returns the file's lines joined with no separators, or null if opening the file or reading
     * it fails.
     */
    public static String readFileToString(String fileName) {
        try {
            return readStream(new FileInputStream(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readUrl(String url, int timeout) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestProperty("Connection", "close");
        connection.connect();

        // The message is the bare status code, for example "404", which readUrlWithRetry compares
        // against.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            Log.d("ReadUtils", "url=" + url + ",response code:" + connection.getResponseCode());
            throw new Exception(String.valueOf(connection.getResponseCode()));
        }

        String result = readStream(connection.getInputStream());
        connection.disconnect();
        if (result == null) {
            throw new IOException("read failed: " + url);
        }
        return result;
    }

    /**
     * The array is sized by available() and filled by a single read, so bytes that read leaves
     * unfilled stay zero.
     */
    public static byte[] readBytes(InputStream inputStream) {
        try {
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The caller picks the length, and one read is made into the array.
     */
    public static byte[] readBytes(InputStream stream, int length) {
        try {
            byte[] bytes = new byte[length];
            stream.read(bytes);
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Closes the given stream when it finishes.
     */
    public static String readStream(InputStream inputStream) {
        StringBuffer sb = new StringBuffer();

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            while (true) {
                String line = reader.readLine();

                if (line == null) {
                    break;
                }

                // Line terminators are dropped, so "a\nb" becomes "ab".
                sb.append(line);
            }

            inputStream.close();
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the raw body of a 200 response. A non-200 status throws just as readUrl does, and an
     * IO error while reading gives null.
     */
    public static byte[] downloadBytes(String url, int timeout) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestProperty("Connection", "close");
        connection.connect();

        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            Log.d("ReadUtils", "url=" + url + ",response code:" + connection.getResponseCode());
            throw new Exception(String.valueOf(connection.getResponseCode()));
        }

        InputStream inputStream = connection.getInputStream();

        byte[] result;

        try {
            if (connection.getContentLength() < 0) {
                // No length given (e.g. a chunked reply): read to the end.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int read; (read = inputStream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                connection.disconnect();
                return out.toByteArray();
            }
            // The array is sized by Content-Length. If the stream ends early, the tail stays zero.
            result = new byte[connection.getContentLength()];
            // A single read may return only part of the body.
            int offset = 0;
            while (offset < result.length) {
                int read = inputStream.read(result, offset, result.length - offset);
                if (read == -1) {
                    break;
                }
                offset += read;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }

        connection.disconnect();
        return result;
    }

    // Retries with a growing timeout; gives up at once on 404.
    public static String readUrlWithRetry(String url, int maxRetry) {

        int retry = 0;
        int timeout = 5;
        while (retry < maxRetry) {

            // retry is incremented before the multiply, so the first try already uses 5 seconds.
            timeout = 5 * ++retry;

            try {
                return ReadUtils.readUrl(url, timeout * 1000);
            } catch (Exception e) {

                Log.d("ReadUtils", url + ":" + e.getMessage());

                if ("404".equals(e.getMessage())) {
                    break;
                }

                e.printStackTrace();
            }
        }

        return null;
    }
}
