/*
 * Dialog step of new-score creation: show stores the title, subtitle and composer, build inflates
 * a themed form, and the submit button reads key, time signature and tempo from custom layouts
 * into a Score handed to NewScore3Fragment before this dialog dismisses. The layout id, button
 * setup and parameter reading are protected so a subclass can swap the form or its handling.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelvidex.passacaglia.Feature;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.Values;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.time.TimeSignature;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

public class NewScore2Fragment extends BaseDialogFragment
{
    /**
     * Filled by show for the title fields and by getParams for the rest; none are stored in
     * fragment arguments, which is why show retains the instance.
     */
    protected String mTitle, mSubTitle, mComposer;
    protected KeySignature mKeySignature;
    protected TempoEvent mTempoEvent;
    protected TimeSignature mTimeSignature;
    private FragmentManager mFragmentManager;
    protected View mView;

    private String mTag;

    @Override
    protected Builder build(Builder builder)
    {
         // Inflating through a cloned inflater wrapped with DialogStyleLight applies that theme to
         // the form whatever the activity's theme is.
         Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.DialogStyleLight);

        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        localInflater = localInflater.cloneInContext(contextThemeWrapper);

        mView = localInflater.inflate(getDialogView(), null);

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

       builder.setView(mView);


        initSubmitButton();

        return builder;
    }

    /**
     * Must be used instead of the plain show so the title fields and tag are set before build
     * runs.
     */
    public void show(String title, String subTitle, String composer, FragmentManager fm, String TAG)
    {
        mTitle = title;
        mSubTitle = subTitle;
        mComposer = composer;
        mFragmentManager = fm;
        mTag = TAG;
        // Retaining the instance keeps these fields across a configuration change, since nothing
        // else saves them.
        setRetainInstance(true);
        super.show(fm, TAG);
    }


    protected int getDialogView()
    {
        return R.layout.new_score_2;
    }

    protected void initSubmitButton()
    {
        Button button = (Button)mView.findViewById(R.id.submit_button);
        // Only the label depends on MULTI_PART; the click always continues to NewScore3Fragment.
        if (Feature.featureIsEnabled("MULTI_PART"))
        {
            button.setText(getString(R.string.next));
        }
        else
        {
            button.setText(getString(R.string.create));
        }
        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                getParams();
                // The new score starts with Values.DEFAULT_START_BARS bars.
                Score score =
                        new Score(mTitle, mSubTitle, mComposer, mKeySignature, mTimeSignature, mTempoEvent,
                                Values.DEFAULT_START_BARS);
                // The tag from show is reused for the next step.
                new NewScore3Fragment().show(score, getActivity().getSupportFragmentManager(), mTag);
                dismiss();
            }
        });

    }


    protected void getParams()
    {
        KeySignatureLayout keySigLayout =
                (KeySignatureLayout) mView.findViewById(R.id.key_signature_layout);
        // Sharps become a positive count and flats a negative one: three flats give
        // KeySignature(-3), two sharps KeySignature(2).
        mKeySignature =
                new KeySignature(keySigLayout.mSharp ? keySigLayout.mNumAccidentals : -keySigLayout.mNumAccidentals);

        TimeSignatureLayout timeSigLayout =
                (TimeSignatureLayout)mView.findViewById(R.id.time_signature_layout);
        mTimeSignature = timeSigLayout.getTimeSignature();

        TempoLayout tempoLayout = (TempoLayout)mView.findViewById(R.id.tempo_layout);
        // The tempo is attached at EventAddress(0).
        mTempoEvent = tempoLayout.getTempo(new EventAddress(0));
    }
}
