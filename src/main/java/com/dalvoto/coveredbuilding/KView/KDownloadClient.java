package com.dalvoto.coveredbuilding.KView;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads {url, localPath} into the cache; when done, either way, the next queued download starts.
 */
public class KDownloadClient extends AsyncTask<String, Void, Boolean> {
    private static final int TIMEOUT_MS = 15000;

    @Override
    protected Boolean doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // localPath is the cache root plus the resource's path; the save takes the relative part.
            String relativePath = params[1].substring(WebViewUrlProtocol.getCacheDir().length());
            return WebViewUrlProtocol.saveInputStream2File(relativePath, connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        WebViewUrlProtocol.finishAsyncTask();
    }
}
