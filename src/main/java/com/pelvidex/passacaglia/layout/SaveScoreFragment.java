/*
 * Save dialog: the filename field starts with the current score's file name from Loader, and
 * submitting saves that score under the entered name. Success or failure is reported through the
 * ICallback given to show, and the dialog closes in both cases.
 */
package com.pelvidex.passacaglia.layout;

import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.store.Loader;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

public class SaveScoreFragment extends BaseDialogFragment {

    public interface ICallback {
        public void doCallback();
        public void onError(Exception e);
    }

    private View mView;
    private ICallback mCallBack;


    /**
     * Use this overload: mCallBack is only set here and the submit click calls it when it is set.
     */
    public void show(ICallback callBack, FragmentManager fragmentManager, String TAG) {
        mCallBack = callBack;
        super.show(fragmentManager, TAG);
    }

    @Override
    protected Builder build(Builder builder) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.DialogStyleLight);
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        localInflater = localInflater.cloneInContext(ctw);

        mView = localInflater.inflate(R.layout.save_score_dialog, null);
        builder.setView(mView);
        EditText fileName = (EditText)mView.findViewById(R.id.filename_edittext);
        // Requires a score already in Loader; the suggested name is whatever it reports.
        fileName.setText(Loader.getScore().getFileName());
        initSubmitButton();


        return builder;
    }

    private void initSubmitButton() {
        Button submit = (Button) mView.findViewById(R.id.submit_button);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText fileName = (EditText) mView.findViewById(R.id.filename_edittext);
                String sFilename = fileName.getText().toString();
                try {
                    Loader.saveScore(sFilename,true);
                    if (mCallBack != null) {
                        mCallBack.doCallback();
                    }
                }
                catch (Exception e) {
                    if (mCallBack != null) {
                        mCallBack.onError(e);
                    }
                }
                // Runs after either branch, so a failed save still closes the dialog and the typed
                // name is lost.
                SaveScoreFragment.this.dismiss();
            }
        });
    }





}
