/*
 * Shows a light-themed welcome dialog with an HTML page from the app's assets, a button that
 * closes the dialog and a button that starts a purchase. Callers use the three-argument show,
 * which stores the purchase callback before displaying the dialog. build then inflates the view,
 * and initWebView loads the page and wires the buttons.
 */
package com.pelvidex.passacaglia.layout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.pelvidex.passacaglia.R;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

public class WelcomeFragment extends BaseDialogFragment {

	private View mView;
	private String mTag;
	private PurchaseInitiator mPurchaseInitiator;


	public void show(FragmentManager manager, String TAG, PurchaseInitiator purchaseInitiator) {

		mTag = TAG;
		mPurchaseInitiator = purchaseInitiator;
		// Retaining the instance keeps mTag and mPurchaseInitiator, which are plain fields, across
		// configuration changes.
		setRetainInstance(true);
		super.show(manager, TAG);

	}

	@Override
	protected Builder build(Builder builder) {

		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.DialogStyleLight);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Cloning the inflater into the themed context makes the inflated view use
		// DialogStyleLight.
		inflater = inflater.cloneInContext(contextThemeWrapper);
		mView = inflater.inflate(getDialogView(), null);

		Rect displayRectangle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		builder.setView(mView);

		// Must run after mView is inflated, because initWebView finds its views there.
		initWebView();
		return builder;
	}

	/**
	 * Subclasses can override this to supply another layout, but it must still contain the
	 * web_view, demo_continue_button and purchase_button ids used below.
	 */
	protected int getDialogView() {
		return R.layout.welcome;
	}
	
	protected void initWebView() {

		WebView webView = (WebView) mView.findViewById(R.id.web_view);
		webView.loadUrl("file:///android_asset/welcome.html");
		Button button = (Button) mView.findViewById(R.id.demo_continue_button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		button = (Button) mView.findViewById(R.id.purchase_button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mPurchaseInitiator is set only by the three-argument show.
				mPurchaseInitiator.doPurchase();
			}
		});
	}
}
