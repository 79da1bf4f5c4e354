/*
 * Shows a single escape button that asks the host activity to handle the view-mode menu item as if
 * that item had been chosen.
 */
package com.pelvidex.passacaglia.layout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pelvidex.passacaglia.R;

public class ViewModeEscapeFragment extends Fragment {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView must be set before initButton runs, because the button is looked up inside it.
		mView = inflater.inflate(R.layout.view_mode_escape, container, false);
		initButton();
		return mView;
	}

	private void initButton() {
		ImageButton button = (ImageButton) mView.findViewById(R.id.button_escape);
		button.setOnClickListener(new View.OnClickListener() {

			// The host activity must implement MenuItemFragment.Listener, or the cast throws
			// ClassCastException on click.
			@Override
			public void onClick(View v) {
				((MenuItemFragment.Listener) getActivity()).handleMenuItemInput(R.id.button_view);
			}
		});
	}

}
