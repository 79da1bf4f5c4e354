/*
 * Applies bar and part changes to the current score and keeps everything that depends on bar
 * numbers in step. Registered clients are told to shift bar numbers, and the BarSpaceCache is
 * rebuilt from the score's bar columns after every change.
 */
package com.pelvidex.passacaglia.geography;

import com.pelvidex.passacaglia.heirarchy.Part;
import com.pelvidex.passacaglia.representation.BarSpaceCache;
import com.pelvidex.passacaglia.store.Loader;

import java.util.ArrayList;

public class BarKeeper {

  private static BarKeeper INSTANCE = new BarKeeper();

  /**
   * BarGeographyDirectory registers itself here when its instance is created. Clients are notified
   * in registration order and are never removed.
   */
  private ArrayList<BarKeeperClient> mBarKeeperClients = new ArrayList<>();

  public static BarKeeper getInstance() {
    return INSTANCE;
  }

  public void registerClient(BarKeeperClient client) {
    mBarKeeperClients.add(client);
  }

  public void shiftBars(int bar, int amount) {
    for (BarKeeperClient client : mBarKeeperClients) {
      client.shiftBars(bar, amount);
    }
  }

  public void addBars(int bar, int amount) {
    // We add the bars *after* this bar
    shiftBars(bar + 1, amount);

    Loader.getScore().addBars(bar, amount);
    BarSpaceCache.getInstance().createBarSpaces(Loader.getScore().getBarColumns());
  }

  public void removeBars(int bar, int amount) {
    // Here the score changes first. removeBars(3, 2) then calls shiftBars(5, -2), so the directory
    // drops bars 3 and 4 and renumbers bar 5 onward from 3.
    Loader.getScore().removeBars(bar, amount);
    // Note that we're shifting the bars after those which have been removed.
    shiftBars(bar + amount, -amount);

    BarSpaceCache.getInstance().createBarSpaces(Loader.getScore().getBarColumns());
  }

  /**
   * Part and stave changes leave bar numbers unchanged, so only the cache is rebuilt.
   */
  public void addPart(Part part, int position) {
    Loader.getScore().addPart(part, position);

    BarSpaceCache.getInstance().createBarSpaces(Loader.getScore().getBarColumns());
  }

  public void removeStave(int stave) {
    Loader.getScore().removeStave(stave);

    BarSpaceCache.getInstance().createBarSpaces(Loader.getScore().getBarColumns());
  }
}
