/*
 * Form-encodes text for URLs, so spaces become '+' rather than %20. A charset failure is rethrown
 * unchecked.
 */
package com.galtavel.yingshi.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtil {

    /**
     * URL-encodes the text as UTF-8.
     */
    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
