package com.pelvidex.passacaglia.taskbar;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.address.AddressDirectory;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.address.EventAddress.Granularity;
import com.pelvidex.passacaglia.dispatcher.Dispatcher;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.segmentation.BarColumn;
import com.pelvidex.passacaglia.select.ActiveSelectHandler;
import com.pelvidex.passacaglia.store.BarColumnChangeDescriptor;
import com.pelvidex.passacaglia.store.ChangeDescriptor;

import java.util.ArrayList;

/**
 * This is one of the modes such as InputMode or SelectMode. It contains a number of submodes which
 * you can select from the taskbar.
 */
public abstract class TaskbarMode {
  /**
   * One dispatcher is shared by every mode and submode, since the field is static.
   */
  protected static Dispatcher sDispatcher = new Dispatcher();

  /**
   * When submodes exist this must index one of them; the methods that delegate to the selected
   * submode read it without a bounds check.
   */
  protected int mSelected = -1;

  protected TaskbarGridLayout mTaskbarGridLayout = null;

  protected ActiveSelectHandler mActiveSelectHandler = new ActiveSelectHandler();

  /**
   * Android references to the images to use in the taskbar
   */
  protected ArrayList<Integer> mImageIds;

  /** Image id for use in the mode drawer (for the modes, not the submodes)
   */
  protected int mImageId = -1;

  /**
   * -1 means no initial selection has been set, and getInitialSelected then falls back to 0.
   */
  protected int mInitialSelected = -1;

  /**
   * The callback is used to tell the mode when to redraw
   */
  protected FragmentCallback mFragmentCallback = null;

  /**
   * The modes are divided into submodes, which are selected from the grid layout
   */
  protected ArrayList<TaskbarMode> mSubModes = new ArrayList<>();

  /**
   * The callback tells the mode what to do when the grid layout is selected or unselected
   */
  protected TaskbarGridLayout.ICallBack mGridLayoutCallback = new TaskbarGridLayout.ICallBack() {
    @Override
    public void onSelected(int selected) {
      // The index is stored even when it is past the submode list, so modes whose grid has more
      // icons than submodes still record it.
      mSelected = selected;

      if (mSubModes.size() > 0 && selected < mSubModes.size()) {
        mSubModes.get(mSelected).onSelected();
      }

      // Passing false asks the fragment not to run its title action.
      refresh(false);
    }

    @Override
    public void onUnSelected(int unSelected) {
      if (unSelected >= 0 && unSelected < mSubModes.size()) {
        mSubModes.get(unSelected).onUnselected();
        refresh(true);
      }
    }

    @Override
    public void onClear() {

    }
  };

  public interface FragmentCallback {
    void refresh(boolean doTitleAction);

    android.support.v4.app.FragmentActivity getActivity();
  }

  /**
   * getInitialSelected and getImageIds run here, before any subclass field initialisers, so
   * overrides must not depend on subclass fields.
   */
  public TaskbarMode() {
    mSelected = getInitialSelected();
    mImageIds = getImageIds();
  }

  /**
   * Used for assigning the icons for the drawer. Not for submodes
   */
  public TaskbarMode(int imageId) {
    mImageId = imageId;
  }

  /**
   * Returns this mode followed by the modes of the selected submode, recursively
   */
  public ArrayList<TaskbarMode> getAllModes() {
    ArrayList<TaskbarMode> allModes = new ArrayList<TaskbarMode>();
    allModes.add(this);
    if (mSubModes.size() > 0) {
      allModes.addAll(mSubModes.get(mSelected).getAllModes());
    }
    return allModes;
  }

  public int getSelected() {
    return mSelected;
  }

  /**
   * Return the bar column(s) next to the target that need to be refreshed after a change
   */
  protected ArrayList<EventAddress> returnPrevious(EventAddress target) {
    ArrayList<EventAddress> barColumns = new ArrayList<>();
    BarColumn barColumn = AddressDirectory.getInstance().getBarColumn(target);
    if (barColumn.getPrevious() != null) {
      barColumns.add(barColumn.getPrevious().getEventAddress());
    }
    return barColumns;
  }

  protected ArrayList<EventAddress> returnNext(EventAddress target) {
    ArrayList<EventAddress> barColumns = new ArrayList<>();
    BarColumn barColumn = AddressDirectory.getInstance().getBarColumn(target);
    if (barColumn.getNext() != null) {
      barColumns.add(barColumn.getNext().getEventAddress());
    }
    return barColumns;
  }

  /**
   * Subclasses change which neighbouring columns count by overriding getBarsToRefresh.
   */
  public ArrayList<EventAddress> getBarColumnsChanged(EventAddress target) {
    return getBarsToRefresh(target);
  }

  /**
   * When the user presses on the stave this should be called. It is passed an EventAddress
   * representing the selected colum and the taskbar will add whatever needs adding to the column
   */
  public abstract void onPress(EventAddress targetAddress);

  /**
   * @param target the position (a bar or a bar column usually) that was changed. A ChangeDescriptor
   * is an object that represents the parts of the score affected by the change
   */
  public ChangeDescriptor getChangeDescriptor(Score score, EventAddress target) {
    ChangeDescriptor changeDescriptor = null;
    // Submodes add the right change descriptor but if there aren't any they will return BarColumnChangeDescriptor
    if (mSubModes.size() > 0) {
      // The selected submode decides which descriptor to use.
      changeDescriptor = mSubModes.get(mSelected).getChangeDescriptor(score, target);
    } else {
      // getBarsToRefresh builds a new list on each call here and in its overrides, so adding the
      // target changes no other list. For BarLineInputMode pressed at column X, this becomes
      // [column after X, X].
      ArrayList<EventAddress> changed = getBarColumnsChanged(target);
      changed.add(target);
      changeDescriptor = new BarColumnChangeDescriptor(changed);
    }

    return changeDescriptor;
  }

  public ArrayList<EventAddress> getBarsToRefresh(EventAddress position) {
    return mSubModes.size() > 0 ? mSubModes.get(mSelected).getBarsToRefresh(position) :
        new ArrayList<>();
  }

  public ChangeDescriptor getChangeDescriptorUpDown() {
    return mSubModes.size() > 0 ? mSubModes.get(mSelected).getChangeDescriptorUpDown() : null;
  }

  public void onUpDown(boolean up) {
    // Active selectors move the active selection first; the selected submode then gets the same
    // up/down.
    if (isActiveSelector()) {
      mActiveSelectHandler.onUpDown(up);
    }
    if (mSubModes.size() > 0) {
      mSubModes.get(mSelected).onUpDown(up);
    }
  }

  public void onSelected() {
    for (TaskbarMode taskbarMode : mSubModes) {
      taskbarMode.onSelected();
    }
  }

  public void onUnselected() {
    for (TaskbarMode taskbarMode : mSubModes) {
      taskbarMode.onUnselected();
    }
  }

  public void setImageId(int imageId) {
    mImageId = imageId;
  }

  public int getImageId() {
    return mImageId;
  }

  /** Return the granularity (whether bars, bar columns, segments, subevents etc) that this mode
   * is concerned with
   * @return Granularity
   */
  public Granularity getGranularity() {
    return mSubModes.size() > 0 ? mSubModes.get(mSelected).getGranularity() : Granularity.SUBEVENT;
  }

  /**
   * If true this will cause the entire screen to be redrawn
   */
  protected void refresh(boolean redraw) {
    if (mFragmentCallback != null) {
      mFragmentCallback.refresh(redraw);
    }
  }

  public void setFragmentCallback(FragmentCallback fragmentCallback) {
    mFragmentCallback = fragmentCallback;
    // Submodes only receive the callback if they exist at this point, so create them before
    // calling this.
    for (TaskbarMode taskbarMode : mSubModes) {
      taskbarMode.setFragmentCallback(fragmentCallback);
    }
  }

  /**
   * Submodes and icons are appended together, so grid cell i always maps to submode i. mImageIds
   * must already be built.
   */
  protected void createSubMode(int imageId, TaskbarMode inputMode) {
    mSubModes.add(inputMode);
    inputMode.setImageId(imageId);
    mImageIds.add(inputMode.getImageId());
  }

  // The icons to show on the grid layout
  protected abstract ArrayList<Integer> getImageIds();

  // The initial subselection to show
  protected int getInitialSelected() {
    return (mInitialSelected != -1) ? mInitialSelected : 0;
  }

  public void setInitialSelected(int initiallySelected) {
    // mSelected is set too, so a mode that already exists starts on this submode as well.
    mInitialSelected = initiallySelected;
    mSelected = initiallySelected;
  }

  // If this mode is active i.e. based around subevents return true
  protected boolean isActiveSelector() {
    return false;
  }

  public void setSelected(int selected) {
    if (mSubModes.size() > 0) {
      // The old submode is unselected before the index changes; reversing this order would notify
      // the new one twice.
      mSubModes.get(mSelected).onUnselected();
    }
    mSelected = selected;
    if (mSubModes.size() > 0) {
      mSubModes.get(mSelected).onSelected();
    }
    if (mTaskbarGridLayout != null) {
      mTaskbarGridLayout.setSelectedCell(selected);
    }
  }

  public TaskbarGridLayout getGridLayout() {
    // Built once on first request; icons and callback are captured at that point, so later
    // createSubMode calls do not reach an existing grid.
    if (mTaskbarGridLayout == null) {
      mTaskbarGridLayout = new TaskbarGridLayout(ContextHolder.getContext(),
          getInitialSelected(), mImageIds, mGridLayoutCallback);
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      mTaskbarGridLayout.setLayoutParams(layoutParams);
    }
    return mTaskbarGridLayout;
  }
}
