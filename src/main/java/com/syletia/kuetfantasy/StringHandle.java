/*
 * True only for a non-null string with at least one character.
 */
package com.syletia.kuetfantasy;

public class StringHandle {

    public static boolean isNotNullAndEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
