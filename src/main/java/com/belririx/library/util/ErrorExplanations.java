/*
 * Returns the text stored under a key in a static HashMap, or null when absent.
 */
package com.belririx.library.util;

import java.util.HashMap;

public class ErrorExplanations {
    private static final HashMap<String, String> errors = new HashMap<>();
    public static String get(String key) {
        return errors.get(key);
    }
}
