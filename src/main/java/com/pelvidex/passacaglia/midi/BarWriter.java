/*
 * Turns one bar of a stave into MIDI note events. Each Chord in the bar's voices is placed at its
 * absolute time and handed to a NoteEventCreator made for this bar, which writes the events into
 * the shared MidiByteArray. The last-event offset and the running-status flag carry over between
 * calls, so one BarWriter serves the bars of a single track, in playing order.
 */
package com.pelvidex.passacaglia.midi;

import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.DurationEvent;
import com.pelvidex.passacaglia.event.chord.Chord;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.heirarchy.Voice;
import com.pelvidex.passacaglia.segmentation.VoiceSegment;

public class BarWriter
{
	/**
	 * Set once any bar has written bytes and never reset, so every later writeEvents call receives
	 * true.
	 */
	boolean mRunning = false;
	private DurationOffset mLastEvent = new DurationOffset(0);
	private MidiByteArray mMidiByteArray;
	
	public BarWriter(MidiByteArray midiByteArray)
	{
		mMidiByteArray = midiByteArray;
	}

	public int writeBar(Stave stave, Bar bar, DurationOffset barStart, Score score, DynamicMap dynamicMap)
	{
		NoteEventCreator noteEventCreator = new NoteEventCreator(dynamicMap);
		
		for (Voice voice : bar.getVoices())
		{
			for (VoiceSegment segment : voice.getSegments().values() )
			{
				DurationEvent durationEvent = segment.getEvent();
				if (durationEvent instanceof Chord)
				{
					// Event offsets are relative to the bar, so the bar's start in the unrolled
					// piece is added. Events that are not chords are skipped.
					DurationOffset absoluteTime = barStart.add(durationEvent.getEventAddress().mDurationOffset);
					noteEventCreator.putNoteEvents((Chord)durationEvent, score, bar, absoluteTime, bar.getStaveId());
				}
			}
		}
		
		int len = noteEventCreator.writeEvents(stave, mMidiByteArray, mLastEvent, mRunning);
		if (len > 0)
		{
			mRunning = true;
		}
		// Kept so the next bar's writeEvents call receives where this bar's output ended.
		mLastEvent = noteEventCreator.getLastEvent();
		
		return len;
	}


}
