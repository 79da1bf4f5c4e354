package com.pelvidex.passacaglia.taskbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvidex.passacaglia.R;

/**
 * The bottom taskbar. It shows the grid of every mode that the main mode's current selection
 * leads to, and rebuilds them whenever a mode asks for a refresh.
 */
public class InputBottomFragment extends Fragment implements TaskbarMode.FragmentCallback {

  public interface TaskbarCallback {
    void redraw();
  }

  private TaskbarMode mMainMode;

  private LinearLayout mContainer;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.taskbar, container, false);
    mContainer = (LinearLayout) view.findViewById(R.id.taskbar_container);
    showGridLayouts();
    return view;
  }

  /**
   * The old main mode is unselected before the new one is selected, so each can stash or restore
   * its selection.
   */
  public void setMainModeSelected(TaskbarMode mode) {
    if (mMainMode != null && mMainMode != mode) {
      mMainMode.onUnselected();
    }
    mMainMode = mode;
    mode.setFragmentCallback(this);
    mode.onSelected();
    showGridLayouts();
  }

  public void setSubModeSelected(int selected) {
    mMainMode.setSelected(selected);
    showGridLayouts();
  }

  @Override
  public void refresh(boolean doTitleAction) {
    showGridLayouts();
    if (doTitleAction && getActivity() != null) {
      ((TaskbarCallback) getActivity()).redraw();
    }
  }

  /**
   * Every mode shown gets the callback here, since some grid owners are not submodes of the mode
   * above them.
   */
  private void showGridLayouts() {
    if (mContainer == null || mMainMode == null) {
      return;
    }
    mContainer.removeAllViews();
    for (TaskbarMode mode : mMainMode.getAllModes()) {
      mode.setFragmentCallback(this);
      mContainer.addView(mode.getGridLayout());
    }
  }
}
