/*
 * Builds the short ledger-line symbols needed by one cluster set's notes when they lie above or
 * below the stave. getLedgerLines reads the set's note position map, where y is steps below the
 * stave top times 16, and works out how many lines are needed and where the first one lies. For
 * each line, isClustered checks whether a multi-note cluster sits on it, and that answer picks
 * both the width from getWidth and the x from getStartX.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.event.Cluster;
import com.pelvidex.passacaglia.event.chord.ClusterSet;
import com.pelvidex.passacaglia.symbol.Symbol;
import com.pelvidex.passacaglia.symbol.chord.LedgerSymbol;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

/**
 * Class responsible for creating ledger symbols
 */
public class LedgerSymbolCreator
{
  /**
   * Create and return list of ledger symbols
   * @param clusterSet
   * @param duration
   * @param up
   * @return list of ledger symbols
   */
  protected ArrayList<Symbol> getLedgerLines(ClusterSet clusterSet, int duration, boolean up)
  {
    ArrayList<Symbol> symbols = new ArrayList<>();
    NotePositionMap notePositionMap = clusterSet.getNotePositionMap();
    int distanceFromTop;
    if (up)
    {
      distanceFromTop = notePositionMap.getHighestPosition();
      // Returns no lines when the highest note lies below the top line (y greater than 0).
      if (distanceFromTop > 0) return symbols;
    }
    else
    {
      distanceFromTop = notePositionMap.getLowestPosition();
      if (distanceFromTop < 16) return symbols;
    }
    int startDistance;
    int numLines;
    // Ledger lines are two steps (32) apart, matching the stave-line spacing.
    int lineOffset = 16 * 2;
    int stepsBelowTop = distanceFromTop / 16;
    if (stepsBelowTop < 0)
    {
      // lines above the stave
      numLines = (-stepsBelowTop) / 2;
      // Example: a highest note at y -64 gives stepsBelowTop -4, so two lines, drawn at -64 and
      // then -32.
      startDistance = -((numLines) * lineOffset);
    }
    else
    {
      // lines below the stave
      numLines = ((stepsBelowTop - 8) / 2);
      // Lines below start at y 160. A lowest note at 192 gives 12 steps, so two lines at 160 and
      // 192, while 9 steps give none.
      startDistance = 160;
    }
    for (int i=0 ; i<numLines ; i++)
    {
      int yPos = startDistance + (i * lineOffset);
      boolean clustered = isClustered(clusterSet, yPos);
      int width = getWidth(clustered, duration);
      int xPos = getStartX(clusterSet, up, clustered);
      symbols.add(new LedgerSymbol(xPos, yPos, width));
    }
    return symbols;
  }

  private boolean isClustered(ClusterSet clusterSet, int position)
  {
    for (Cluster cluster : clusterSet.getClusters())
    {
      if (cluster.getSize() >= 2 && cluster.mNotePositionMap.getYPositions().values().contains(position))
      {
        // A cluster counts only if it has at least two notes, one of them on this line's y, and it
        // reaches past y -16 above or y 144 below.
        if (cluster.mNotePositionMap.getHighestPosition() < -16 || cluster.mNotePositionMap.getLowestPosition() > 9 * 16)
        {
          return true;
        }
      }
    }
    return false;
  }

  private int getWidth(boolean clustered, int duration)
  {
    int width = 51;
    if (clustered)
    {
      width = 88;
    }
    // For example, a clustered semibreve line is 88 + 16 = 104 wide.
    if (duration >= TimeVal.SEMIBREVE.getDuration())
    {
      width += 16;
    }
    return width;
  }

  private int getStartX(ClusterSet clusterSet, boolean up, boolean clustered)
  {
    int startX = 0;
    if (clustered)
    {
      startX = clusterSet.getNotePositionMap().getLeftmostX();
    }
    else
    {
      if (up)
      {
        startX = clusterSet.getNotePositionMap().getXForHighest();
      }
      else
      {
        startX = clusterSet.getNotePositionMap().getXForLowest();
      }
      // An unclustered line starts 8 left of the outer note's x.
      startX -= 8;
    }
    return startX;
  }
}
