/*
 * Holds the backend base URL and a shared app info map, whose defaultGameUrl entry GameX5WebView
 * reads.
 */
package com.dalvoto.coveredbuilding;

import java.util.HashMap;

public class Gloable {
    public static final String BASE_URL = "https://backend.example/client/";
    public static HashMap<String,String> appinfo = new HashMap<>();
}
