/*
 * Provides static helpers for the game. They log debug messages under the "Game" tag or a given
 * one, check for a connected active network, load the app-info JSON asset into the shared
 * Gloable.appinfo, and turn a string map into JSON text.
 */
package com.dalvoto.coveredbuilding;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

public class GameUtils {
    private static final String TAG = "Game";
    /** The app-info data file in the assets: one JSON object of string values. */
    private static final String APP_INFO_FILE = "appinfo.json";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Fills Gloable.appinfo with the keys of the app-info file.
     */
    public static void readAppInfo(Context context) {
        try {
            InputStream in = context.getAssets().open(APP_INFO_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the whole asset in 1024-byte chunks before parsing, since JSONObject needs the
            // complete text.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Gloable.appinfo.put(key, json.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String Map2Json(Map<String, String> map) {
        // Each map entry becomes one string member of the JSON object.
        return new JSONObject(map).toString();
    }
}
