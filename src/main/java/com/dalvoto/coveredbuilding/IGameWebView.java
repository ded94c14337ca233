/*
 * Operations callers use to load, script, pause, resume and destroy a game view.
 */
package com.dalvoto.coveredbuilding;

public interface IGameWebView {
    void loadUrl(String url);
    void evaluateJavascript0(String js);
    void destroy();
    void onPause();
    void onResume();
}
