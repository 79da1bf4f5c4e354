/*
 * First dialog of the new-score flow: it reads title, subtitle and composer from three text
 * fields, then shows NewScore2Fragment with those values and the same tag before dismissing
 * itself. The layout comes from getDialogView and the submit wiring from initSubmitButton; both
 * are protected, so a subclass can replace either.
 */
package com.pelvidex.passacaglia.layout;

import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pelvidex.passacaglia.Feature;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.time.TimeSignature;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

public class NewScoreFragment extends BaseDialogFragment {

    protected String mTitle;
    protected String mSubTitle;
    protected String mComposer;

    protected KeySignature mKeySignature;
    protected TimeSignature mTimeSignature;
    protected TempoEvent mTempoEvent;

    protected View mView;
    private FragmentManager mFragmentManager;
    private String mTag;

    public void show(FragmentManager fragmentManager, String TAG) {
        mFragmentManager = fragmentManager;
        mTag = TAG;
        setRetainInstance(true);
        super.show(fragmentManager, TAG);
    }

    @Override
    protected Builder build(Builder builder) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.DialogStyleLight);
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        localInflater = localInflater.cloneInContext(ctw);

        mView = localInflater.inflate(getDialogView(), null);

        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // Keeps the dialog at least 80% as wide as the visible window area: a visible frame 1080
        // px wide gives a minimum of 864 px.
        mView.setMinimumWidth((int) (rectangle.width() * 0.8f));
        builder.setView(mView);
        initSubmitButton();
        return builder;
    }

    protected int getDialogView() {
        return R.layout.new_score_dialog;
    }

    protected void initSubmitButton() {
        Button submit = (Button) mView.findViewById(R.id.submit_button);
        // The MULTI_PART flag changes only the button label; the click below goes to
        // NewScore2Fragment in both cases.
        if (Feature.featureIsEnabled("MULTI_PART")) {
            submit.setText(getString(R.string.next));
        }
        else {
            submit.setText(getString(R.string.create));
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before the show call, since it fills the three fields passed there from
                // the EditTexts.
                getTitleParams();
                NewScore2Fragment newer2Fragment = new NewScore2Fragment();
                newer2Fragment.show(mTitle, mSubTitle, mComposer, getActivity().getSupportFragmentManager(), mTag);
                dismiss();
            }
        });
    }

    /**
     * Copies the text exactly as typed, so a field left untouched yields an empty string.
     */
    protected void getTitleParams() {
        EditText title = (EditText) mView.findViewById(R.id.title_edittext);
        EditText subtitle = (EditText) mView.findViewById(R.id.subtitle_edittext);
        EditText composer = (EditText) mView.findViewById(R.id.composer_edittext);

        mTitle = title.getText().toString();
        mSubTitle = subtitle.getText().toString();
        mComposer = composer.getText().toString();
    }

}
