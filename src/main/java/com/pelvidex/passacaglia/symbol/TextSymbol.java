/*
 * Draws one line of text as a symbol. A private Drawable paints the event's text with a bold,
 * anti-aliased 56 px paint in the tempo.ttf font, and the symbol width becomes the measured text
 * width. Text is drawn from the left edge, with the bottom of the bounds as its baseline.
 */
package com.pelvidex.passacaglia.symbol;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.event.TextEvent;

public class TextSymbol extends Symbol {

    private String mText;


    public TextSymbol(int xpos, int ypos, TextEvent textEvent) {
        super(xpos, ypos);
        mText = textEvent.getText();
        mEvent = textEvent;
        // Height 56 matches the paint's text size; the width is replaced by the measured width
        // once the drawable exists.
        mWidth = 240;mHeight=56;
        mDrawable = new TextDrawable(mText);
        mWidth = ((TextDrawable)mDrawable).getWidth();
        mBounds = new Rect(mXPos, mYPos, mXPos + mWidth, mYPos + mHeight);
        mDrawable.setBounds(mBounds);

    }

    public void draw(Canvas canvas, int xOff, int yOff, float maxWidth) {

        super.draw(canvas, xOff, yOff, maxWidth);
    }

    protected Paint getPaint() {
        Paint paint = new Paint();
        int color = Color.BLACK;
        paint.setColor(color);
        float textSize = 56.0f;
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        setTypeFace(paint);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextAlign(Paint.Align.LEFT);
        return paint;
    }

    protected void setTypeFace(Paint paint) {
        // Loads the font asset again for every paint created, which is once per TextSymbol.
        paint.setTypeface(Typeface.createFromAsset(ContextHolder.getContext().getAssets(),
                "tempo.ttf"));
    }

    private class TextDrawable extends Drawable {
        private final String mText;
        private final Paint mPaint;

        public TextDrawable(String text) {

            mText = text;
            mPaint = getPaint();
        }

        @Override
        public void draw(Canvas canvas) {
            // drawText takes y as the baseline, so descenders fall below the bounds.
            canvas.drawText(mText, getBounds().left, getBounds().bottom, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }

        public int getWidth() {
            // Width in px of the whole string at the paint's size and typeface.
            return (int)mPaint.measureText(mText);
        }

    }

}
