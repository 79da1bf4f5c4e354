/*
 * Holds one MIDI note-on, or a note-off given volume 0 by NoteEventCreator, together with its
 * pitch, channel and score time.
 */
package com.pelvidex.passacaglia.midi;

import com.pelvidex.passacaglia.address.DurationOffset;

public class NoteEvent implements Comparable<NoteEvent>
{
    public int mPitch;
    public int mVolume;
    public int mChannel;
    public DurationOffset mTimeStamp;

    public NoteEvent(int pitch, int volume, int channel, DurationOffset timeStamp)
    {
        mPitch = pitch;
        mVolume = volume;
        mTimeStamp = timeStamp;
        mChannel = channel;
    }

    /**
     * At equal times the lower volume sorts first, so note-offs (volume 0) come before note-ons at
     * the same moment.
     */
    @Override public int compareTo(NoteEvent another) {

        int ret = mTimeStamp.compareTo(another.mTimeStamp);
        if (ret == 0)
        {
            ret = mVolume - another.mVolume;
        }
        return ret;
    }

    @Override public String toString()
    {
        return mTimeStamp+" "+mPitch+" "+mVolume+" "+mChannel;
    }
}
