/*
 * Works out the y at which a rest for a given voice is drawn, using the bottom of the upper voice
 * and the top of the lower voice passed in at construction. It then shifts that y when the voice
 * holds a crotchet rest.
 */
package com.pelvidex.passacaglia.symbolarea.segment.central;

import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Rest;
import com.pelvidex.passacaglia.time.TimeVal;

import java.util.ArrayList;

public class RestPlacer
{
  private ArrayList<DurationEvent> mDurationEvents;
  private int mBottomOfTop;
  private int mTopOfBottom;

  public RestPlacer(ArrayList<DurationEvent> durationEvents, int bottomOfTop, int topOfBottom)
  {
    mDurationEvents = durationEvents;
    mBottomOfTop = bottomOfTop;
    mTopOfBottom = topOfBottom;
  }
  public int placeRest(int voiceNum)
  {
    return getStartY(voiceNum, mDurationEvents, mBottomOfTop, mTopOfBottom);
  }

  private int getStartY(int voiceNum, ArrayList<DurationEvent> durationEvents, int bottomOfTop, int topOfBottom)
  {
    int startY = 144;
    int offset = getOffset(durationEvents, voiceNum);
    if (voiceNum == 1)
    {
      // A voice 1 rest sits at 144 unless bottomOfTop reaches 144; then it goes 32 below it, so
      // 160 gives 192.
      startY = bottomOfTop < 144 ? startY :
              (bottomOfTop + 32);
    }
    else
    {
      // Any other voice goes to -32 when topOfBottom exceeds 32, else 64 above it, so 16 gives
      // -48.
      startY = topOfBottom > 32 ? -32 :
              topOfBottom - 64;
    }
    startY += offset;
    return startY;
  }

  private int getOffset(ArrayList<DurationEvent> durationEvents, int voiceNum)
  {
    for (DurationEvent durationEvent : durationEvents)
    {
      if (durationEvent.getEventAddress().mVoiceNum == voiceNum )
      {
        if (durationEvent instanceof Rest)
        {
          // Returns -32 as soon as this voice has any rest whose undotted length is a crotchet, so
          // the whole voice's rest moves up 32.
          if (TimeVal.unDot(durationEvent.getDuration()) == TimeVal.CROTCHET.getDuration())
          {
            return -32;
          }
        }
      }
    }
    return 0;
  }

}
