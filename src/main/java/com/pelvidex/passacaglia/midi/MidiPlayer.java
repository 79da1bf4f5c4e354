/*
 * Plays a score through Android's MediaPlayer and reports progress to the UI. play renders the
 * score to a temporary MIDI file, prepares a player, seeks to the selected start, then polls the
 * player every millisecond from a single-threaded scheduler. Each poll maps the playback position
 * to a score slice through SliceTimeMap and posts a line-moved message to the caller's Handler,
 * plus a page-turn message when the page changes. The player, current slice and paused flag are
 * shared with the timer, which reads them under the instance lock that play, stop and finish also
 * take.
 */
package com.pelvidex.passacaglia.midi;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.representation.Representation;
import com.pelvidex.passacaglia.select.SelectManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MidiPlayer
{
	private static MidiPlayer INSTANCE = new MidiPlayer();
	private static final String TAG = "MidiPlayer";
	public static final int MESSAGE_LINE_MOVED = 0x0;
	public static final int MESSAGE_TURN_PAGE = 0x1;
	private Score mScore;
	private Representation mRepresentation;
	private NavigationMap mNavigationMap;
	private DynamicMap mDynamicMap;
	private int mCurrentPage = 0;
	private Handler mHandler;
	private EventAddress mCurrentSlice = null ;
	private boolean mPaused = false;
	private ScheduledThreadPoolExecutor mScheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
	
	private MediaPlayer mMediaPlayer;
	private SliceTimeMap mSliceTimeMap;
	
	private EventAddress mStartAddress = null;

	public static MidiPlayer getInstance()
	{
		return INSTANCE;
	}
	
	public synchronized void play(Score score, Representation representation, Handler handler) throws IOException 
	{
		// A call while already playing does nothing, and a call after pause resumes without
		// rebuilding. Otherwise the file and all maps are rebuilt from the given score.
		if (mMediaPlayer != null)
		{
			if (mMediaPlayer.isPlaying())
			{
				return;
			}
			else if (mPaused)
			{
				mMediaPlayer.start();
				mPaused = false;
				return;
			}
		}
		mPaused = false;
		mScore = score;
		mRepresentation = representation;
		mNavigationMap = new NavigationMap(score);
		mDynamicMap = new DynamicMap(score);
		mSliceTimeMap = new SliceTimeMap(score, mNavigationMap);
		mSliceTimeMap.createSliceTimeMap(score.getBarColumns(), mNavigationMap);
		initMediaPlayer(score, mNavigationMap, mDynamicMap);
		mHandler = handler;
		mCurrentPage = 0;
		
		// An executor cannot be restarted after shutdown, so any earlier timer is stopped and a
		// fresh executor is created before the new one is scheduled.
		mScheduledThreadPoolExecutor.shutdown();
		mScheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
		mStartAddress = getStartAddress();
		mMediaPlayer.seekTo(mSliceTimeMap.getMillisecondsForSlice(mStartAddress));
		mMediaPlayer.start();
		mScheduledThreadPoolExecutor.scheduleAtFixedRate(new MidiEventTimer(), 0, 1, TimeUnit.MILLISECONDS);
		sendPageTurnMessage(mCurrentPage);
	}
	
	private void initMediaPlayer(Score score, NavigationMap navigationMap, DynamicMap dynamicMap) throws IOException
	{
		FileInputStream file = createMidiFile(score, navigationMap, dynamicMap);
		
		if (mMediaPlayer != null)
		{
			mMediaPlayer.release();
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.reset();

		mMediaPlayer.setDataSource(file.getFD());
		file.close();	
		mMediaPlayer.prepare();
	}
	
	public synchronized void stop()
	{
		if (mMediaPlayer != null)
		{
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}
		mMediaPlayer = null;
		if (mHandler != null)
		{
			// The slice is cleared before the message, so a receiver calling getLastPlayed sees
			// null. The timer finds the null player on its next tick and shuts its executor down.
			mCurrentSlice = null;
			sendLineMovedMessage();
		}
		mPaused = false;
	}
	
	public void pause()
	{
		if (mMediaPlayer != null)
		{
			mPaused = true;
			mMediaPlayer.pause();
		}
	}
	
	public void rewind()
	{
		goBackForward(true);
	}

	public void fastForward()
	{
		goBackForward(false);
	}

	
	public synchronized void finish()
	{
		if (mMediaPlayer != null)
		{
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mScheduledThreadPoolExecutor != null)
		{
			mScheduledThreadPoolExecutor.shutdown();
		}
	}
	
	private void goBackForward(boolean backward)
	{
		if (mMediaPlayer != null)
		{
			int mSec = mMediaPlayer.getCurrentPosition();
			if (backward)
			{
				mSec = mSliceTimeMap.getPreviousSliceMs(mSec);
			}
			else
			{
				mSec = mSliceTimeMap.getNextSliceMs(mSec);
			}
			// The slice map returns -1 when there is no slice in that direction, and then the
			// position is left unchanged. After seeking, the slice comes from the player's
			// reported position, not from the requested one.
			if (mSec != -1)
			{
				mMediaPlayer.seekTo(mSec);
				mSec=mMediaPlayer.getCurrentPosition();
				mCurrentSlice = mSliceTimeMap.getSlice(mSec);
				updateSelection(mCurrentSlice);
			}
		}
	}
	
	public EventAddress getLastPlayed()
	{
		return mCurrentSlice;
	}
	
	/**
	 * Playback starts at the first selected segment, else at the first selected bar space, else at
	 * address 0.
	 */
	private EventAddress getStartAddress()
	{
		EventAddress address;
		ArrayList<EventAddress> segments = SelectManager.getInstance().getSelectedSegments();
		if (segments.size() > 0)
		{
			address = segments.get(0);
		}
		else
		{
			ArrayList<EventAddress> barSpaces = SelectManager.getInstance().getSelectedBarSpaces();
			if (barSpaces.size() > 0)
			{
				address = barSpaces.get(0);
			}
			else
			{
				address = new EventAddress(0);
			}
		}
		
		return address;
	}
	
	/**
	 * A page-turn message goes out only when the slice's bar is on another page. The line-moved
	 * message is sent every time, even for a null slice.
	 */
	private void updateSelection(EventAddress slice)
	{
		if (slice != null)
		{
			int page = mRepresentation.getPageNumForBar(slice.mBarNum);
			if (page!=mCurrentPage)
			{
				mCurrentPage = page;
				sendPageTurnMessage(mCurrentPage);
			}		
		}
		sendLineMovedMessage();
	}
	
	private class MidiEventTimer extends TimerTask
	{
		@Override
		public void run()
		{
			synchronized (MidiPlayer.this)
			{
			// With no player, the timer clears the slice and stops itself. A player that is
			// neither playing nor paused is handled the same way, while a paused one keeps its
			// slice and polling goes on.
			if (mMediaPlayer == null)
			{
				mCurrentSlice = null;
				mScheduledThreadPoolExecutor.shutdown();
			}
			else if (mMediaPlayer.isPlaying())
			{
				int mSec = mMediaPlayer.getCurrentPosition();
				mCurrentSlice = mSliceTimeMap.getSlice(mSec);
			}
			else if (!mPaused)
			{
				mCurrentSlice = null;
				mScheduledThreadPoolExecutor.shutdown();
			}
			
			updateSelection(mCurrentSlice);
			}
		}
		
	}
	
	public FileInputStream createMidiFile(Score score, NavigationMap navigationMap, DynamicMap dynamicMap) throws IOException
	{
		MidiWriter midiWriter = new MidiWriter(score, navigationMap, dynamicMap);
		byte[] bytes = midiWriter.write();
		
		// Each call overwrites the same file in the external cache directory, and the caller owns
		// the returned stream.
		File file = new File(ContextHolder.getContext().getExternalCacheDir()+"/tmp.midi");
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(bytes);
		fos.close();
		
		return new FileInputStream(file);
	}

	private void sendLineMovedMessage()
	{
		Message msg = mHandler.obtainMessage(MESSAGE_LINE_MOVED);
		mHandler.sendMessage(msg);
	}
	
	private void sendPageTurnMessage(int page)
	{
		Message msg = mHandler.obtainMessage(MESSAGE_TURN_PAGE);
		msg.arg1 = page;
		mHandler.sendMessage(msg);
	}
}
