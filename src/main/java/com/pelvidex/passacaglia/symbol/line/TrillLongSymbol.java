/*
 * Builds a long trill line as a layered symbol: a trill ornament glyph followed by 32-pixel tiles
 * of the trill_part bitmap, laid end to end until the requested width is reached. The constructor
 * fills mDrawables first, then sets height, position and event, and calls createSymbols last.
 */
package com.pelvidex.passacaglia.symbol.line;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Ornament;
import com.pelvidex.passacaglia.event.OrnamentType;
import com.pelvidex.passacaglia.event.linemarker.LongTrillMarkerEvent;
import com.pelvidex.passacaglia.symbol.LayeredSymbol;
import com.pelvidex.passacaglia.symbol.OrnamentSymbol;

public class TrillLongSymbol extends LayeredSymbol
{
    /**
     * Decoded once, when the class is first loaded, through the context held by ContextHolder, so
     * that context must already be set by then.
     */
    private static Bitmap sTrillStart = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), R.drawable.trill);
    private static Bitmap sTrillPart = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), R.drawable.trill_part);

    public TrillLongSymbol(LongTrillMarkerEvent event, int xPos, int yPos, int width)
    {
        super();
        createDrawables(width);
        mHeight = 32;
        mYPos = yPos;
        mXPos = xPos;
        mEvent = event;
        createSymbols();
    }

    private void createDrawables(int width)
    {
        int xPos = 0;
        // The ornament symbol supplies the leading trill glyph, and its drawable's bounds width
        // decides where the first tile starts.
        OrnamentSymbol ornamentSymbol = new OrnamentSymbol(0, 0, new Ornament(OrnamentType.TRILL, new EventAddress(0)));
        Drawable drawable = ornamentSymbol.getDrawable();
        mDrawables.add(drawable);
        xPos += drawable.getBounds().width();
        // The loop stops only once xPos reaches width, so the last tile can run past it: with a
        // 40-pixel glyph and width 100, tiles cover 40–72 and 72–104.
        while (xPos < width)
        {
            Drawable drawable2 = new BitmapDrawable(ContextHolder.getContext().getResources(), sTrillPart);
            drawable2.setBounds(xPos, 0, xPos+32, 32);
            mDrawables.add(drawable2);
            xPos+=32;
        }
    }
}
