/*
 * Creates one symbol for each bar column in a system that has a navigation mark. A start-bar type
 * anchors at the column's key. Any other type anchors at the column's end, which is the key plus
 * the segments width. The symbol is then shifted left by its width times the type's back-offset
 * multiplier. Its y starts at minus the type's height minus 32 and is then set to the directory's
 * first free y. Unlike chord symbols, these bounds are not added to the directory.
 */
package com.pelvidex.passacaglia.symbolcreator.systemtransient;

import com.pelvidex.passacaglia.event.Navigation;
import com.pelvidex.passacaglia.geography.BarColumnMap;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.symbol.NavigationSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;
import java.util.Map;

public class NavigationSymbolCreator
{
    private BarColumnMap mBarColumnMap;

    public NavigationSymbolCreator(BarColumnMap barColumnMap)
    {
        mBarColumnMap = barColumnMap;
    }

    public ArrayList<Symbol> createSymbols(int start, EventPositionDirectory eventPositionDirectory)
    {
        ArrayList<Symbol> symbols = new ArrayList<>();

        for (Map.Entry<Integer, BarColumn> entry : mBarColumnMap.getRegionMap().entrySet())
        {
            BarColumn barColumn = entry.getValue();
            if (entry.getValue() != null)
            {
                Navigation navigation = barColumn.getNavigation();
                if (navigation != null)
                {
                    // For example, key 400 with segments width 200 and a type that is not a start
                    // bar gives 600.
                    int xPos =
                            navigation.getNavigationType().isStartBar() ? entry.getKey() :
                                    entry.getKey() + barColumn.getSegmentsWidth();

                    Symbol symbol = createNavigationSymbol(navigation, start, eventPositionDirectory);
                    // Continuing the example, width 80 and multiplier 0.5 give 560 + start.
                    symbol.setXPos(xPos + start - (int) (symbol.getWidth() *
                            navigation.getNavigationType().getStartBackOffsetMultiplier()));
                    // Resetting y before the query makes the free-y search start from the original
                    // top at the final x. Without it, the search would start from the y found at
                    // the placeholder x.
                    symbol.setYPos(-navigation.getNavigationType().getHeight() - 32);
                    symbol.setYPos(eventPositionDirectory.getFirstFreeY(symbol.getBounds()));
                    symbols.add(symbol);

                }

            }
        }
        return symbols;

    }

    /**
     * Places the symbol at x start and at the first free y for that position. The caller then
     * moves it to its real x and searches again.
     */
    private Symbol createNavigationSymbol(Navigation navigation, int start,
            EventPositionDirectory eventPositionDirectory)
    {
        int top = -navigation.getNavigationType().getHeight()
                - 32;

        NavigationSymbol navigationSymbol = new NavigationSymbol(start, top, navigation);

        int bufferTop = eventPositionDirectory.getFirstFreeY(navigationSymbol.getBounds());

        navigationSymbol.setYPos(bufferTop);

        return navigationSymbol;
    }
}
