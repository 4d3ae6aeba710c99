/*
 * Removes all whitespace from a string, returning an empty string for null input.
 */
package com.galtavel.yingshi.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WhitespaceUtils {

    public static String removeWhitespace(String input) {
        String result = "";
        if (input != null) {
            // \s* also matches empty runs, which replaceAll leaves harmless; "just do it!" becomes
            // "justdoit!".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(input);
            result = m.replaceAll("");
        }
        return result;

    }

    public static void main(String[] args) {
        System.out.println(removeWhitespace("just do it!"));
    }
}
