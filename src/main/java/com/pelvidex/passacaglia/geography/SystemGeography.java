/*
 * Layout record for one system: its id, bar column map, first stave and bar, and event position
 * directories. Lombok adds accessors and a constructor that takes the fields in declared order.
 */
package com.pelvidex.passacaglia.geography;

import com.pelvidex.passacaglia.pagedirectory.EventPositionDirectory;

import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SystemGeography
{
    public int mSystemId;
    public BarColumnMap mBarColumnMap;
    public int mStartStaves;
    public int mStartBars;
    public ArrayList<EventPositionDirectory> mEventPositionDirectories;

}
