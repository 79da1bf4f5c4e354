/*
 * Rating prompt: a dialog that shows a bundled HTML page and three buttons, each recording its
 * choice in the default shared preferences. Yes asks the host activity, which must implement
 * AppRater, to rate the app and then sets OptOut. No sets OptOut only. Maybe stores the current
 * time under LastReminder. Every choice dismisses the dialog.
 */
package com.pelvidex.passacaglia.layout;

import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.pelvidex.passacaglia.R;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import java.util.Date;

public class RatingFragment extends BaseDialogFragment {


    private View mView;

    public void show(FragmentManager fragmentManager, String TAG) {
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
        builder.setView(mView);
        initWebView();
        return builder;
    }

    protected int getDialogView() {
        return R.layout.rating;
    }

    protected void initWebView(){
        WebView wv = (WebView)mView.findViewById(R.id.web_view);
        wv.loadUrl("file:///android_asset/rating.html");

        Button rate = (Button)mView.findViewById(R.id.rating_yes_button);
        rate.setOnClickListener(v -> {
            ((AppRater)getActivity()).rateApp();
            // Runs after rateApp returns, so an exception there leaves OptOut unwritten. commit
            // writes synchronously before dismiss.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("OptOut",true).commit();
            dismiss();
        });

        Button no = (Button)mView.findViewById(R.id.rating_no_button);
        no.setOnClickListener(v -> {
            dontRateApp();
        });

        Button maybe = (Button)mView.findViewById(R.id.rating_maybe_button);
        maybe.setOnClickListener(v -> {
            maybeRateApp();
        });
    }

    private void dontRateApp(){
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("OptOut",true).commit();
        dismiss();
    }

    private void maybeRateApp(){
        // Stores milliseconds since the epoch, the unit Date.getTime returns.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putLong("LastReminder",new Date().getTime()).commit();
        dismiss();
    }



}
