/*
 * Records, as a region map built with the value 1, how many voices sound from each offset in a
 * bar. calculateVoiceMap derives the counts from the first voice's segments and the second voice's
 * events. Queries read the region in effect at one time or across a range.
 */
package com.pelvidex.passacaglia.heirarchy;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddressKey;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Empty;
import com.pelvidex.passacaglia.segmentation.VoiceSegment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This holds the number of voices at each DurationOffset - either 1 or 2 at the moment
 */
public class VoiceMap implements Serializable {

  private static final long serialVersionUID = 3379671699407275699L;

  DurationRegionMap<Integer> mMap = new DurationRegionMap<>(1);

  public VoiceMap() {

  }

  public VoiceMap(VoiceMap map) {
    mMap = new DurationRegionMap<>(map.mMap);
  }

  /**
   * Needs at least two voices and segments set on voice 0. Each segment offset gets 2 when voice 1
   * has a non-Empty event there, otherwise 1. Only changes are written, and numVoices starts at 0
   * so the first segment always writes. Example: segments at 0, 1/4 and 1/2, with voice 1 Empty,
   * note, note, give 1 at 0 and 2 at 1/4.
   */
  public void calculateVoiceMap(ArrayList<Voice> voices) {
    mMap.clear();
    int numVoices = 0;
    for (VoiceSegment ve0 : voices.get(0).getSegments().values()) {
      DurationOffset time = ve0.getEventAddress().mDurationOffset;

      Voice bottom = voices.get(1);
      DurationEvent eventVaguely = bottom.getDurationEventMap().getEventVaguelyAt(time);
      int currentNumVoices = eventVaguely instanceof Empty ? 1 : 2;
      if (currentNumVoices != numVoices) {
        mMap.putThingAt(currentNumVoices, time);
      }
      numVoices = currentNumVoices;
    }
  }

  public void clear() {
    mMap.clear();
  }


  public int getNumVoicesAt(DurationOffset time) {
    return mMap.getThingAt(time);
  }

  /**
   * Walks region boundaries from startTime and returns the first count above 1. It stops at
   * endTime, at the last region, or when time and endTime share the same next boundary, and then
   * returns 1.
   */
  public int getNumVoicesAt(DurationOffset startTime, DurationOffset endTime) {
    DurationOffset time = startTime;
    while (time != null) {
      int num = getNumVoicesAt(time);
      if (num > 1) {
        return num;
      }
      if (time.equals(endTime) || mMap.getNextBoundary(time) == null
          || mMap.getNextBoundary(endTime) != null
          && mMap.getNextBoundary(time).getKey().equals(mMap.getNextBoundary(endTime).getKey())) {
        break;
      } else {
        EventAddressKey nextBound = mMap.getNextBoundary(time).getKey();
        // The next boundary's key becomes the next offset to test.
        time = new DurationOffset(nextBound.mOffset, nextBound.mNumerator, nextBound.mDenominator);
      }
    }

    return 1;
  }

  public void putVoiceAt(int voice, DurationOffset time) {
    mMap.putThingAt(voice, time);
  }

  /**
   * True if this is voice 0 and the current voicemap indicates 2 voices
   */
  public boolean aboveStave(int voiceNum, DurationOffset time) {
    return mMap.getThingAt(time) == 2 ? voiceNum == 0 : false;
  }
}
