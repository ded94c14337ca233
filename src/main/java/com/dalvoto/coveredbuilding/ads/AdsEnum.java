/*
 * Holds integer ad type codes and string ad unit identifiers as static constants for the ad code
 * to read.
 */
package com.dalvoto.coveredbuilding.ads;

/**
 * Description:广告类型枚举
 */
public class AdsEnum {

    /**banner广告*/
    public static final int BANNER_AD = 1;
    public static final String BANNER_ID = "YOUR_BANNER_ID";

    /**插屏广告*/
    public static final int INTERACTION_AD = 2;
    public static final String INTERACTION_ID = "YOUR_INTERACTION_ID";

    /**原生模板广告*/
    public static final int NATIVEEXPRES_AD = 3;
    public static final String NATIVEEXPRES_ID = "YOUR_NATIVEEXPRES_ID";

    /**开屏广告*/
    public static final String SPLASH_ID = "YOUR_SPLASH_ID";

    /**插全屏视频广告*/
    public static final String FULLVIDEO_ID = "YOUR_FULLVIDEO_ID";
    /**激励视频广告*/
    public static final String REWARDVIDEO_ID = "YOUR_REWARDVIDEO_ID";

    /**
     * These two units have identifiers but no matching type code.
     */
    public static final String NATIVEEXPRES2_ID = "YOUR_NATIVEEXPRES2_ID";
    public static final String BIGBANNER_ID = "YOUR_BIGBANNER_ID";
}
