/*
 * Sets a key signature from the selected icon. The index becomes a signed accidental count, and
 * the change is reported for the whole score at bar granularity.
 */
package com.pelvidex.passacaglia.taskbar.input;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.store.ScoreChangeDescriptor;

import java.util.ArrayList;

public class KeySignatureInputMode extends InputSubMode {

  @Override public void onPress(EventAddress eventAddress) {

    // Indices 0 to 7 give counts 0 to 7, and indices 8 to 14 give -1 to -7. For example, index 8
    // gives 8 % 8 = 0, then -0 - 1 = -1, and index 14 gives 6, then -7.
    int accidentals = mSelected % 8;
    if (mSelected > 7)
    {
      accidentals = -accidentals - 1;
    }

    KeySignature keySignature = new KeySignature(accidentals);
    sDispatcher.setKeySignature(eventAddress, keySignature);
  }

  @Override public ChangeDescriptor getChangeDescriptor(Score score, EventAddress dontCare) {
    return new ScoreChangeDescriptor(score);
  }

  @Override protected ArrayList<Integer> getImageIds() {
    ArrayList<Integer> imageids = new ArrayList<Integer>();

    // Order must follow onPress's arithmetic: the first eight icons map to counts 0 to 7, the last
    // seven to -1 to -7.
    imageids.add(R.drawable.key_c);
    imageids.add(R.drawable.key_g);
    imageids.add(R.drawable.key_d);
    imageids.add(R.drawable.key_a);
    imageids.add(R.drawable.key_e);
    imageids.add(R.drawable.key_b);
    imageids.add(R.drawable.key_fsharp);
    imageids.add(R.drawable.key_csharp);
    imageids.add(R.drawable.key_f);
    imageids.add(R.drawable.key_bflat);
    imageids.add(R.drawable.key_eflat);
    imageids.add(R.drawable.key_aflat);
    imageids.add(R.drawable.key_dflat);
    imageids.add(R.drawable.key_gflat);
    imageids.add(R.drawable.key_cflat);

    return imageids;
  }

  @Override protected int getInitialSelected() {
    return 0;
  }

  @Override public EventAddress.Granularity getGranularity() {
    return EventAddress.Granularity.BAR;
  }
}
