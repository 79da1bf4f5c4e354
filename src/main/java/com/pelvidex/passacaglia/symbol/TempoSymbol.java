/*
 * Builds a tempo mark from two layered drawables, the note image for the tempo unit and the text "
 * = bpm" to its right. createSymbols runs only once both drawables are in mDrawables.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.event.TextEvent;
import com.pelvidex.passacaglia.time.TimeVal;

public class TempoSymbol extends LayeredSymbol {

    public TempoSymbol(int xpos, int ypos, TempoEvent tempoEvent) {

        super(xpos, ypos);

        mEvent = tempoEvent;

        mDrawables.add(getNoteDrawable(tempoEvent));
        mDrawables.add(getTextDrawable(tempoEvent));

        createSymbols();
    }

    private Drawable getNoteDrawable(TempoEvent tempo) {
        Bitmap bitmap = BitmapFactory.decodeResource(ContextHolder.getContext().getResources(), NoteSymbol.getImageForNote(tempo.getUnit()));
        Drawable drawable = new BitmapDrawable(ContextHolder.getContext().getResources(), bitmap);
        drawable.setBounds(0, 0, hasTail(tempo) ? 37 : 24, 71);
        return drawable;
    }

    private boolean hasTail(TempoEvent tempo) {
        // Units whose ordinal is at or before QUAVER's count as tailed and get the wider 37 px
        // box.
        return (tempo.getUnit().ordinal() <= TimeVal.QUAVER.ordinal());
    }

    public Drawable getTextDrawable(TempoEvent tempo) {
        String text = " = " + tempo.getBpm();
        TextSymbol textSymbol = new TextSymbol(0, 0, new TextEvent(text, tempo.getEventAddress()));
        // The text starts at x 37, the tailed note width, so it follows the note; bpm 120 gives "
        // = 120".
        textSymbol.setBounds(37, 0, 37 + textSymbol.getWidth(), textSymbol.getHeight());
        return textSymbol.getDrawable();
    }

}
