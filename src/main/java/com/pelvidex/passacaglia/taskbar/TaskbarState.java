/*
 * Keeps the taskbar's state in static fields and hands presses, change descriptors, up/down moves
 * and granularity queries on to whichever TaskbarMode was last passed to setCurrentMode. Those
 * forwarding methods use sCurrentMode with no null check, so setCurrentMode must run before any of
 * them. onPress also stores the pressed address, which getEventAddress returns afterwards.
 */
package com.pelvidex.passacaglia.taskbar;

import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.store.ChangeDescriptor;
import com.pelvidex.passacaglia.time.TimeVal;

/**
 * All static
 */
public class TaskbarState {
  public enum Refresh {
    NONE, VERTICAL_SPACE, NEXT_VERTICAL_SPACE, PREVIOUS_VERTICAL_SPACE, STAVE, VERTICAL_SPACE_SET,
    ALL
  }

  private static int sVoice;
  private static TimeVal sTimeVal;
  private static int sTuplet = 2;
  private static int sNumDots;
  /**
   * Starts true and stays true until setActive(false) is called.
   */
  private static boolean sActive = true;
  private static EventAddress sEventAddress;

  private static TaskbarMode sCurrentMode;
  private static TaskbarMode sLastInputMode;

  /**
   * The address is stored before the mode handles the press.
   */
  public static void onPress(EventAddress target) {
    sEventAddress = target;
    sCurrentMode.onPress(target);
  }

  public static ChangeDescriptor getChangeDescriptor(Score score, EventAddress target) {
    return sCurrentMode.getChangeDescriptor(score, target);
  }

  public static ChangeDescriptor getChangeDescriptorUpDown() {
    return sCurrentMode.getChangeDescriptorUpDown();
  }

  public static void onUpDown(boolean up) {
    sCurrentMode.onUpDown(up);
  }

  public static EventAddress.Granularity getGranularity() {
    return sCurrentMode.getGranularity();
  }

  /**
   * Every forwarding method below follows this reference, so a mode change takes effect on the
   * next call.
   */
  public static void setCurrentMode(TaskbarMode taskbarMode) {
    sCurrentMode = taskbarMode;
  }

  public static TaskbarMode getCurrentMode() {
    return sCurrentMode;
  }

  public static TaskbarMode getLastInputMode() {
    return sLastInputMode;
  }

  public static void setLastInputMode(TaskbarMode lastInputMode) {
    sLastInputMode = lastInputMode;
  }

  public static int getVoice() {
    return sVoice;
  }

  public static void setVoice(int voice) {
    sVoice = voice;
  }

  public static boolean isActive() {
    return sActive;
  }

  public static void setActive(boolean val) {
    sActive = val;
  }

  public static EventAddress getEventAddress() {
    return sEventAddress;
  }
}
