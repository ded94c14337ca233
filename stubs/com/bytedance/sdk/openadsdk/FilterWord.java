/** Stand-in for the ad SDK: one dislike reason. */
package com.bytedance.sdk.openadsdk;

public class FilterWord {

    private final String name;

    FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
