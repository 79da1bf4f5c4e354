/*
 * Dialog that lists saved scores from Loader, keeps one highlighted as the current choice, and
 * loads or deletes it. The file list is read when the fragment is constructed. build inflates the
 * view and then wires the list and the delete and load buttons, all of which find their widgets in
 * mView. Selection is held in two places, mSelectedFile and the adapter's mSelected index, and
 * each click or deletion updates both. Loads and errors are reported by casting the host activity
 * to ScoreDialogCallback, so the host activity must implement it.
 */
package com.pelvidex.passacaglia.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.scaler.FormFactorScaler;
import com.pelvidex.passacaglia.store.Loader;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import java.io.IOException;
import java.util.ArrayList;

public class LoadScoreFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener
{
    private ArrayList<String> mFileNames;

    private ListView mListView;

    private FileNameAdapter mFileNameAdapter;

    private View mView;

    /**
     * Name of the chosen file, or null when the list is empty; both buttons do nothing while it is
     * null.
     */
    private String mSelectedFile;

    public LoadScoreFragment()
    {
        mFileNames = Loader.getSavedFiles();
        mSelectedFile = null;
    }

    @Override
    public void show(FragmentManager fragmentManager, String TAG) {
        super.show(fragmentManager, TAG);
    }

    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        // Inflating through a themed wrapper applies the light dialog style to the view.
        Context context = new ContextThemeWrapper(getActivity(), R.style.DialogStyleLight);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mView = inflater.cloneInContext(context).inflate(R.layout.load_score_dialog, null, false);
        // The minimum size comes from FormFactorScaler for the current activity and is truncated
        // to int.
        mView.setMinimumHeight((int) FormFactorScaler.getInstance().getLoadDialogHeight(getActivity()));
        mView.setMinimumWidth((int) FormFactorScaler.getInstance().getLoadDialogWidth(getActivity()));
        builder.setView(mView);

        // These run after mView is set, since each one finds its widgets inside it.
        initFileListView();
        initDeleteButton();

        initLoadButton();

        return builder;
    }

    private void initFileListView()
    {
        mFileNameAdapter = new FileNameAdapter(getActivity(), android.R.layout.simple_list_item_1, mFileNames);
        // Preselects the first file; the adapter's mSelected starts at 0, so the same row is
        // highlighted.
        if (mFileNames.size() > 0)
        {
            mSelectedFile = mFileNames.get(0);
        }
        mListView = (ListView)mView.findViewById(R.id.filename_listview);
        mListView.setAdapter(mFileNameAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Keeps the file name and the highlighted index in step, then redraws to move the gray
        // background.
        mSelectedFile = mFileNames.get(position);
        mFileNameAdapter.setSelected(position);
        mFileNameAdapter.notifyDataSetChanged();
    }

    public void initDeleteButton()
    {
        Button deleteButton = (Button)mView.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if (mSelectedFile != null) {
                    confirmDeleteFile(mSelectedFile);
                }
            }
        });
    }

    private void confirmDeleteFile(String selectedFile)
    {
        // The file is deleted only if the user confirms with the positive button; the negative
        // button just closes the alert.
        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(this.getString(R.string.file_delete_confirm) + " " + selectedFile + "?")
                .setPositiveButton(R.string.dialog_yes, mConfirmPositiveListener)
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }

    public void initLoadButton()
    {
        Button loadButton = (Button)mView.findViewById(R.id.load_button);
        loadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                try
                {
                    if (mSelectedFile != null) {
                        Loader.loadScore(mSelectedFile);
                        // The dialog is dismissed only after a successful load; on IOException or
                        // ClassNotFoundException it stays open and the error goes to the host.
                        dismiss();
                        ((ScoreDialogCallback) getActivity()).refreshScore();
                    }
                }
                catch (IOException | ClassNotFoundException e)
                {
                    ((ScoreDialogCallback) getActivity()).error(e);
                }
            }
        });
    }

    private DialogInterface.OnClickListener mConfirmPositiveListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            try {
                if (mSelectedFile != null) {
                    Loader.deleteScore(mSelectedFile);
                    // Rereads the saved files after deletion and refills the adapter so the list
                    // shows what remains.
                    mFileNames = Loader.getSavedFiles();
                    mFileNameAdapter.clear();
                    mFileNameAdapter.addAll(mFileNames);
                    // Clamps the highlight to the last row when the deleted file was at the end.
                    // For example, deleting index 2 of three files leaves two files and moves the
                    // highlight to 1. With no files left, the highlight becomes -1 and
                    // mSelectedFile is set to null.
                    if (mFileNameAdapter.mSelected > mFileNames.size() - 1)
                    {
                        mFileNameAdapter.mSelected = mFileNames.size() - 1;
                    }
                    if (mFileNames.size() > 0) {
                        mSelectedFile = mFileNames.get(mFileNameAdapter.mSelected);
                    }
                    else
                    {
                        mSelectedFile = null;
                    }
                    mFileNameAdapter.notifyDataSetChanged();
                }
            }
            catch (IOException e)
            {
                ((ScoreDialogCallback) getActivity()).error(e);
            }
        }
    };

    private class FileNameAdapter extends ArrayAdapter<String>
    {
        /**
         * Index of the highlighted row; it starts at 0.
         */
        private int mSelected;

        public FileNameAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row only when no recycled one is given; the row layout's root is a
            // TextView, which the cast below relies on.
            if (convertView == null)
            {
                convertView = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
            }
            // The background is set in both branches because a recycled row may still carry the
            // gray of an earlier selection.
            if (position == mSelected)
            {
                convertView.setBackgroundColor(Color.GRAY);
            }
            else
            {
                convertView.setBackgroundColor(Color.WHITE);
            }
            TextView textView = (TextView)convertView;
            textView.setText(getItem(position));
            return convertView;
        }

        public void setSelected(int selected)
        {
            mSelected = selected;
        }
    }
}
