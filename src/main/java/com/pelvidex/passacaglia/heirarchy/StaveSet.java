/*
 * Holds the ordered main staves and gives every simple stave a consecutive id from 0. Each add or
 * remove renumbers all of them, expanding each main stave through getStaves. Lookups by id go the
 * other way and find the main stave whose simple staves include that id. The list constructor
 * keeps the caller's list itself and does not renumber.
 */
package com.pelvidex.passacaglia.heirarchy;

import java.io.Serializable;
import java.util.ArrayList;

public class StaveSet implements Serializable {

  private static final long serialVersionUID = 982169187075002257L;

  private ArrayList<Stave> mStaves = new ArrayList<>();

  public StaveSet() {

  }

  /**
   * Each stave comes from Stave.copy, which keeps the original ids.
   */
  public StaveSet(StaveSet staveSet) {
    for (Stave stave : staveSet.mStaves) {
      mStaves.add(stave.copy());
    }
  }

  public StaveSet(ArrayList<Stave> staves) {
    mStaves = staves;
  }

  public void addStave(Stave stave) {
    mStaves.add(stave);
    setIds();
  }

  /**
   * Example: if main stave A gives one stave and B gives two, their simple staves get ids 0, 1 and
   * 2.
   */
  private void setIds() {
    int staveId = 0;
    for (Stave stave : mStaves) {
      for (Stave substave : stave.getStaves()) {
        substave.setId(staveId);
        staveId++;
      }
    }
  }

  public void addStave(int pos, Stave stave) {
    mStaves.add(pos, stave);
    setIds();
  }

  /**
   * Returns the live list, so adding through it skips renumbering.
   */
  public ArrayList<Stave> getStaves() {
    return mStaves;
  }

  /**
   * Returns null when no simple stave has that id.
   */
  public Stave getMainStave(int staveId) {
    for (Stave mainStave : mStaves) {
      for (Stave stave : mainStave.getStaves()) {
        if (stave.getId() == staveId) {
          return mainStave;
        }
      }
    }
    return null;
  }

  public void removeStave(Stave stave) {
    mStaves.remove(stave);
    setIds();
  }

  public ArrayList<Stave> getSimpleStaves() {
    ArrayList<Stave> staves = new ArrayList<>();
    for (Stave stave : mStaves) {
      staves.addAll(stave.getStaves());
    }
    return staves;
  }


  /**
   * Index in the main-stave list, or -1 if none. With A and B as above, id 2 gives 1.
   */
  public int getMainStavePosition(int staveId) {
    int pos = 0;
    for (Stave mainStave : mStaves) {
      for (Stave stave : mainStave.getStaves()) {
        if (stave.getId() == staveId) {
          return pos;
        }
      }
      pos++;
    }
    return -1;
  }

  @Override
  public String toString() {
    return mStaves.toString();
  }
}
