/*
 * Lists the kinds of bar line and maps each one to its drawable resource, its drawing symbol and
 * its horizontal sizes. Every constant has a case in getImageId and in getSymbol, so none of the
 * five current constants reaches the -1 or null fallback.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.symbol.BarLineSymbol;
import com.pelvidex.passacaglia.symbol.DoubleBarLineSymbol;
import com.pelvidex.passacaglia.symbol.FinalBarLineSymbol;
import com.pelvidex.passacaglia.symbol.RepeatEndBarLineSymbol;
import com.pelvidex.passacaglia.symbol.RepeatStartBarLineSymbol;
import com.pelvidex.passacaglia.symbol.Symbol;

public enum BarLineType
{
    START_REPEAT,
    END_REPEAT,
    DOUBLE,
    FINAL,
    NORMAL;

    public int getImageId()
    {
        switch (this)
        {
            case NORMAL:
                return R.drawable.bar_normal;
            case START_REPEAT:
                return R.drawable.bar_repeat_start;
            case END_REPEAT:
                return R.drawable.bar_repeat_end;
            case DOUBLE:
                return R.drawable.bar_double;
            case FINAL:
                return R.drawable.bar_final;
        }
        return -1;
    }

    public Symbol getSymbol(int x, int y, int height, EventAddress ea)
    {
        switch (this)
        {
            case NORMAL:
                return new BarLineSymbol(x, y, height, ea);
            case START_REPEAT:
                return new RepeatStartBarLineSymbol(x, y, height, ea);
            case END_REPEAT:
                return new RepeatEndBarLineSymbol(x, y, height, ea);
            case DOUBLE:
                return new DoubleBarLineSymbol(x, y, height, ea);
            case FINAL:
                return new FinalBarLineSymbol(x, y, height, ea);
        }
        return null;
    }

    /**
     * The fixed 20 for END_REPEAT equals its width, so the result matches getWidth for every
     * constant; for example, DOUBLE gives 16.
     */
    public int getOffsetFromEnd()
    {
        return this == END_REPEAT ? 20 : getWidth();
    }

    /**
     * START_REPEAT has no case here and falls through to 0, as would any constant added later
     * without a case.
     */
    public int getWidth()
    {
        switch (this)
        {
            case NORMAL:
                return 4;
            case END_REPEAT:
                return 20;
            case FINAL:
                return 20;
            case DOUBLE:
                return 16;
        }
        return 0;
    }
}
