package com.quarevel.sanitationmanagement.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as capitals; the text itself keeps what was typed.
 */
public class CapsReplacementTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
