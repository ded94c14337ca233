/*
 * Serves as the base for the app's activities: it registers each instance with ActivityCollector
 * from creation to destruction and wraps the runtime-permission flow. requestRunPermisssion stores
 * one listener and either answers at once or asks the system only for the permissions not yet
 * held. onRequestPermissionsResult then reports to that same listener under request code 1, so a
 * newer request replaces the listener of an older one.
 */
package com.dalvoto.coveredbuilding;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Holds the listener of the latest request; each call replaces it, and the system's answer
     * reads it.
     */
    private IPermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /**
     * Calls onGranted at once when every permission is held; else asks for the missing ones and
     * answers from onRequestPermissionsResult.
     */
    public void requestRunPermisssion(String[] permissions, IPermissionListener listener) {
        mPermissionListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else {
            requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores answers to other request codes and any answer that arrives before a listener was
        // set.
        if (requestCode != PERMISSION_REQUEST_CODE || mPermissionListener == null) {
            return;
        }
        List<String> deniedPermissions = new ArrayList<>();
        // grantResults and permissions line up by index. An empty result array leaves nothing
        // denied, so onGranted is called.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.isEmpty()) {
            mPermissionListener.onGranted();
        } else {
            mPermissionListener.onDenied(deniedPermissions);
        }
    }
}
