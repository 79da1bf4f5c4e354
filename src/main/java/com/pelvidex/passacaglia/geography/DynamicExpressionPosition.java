/*
 * Keeps the bounding rectangles of dynamics and expressions, each map keyed by a Boolean up flag.
 * Every constructor but the list one copies each Rect, and shift builds a new instance whose
 * rectangles are moved horizontally, leaving the original unchanged.
 */
package com.pelvidex.passacaglia.geography;

import android.graphics.Rect;

import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.symbol.Symbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class DynamicExpressionPosition {
    public HashMap<Boolean, Rect> mDynamics;
    public HashMap<Boolean, Rect> mExpressions;

    /**
     * Fills both keys with empty Rects, so lookups by either flag start out non-null.
     */
    public DynamicExpressionPosition(){
        mDynamics = new HashMap<>();
        mDynamics.put(true, new Rect());
        mDynamics.put(false, new Rect());
        mExpressions = new HashMap<>();
        mExpressions.put(true, new Rect());
        mExpressions.put(false, new Rect());
    }

    public DynamicExpressionPosition(HashMap<Boolean, Rect> dynamics, HashMap<Boolean, Rect> expressions){
        mDynamics = copyMap(dynamics);
        mExpressions = copyMap(expressions);
    }

    /**
     * Each symbol's event must be a Dynamic or the cast throws; a later symbol with the same up
     * flag replaces an earlier one, and its bounds Rect is stored without copying.
     */
    public DynamicExpressionPosition(ArrayList<Symbol> dynamics){
        this();
        for (Symbol dynamic : dynamics){
            mDynamics.put(((Dynamic)dynamic.getEvent()).isUp(), dynamic.getBounds());
        }
    }

    /**
     * Presence means only a non-null entry, so the empty Rects from the no-arg constructor count
     * as present.
     */
    public boolean dynamicAt(boolean up){
        return mDynamics.get(up) != null;

    }

    public boolean expressionAt(boolean up){
        return mExpressions.get(up) != null;

    }

    public DynamicExpressionPosition(DynamicExpressionPosition dynamicPosition){
        mDynamics = copyMap(dynamicPosition.getDynamics());
        mExpressions = copyMap(dynamicPosition.getExpressions());
    }

    /**
     * Uses Rect's copy constructor for each value so later offsets on the copy never touch the
     * source's rectangles.
     */
    private HashMap<Boolean, Rect> copyMap(HashMap<Boolean, Rect> map){
        HashMap<Boolean, Rect> newMap = new HashMap<>();
        for (Map.Entry<Boolean, Rect> e : map.entrySet()){
            newMap.put(e.getKey(), new Rect(e.getValue()));
        }
        return newMap;
    }

    /**
     * Replacing values under existing keys during iteration leaves the map's structure unchanged,
     * so the loop does not throw ConcurrentModificationException.
     */
    public DynamicExpressionPosition shift(int shiftx){
        DynamicExpressionPosition dep = new DynamicExpressionPosition(mDynamics, mExpressions);
        for (Map.Entry<Boolean, Rect> e : dep.mDynamics.entrySet()){
            dep.mDynamics.put(e.getKey(), shiftRect(e.getValue(), shiftx));
        }
        for (Map.Entry<Boolean, Rect> e : dep.mExpressions.entrySet()){
            dep.mExpressions.put(e.getKey(), shiftRect(e.getValue(), shiftx));
        }
        return dep;
    }

    private Rect shiftRect(Rect rect, int shiftx){
        Rect rnew = new Rect(rect);
        rnew.offset(shiftx, 0);
        return rnew;
    }

}
