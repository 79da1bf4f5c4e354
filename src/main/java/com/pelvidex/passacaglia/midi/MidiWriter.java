/*
 * Renders a whole score into MIDI file bytes: a header, a tempo track from TempoWriter, then one
 * track per simple stave. Each track walks the bars in the order NavigationMap gives, so repeats
 * and jumps are unrolled. A BarWriter appends each bar's notes at that bar's accumulated start
 * time.
 */
package com.pelvidex.passacaglia.midi;

import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;

public class MidiWriter
{
	private static final String TAG = "MidiWriter";
	private Score mScore;
	private MidiByteArray mMidiByteArray = new MidiByteArray();
	private NavigationMap mNavigationMap;
	private DynamicMap mDynamicMap;

	public MidiWriter(Score score, NavigationMap navigationMap, DynamicMap dynamicMap)
	{
		mScore = score;
		mNavigationMap = navigationMap;
		mDynamicMap = dynamicMap;
		mMidiByteArray = new MidiByteArray();
	}
	
	public byte[] write()
	{
		// The extra track counted here is the tempo track written first.
		mMidiByteArray.writeHeader(mScore.getNumStaves()+1);
		
		new TempoWriter(mMidiByteArray).writeTempoTrack(mScore);
		
		for (Stave stave : mScore.getSimpleStaves())
		{
			 writeTrack(stave, mScore, mNavigationMap, mDynamicMap);
		}
		
		return mMidiByteArray.flush();
	}

	private void writeTrack(Stave stave, Score score, NavigationMap navigationMap, DynamicMap dynamicMap)
	{
		// All tracks share one navigation map, so it is reset to replay the same bar order for
		// each stave.
		navigationMap.reset();
		int len = 0;
		len += mMidiByteArray.writeTrackHeader(stave);

		int barNum = 0;
		BarWriter barWriter = new BarWriter(mMidiByteArray);
		DurationOffset start = new DurationOffset(0);

		while (barNum < score.getNumBars())
		{
			Bar bar = getBar(barNum, stave);
			len += barWriter.writeBar(stave, bar, start, score, dynamicMap);
			
			// start adds up durations in playing order. If bar 1 jumps back to bar 0, the second
			// pass of bar 0 starts at the sum of both bars' durations.
			start = start.add(bar.getDuration());
			
			// NEXT_BAR_STOP ends the track, NEXT_BAR_CONTINUE moves to the following bar, and any
			// other value is the bar number to jump to.
			int next = navigationMap.getNextBar(bar.getEventAddress());
			if (next == NavigationMap.NEXT_BAR_STOP)
			{
				break;
			}
			else if (next == NavigationMap.NEXT_BAR_CONTINUE)
			{
				barNum++;
			}
			else
			{
				barNum = next;
			}
		}
		
		mMidiByteArray.writeTrackFooter(len);
	}
	
	private Bar getBar(int barNum, Stave stave)
	{
		EventAddress address = new EventAddress(barNum, stave.getId());
		AddressDirectory ad = AddressDirectory.getInstance();
		return ad.getBar(address);
	}

}
