/*
 * Stand-in for the android-styled-dialogs library's SimpleDialogFragment: shows a message with one
 * button that closes it. Only createBuilder(...).setMessage(...).show() is provided.
 */
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class SimpleDialogFragment extends DialogFragment {

    private static final String TAG = "simple_dialog";
    private static final String ARG_MESSAGE = "message";

    /**
     * This stub ignores the context and shows a plain AlertDialog. The library's builder keeps the
     * context to resolve resource ids.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message lives in the arguments, so a recreated fragment shows it again.
        CharSequence message = getArguments() != null ? getArguments().getCharSequence(ARG_MESSAGE) : null;
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private CharSequence mMessage;

        private Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public DialogFragment show() {
            Bundle args = new Bundle();
            args.putCharSequence(ARG_MESSAGE, mMessage);
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(args);
            fragment.show(mFragmentManager, TAG);
            return fragment;
        }
    }
}
