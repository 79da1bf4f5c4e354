package com.pelvidex.passacaglia.geography;

import com.pelvidex.passacaglia.address.EventAddress;

import java.util.Map;
import java.util.TreeMap;

public class SegmentGeographyDirectory implements BarKeeperClient {

    private static SegmentGeographyDirectory INSTANCE = new SegmentGeographyDirectory();

    private TreeMap<EventAddress, SegmentGeography> mMap = new TreeMap<>();

    private SegmentGeographyDirectory()
    {
        // Registering means bar insertions and deletions reach shiftBars.
        BarKeeper.getInstance().registerClient(this);
    }

    public static SegmentGeographyDirectory getInstance()
    {
        return INSTANCE;
    }

    public SegmentGeography getSegmentGeography(EventAddress eventAddress, boolean exact)
    {
        // Voice is forced to 0, so all voices of a segment share one entry. Stored keys must use
        // this same form, or exact lookups miss them.
        EventAddress segmentAddress = new EventAddress(eventAddress, EventAddress.Granularity.SEGMENT);
        segmentAddress.mVoiceNum = 0;
        // An exact miss returns null. With no entry at or before the address, floorEntry is null
        // and getValue throws.
        return exact ? mMap.get(segmentAddress) : mMap.floorEntry(segmentAddress).getValue();
    }

    public void putSegmentGeography(EventAddress eventAddress, SegmentGeography segmentGeography)
    {
        mMap.put(eventAddress, segmentGeography);
    }

    @Override
    public void shiftBars(int barAfter, int shiftBy)
    {
        // Keys are changed and then reinserted into a new tree, so its order stays valid. Entries
        // for bars removed by a negative shift are dropped. The value's address is shifted with
        // its key to keep the two equal.
        TreeMap<EventAddress, SegmentGeography> shiftedMap = new TreeMap<>();
        for (Map.Entry<EventAddress, SegmentGeography> entry : mMap.entrySet()){
            if (entry.getKey().mBarNum >= barAfter){
                entry.getKey().mBarNum += shiftBy;
                SegmentGeography segmentGeography = entry.getValue();
                segmentGeography.mEventAddress.mBarNum += shiftBy;
            } else if (entry.getKey().mBarNum >= barAfter + shiftBy){
                continue;
            }
            shiftedMap.put(entry.getKey(), entry.getValue());
        }
        mMap = shiftedMap;
    }
}
