package com.dalvoto.coveredbuilding.share.util;

public class Defaultcontent {
    /** The link shared when the page gave none. */
    public static String url = "https://res.example/client/index.html";
}
