package com.dalvoto.coveredbuilding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;

import com.dalvoto.coveredbuilding.KView.WebViewUrlProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;

/** Starts MainActivity as the app does and reaches the page's `native` bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected JSBridge bridge;

    @Before
    public void freshCache() throws Exception {
        // The resource cache sets itself up once per process; each test has a new app folder.
        setStatic(WebViewUrlProtocol.class, "m_fileJsonCfg", null);
    }

    @After
    public void destroy() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts MainActivity with the permissions already held. */
    protected void startGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        bridge = (JSBridge) shadowOf(innerWebView(activity)).getJavascriptInterface("native");
        idle();
    }

    /** The system web view that the X5 view wraps, or null before the game is loaded. */
    static android.webkit.WebView innerWebView(MainActivity main) {
        LinearLayout content = main.findViewById(R.id.gameX5WebViewContent);
        return content.getChildCount() == 0 ? null
                : (android.webkit.WebView) ((GameX5WebView) content.getChildAt(0)).getView();
    }

    protected String lastJs() {
        return shadowOf(innerWebView(activity)).getLastEvaluatedJavascript();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads post. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Sets the active network (null for none) and returns the one before. */
    static NetworkInfo setNetwork(NetworkInfo info) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(info);
        return before;
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the action with System.exit turned into an ExitCalled carrying the status. */
    static int exitStatusOf(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            throw new AssertionError("System.exit was not called");
        } catch (ExitCalled e) {
            return e.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }
}
