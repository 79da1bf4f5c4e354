/*
 * Handles note selection while selection is active. Picking a note replaces the whole selection
 * with that note. An up or down request moves every selected note that still resolves to a pitched
 * note, drops stale addresses from the selection, and reports which taskbar refresh is needed.
 */
package com.pelvidex.passacaglia.select;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.dispatcher.Dispatcher;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.taskbar.TaskbarState;

import java.util.ArrayList;
import java.util.EnumSet;

public class ActiveSelectHandler implements SelectHandler
{
    @Override public void onSelectNote(PitchedNote pitchedNote)
    {
        // Clearing first leaves the selection holding exactly this note afterwards.
        SelectManager.getInstance().unselectNotes();
        SelectManager.getInstance().select(pitchedNote);
    }

    @Override public EnumSet<TaskbarState.Refresh> onUpDown(boolean up)
    {
        EnumSet result;
        ArrayList<EventAddress> addresses = SelectManager.getInstance().getSelectedNotes();
        if (addresses.size() == 0) {
            result = EnumSet.of(TaskbarState.Refresh.NONE);
        } else {
        // Walks a copy, since unselect calls inside the loop may change the selection.
        for (EventAddress address : new ArrayList<EventAddress>(addresses)) {
            Event event = AddressDirectory.getInstance().getEvent(address);
            if (event != null && event instanceof PitchedNote) {
                new Dispatcher().moveNote((PitchedNote) event, address, up);
            } else {
                SelectManager.getInstance().unselect(address);
            }
        }
        result = EnumSet.of(TaskbarState.Refresh.VERTICAL_SPACE);
        }
        return result;
    }
}
