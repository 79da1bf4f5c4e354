/*
 * Holds the system spaces of one numbered page and draws them. A draw first clears the three
 * shared position directories. It then draws each system at x 32, starting from a top offset of 40
 * and stacking by system height, and finally paints selections. The first-system and last-system
 * queries need a non-empty system list.
 */
package com.pelvidex.passacaglia.representation;

import android.graphics.Canvas;
import android.util.Log;

import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.pagedirectory.BarSpacePositionDirectory;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.pagedirectory.SegmentPositionDirectory;
import com.pelvidex.passacaglia.scaler.Scaler;
import com.pelvidex.passacaglia.select.SelectPainter;

import java.util.ArrayList;

import lombok.Data;

@Data
public class Page {

    protected ArrayList<SystemSpace> mSystemSpaces = new ArrayList<>();
    protected Score mScore;
    protected int mNumber;
    protected int mHeight;
    /**
     * Starts at the scaler's page height. getSystemsHeight and getTotalHeight both return this
     * field, and setSystemsHeight replaces it.
     */
    protected int mTotalHeight = Scaler.PAGE_HEIGHT;

    public Page(Score score, int pageNum) {
        mScore = score;
        mNumber = pageNum;
    }

    public int getPadding() {
        return 50;
    }

    public int getStartSystems() {
        return 40;
    }

    public int getFirstSystemSpaceId() {
        return mSystemSpaces.get(0).getId();
    }

    public int getLastSystemSpaceId() {
        return getLastSystem().getId();
    }

    public int getFirstBar() {
        return mSystemSpaces.get(0).getStartBar();
    }

    public int getSystemsHeight() {
        return mTotalHeight;
    }

    public void setSystemsHeight(int height) {
        mTotalHeight = height;
    }

    public int getTotalHeight() {
        return mTotalHeight;
    }

    public void draw(Canvas canvas) {
        Log.d("Representation", "Page " + mNumber + " drawing symbols");
        // Clearing before drawing stops entries from an earlier draw from remaining in the
        // directories.
        EventPositionDirectory.getInstance().clear();
        BarSpacePositionDirectory.getInstance().clear();
        SegmentPositionDirectory.getInstance().clear();
        int top = getStartSystems();
        for (SystemSpace systemSpace : mSystemSpaces) {
            systemSpace.draw(canvas, 32, top);
            // For example, systems 200 and 250 high draw at y 40 and y 240.
            top += systemSpace.getHeight();
        }
        // Selections are painted after all systems, so they are drawn on top of them.
        new SelectPainter().paintSelections(canvas);
        Log.d("Representation", "Page " + mNumber + " drawing symbols complete");
    }

    public SystemSpace getLastSystem() {
        return mSystemSpaces.get(mSystemSpaces.size() - 1);
    }

}
