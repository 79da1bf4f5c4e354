/*
 * Deletes score content. A press removes the single event at the address, unless the range-delete
 * sub-mode is active. In that case press handling, change description and granularity all pass to
 * that sub-mode. Each method repeats the isActive check, so all three follow the same branch as
 * long as the sub-mode's state does not change between calls.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.linemarker.LineMarkerEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.store.BarColumnChangeDescriptor;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.LineCacheChangeDescriptor;
import com.pelvidex.passacaglia.taskbar.input.transbar.DeleteRangeInputMode;

public class DeleteMode extends InputSubMode {

  private DeleteRangeInputMode mDeleteRangeInputMode = new DeleteRangeInputMode();

  public DeleteMode() {
    mSubModes.add(mDeleteRangeInputMode);
  }

  @Override public void onPress(EventAddress eventAddress) {
    if (mDeleteRangeInputMode.isActive())
    {
      mDeleteRangeInputMode.onPress(eventAddress);
    }
    else
      {
        sDispatcher.deleteEvent(eventAddress);
      }
  }

  @Override protected int getInitialSelected() {
    return 0;
  }

  @Override public ChangeDescriptor getChangeDescriptor(Score score, EventAddress eventAddress) {
    ChangeDescriptor changeDescriptor;

    if (mDeleteRangeInputMode.isActive())
    {
      changeDescriptor = mDeleteRangeInputMode.getChangeDescriptor(score, eventAddress);
    }
    else
      {
        // The cast assumes the address maps to an Event; a null lookup fails the instanceof test
        // below and falls through to the bar-column descriptor.
        Event event = (Event) AddressDirectory.getInstance().getAddressable(eventAddress);
        if (event instanceof LineMarkerEvent) {
          // Line markers get a score-wide line cache descriptor; any other event only marks its
          // bar column.
          changeDescriptor = new LineCacheChangeDescriptor(score);
        } else {
          changeDescriptor = new BarColumnChangeDescriptor(eventAddress);
        }
      }
    return changeDescriptor;
  }

  public EventAddress.Granularity getGranularity()
  {
    return mDeleteRangeInputMode.isActive() ? mDeleteRangeInputMode.getGranularity() : EventAddress.Granularity.SUBEVENT;
  }

}
