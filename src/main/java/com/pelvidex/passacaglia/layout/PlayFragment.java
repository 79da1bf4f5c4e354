/*
 * Playback controls for the current score. Five buttons forward to the shared MidiPlayer instance,
 * and play also passes the activity's Representation and this fragment's Handler, so the player
 * can post back. A message with what 0 asks the host to redraw, and one with what 1 asks it to
 * turn to the page in arg1. Retaining the instance keeps this same handler alive across
 * configuration changes.
 */
package com.pelvidex.passacaglia.layout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.midi.MidiPlayer;
import com.pelvidex.passacaglia.representation.Representation;
import com.pelvidex.passacaglia.store.Loader;

import java.io.IOException;

public class PlayFragment extends Fragment {

    /**
     * The host activity must implement this. Every call reaches it by casting getActivity(), so a
     * host without it throws ClassCastException.
     */
    public interface MidiPlayerCallback {
        public Representation getRepresentation();

        public void redraw();

        public void turnPage(int page);

        public void error(String message, Exception e);

    }

    private View mView;
    private static final String TAG = "PlayFragment";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.playback_fragment, container, false);
        initImageButtons();
        setRetainInstance(true);
        return mView;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment, and handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With no activity attached nothing can be redrawn, so playback is ended instead of
            // left running.
            if (getActivity() == null) {
                // Midi kept playing when we exited so finish off
                MidiPlayer.getInstance().finish();

            } else {

                // Codes other than 0 and 1 reach no case and are ignored.
                switch (msg.what) {
                    case 0:
                        ((MidiPlayerCallback) getActivity()).redraw();
                        break;
                    case 1:
                        int page = msg.arg1;
                        ((MidiPlayerCallback) getActivity()).turnPage(page);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    private void initImageButtons() {
        ImageButton play = (ImageButton) mView.findViewById(R.id.play_button);
        play.setOnClickListener(new PlayOnClickListener());

        ImageButton pause = (ImageButton) mView.findViewById(R.id.pause_button);
        pause.setOnClickListener(new PauseOnClickListener());

        ImageButton stop = (ImageButton) mView.findViewById(R.id.stop_button);
        stop.setOnClickListener(new StopOnClickListener());

        ImageButton rewind = (ImageButton) mView.findViewById(R.id.rewind_button);
        rewind.setOnClickListener(new RewindOnClickListener());

        ImageButton fastForward = (ImageButton) mView.findViewById(R.id.fastforward_button);
        fastForward.setOnClickListener(new FastForwardOnClickListener());


    }

    private class PlayOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Representation representation = ((MidiPlayerCallback) getActivity()).getRepresentation();
            try {
                // The score is read from Loader at click time, so play uses whatever score is
                // current when tapped.
                MidiPlayer.getInstance().play(Loader.getScore(), representation, mHandler);
            } catch (IOException e) {
                // Only IOException is caught: it is logged and then passed to the host's error
                // method.
                Log.e(TAG, "Failed playing midi", e);
                ((MidiPlayerCallback) getActivity()).error("Could not play midi", e);
            }

        }
    }

    private class PauseOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MidiPlayer.getInstance().pause();
        }
    }

    private class StopOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MidiPlayer.getInstance().stop();
        }
    }

    private class RewindOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MidiPlayer.getInstance().rewind();
        }
    }

    private class FastForwardOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MidiPlayer.getInstance().fastForward();
        }
    }


}
