/*
 * Top-bar fragment that attaches a click listener to a fixed set of image buttons and forwards
 * each click, by view id, to the host activity's handleMenuItemInput. The host must implement
 * Listener, since the handler casts getActivity() to it. Once the activity exists, the container's
 * weight is adjusted for the form factor.
 */
package com.pelvidex.passacaglia.layout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.scaler.FormFactorScaler;

public class MenuItemFragment extends Fragment
{
    public interface Listener
    {
        void handleMenuItemInput(int id);
    }


    private View mView;

    /**
     * Each id must exist in menu_items as an ImageButton; MainScreen's switch handles exactly
     * these eight.
     */
    private int[] mButtonIds = new int[] {
        R.id.button_up, R.id.button_down, R.id.button_undo, R.id.button_redo,
        R.id.button_view, R.id.button_snap, R.id.button_page_back, R.id.button_page_forward
    };

    int idx = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.menu_items, container, false);
        initButtons();
        return mView;
    }


    private void initButtons()
    {
        for (int id : mButtonIds) {
            ImageButton button = (ImageButton) mView.findViewById(id);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Listener) getActivity()).handleMenuItemInput(v.getId());
                }
            });
        }
    }


    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Uses the parent of the inflated view, which exists only once the fragment is attached to
        // its container.
        FormFactorScaler.getInstance().adjustTopBarWeightHorizontal((View)mView.getParent());
    }
}
