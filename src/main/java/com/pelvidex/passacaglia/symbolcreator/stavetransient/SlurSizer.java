/*
 * Computes the three control points of a slur curve: start, middle and end. It reads each end's
 * chord geography and places the point above or below the notes according to isUp. A null start or
 * end address means the slur runs off the stave edge, so that point is put past the edge at the
 * same height as the other end. The middle point is pushed away from the start height by an amount
 * that grows with the slur's width. It is pushed further still when the EventPositionDirectory
 * reports occupied space between the ends. X positions are measured from the start of the bars.
 */
package com.pelvidex.passacaglia.symbolcreator.stavetransient;

import android.graphics.Point;
import android.graphics.Rect;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.event.linemarker.SlurMarkerEvent;
import com.pelvidex.passacaglia.geography.ChordXPosition;
import com.pelvidex.passacaglia.geography.Geography;
import com.pelvidex.passacaglia.geography.RelativityX;
import com.pelvidex.passacaglia.geography.SegmentGeography;
import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;
import com.pelvidex.passacaglia.symbol.line.SlurSymbol;

public class SlurSizer
{

    protected EventPositionDirectory mEventPositionDirectory;

    protected Geography mGeography = Geography.getInstance();

    protected boolean mLeftOverhang;
    protected boolean mRightOverhang;

    public SlurSizer(EventPositionDirectory eventPositionDirectory)
    {
        mEventPositionDirectory = eventPositionDirectory;
    }

    public SlurSymbol getSlurSymbol(SlurMarkerEvent ev)
    {
        // Both overhang flags are fields that are reset on every call, so each call depends only
        // on its own event.
        mLeftOverhang = (ev.getStart() == null);
        mRightOverhang = (ev.getEnd() == null);
        Point start;
        Point end;
        if (mLeftOverhang) {
            end = getEnd(ev);
            start = getStartOverhang(end);
        } else if (mRightOverhang) {
            start = getStart(ev);
            // The start address is passed so the overhang end can be placed relative to that
            // stave's end.
            end = getEndOverhang(start, ev.getStart());
        } else {
            start = getStart(ev);
            end = getEnd(ev);
        }
        Point mid = getMid(start, end, ev);

        return new SlurSymbol(ev, start, mid, end, true);
    }

    /**
     * The bulge grows with slur width; for example, y 100 and width 240 give 100 - 32 - 20 = 48.
     */
    protected int getExtremeYAbove(int y, int width)
    {
        return y - 32 - width / 12;
    }

    protected int getExtremeYBelow(int y, int width)
    {
        return y + 32 + width / 12;
    }

    private Point getStart(LineMarkerEvent lme)
    {
        Point p;
        if (lme.isUp()) {
            p = getPosAboveStart(getSegmentGeography(lme.getStart()));
        } else {
            p = getPosBelowStart(getSegmentGeography(lme.getStart()));
        }
        return p;
    }

    protected Point getMid(Point start, Point end, LineMarkerEvent lme)
    {
        if (lme.isUp()) {
            return getPosAboveMid(start, end, lme);
        } else {
            return getPosBelowMid(start, end, lme);
        }
    }

    protected Point getEnd(LineMarkerEvent lme)
    {
        Point p;
        if (lme.isUp()) {
            p = getPosAboveEnd(getSegmentGeography(lme.getEnd()));
        } else {
            p = getPosBelowEnd(getSegmentGeography(lme.getEnd()));
        }
        return p;
    }

    private SegmentGeography getSegmentGeography(EventAddress ea)
    {
        // The shift below is assigned to the field of the new object built here, not to the one
        // the Geography call returned.
        SegmentGeography sg =
                new SegmentGeography(mGeography.getSegmentGeography(ea, false));
        int xPos = mGeography.getSegmentStart(ea, RelativityX.BARS_START);
        // The chord x positions are moved by the segment's start, so they are measured from the
        // bars start like the other points.
        sg.mChordXPosition = ChordXPosition.shift(sg.getChordXPosition(), xPos);
        return sg;
    }

    private Point getPosAboveStart(SegmentGeography sg)
    {
        // With the stem up, the start sits at the chord's right edge (its width). Otherwise it
        // sits 18 right of the first left tadpole, above the chord top.
        return sg.hasUp()
                ? new Point(sg.mChordXPosition.getWidth(), getHeightAboveChordTop(sg))
                : new Point(sg.getChordXPosition().mLeftTadpoles[0] + 18,
                getHeightAboveChordTop(sg));
    }

    private Point getPosBelowStart(SegmentGeography sg)
    {
        return !sg.hasUp()
                ? new Point(sg.getChordXPosition().getWidth(), getHeightBelowLowestNote(sg))
                : new Point(sg.getChordXPosition().mLeftTadpoles[0] + 18,
                        getHeightBelowChordBottom(sg));
    }

    protected Point getPosAboveMid(Point start, Point end, LineMarkerEvent lme)
    {
        Point midPos = new Point(start.x + (end.x - start.x) / 2,
                getExtremeYAbove(start.y, end.x - start.x));
        // The larger y of the two ends (the lower point on screen) becomes the bottom of the area
        // searched for collisions.
        int startY = start.y > end.y ? start.y : end.y;
        // The searched area is inset 37 from each end. The first free y found there, less 16 of
        // clearance, replaces the middle y only if it is higher. For example, a default of 48 and
        // a free y of 40 give 24.
        int highestY =
                mEventPositionDirectory.getFirstFreeY(new Rect(start.x + 37, midPos.y, end.x - 37,
                        startY)) - 16;
        if (highestY < midPos.y) {
            midPos.y = highestY;
        }
        return midPos;
    }

    protected Point getPosBelowMid(Point start, Point end, LineMarkerEvent lme)
    {
        Point midPos = new Point(start.x + (end.x - start.x) / 2,
                getExtremeYBelow(start.y, end.x - start.x));
        // Below the notes, the area runs from y 0 down to the default middle y. The middle is
        // lowered only if the free y found is further down.
        int lowestY =
                mEventPositionDirectory.getFirstFreeYDown(
                        new Rect(start.x + 37, 0, end.x - 37, midPos.y));
        if (lowestY > midPos.y) {
            midPos.y = lowestY;
        }
        return midPos;
    }

    private Point getPosAboveEnd(SegmentGeography sg)
    {
        return sg.hasUp()
                ? new Point(sg.getChordXPosition().mLeftTadpoles[0] + 18,
                getHeightAboveChordTop(sg))
                : new Point(sg.getChordXPosition().mLeftTadpoles[0] + 18,
                        getHeightAboveChordTop(sg));
    }

    private Point getPosBelowEnd(SegmentGeography sg)
    {
        // With the stem down, the end sits 18 left of the first left tadpole, below the lowest
        // note. With the stem up, it sits 18 right of the first right tadpole, below the chord
        // bottom.
        return !sg.hasUp()
                ? new Point(sg.getChordXPosition().mLeftTadpoles[0] - 18, getHeightBelowLowestNote(sg))
                : new Point(sg.getChordXPosition().mRightTadpoles[0] + 18,
                        getHeightBelowChordBottom(sg));
    }

    private int getHeightAboveChordTop(SegmentGeography sg)
    {
        return sg.getChordYPosition().getTop() - 16;
    }

    private int getHeightBelowChordBottom(SegmentGeography sg)
    {
        return sg.getChordYPosition().getBottom() + 24;
    }

    private int getHeightAboveHighestNote(SegmentGeography sg)
    {
        return sg.getHighestNoteY() - 32;
    }

    private int getHeightBelowLowestNote(SegmentGeography sg)
    {
        return sg.getLowestNoteY() + 32;
    }

    /**
     * A slur with no start begins 32 left of the bars start, at the end point's height.
     */
    protected Point getStartOverhang(Point end)
    {
        return new Point(-32, end.y);
    }

    protected Point getEndOverhang(Point start, EventAddress startEv)
    {
        // A slur with no end finishes 48 past the stave end, at the start point's height.
        return new Point(mGeography.getStaveEnd(startEv, RelativityX.BARS_START) + 48, start.y);
    }

}
