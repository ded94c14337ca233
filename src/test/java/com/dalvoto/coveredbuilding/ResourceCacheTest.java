/*
 * Drives the cache behind WebViewUrlProtocol through the JS bridge and the WebView client, then
 * checks its cache dir directly. Two tests feed configs to jsMd5Cfg and resMd5Cfg and check the
 * saved files, the deletions, which paths count as resource files and which JS callback runs. The
 * third points m_baseUrl at a local HTTP server and checks that missed files download in config
 * order, one at a time, and are then served from disk.
 */
package com.dalvoto.coveredbuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.dalvoto.coveredbuilding.KView.WebViewUrlProtocol;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ResourceCacheTest extends GameTestBase {

    private static File cached(String path) {
        return new File(WebViewUrlProtocol.getCacheDir(), path);
    }

    /**
     * Plants a file holding "old", making any missing folders, so a test can see whether the code
     * under test deletes it.
     */
    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "old".getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void scriptListIsFlattenedSavedAndClearsJsCacheOnlyWhenChanged() throws Exception {
        startGame();
        File oldJs = cached("js/old.js");
        write(oldJs);
        // Each group holds path and value pairs; the saved text is expected to list them flat in
        // group order, initial before game, as js/a.js,1,js/b.js,2.
        String list = "{\"initial\":[\"js/a.js\",\"1\"],\"game\":[\"js/b.js\",\"2\"]}";
        bridge.jsMd5Cfg("onJs", list);
        idle();
        assertEquals("js/a.js,1,js/b.js,2", read(Files.newInputStream(cached("jsCfg.txt").toPath())));
        assertFalse(oldJs.exists());
        assertTrue(WebViewUrlProtocol.isResFile("js/a.js"));
        assertEquals("javascript:onJs()", lastJs());

        // Resending the identical list must keep the replanted file, checked straight after the
        // call with no idle() in between.
        write(oldJs);
        bridge.jsMd5Cfg("onJs", list);
        assertTrue(oldJs.exists());
    }

    @Test
    public void resourceConfigIsSavedAndAChangedEntryDropsItsOldFile() throws Exception {
        startGame();
        bridge.resMd5Cfg("onRes", "{\"hero\":{\"url\":\"img/hero.png\"}}");
        idle();
        assertEquals("javascript:onRes()", lastJs());
        // Cached copies sit under resource/ followed by the entry's url.
        File old = cached("resource/img/hero.png");
        write(old);

        String changed = "{\"hero\":{\"url\":\"img/hero2.png\"}}";
        // Pointing the same key at a new url must delete the old copy and store the JSON text
        // unchanged.
        bridge.resMd5Cfg("onRes", changed);
        assertFalse(old.exists());
        assertEquals(changed, read(Files.newInputStream(cached("fileJsonCfg.json").toPath())));
        assertTrue(WebViewUrlProtocol.isResFile("resource/img/hero2.png"));
        assertFalse(WebViewUrlProtocol.isResFile("resource/img/hero.png"));
    }

    @Test
    public void missingListedFilesDownloadOneAtATimeThenServeFromCache() throws Exception {
        final List<String> served = Collections.synchronizedList(new ArrayList<String>());
        final AtomicInteger active = new AtomicInteger();
        final AtomicInteger mostActive = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/client/", exchange -> {
            // Keeps the peak of overlapping handler calls; the 50 ms sleep holds each request
            // open, so two parallel downloads would push it to 2.
            mostActive.accumulateAndGet(active.incrementAndGet(), Math::max);
            String path = exchange.getRequestURI().getPath();
            served.add(path);
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            byte[] body = ("body of " + path).getBytes(StandardCharsets.UTF_8);
            if (path.endsWith("gone.png")) {
                // A length of -1 sends the 404 with no body, which must leave nothing cached.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            active.decrementAndGet();
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/client/";
        setStatic(WebViewUrlProtocol.class, "m_baseUrl", base);
        try {
            startGame();
            bridge.resMd5Cfg("cb", "{\"a\":{\"url\":\"a.png\"},\"gone\":{\"url\":\"gone.png\"},\"b\":{\"url\":\"b.png\"}}");
            android.webkit.WebView web = innerWebView(activity);
            WebViewClient client = shadowOf(web).getWebViewClient();
            // A first request for a listed file that is not cached yet gets null, leaving the load
            // to the WebView.
            for (String name : new String[]{"a", "gone", "b"}) {
                assertNull(client.shouldInterceptRequest(web, base + "resource/" + name + ".png?v=1"));
            }
            // b.png is last in the config, so its file plus three served requests marks the end of
            // the downloads.
            waitFor(() -> cached("resource/b.png").exists() && served.size() == 3);
            assertEquals(Arrays.asList("/client/resource/a.png", "/client/resource/gone.png", "/client/resource/b.png"), served);
            assertEquals(1, mostActive.get());
            assertFalse(cached("resource/gone.png").exists());

            // A different version query still hits the cached a.png.
            WebResourceResponse hit = client.shouldInterceptRequest(web, base + "resource/a.png?v=2");
            assertEquals("image/png", hit.getMimeType());
            assertEquals("body of /client/resource/a.png", read(hit.getData()));
        } finally {
            // Resets m_baseUrl to a fixed URL so later tests do not reach the stopped server.
            setStatic(WebViewUrlProtocol.class, "m_baseUrl", "https://res.example/client/");
            server.stop(0);
        }
    }
}
