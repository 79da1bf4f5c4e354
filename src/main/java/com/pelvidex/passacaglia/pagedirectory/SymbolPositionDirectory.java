/*
 * A single shared directory from page rectangles to the Symbol found there; all of its behaviour
 * comes from PositionDirectory.
 */
package com.pelvidex.passacaglia.pagedirectory;

import com.pelvidex.passacaglia.symbol.Symbol;

public class SymbolPositionDirectory extends PositionDirectory<Symbol> {

    private static SymbolPositionDirectory INSTANCE = new SymbolPositionDirectory();

    public static SymbolPositionDirectory getInstance() {
        return INSTANCE;
    }
}
