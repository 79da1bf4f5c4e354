/*
 * Works out the playing order of a Score from its repeats, voltas and coda, segno, dal segno, da
 * capo and fine signs. The constructor reads every bar column once and records start repeats, end
 * repeats not yet taken, volta groups and each sign's address. During playback the caller passes
 * each finished bar to getNextBar or gotoAddress, which answers with a jump target, a stop or no
 * jump. Those calls update pass flags and counters, so each answer depends on the calls made
 * before it, and reset must be called before the score is walked again.
 */
package com.pelvidex.passacaglia.midi;

import com.pelvidex.passacaglia.address.DurationRegionMap;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.Navigation;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.segmentation.BarColumn;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.AllArgsConstructor;
import lombok.Data;

//A class for containing information about 'goto bars' for the purpose of turning a Score into a list
// of chronological Bars to play
public class NavigationMap
{
    /**
     * Result of gotoAddress: mEventAddress is the jump target, and it is null when mStop asks
     * playback to end instead.
     */
    @Data
    @AllArgsConstructor
    public class Goto
    {
        public EventAddress mEventAddress;
        public boolean mStop;
    }

    /**
     * Bars that start voltas and follow one another, in score order, with a count of how often
     * playback has reached the bar before them.
     */
    private class VoltaGroup
    {
        public ArrayList<EventAddress> mVoltas = new ArrayList<>();
        public int mNum = 0;

        public void putVolta(EventAddress eventAddress)
        {
            mVoltas.add(eventAddress);
        }

        /**
         * The first call only counts and returns null, so the first volta plays by carrying on as
         * normal. Each later call returns the next volta, and once the list is used up it returns
         * null. With voltas at bars 4 and 6 the calls return null, then bar 6, then null.
         */
        public EventAddress getNextVolta()
        {
            EventAddress nextVolta = null;
            if (mNum < mVoltas.size())
            {
                if (mNum == 0)
                {
                    mNum++;
                }
                else
                {
                    nextVolta = mVoltas.get(mNum++);
                }
            }
            return nextVolta;
        }

        public void reset()
        {
            mNum = 0;
        }

    }

    // The addresses of the 'start repeats'
    private DurationRegionMap<Integer> mStartRepeatMap;

    // Indicates whether an 'end repeat' has been passed
    private HashMap<EventAddress, Boolean> mEndRepeatMap;

    // The address of any volta groups identified by their initial volta
    private HashMap<Integer, VoltaGroup> mVoltaGroups;

    private EventAddress mGotoCoda = null;
    private EventAddress mCoda = null;
    private EventAddress mSegno = null;
    private EventAddress mDalSegno = null;
    /**
     * Pass flags are set the first time a sign is reached, so each jump happens once per
     * playthrough.
     */
    private boolean mPastGotoCoda = false;
    private boolean mPastDalSegno = false;
    private boolean mPastDaCapo = false;
    private boolean mStopNextFine = false;
    private EventAddress mFine = null;
    private EventAddress mDaCapo = null;

    /**
     * Both values are negative, so a caller can tell them apart from a returned bar number as long
     * as bar numbers are not negative.
     */
    public static int NEXT_BAR_STOP = -1;
    public static int NEXT_BAR_CONTINUE = -2;

    public NavigationMap(Score score)
    {
        mStartRepeatMap = new DurationRegionMap<>();
        // Bar 0 is seeded so that a lookup made before any marked start repeat still has the
        // opening bar to return.
        mStartRepeatMap.putThingAt(0, new EventAddress(0));
        mEndRepeatMap = new HashMap<>();
        mVoltaGroups = new HashMap<>();
        putRepeats(score);
    }

    private void putRepeats(Score score)
    {
        VoltaGroup voltaGroup = null;
        for (BarColumn bar : score.getBarColumns())
        {
            if (bar.isStartRepeat())
            {
                mStartRepeatMap.putThingAt(bar.getBarNum(), bar.getEventAddress());
            }
            if (bar.isEndRepeat())
            {
                // Keys are bar-level addresses with SEGMENT granularity, and false means the
                // repeat has not been taken yet; gotoAddress zeroes stave and event on its own key
                // so that it can match these.
                EventAddress eventAddress = new EventAddress(bar.getBarNum());
                eventAddress.mGranularity = EventAddress.Granularity.SEGMENT;
                mEndRepeatMap.put(eventAddress, false);
            }
            if (bar.getNavigation() != null)
            {
                putNavigation(bar.getNavigation());
            }

            // Bars that start voltas one after another go into one group. The group is filed under
            // the bar number of its first volta once a bar is reached that neither starts a volta
            // nor lies in a volta region.
            if (score.newVoltaAt(bar.getEventAddress()) != -1)
            {
                if (voltaGroup == null)
                {
                    voltaGroup = new VoltaGroup();
                }
                voltaGroup.putVolta(bar.getEventAddress());
            }
            else if (voltaGroup != null)
            {
                if (!score.isVoltaRegion(bar.getEventAddress()))
                {
                    mVoltaGroups.put(voltaGroup.mVoltas.get(0).mBarNum, voltaGroup);
                    voltaGroup = null;
                }
            }
        }
    }

    /**
     * The first CODA sign read becomes the point to jump from and any later one becomes the coda
     * target, so this relies on signs arriving in bar order. Other sign types keep the last one
     * read.
     */
    private void putNavigation(Navigation navigation)
    {
        switch(navigation.getNavigationType())
        {
            case CODA:
                if (mGotoCoda == null)
                {
                    mGotoCoda = navigation.getEventAddress();
                }
                else
                {
                    mCoda = navigation.getEventAddress();
                }
                break;
            case SEGNO:
                mSegno = navigation.getEventAddress();
                break;
            case DAL_SEGNO:
                mDalSegno = navigation.getEventAddress();
                break;
            case FINE:
                mFine = navigation.getEventAddress();
                break;
            case DA_CAPO:
                mDaCapo = navigation.getEventAddress();
                break;
            default:
                break;
        }
    }

    /**
     * Turns the answer of gotoAddress into an int: NEXT_BAR_STOP, the target's bar number, or
     * NEXT_BAR_CONTINUE when there is no jump. Because gotoAddress changes state, each finished
     * bar should be passed only once per playthrough.
     */
    public int getNextBar(EventAddress last)
    {
        Goto gotoBar = gotoAddress(new EventAddress(last));
        int nextBar = -1;
        if (gotoBar != null)
        {
            nextBar = gotoBar.mStop ? NEXT_BAR_STOP : gotoBar.mEventAddress.mBarNum;
        }
        else
        {
            nextBar = NEXT_BAR_CONTINUE;
        }
        return nextBar;
    }

    /**
     * True only for an end repeat that has not been taken yet; an address not in the map gives
     * false.
     */
    public boolean isEndRepeat(EventAddress eventAddress)
    {
        Boolean played = mEndRepeatMap.get(eventAddress);
        return played != null && !played;
    }

    /**
     * Addresses that are not end repeats are ignored, so no new keys are ever added here.
     */
    public void setRepeatPlayed(EventAddress eventAddress)
    {
        if (mEndRepeatMap.get(eventAddress) != null)
        {
            mEndRepeatMap.put(eventAddress, true);
        }
    }

    public EventAddress getLastRepeat(EventAddress last)
    {
        return mStartRepeatMap.getAddressAt(last);
    }

    // Get the destination of any 'goto' barline as a Goto, or null if there is none
    public Goto gotoAddress(EventAddress last)
    {
        Goto gotoBar = null;

        // Goto barlines have zero time offset so exit if not
        if (last.mDurationOffset.mWholeNumber == 0)
        {
            // Stave and event are zeroed so that every lookup below compares bar-level addresses,
            // whichever stave the caller's address came from.
            EventAddress segmentAddress = new EventAddress(last);
            segmentAddress.mStaveId = 0;
            segmentAddress.mEventId = 0;

            // An end repeat is checked before any volta or sign. It is marked as played so that on
            // the second pass this bar carries on instead of jumping back again.
            if (isEndRepeat(segmentAddress))
            {
                setRepeatPlayed(segmentAddress);
                EventAddress startRepeat = getLastRepeat(segmentAddress);
                gotoBar = new Goto(startRepeat, false);
            }
            else
            {
                // Checks for a volta group that starts at the next bar. With voltas at bars 4 and
                // 6, the first time bar 3 ends there is no jump; after the repeat sends playback
                // back, bar 3 ends again and the group returns bar 6.
                VoltaGroup voltaGroup = mVoltaGroups.get(segmentAddress.mBarNum + 1);
                if (voltaGroup != null)
                {
                    EventAddress volta = voltaGroup.getNextVolta();
                    if (volta != null)
                    {
                        // Returns at once, so a volta jump skips every sign check below.
                        return new Goto(volta, false);
                    }
                }

                if (segmentAddress.equals(mGotoCoda))
                {
                    // The first pass only records that the sign was passed; any later pass jumps
                    // to the coda, if one was found.
                    if (!mPastGotoCoda)
                    {
                        mPastGotoCoda = true;
                    }
                    else if (mCoda != null)
                    {
                        gotoBar = new Goto(mCoda, false);
                    }
                }
                else if (segmentAddress.equals(mDaCapo))
                {
                    // Jumps to bar 0 only once and arms mStopNextFine, so the next fine that is
                    // reached ends playback.
                    if (!mPastDaCapo)
                    {
                        mPastDaCapo = true;
                        mStopNextFine = true;
                        gotoBar = new Goto(new EventAddress(0), false);
                    }
                }
                else if (!segmentAddress.equals(mSegno))
                {
                    if (segmentAddress.equals(mDalSegno))
                    {
                        // Jumps back at most once, and only when a segno was recorded, arming the
                        // fine in the same way as da capo.
                        if (!mPastDalSegno &&  mSegno != null)
                        {
                            mPastDalSegno = true;
                            mStopNextFine = true;
                            gotoBar = new Goto(mSegno, false);
                        }
                    }
                    else if (segmentAddress.equals(mFine))
                    {
                        if (mStopNextFine)
                        {
                            // A stop carries no address; getNextBar reads mStop before it would
                            // touch the address.
                            gotoBar = new Goto(null, true);
                        }
                    }
                }
            }
        }
        return gotoBar;
    }

    /**
     * Clears every pass flag, volta counter and taken end repeat but keeps the recorded positions,
     * so a new walk gets the same answers as the first one.
     */
    public void reset()
    {
        mPastGotoCoda = false;
        mPastDalSegno = false;
        mPastDaCapo = false;
        mStopNextFine = false;
        for (VoltaGroup voltaGroup : mVoltaGroups.values())
        {
            voltaGroup.reset();
        }
        for (EventAddress eventAddress : mEndRepeatMap.keySet())
        {
            // Replacing the value of a key that already exists does not change the map's
            // structure, so this is allowed while the key set is being iterated.
            mEndRepeatMap.put(eventAddress, false);
        }
    }
}
