/*
 * A single menu button that opens a popup built from the same main_screen menu the action bar
 * uses, forwarding selections to the activity's onOptionsItemSelected so both paths share one
 * handler. The popup is rebuilt on every press, so prepareMenu reads the current paid state each
 * time and hides the purchase item once it is bought. The host must implement PurchaseInitiator
 * for that check.
 */
package com.pelvidex.passacaglia.layout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.pelvidex.passacaglia.R;

public class MenuPopupFragment extends Fragment
{
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.menu_popup, container, false);
        initButton();
        return mView;
    }


    private void initButton()
    {
        ImageButton button = (ImageButton)mView.findViewById(R.id.button_menu);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenu();
            }
        });
    }


    private void initMenu()
    {
        // Anchored to the fragment's whole inflated view.
        PopupMenu popupMenu = new PopupMenu(getActivity(), mView);

        popupMenu.inflate(R.menu.main_screen);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Whatever the activity returns becomes the popup's handled result.
                return getActivity().onOptionsItemSelected(menuItem);
            }
        });
        prepareMenu(popupMenu);
        popupMenu.show();
    }


    private void prepareMenu(PopupMenu menu)
    {
        MenuItem menuItem = menu.getMenu().findItem(R.id.action_purchase);
        if (((PurchaseInitiator)getActivity()).isPaidApp())
        {
            Log.e("TITS", "COCKS");
            menuItem.setVisible(false);

        }
    }
}
