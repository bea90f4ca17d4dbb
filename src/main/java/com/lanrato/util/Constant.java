package com.lanrato.util;

public class Constant {
    // The app's API server: the system property api_url, else the API stand-in on this machine.
    public static String API_URL = System.getProperty("api_url", "http://localhost:8080/api.php");
    public static final String AdmobRewardedVideo = "YOUR_REWARDED_AD_UNIT_ID";
}
