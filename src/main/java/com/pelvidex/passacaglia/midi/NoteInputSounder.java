/*
 * Plays one note straight away. It builds a single-track MIDI file in memory, writes it to
 * tmp.midi in the app's external cache directory, and plays that file with a MediaPlayer that
 * releases itself when playback completes. An IOException while writing or preparing the file is
 * logged and playback is skipped.
 */
package com.pelvidex.passacaglia.midi;

import android.media.MediaPlayer;
import android.util.Log;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.address.DurationOffset;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class NoteInputSounder
{

    static public void soundNote(int midiVal, int midi)
    {
        write(midiVal, midi);

        try
        {
            FileInputStream fis = createMidiFile(midiVal, midi);
            MediaPlayer mediaPlayer = initMediaPlayer(fis);
            mediaPlayer.seekTo(0);
            // Releasing on completion frees each player, since soundNote keeps no reference to it.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
        catch (IOException e)
        {
            Log.e("MIDI", "Failed writing midi file");
        }
    }

    static private MediaPlayer initMediaPlayer(FileInputStream fis)
            throws IOException
    {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setDataSource(fis.getFD());
        fis.close();
        mediaPlayer.prepare();
        return mediaPlayer;
    }

    static private byte[] write(int midiVal, int midi)
    {
        MidiByteArray midiByteArray = new MidiByteArray();
         midiByteArray.writeHeader(1);
        midiByteArray = writeTrack(midiVal, midi, midiByteArray);
        return midiByteArray.flush();
    }

    /**
     * Writes a note-on at velocity 127 and its note-off 24 units later with velocity 16. It then
     * writes a velocity-0 note-on and a note-off 32 units after it, so the track runs on silently
     * after the note.
     */
    static private MidiByteArray writeTrack(int midiVal, int midi, MidiByteArray midiByteArray)
    {
        int length = midiByteArray.writeTrackHeader(0, midi);

        length += midiByteArray.writeNoteEvent(0, midiVal, 127, new DurationOffset(0));
        length += midiByteArray.writeNoteOffEvent(0, midiVal, 16, new DurationOffset(24));
        length += midiByteArray.writeNoteEvent(0, midiVal, 0, new DurationOffset(0));
        length += midiByteArray.writeNoteOffEvent(0, midiVal, 0, new DurationOffset(32));
        midiByteArray.writeTrackFooter(length);

        return midiByteArray;
    }

    public static FileInputStream createMidiFile(int midiVal, int midi)
            throws IOException
    {
        byte[] bytes = write(midiVal, midi);
        // The same file name is used every time, so each call overwrites the previous file.
        File tmpFile = new File(ContextHolder.getContext().getExternalCacheDir() + "/tmp.midi");
        FileOutputStream fos = new FileOutputStream(tmpFile);
        fos.write(bytes);
        fos.close();
        return new FileInputStream(tmpFile);
    }

}
