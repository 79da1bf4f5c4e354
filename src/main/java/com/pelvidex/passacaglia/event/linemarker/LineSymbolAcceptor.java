/*
 * Lets a line marker hand itself and a squeeze factor to a LineSymbolVisitor.
 */
package com.pelvidex.passacaglia.event.linemarker;

import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbolcreator.stavetransient.LineSymbolVisitor;

public interface LineSymbolAcceptor
{
    public Symbol accept(LineSymbolVisitor lineSymbolVisitor, float squeeze);
}
