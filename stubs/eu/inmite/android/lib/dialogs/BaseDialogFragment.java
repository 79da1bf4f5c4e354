/*
 * Stand-in for the android-styled-dialogs library's BaseDialogFragment: a support-v4 DialogFragment
 * whose subclasses supply their content view through build(Builder). Only what this app uses.
 */
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Collects the content view a subclass sets in build(Builder).
     */
    public static class Builder {
        private View mView;

        public Builder setView(View view) {
            mView = view;
            return this;
        }
    }

    protected abstract Builder build(Builder initialBuilder);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Builder builder = build(new Builder());
        if (builder != null && builder.mView != null) {
            dialog.setContentView(builder.mView);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // A retained fragment would otherwise have its dialog dismissed, and the fragment removed,
        // when the activity is recreated.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
