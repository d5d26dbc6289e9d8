package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.zennolio.gamesdk.okhttp3.OkHttpManger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

/**
 * The setup that tests and the start share: a fresh stand-in server on 127.0.0.1:18080 (the
 * port config_XX.properties names), the SDK's OkHttp client routed to it, the permissions the
 * launcher and initSDK ask for granted.
 */
public final class StandIns {

    /** 18080 as config_XX.properties names; tests that don't start the launcher may pick another (-Dstandin.port). */
    public static final int PORT = Integer.getInteger("standin.port", StandInServer.DEFAULT_PORT);
    private static StandInServer server;

    private StandIns() {
    }

    /** Stops the previous server (each test gets empty accounts and orders) and starts a new one. */
    public static synchronized StandInServer start() throws Exception {
        stop();
        server = new StandInServer(PORT).start();
        installClient();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** OkHttpManger makes its own client when first used: make it first, then replace its client. */
    public static void installClient() {
        OkHttpManger.getInstance();
        OkHttpManger.okHttpClient = StandInClient.create(PORT);
    }

    /** Posts a form to the stand-in as the SDK does (e.g. an account made before the test); returns the reply. */
    public static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
