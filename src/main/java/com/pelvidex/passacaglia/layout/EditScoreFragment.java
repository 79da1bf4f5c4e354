/*
 * Reuses the new score dialog to edit the current score's title, subtitle and composer. build
 * fills the fields from the loaded score. The submit button, relabelled as done, writes the edited
 * values back and asks the hosting activity to redraw.
 */
package com.pelvidex.passacaglia.layout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.store.Loader;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

public class EditScoreFragment extends NewScoreFragment
{

	@Override
	protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder)
	{
		super.build(builder);

		Score score = Loader.getScore();

		EditText titleText = (EditText) mView.findViewById(R.id.title_edittext);
		EditText subtitleText = (EditText) mView.findViewById(R.id.subtitle_edittext);
		EditText composerText = (EditText) mView.findViewById(R.id.composer_edittext);
		titleText.setText(score.getTitle());
		subtitleText.setText(score.getSubtitle());
		composerText.setText(score.getComposer());

		return builder;
	}

	@Override
	protected void initSubmitButton()
	{
		Button submit = (Button) mView.findViewById(R.id.submit_button);
		submit.setText(getString(R.string.done));
		submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getTitleParams();

				Score score = Loader.getScore();
				score.setTitle(mTitle);
				score.setSubtitle(mSubTitle);
				score.setComposer(mComposer);
				// After dismissing, the score is already updated; the hosting activity must
				// implement ScoreDialogCallback, or the cast throws ClassCastException.
				dismiss();
				((ScoreDialogCallback) getActivity()).refreshScore();
			}
		});
	}

	@Override
	protected int getDialogView()
	{
		// Swaps in the edit layout in place of the parent dialog's view.
		return R.layout.edit_score_dialog;
	}

}
