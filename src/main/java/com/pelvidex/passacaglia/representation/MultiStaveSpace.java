/*
 * Lays out a stave made of several sub-staves. It builds one StaveSpace per sub-stave and passes
 * each layout step to all of them in list order. Height is the sum of the sub-stave heights, and
 * drawing stacks the sub-staves from top to bottom. The margins above and below come from the
 * first and last sub-stave. Bar spaces, header width, bar start and bar space end are read from
 * the first sub-stave. Every method that indexes the list needs at least one sub-stave.
 */
package com.pelvidex.passacaglia.representation;

import android.graphics.Canvas;

import com.pelvidex.passacaglia.Util;
import com.pelvidex.passacaglia.heirarchy.MultiStave;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;

import java.util.ArrayList;

public class MultiStaveSpace extends StaveSpace {

    protected ArrayList<StaveSpace> mStaveSpaces = new ArrayList<>();

    /**
     * Each sub-stave creates its own space, so a nested multi-stave yields a nested space. The
     * pre-stave width is fixed at 16.
     */
    public MultiStaveSpace(MultiStave stave, SystemSpace systemSpace,
            int startBar, int endBar) {
        mStave = stave;
        mSystemSpace = systemSpace;
        mPreStaveWidth = 16;
        for (Stave subStave : stave.getStaves()) {
            StaveSpace staveSpace = subStave.createStaveSpace(systemSpace, startBar, endBar);
            mStaveSpaces.add(staveSpace);
        }
    }

    @Override
    public void createHeaderSymbols() {
        for (StaveSpace staveSpace : mStaveSpaces) {
            staveSpace.createHeaderSymbols();
        }
        // The combined header width is computed from the sub-staves' header widths through
        // Util.getMost, with 0 as the starting value.
        mHeaderWidth = Util.getMost(mStaveSpaces, o -> o.mHeaderWidth, (v,m) -> v.mHeaderWidth > m, 0);
    }

    @Override
    public void createWidthSymbols(int width) {
        for (StaveSpace staveSpace : mStaveSpaces) {
            staveSpace.createWidthSymbols(width);
        }
        mWidth = width;
    }

    @Override
    public void createTransientSymbols(float scale) {
        for (StaveSpace staveSpace : mStaveSpaces) {
            staveSpace.createTransientSymbols(scale);
        }
        // Heights are recomputed here, after every sub-stave has created its transient symbols.
        setHeights();
    }

    @Override
    public void draw(Canvas canvas, int x, int y, float scale) {
        // Every sub-stave draws at the same x, and y moves down by each one's height. For example,
        // heights 120 and 140 starting at y 40 draw at 40 and 160.
        int posy = y;
        for (StaveSpace staveSpace : mStaveSpaces) {
            staveSpace.draw(canvas, x, posy, scale);
            posy += staveSpace.getHeight();
        }
    }

    @Override
    protected void setHeights() {
        for (StaveSpace staveSpace : mStaveSpaces) {
            staveSpace.setHeights();
        }
        // The first sub-stave gives the margin above and the last gives the margin below. The
        // total height is the plain sum of the sub-stave heights, with no gap added.
        mHeightAboveStave = mStaveSpaces.get(0).findHeightAboveStave();
        mHeightBelowStave = mStaveSpaces.get(mStaveSpaces.size() - 1).getHeightBelowStave();
        mHeight = 0;
        for (StaveSpace staveSpace : mStaveSpaces) {
            mHeight += staveSpace.mHeight;
        }
    }

    @Override
    public int getBarLineHeight() {
        int top = mStaveSpaces.get(0).getHeightAboveStave();
        StaveSpace bottomStaveSpace = mStaveSpaces.get(mStaveSpaces.size() - 1);
        int bottom = getHeight() - bottomStaveSpace.getHeightBelowStave();
        return bottom - top;
    }

    @Override
    public int getHeightBelowStave() {
        return mStaveSpaces.get(mStaveSpaces.size() - 1).getHeightBelowStave();
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public ArrayList<BarSpace> getBarSpaces() {
        // Only the first sub-stave's bar spaces are returned.
        return mStaveSpaces.get(0).mBarSpaces;
    }

    @Override
    public int getHeaderWidth() {
        return mStaveSpaces.get(0).getHeaderWidth();
    }


    @Override
    public int getBarsStart() {
        return mStaveSpaces.get(0).getBarsStart();
    }

    @Override
    public int getBarSpaceEnd() {
        return mStaveSpaces.get(0).getBarSpaceEnd();
    }

    @Override
    public void createEventPositionDirectory() {
        for (StaveSpace staveSpace : mStaveSpaces) {
            staveSpace.createEventPositionDirectory();
        }
    }

    public ArrayList<EventPositionDirectory> getEventPositionDirectories() {
        ArrayList<EventPositionDirectory> epds = new ArrayList<>();
        for (StaveSpace staffSpace : mStaveSpaces) {
            epds.addAll(staffSpace.getEventPositionDirectories());
        }
        return epds;
    }

    /**
     * Joins each sub-stave's own simple stave spaces in sub-stave order.
     */
    public ArrayList<StaveSpace> getSimpleStaveSpaces() {
        ArrayList<StaveSpace> spaces = new ArrayList<>();
        for (StaveSpace space : mStaveSpaces) {
            spaces.addAll(space.getSimpleStaveSpaces());
        }
        return spaces;
    }

}
