/*
 * Resolves EventAddress values into the score objects they point at (bars, bar columns, voices,
 * staves, segments, events and sub-events), and builds address ranges over bars and segments. It
 * keeps no score reference: each lookup reads the current score from Loader, so results follow
 * whatever score is loaded at call time. getAddressable dispatches on an address's granularity to
 * the matching lookup. The range methods build on sortRange and getAddressRangeBars, and
 * deleteRange uses those ranges to remove events.
 */
package com.pelvidex.passacaglia.address;

import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.Event;
import com.pelvidex.passacaglia.event.NotelessEvent;
import com.pelvidex.passacaglia.event.PitchedNote;
import com.pelvidex.passacaglia.event.StartRepeatEvent;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.heirarchy.Voice;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.segmentation.ColumnSlice;
import com.pelvidex.passacaglia.segmentation.VoiceSegment;
import com.pelvidex.passacaglia.store.Loader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Translates EventAddresses into the actual corresponding object
 */
public class AddressDirectory {

    /**
     * Created eagerly when the class loads; callers share it through getInstance.
     */
    private static AddressDirectory INSTANCE = new AddressDirectory();

    public static AddressDirectory getInstance()
    {
        return INSTANCE;
    }

    /**
     * Looks up the column for the address's bar, then that column's bar for the stave; unlike
     * getBarColumn(int), no range check is done here.
     */
    public Bar getBar(com.pelvidex.passacaglia.address.EventAddress eventAddress)
    {
        BarColumn barColumn = getScore().getBarColumn(eventAddress.mBarNum);
        return barColumn.getBar(eventAddress.mStaveId);
    }

    public Bar getBar(int barNum, int staveId)
    {
        BarColumn barColumn = getScore().getBarColumn(barNum);
        return barColumn.getBar(staveId);
    }

    public Voice getVoice(com.pelvidex.passacaglia.address.EventAddress eventAddress)
    {
        Bar bar = getBar(eventAddress);
        return bar.getVoice(eventAddress.mVoiceNum);
    }

    public BarColumn getBarColumn(com.pelvidex.passacaglia.address.EventAddress eventAddress)
    {
        return getScore().getBarColumn(eventAddress.mBarNum);
    }

    /**
     * Returns null without touching the score's column list when barNum is outside 0 to
     * getNumBars()-1, e.g. -1 or 5 in a five-bar score.
     */
    public BarColumn getBarColumn(int barNum)
    {
        if (barNum < 0 || barNum > getScore().getNumBars() - 1) {
            return null;
        }
        return getScore().getBarColumn(barNum);
    }

    /**
     * Both ends are inclusive, so start 2 and end 4 give columns 2, 3 and 4. The result is a new
     * ArrayList built from the subList, so adding to or removing from it leaves the score's list
     * unchanged.
     */
    public ArrayList<BarColumn> getBarColumns(int start, int end)
    {
        return new ArrayList<>(getScore().getBarColumns().subList(start, end + 1));
    }

    public com.pelvidex.passacaglia.address.EventAddress getLastOffsetForBarColumn(com.pelvidex.passacaglia.address.EventAddress startBar)
    {
        BarColumn barColumn = getBarColumn(startBar);
        return barColumn.getLastSlice();
    }

    /**
     * Takes the column's last slice address and overwrites its stave id with the one from
     * startBar, so the result names that stave rather than whatever stave the slice carried.
     */
    public com.pelvidex.passacaglia.address.EventAddress getLastOffsetForStave(com.pelvidex.passacaglia.address.EventAddress startBar)
    {
        EventAddress eventAddress = getLastOffsetForBarColumn(startBar);
        eventAddress.mStaveId = startBar.mStaveId;
        return eventAddress;
    }

    /**
     * Always answers from the stave set's main staves, looked up by stave id.
     */
    public Stave getStave(com.pelvidex.passacaglia.address.EventAddress eventAddress)
    {
        return Loader.getScore().getStaveSet().getMainStave(eventAddress.mStaveId);
    }

    public DurationEvent getMainEvent(com.pelvidex.passacaglia.address.EventAddress eventAddress)
    {
        Bar bar = getBar(eventAddress);
	    return (bar != null ? bar.getEvent(eventAddress) : null);
    }

    /**
     * VOICE addresses resolve by duration offset within the voice through getEventVaguelyAt,
     * SEGMENT addresses stop at the main event, and every other granularity goes on to the main
     * event's sub-event for mEventId. A VOICE address whose bar is null falls through and gives
     * null, since getMainEvent finds no bar either.
     */
    public Event getEvent(com.pelvidex.passacaglia.address.EventAddress eventAddress)
    {
	    Event event;
	    if (eventAddress.mGranularity == EventAddress.Granularity.VOICE)
	    {
		    Bar bar  = getBar(eventAddress);
		    if (bar != null)
		    {
			    return bar.getEventVaguelyAt(eventAddress.mDurationOffset, eventAddress.mVoiceNum);
		    }
	    }

	    DurationEvent mainEvent = getMainEvent(eventAddress);
        event = mainEvent;

        if (eventAddress.mGranularity != EventAddress.Granularity.SEGMENT)
        {
	        event = (mainEvent != null ? mainEvent.getSubEvent(eventAddress.mEventId) : null);
        }

        return event;
    }

	/**
	 * Builds one bar-level address for each bar and stave in the rectangle the two ends span. Bars
	 * run from the first sorted address to the second, while staves use min and max because the
	 * sort need not order stave ids; both loops stop at the score's bar and stave counts. Example:
	 * a sorted range from bar 2 stave 1 to bar 4 stave 0 gives bars 2 to 4 for staves 0 and 1, six
	 * addresses.
	 */
	public ArrayList<com.pelvidex.passacaglia.address.EventAddress> getAddressRangeBars(final com.pelvidex.passacaglia.address.EventAddress start,
																   final com.pelvidex.passacaglia.address.EventAddress end)
	{
		ArrayList<EventAddress> range = sortRange(start, end);
		ArrayList<com.pelvidex.passacaglia.address.EventAddress> addresses = new ArrayList<>();

		for (int barNum = range.get(0).mBarNum; barNum < getScore().getNumBars() && barNum <= range.get(1).mBarNum; barNum++)
		{
			for (int staveId = Math.min(range.get(0).mStaveId, range.get(1).mStaveId); staveId < getScore().getNumStaves() && staveId <= Math.max(range.get(0).mStaveId, range.get(1).mStaveId); staveId++) {
				com.pelvidex.passacaglia.address.EventAddress eventAddress = new com.pelvidex.passacaglia.address.EventAddress(barNum, staveId);
				addresses.add(eventAddress);
			}
		}
		return addresses;
	}

    public ArrayList<com.pelvidex.passacaglia.address.EventAddress> getSegmentAddresses(com.pelvidex.passacaglia.address.EventAddress barAddress)
    {
        Bar bar = getBar(barAddress);
        ArrayList<com.pelvidex.passacaglia.address.EventAddress> addresses = new ArrayList<>();
        for (EventAddress eventAddress : bar.getSegmentAddresses())
        {
            addresses.add(eventAddress);
        }
        return addresses;
    }

    /**
     * Walks the column's slices and returns the one after the slice whose duration offset matches
     * previous. If the match is the last slice, or nothing matches, it takes the first slice of
     * the next bar's column, or null when the score gives no such column.
     */
    public com.pelvidex.passacaglia.address.EventAddress getNextSegment(com.pelvidex.passacaglia.address.EventAddress previous)
    {
        boolean found = false;
        BarColumn barColumn = getBarColumn(previous);
        for (ColumnSlice columnSlice : barColumn.getBarSlicer().getColumnSlices())
        {
            if (found)
            {
                return columnSlice.getEventAddress();
            }
            if (columnSlice.getDurationOffset().equals(previous.getDurationOffset()))
            {
                found = true;
            }
        }
        BarColumn next = Loader.getScore().getBarColumn(previous.mBarNum + 1);
        return (next != null ? next.getColumnSlices().get(0).getEventAddress() : null);
    }

    /**
     * Only bar number and duration offset are compared, so the stave and voice of second are not
     * checked; a null argument gives false.
     */
    public boolean segmentsAreAdjacent(com.pelvidex.passacaglia.address.EventAddress first, com.pelvidex.passacaglia.address.EventAddress second)
    {
        boolean result = false;
        if (first != null && second != null) {
            Voice voice = getVoice(first);
            com.pelvidex.passacaglia.address.EventAddress next = voice.getNextEvent(first);
            if (next == null) {
                // With no next event in the voice, the start of the following bar counts as next,
                // except in the last bar, which gives false.
                if (first.mBarNum >= Loader.getScore().getNumBars() - 1) {
                    return result;
                }
                next = new com.pelvidex.passacaglia.address.EventAddress(first.mBarNum + 1);
            }
            if (next.mBarNum == second.mBarNum && next.mDurationOffset.equals(second.mDurationOffset)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Sorts the ends, collects every segment in the bar rectangle, then drops segments before
     * start's offset in start's bar and after end's offset in end's bar. Segments exactly at
     * either offset are kept, and the same offset cut applies to every stave in those two bars.
     */
    public ArrayList<com.pelvidex.passacaglia.address.EventAddress> getAddressRangeSegments(com.pelvidex.passacaglia.address.EventAddress start, com.pelvidex.passacaglia.address.EventAddress end)
    {
        ArrayList<EventAddress> range = sortRange(start, end);
        start = range.get(0);
        end = range.get(1);
        ArrayList<EventAddress> bars = getAddressRangeBars(start, end);
        ArrayList<com.pelvidex.passacaglia.address.EventAddress> toKeep = new ArrayList<>();
        for (com.pelvidex.passacaglia.address.EventAddress barAddress : bars)
        {
            for (com.pelvidex.passacaglia.address.EventAddress segmentAddress : getSegmentAddresses(barAddress)) {
                if ((segmentAddress.mBarNum == start.mBarNum && segmentAddress.mDurationOffset.compareTo(
                        start.mDurationOffset) < 0) || (segmentAddress.mBarNum == end.mBarNum
                        && segmentAddress.mDurationOffset.compareTo(end.mDurationOffset) > 0)) {
                    continue;
                }
                toKeep.add(segmentAddress);
            }
        }
        return toKeep;
    }

    /**
     * Returns a two-element list in EventAddress natural order; callers read index 0 as the lower
     * end and index 1 as the upper end.
     */
    protected ArrayList<com.pelvidex.passacaglia.address.EventAddress> sortRange(com.pelvidex.passacaglia.address.EventAddress first, com.pelvidex.passacaglia.address.EventAddress last)
    {
        ArrayList<com.pelvidex.passacaglia.address.EventAddress> eventAddresses = new ArrayList<>();
        eventAddresses.add(first);
        eventAddresses.add(last);
        Collections.sort(eventAddresses);
        return eventAddresses;
    }

    /**
     * Segments are keyed by duration offset within the voice, so the address's event id plays no
     * part here.
     */
    public VoiceSegment getSegment(com.pelvidex.passacaglia.address.EventAddress eventAddress)
    {
	    Voice voice = getVoice(eventAddress);
	    return voice.getSegments().get(eventAddress.mDurationOffset);
    }

    /**
     * Gives null when there is no segment at the offset or the segment holds no event.
     */
    public Event getSubEvent(com.pelvidex.passacaglia.address.EventAddress eventAddress)
	{
		VoiceSegment voiceSegment = getSegment(eventAddress);
		Event event = null;
		if (voiceSegment != null)
		{
			DurationEvent durationEvent = voiceSegment.getEvent();
			if (durationEvent != null)
			{
				event = durationEvent.getSubEvent(eventAddress.mEventId);
			}
		}
		return event;
	}

	public PitchedNote getPitchedNote(com.pelvidex.passacaglia.address.EventAddress eventAddress)
	{
		Event subEvent = getSubEvent(eventAddress);
		return (subEvent instanceof PitchedNote ? (PitchedNote)subEvent : null);
	}

	public NotelessEvent getNotelessEvent(EventAddress eventAddress)
	{
		Bar bar = getBar(eventAddress);
		return bar.getNotelessEvent(eventAddress);
	}

    /**
     * When the column has no event with this event id, falls back to the score's tempo at the
     * address.
     */
    public Event getBarColumnEvent(com.pelvidex.passacaglia.address.EventAddress eventAddress)
    {
        BarColumn barColumn = getBarColumn(eventAddress);
        Event event = barColumn.getEvent(eventAddress.mEventId);
        if (event == null)
        {
            event = Loader.getScore().getTempoAt(eventAddress);
        }
        return event;
    }

    public Event getBarLineEvent(com.pelvidex.passacaglia.address.EventAddress eventAddress)
    {
        BarColumn barColumn = getBarColumn(eventAddress);
	    return barColumn.getBarLineEvent();
    }

	/**
	 * Builds a new StartRepeatEvent on each call rather than looking one up, so two calls give two
	 * distinct objects.
	 */
	public Event getStartBarLineEvent(EventAddress eventAddress)
	{
		return new StartRepeatEvent(eventAddress);
	}

	public Event getLineEvent(EventAddress eventAddress)
	{
		return Loader.getScore().getLineMarkerEventCache().getLineMarkerEvent(eventAddress);
	}

    /**
     * VOICE maps to the main event and SUBEVENT to getEvent; any granularity not listed gives
     * null.
     */
    public Addressable getAddressable(com.pelvidex.passacaglia.address.EventAddress eventAddress)
    {
        Addressable addressable;
        switch (eventAddress.mGranularity)
        {
            case BAR:
                addressable = getBar(eventAddress);
                break;
            case BAR_COLUMN:
                addressable = getBarColumn(eventAddress);
                break;
            case BAR_LINE:
	            addressable = getBarLineEvent(eventAddress);
	            break;
	        case START_BAR_LINE:
		        addressable = getStartBarLineEvent(eventAddress);
		        break;
            case STAVE:
                addressable = getStave(eventAddress);
                break;
            case SEGMENT:
                addressable = getSegment(eventAddress);
                break;
	        case BAR_COLUMN_EVENT:
	            addressable = getBarColumnEvent(eventAddress);
	            break;
	        case SUBEVENT:
		        addressable = getEvent(eventAddress);
		        break;
	        case VOICE:
		        addressable = getMainEvent(eventAddress);
		        break;
	        case LINE_EVENT:
		        addressable = getLineEvent(eventAddress);
		        break;
	        case NOTELESS_EVENT:
		        addressable = getNotelessEvent(eventAddress);
		        break;
	        case SCORE:
		        addressable = Loader.getScore().getEvent(eventAddress);
		        break;
	        default:
                addressable = null;
                break;
        }
        return addressable;
    }

    private Score getScore() {
        return Loader.getScore();
    }

	/**
	 * Deletes the events at each segment offset in the sorted range. It reuses the current bar
	 * while consecutive segments share its bar number and stave id, because
	 * getAddressRangeSegments lists segments bar by bar. Afterwards the line-marker cache drops
	 * its entries for the range, using start and end as passed in.
	 */
	public void deleteRange(EventAddress start, EventAddress end)
	{
		ArrayList<EventAddress> segments = getAddressRangeSegments(start, end);
		Bar bar = null;
		for (EventAddress segment : segments)
		{
			if (bar == null || bar.getBarNum() != segment.getBarNum() || bar.getStaveId() != segment.getStaveId())
			{
				bar = getBar(segment);
			}
			bar.deleteEvents(segment.getDurationOffset());
		}
		Loader.getScore().getLineMarkerEventCache().deleteRangeForStave(start, end);
	}

}
