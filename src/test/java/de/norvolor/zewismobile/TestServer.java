package de.norvolor.zewismobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: an HTTP server on 127.0.0.1 that answers each path (the part after /zewis_mobile/api/
 * or /zewis_mobile/) with the status and body a test gives it, 404 otherwise, and keeps what was
 * posted to it: the form fields of a form post, the raw body of any other under "_body".
 */
public class TestServer implements Closeable {

    private final HttpServer server;
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();

    public TestServer() throws Exception {
        // Robolectric makes a new Application for every test, but NetworkController, the view
        // models' factory and FileProvider keep the first one they saw, or its files folder (one
        // per process on a phone): point them at this test's application.
        Field instance = NetworkController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, RuntimeEnvironment.getApplication());
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/zewis_mobile/(api/)?", "");
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> fields = new HashMap<>();
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    if (pair.isEmpty()) continue;
                    String[] keyValue = pair.split("=", 2);
                    fields.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                            keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
                }
            } else {
                fields.put("_body", new String(body, StandardCharsets.ISO_8859_1));
            }
            posts.computeIfAbsent(path, key -> new ArrayList<>()).add(fields);
            Object[] answer = answers.getOrDefault(path, new Object[]{404, "not found"});
            byte[] out = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders((Integer) answer[0], out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
    }

    /**
     * Sets the phone up as after its first start: its permissions granted, the settings' server
     * address pointing here and, unless null, the IMEI stored. Returns the application.
     */
    public Application phone(String imei) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_key_server_url", address());
        if (imei != null) settings.putString("imei", imei);
        settings.apply();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return app;
    }

    /** Host and port, as the settings' server address takes them. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void answer(String path, String body) {
        answer(path, 200, body);
    }

    public void answer(String path, int status, String body) {
        answers.put(path, new Object[]{status, body});
    }

    /** Everything posted to the path so far, oldest first. */
    public List<Map<String, String>> posts(String path) {
        return posts.getOrDefault(path, new ArrayList<>());
    }

    /** The fields of the last post to the path, after waiting for it. */
    public Map<String, String> lastPost(String path) {
        idleUntil(() -> !posts(path).isEmpty());
        List<Map<String, String>> list = posts(path);
        return list.get(list.size() - 1);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * Runs the main looper (where Volley delivers its answers) until the condition holds; fails
     * after five seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets half a second pass (Volley's threads run in real time), delivering what arrives. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
