/*
 * Wraps one bar of one stave for layout. The constructor takes the bar's stave and bar column from
 * the bar. Drawing and width are handed to the bar symbol area, and selection goes through the
 * shared select manager. The first-on-stave and last-on-stave flags set the stave position passed
 * when drawing, and they also choose which start and end sizes the bar column reports.
 */
package com.pelvidex.passacaglia.representation;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.address.Addressable;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.segmentation.SegmentSpacer;
import com.pelvidex.passacaglia.select.SelectManager;
import com.pelvidex.passacaglia.symbolarea.StavePosition;
import com.pelvidex.passacaglia.symbolarea.bar.BarSymbolArea;
import com.pelvidex.passacaglia.symbolcreator.HighLowMap;

import lombok.Data;

@Data
public class BarSpace implements Addressable, Mappable {

    protected Bar mBar;
    protected Stave mStave;
    protected int mHeight;
    private BarColumn mBarColumn;
    private boolean mFirstOnStave;
    private boolean mLastOnStave;
    private int mHeightAbove;

    private HighLowMap mHighLowMap;
    private BarSymbolArea mBarSymbolArea;

    public BarSpace(Bar bar) {
        mBar = bar;
        mStave = bar.getStave();
        mBarColumn = bar.getBarColumn();
    }

    /**
     * The constructor does not set mBarSymbolArea, so it must be assigned through the generated
     * setter before draw or getWidth is called.
     */
    public void draw(Canvas canvas, int x, int y, SegmentSpacer segmentSpacer) {
        StavePosition stavePosition = new StavePosition(mFirstOnStave, mLastOnStave);
        mBarSymbolArea.draw(canvas, x, y, segmentSpacer, stavePosition);
    }

    @Override
    public int getWidth() {
        return mBarSymbolArea.getWidth();
    }

    public void setSelected(boolean select) {
        SelectManager.getInstance().setSelected(this, select);
    }

    public int getBarNum() {
        return mBar.getBarNum();
    }

    @Override
    public EventAddress getEventAddress() {
        return mBar.getEventAddress();
    }

    /**
     * The height is the constant 320 and does not read the mHeight field.
     */
    @Override
    public int getHeight() {
        return 320;
    }

    /**
     * With mFirstOnStave true the bar column may report a different start size, for example room
     * for the stave's opening area.
     */
    public int getStartAreaSize() {
        return mBarColumn.getStart(mFirstOnStave);
    }

    public int getEnd() {
        return mBarColumn.getEnd(mLastOnStave);
    }

}
