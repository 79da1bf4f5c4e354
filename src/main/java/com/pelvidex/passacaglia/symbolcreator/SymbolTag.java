/*
 * Holds one constant string, TAG, for shared use.
 */
package com.pelvidex.passacaglia.symbolcreator;

public class SymbolTag {
    public static final String TAG = "SymbolCreator";
}
