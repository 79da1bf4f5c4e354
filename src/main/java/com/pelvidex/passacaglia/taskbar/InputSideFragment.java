/*
 * Keeps the main modes and the current main mode on the fragment rather than the views, so a
 * rebuilt view highlights the same choice again. Each main mode's image ids fill the upper list.
 * The current main mode's images and its own selected index fill the lower list. A click on either
 * list updates the highlight and then calls the activity through InputModeSelectCallback, so the
 * hosting activity must implement it.
 */
package com.pelvidex.passacaglia.taskbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.layout.InputModeSelectCallback;
import com.pelvidex.passacaglia.taskbar.input.InputMode;
import com.pelvidex.passacaglia.taskbar.select.SelectMode;

import java.util.ArrayList;

/**
 * The side bar: one list picks the main mode (input or select), the other the main mode's
 * submode. Both choices go to the activity.
 */
public class InputSideFragment extends Fragment {

  private ArrayList<TaskbarMode> mMainModes = new ArrayList<>();

  private TaskbarMode mMainMode;

  private ImageAdapter mSubModeAdapter;

  /**
   * The order of the adds fixes the list positions that clicks map back to: 0 is input, 1 is
   * select, and input is the starting mode.
   */
  public InputSideFragment() {
    mMainModes.add(new InputMode());
    mMainModes.add(new SelectMode());
    mMainMode = mMainModes.get(0);
  }

  public TaskbarMode getMainMode() {
    return mMainMode;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.input_sidebar, container, false);

    ArrayList<Integer> modeImageIds = new ArrayList<>();
    for (TaskbarMode mode : mMainModes) {
      modeImageIds.add(mode.getImageId());
    }
    // The starting highlight is the index of mMainMode, which keeps the earlier choice when
    // onCreateView runs again.
    final ImageAdapter modeAdapter = new ImageAdapter(getActivity(), modeImageIds,
        mMainModes.indexOf(mMainMode));
    ListView modeList = (ListView) view.findViewById(R.id.mode_select_listview);
    modeList.setAdapter(modeAdapter);
    modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        // The position indexes mMainModes directly because the adapter was built from that list in
        // the same order.
        mMainMode = mMainModes.get(position);
        modeAdapter.setSelected(position);
        // The submode list is refilled before the activity is told, so it already shows the new
        // mode's submodes when the activity reacts.
        showSubModes();
        ((InputModeSelectCallback) getActivity()).mainModeSelected(mMainMode);
      }
    });

    ListView subModeList = (ListView) view.findViewById(R.id.input_side_listview);
    // Starts empty, and the showSubModes call below fills it. The adapter exists only after this
    // point, so showSubModes must not run before onCreateView.
    mSubModeAdapter = new ImageAdapter(getActivity(), new ArrayList<Integer>(), 0);
    subModeList.setAdapter(mSubModeAdapter);
    subModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        // Only the highlight changes here; the index goes on to the activity unchanged.
        mSubModeAdapter.setSelected(position);
        ((InputModeSelectCallback) getActivity()).subModeSelected(position);
      }
    });
    showSubModes();
    return view;
  }

  /**
   * Rebuilds the lower list from the current main mode's image ids, then highlights the row that
   * mode reports as selected. An index outside the list leaves every row unhighlighted.
   */
  private void showSubModes() {
    mSubModeAdapter.clear();
    for (Integer imageId : mMainMode.mImageIds) {
      mSubModeAdapter.add(imageId);
    }
    mSubModeAdapter.setSelected(mMainMode.getSelected());
  }

  /**
   * One image a row, the selected row on a grey background.
   */
  private class ImageAdapter extends ArrayAdapter<Integer> {

    /**
     * The row index drawn grey; any index with no row greys nothing.
     */
    private int mSelected;

    public ImageAdapter(Context context, ArrayList<Integer> imageIds, int selected) {
      super(context, R.layout.input_sidebar_listitem, imageIds);
      mSelected = selected;
    }

    public void setSelected(int selected) {
      mSelected = selected;
      notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Recycled rows are reused, so the background is set on every call to stop a reused row
      // keeping an old grey.
      if (convertView == null) {
        convertView = LayoutInflater.from(getContext())
            .inflate(R.layout.input_sidebar_listitem, parent, false);
      }
      ImageView imageView = (ImageView) convertView.findViewById(R.id.listview_image);
      imageView.setImageResource(getItem(position));
      convertView.setBackgroundColor(position == mSelected ? Color.GRAY : Color.TRANSPARENT);
      return convertView;
    }
  }
}
