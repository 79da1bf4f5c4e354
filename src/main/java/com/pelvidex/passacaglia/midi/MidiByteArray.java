/*
 * Assembles a Standard MIDI File in memory: a file header, then tracks, each opened with a
 * placeholder length and closed by a footer that patches in the real length. The public write
 * methods return how many bytes they appended, and callers sum these per track for
 * writeTrackFooter. Durations become tick deltas through durationToPPQN and are encoded as
 * variable-length quantities. The calls must run in this order: writeHeader, then for each track
 * writeTrackHeader, its events and writeTrackFooter, then flush.
 */
package com.pelvidex.passacaglia.midi;

import android.util.Log;

import com.pelvidex.passacaglia.Values;
import com.pelvidex.passacaglia.address.DurationOffset;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.heirarchy.Stave;
import com.pelvidex.passacaglia.time.TimeVal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MidiByteArray
{
	/** Tag for logging etc */
	private static final String TAG = "MIDI";
	
	/** A midi type 1 file */
	private static final short MIDI_TYPE = 1;
	/** ID for midi header */
	private static final int MIDI_HEADER = 0x4d546864;
	/** ID for track header */
	private static final int TRACK_HEADER = 0x4d54726b;
	/** Header length */
	private static final int HEADER_LEN = 6;
	/** Magic number for track end */
	private static final int TRACK_OUT = 0xff2f00;
	
	/** Bytes are piped through this waiting to be converted to proper array */
	private ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
	
	/** Position to write track length at */
	private int mTrackLenPos;
	
	public int writeDelta(DurationOffset duration)
	{
		int ppqn = durationToPPQN(duration);
		return writeBytes(deltaTime(ppqn));
	}
	
	/**
	 * Ticks per duration unit is the integer quotient of ticks per quarter note by the crotchet's
	 * duration. The product is truncated to a whole tick.
	 */
	private int durationToPPQN(DurationOffset duration)
	{
		// 480 ticks per quarter note
		int ppqn = Values.DEFAULT_MIDI_TICKS / TimeVal.CROTCHET.getDuration();
		return duration.asFraction().multiply(ppqn).intValue();
	}

	/**
	 * Encodes time as a MIDI variable-length quantity: seven bits per byte, most significant group
	 * first, with the top bit set on every byte but the last. For 200 the highest set bit is 7, so
	 * two bytes: (200 & 0x3f80) >> 7 = 1 becomes 0x81, then 200 & 0x7f = 0x48, giving 81 48. Zero
	 * gives the single byte 00.
	 */
	private byte[] deltaTime(int time)
	{
		int numBits = getNumBits(time);
		int numBytes = (numBits / 7) + 1;
		byte[] deltaArr = new byte[numBytes];
		int mask = (0x7f << ((numBytes-1) * 7));
		for (int i=0; i<numBytes; i++)
		{
			deltaArr[i] = (byte) ((time & mask) >> ((numBytes-i-1)*7));
			if (numBytes - i - 1 > 0)
			{
				deltaArr[i] |= 0x80;
			}
			mask= mask >> 7;
		}
	
		return deltaArr;
	}

	
	/**
	 * Returns the zero-based index of the highest set bit, not a count: 1 gives 0, 128 gives 7,
	 * and 0 also gives 0.
	 */
	private int getNumBits(int val)
	{
		int bits = 0;
		
		if (val == 0)
		{
			bits = 0;
		}
		else
		{
			// Count leading zero bits to find the highest set bit
			int offset = 0;
			for (int mask = Integer.MIN_VALUE; (mask & val) == 0; mask >>= 1)
			{
				offset++;
			}
			bits = 31 - offset;
		}
		return bits;
	}

	private int writeInt(int val)
	{
		try
		{
			mByteArrayOutputStream.write(hton(val));
		}
		catch (IOException e)
		{
			Log.e(TAG, "Impossible io error", e);
		}
		
		return 4;
	}
	
	private int writeShort(short val)
	{
		try
		{
			mByteArrayOutputStream.write(hton(val));
		}
		catch (IOException e)
		{
			Log.e(TAG, "Impossible io error", e);
		}
		
		return 2;
	}
	
	private int writeByte(int b)
	{
		mByteArrayOutputStream.write(b);
		return 1;
	}

	private int writeBytes(byte[] byteArr)
	{
		
		try
		{
			mByteArrayOutputStream.write(byteArr);
		}
		catch (IOException e)
		{
			Log.e(TAG, "Impossible io error", e);
		}
		
		return byteArr.length;
	}
	

	/**
	 * MIDI stores multi-byte fields big-endian, and putInt writes in that order, so the array is
	 * most significant byte first.
	 */
	private byte[] hton(int i)
	{
        ByteBuffer bbuf = ByteBuffer.allocate(4);
        bbuf.order(ByteOrder.BIG_ENDIAN); // optional, the initial order of a byte buffer is always BIG_ENDIAN.
        bbuf.putInt(i);
        bbuf.order(ByteOrder.LITTLE_ENDIAN);
        
        return bbuf.array();
	}
	
	private byte[] hton(short i)
	{
        ByteBuffer bbuf = ByteBuffer.allocate(2);
        bbuf.order(ByteOrder.BIG_ENDIAN); // optional, the initial order of a byte buffer is always BIG_ENDIAN.
        bbuf.putShort(i);
        bbuf.order(ByteOrder.LITTLE_ENDIAN);
        
        return bbuf.array();
	}
	
	private void logBytes(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder("");
		
		for (byte b : bytes)
		{
			sb.append(String.format("%x ", b));
		}
		
		Log.d(TAG, sb.toString());
	}
	
	/**
	 * Writes the 14-byte file header chunk: id, body length 6, format 1, track count and ticks per
	 * quarter note. numTracks is truncated to 16 bits.
	 */
	public int writeHeader(int numTracks)
	{
		int len = 0;
		
		len += writeInt(MIDI_HEADER);
		len += writeInt(HEADER_LEN);
		len += writeShort(MIDI_TYPE);
		len += writeShort((short) numTracks);
		len += writeShort((short) Values.DEFAULT_MIDI_TICKS);
		
		return len;
	}
	
	/**
	 * The 8 chunk bytes are left out of the returned length because a track's length field counts
	 * only the data after it. Only the optional patch change is counted.
	 */
	public int writeTrackHeader(Stave stave)
	{
		writeInt(TRACK_HEADER);
		writeInt(0);
		mTrackLenPos = mByteArrayOutputStream.size() - 4;
		
		int len = 0;
		
		if (stave != null)
		{
			len += writePatch(stave);
		}
			
		return len;
	}
	
	public int writeTrackHeader(int channel, int patch)
	{
		writeInt(TRACK_HEADER);
		writeInt(0);
		mTrackLenPos = mByteArrayOutputStream.size() - 4;
		
		int len = 0;
		
		len += writePatch(channel, patch);
			
		return len;
	}	

	/**
	 * Appends 00 FF 2F 00 (a zero delta, then the end-of-track event) and counts those 4 bytes.
	 * ByteArrayOutputStream cannot overwrite earlier bytes, so the buffer is copied out, the
	 * length is patched in at mTrackLenPos, and a new stream is refilled. Only the latest header
	 * position is kept, so each track must be closed before the next one opens.
	 */
	public void writeTrackFooter(int len)
	{
		len += writeInt(TRACK_OUT);
		byte[] bytes = mByteArrayOutputStream.toByteArray();
		byte[] lenArr = hton(len);
		for (int i=0; i<4; i++)
		{
			bytes[mTrackLenPos+i] = lenArr[i];
		}
		
		mByteArrayOutputStream = new ByteArrayOutputStream();
		try
		{
			mByteArrayOutputStream.write(bytes);
		}
		catch (IOException e)
		{
			Log.e(TAG, "Impossible error");
		}
	}
	
	/**
	 * Returns a copy of everything written so far. The buffer itself is not cleared.
	 */
	public byte[] flush()
	{
		return mByteArrayOutputStream.toByteArray();
	}
	
	private int writePatch(Stave stave)
	{
		return writePatch(stave.getPart().getInstrument().getChannel(stave.getId()), stave.getPart().getInstrument().getGMidiId());		
	}

	/**
	 * A zero delta followed by a program change. channel fills the low nibble of 0xC0, so it must
	 * be 0–15.
	 */
	private int writePatch(int channel, int patch)
	{
		int len = 0;
		len += writeByte(0);
		len += writeByte(0xc0 | channel);
		len += writeByte(patch);
		
		return len;
	}


	@SuppressWarnings("unused")
	private int writeVolume()
	{
		int len = 0;
		len += writeByte(0);
		len += writeByte(0xb0);
		len += writeByte(7);
		len += writeByte(128);
		
		return len;
	}
	
	/**
	 * With runningStatus the status byte is omitted and the previous one applies, so the event
	 * costs the delta plus 2 bytes instead of plus 3.
	 */
	public int writeNoteStartEvent(Stave stave, NoteEvent event, DurationOffset delta, boolean runningStatus)
	{
		int len = 0;

		len += writeDelta(delta);
		if (!runningStatus)
		{
			len += writeByte(0x90 | (stave.getPart().getInstrument().getChannel(stave.getId())));
		}
		len += writeByte(stave.getPart().getInstrument().getNote(event.mPitch));
		len += writeByte(event.mVolume);
		
		return len;
	}

	public int writeNoteEvent(int channel, int midiVal, int volume, DurationOffset delta)
	{
		int len = 0;

		len += writeDelta(delta);
		len += writeByte(0x90 | channel);
		len += writeByte(midiVal);
		len += writeByte(volume);
		
		return len;
	}

	public int writeNoteOffEvent(int channel, int midiVal, int decay, DurationOffset delta)
	{
		int len = 0;
		
		len += writeDelta(delta);
		len += writeByte(0x80 | channel);	
		len += writeByte(midiVal);
		len += writeByte(decay);

		return len;
	}
	
	/**
	 * The tempo meta event carries microseconds per quarter note in three bytes. 60000000 / bpm
	 * gives microseconds per beat unit, and scaling by the crotchet's duration over the unit's
	 * converts it: 60 bpm on a unit twice a crotchet's duration gives 1000000, then 500000.
	 */
	public int writeTempoEvent(TempoEvent tempoEvent, DurationOffset delta)
	{
		int bpm = 60000000 / tempoEvent.getBpm();
		bpm = (bpm * TimeVal.CROTCHET.getDuration()) / tempoEvent.getUnit().getDuration();
		
		int len = 0;
		
		len += writeDelta(delta);
		len += writeByte(0xff);
		len += writeByte(0x51);
		len += writeByte(0x03);
		len += writeByte((bpm & 0xff0000) >> 16);
		len += writeByte((bpm & 0x00ff00) >> 8);
		len += writeByte(bpm & 0x0000ff);

		return len;
	}

	public void dump()
	{
		String str = "";
		int count = 0;
		for (Byte b  : mByteArrayOutputStream.toByteArray())
		{
			str = str + String.format("%02x ", b);
			if (count++ % 16 == 10)
			{
				Log.d(TAG, str);
				str="";
			}
		}
		Log.d(TAG, str);
	}
}
