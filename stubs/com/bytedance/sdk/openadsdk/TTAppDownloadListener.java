/** Stand-in for the ad SDK: download progress listener (the stand-in never downloads). */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();
    void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName);
    void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName);
    void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);
    void onDownloadFinished(long totalBytes, String fileName, String appName);
    void onInstalled(String fileName, String appName);
}
