/*
 * Lets the user pick one of seven clefs from an image row and apply it to the pressed address
 * through the shared dispatcher. The selected index picks both the icon and the clef object, so
 * the two lists must stay in the same order. A press works at segment granularity and reports a
 * stave-wide change descriptor for redrawing.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.clef.AltoClef;
import com.pelvidex.passacaglia.clef.BassClef;
import com.pelvidex.passacaglia.clef.BassClefOctava;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.clef.TenorClef;
import com.pelvidex.passacaglia.clef.TrebleClef;
import com.pelvidex.passacaglia.clef.TrebleClefOctavaDown;
import com.pelvidex.passacaglia.clef.TrebleClefOctavaUp;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.StaveChangeDescriptor;

import java.util.ArrayList;

public class ClefInputMode extends InputSubMode {

  /**
   * Static, so the clef instances are built once and shared by every instance of this mode;
   * position n here must be the clef drawn by position n of getImageIds.
   */
  private static ArrayList<Clef> sClefs = new ArrayList<Clef>();
  static {
    sClefs.add(new TrebleClef());
    sClefs.add(new BassClef());
    sClefs.add(new AltoClef());
    sClefs.add(new TenorClef());
    sClefs.add(new TrebleClefOctavaDown());
    sClefs.add(new TrebleClefOctavaUp());
    sClefs.add(new BassClefOctava());
  }

  @Override public void onPress(EventAddress eventAddress) {
    // mSelected indexes sClefs directly, e.g. selecting the third icon (index 2) applies the
    // AltoClef instance.
    sDispatcher.setClef(eventAddress, sClefs.get(mSelected));
  }

  @Override public ArrayList<EventAddress> getBarsToRefresh(EventAddress currentAddress) {
    return returnPrevious(currentAddress);
  }

  @Override protected ArrayList<Integer> getImageIds() {
    ArrayList<Integer> imageids = new ArrayList<Integer>();
    imageids.add(R.drawable.treble_clef);
    imageids.add(R.drawable.bass_clef);
    imageids.add(R.drawable.alto_clef);
    imageids.add(R.drawable.tenor_clef);
    imageids.add(R.drawable.treble_octava_down);
    imageids.add(R.drawable.treble_octava_up);
    imageids.add(R.drawable.bass_clef_octava);
    return imageids;
  }

  @Override protected int getInitialSelected() {
    return 0;
  }

  @Override public ChangeDescriptor getChangeDescriptor(Score score, EventAddress eventAddress) {
    return new StaveChangeDescriptor(eventAddress);
  }

  @Override public EventAddress.Granularity getGranularity() {
    return EventAddress.Granularity.SEGMENT;
  }
}
