/*
 * Builds, for each top-level stave of a score, one region map of Dynamic marks taken from its
 * first sub-stave's bars. That same map is registered under the id of every sub-stave.
 * getDynamicAt then answers a lookup by the address's stave id.
 */
package com.pelvidex.passacaglia.midi;

import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Dynamic;
import com.pelvidex.passacaglia.heirarchy.Bar;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.heirarchy.Stave;

import java.util.TreeMap;

public class DynamicMap
{
	private TreeMap<Integer, StaveDynamicMap> mStaveMaps = new TreeMap<Integer, StaveDynamicMap>();
	
	private class StaveDynamicMap extends DurationRegionMap<Dynamic>
	{
	};
	
	public DynamicMap(Score score)
	{
		for (Stave stave : score.getStaves())
		{
			// Dynamics are read only from the first sub-stave, and the resulting map object is
			// shared by all sub-staves of this stave.
			Stave topStave = stave.getStaves().get(0);
			StaveDynamicMap staveDynamicMap = createStaveMap(topStave, score);
			for (Stave subStave : stave.getStaves())
			{
				mStaveMaps.put(subStave.getId(), staveDynamicMap);
			}
		}
	}
	
	public Dynamic getDynamicAt(EventAddress eventAddress)
	{
		// A stave id that was not registered when the map was built gives null here, and then a
		// NullPointerException on the next line.
		StaveDynamicMap staveDynamicMap = mStaveMaps.get(eventAddress.mStaveId);
		
		return staveDynamicMap.getThingAt(eventAddress);
	}
	
	private StaveDynamicMap createStaveMap(Stave topStave, Score score)
	{
		StaveDynamicMap staveDynamicMap = new StaveDynamicMap();
		
		for (Bar bar : topStave.getBars(score))
		{
			for (Dynamic dynamic : bar.getDynamicMapDown().getValuesSorted())
			{
				staveDynamicMap.putThingAt(dynamic, dynamic.getEventAddress());
			}
		}
		
		return staveDynamicMap;
	}
}
