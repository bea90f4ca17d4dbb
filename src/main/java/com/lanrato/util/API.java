package com.lanrato.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// The base of every request: Gson turns it into the JSON that a method's values are added to.
public class API {
    public static String toBase64(String input) {
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
