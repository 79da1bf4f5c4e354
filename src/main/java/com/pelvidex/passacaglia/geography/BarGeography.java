/*
 * Holds the horizontal layout of one bar: its address, the offset where its segments begin, and
 * where its closing area begins. Equality and the hash cover all three fields. The fields are
 * public and mutable, and BarGeographyDirectory renumbers the stored address in place when bars
 * shift.
 */
package com.pelvidex.passacaglia.geography;

import com.pelvidex.passacaglia.address.EventAddress;

import java.beans.ConstructorProperties;

/**
 * Bar x geography
 */
public class BarGeography {
  public EventAddress mEventAddress;
  // offset of the segments from the start of the bar
  public int mStartSegments;
  // where the area at the 'end' of the bar starts
  public int mStartEndArea;

  /**
   * Names the constructor parameters in order, so bean tools can map properties onto them.
   */
  @ConstructorProperties({"mEventAddress", "mStartSegments", "mStartEndArea"})
  public BarGeography(EventAddress mEventAddress, int mStartSegments, int mStartEndArea) {
    this.mEventAddress = mEventAddress;
    this.mStartSegments = mStartSegments;
    this.mStartEndArea = mStartEndArea;
  }

  /**
   * A subclass can override this to refuse equality with a plain BarGeography. equals asks the
   * other object, which keeps a.equals(b) and b.equals(a) in agreement.
   */
  public boolean canEqual(Object other) {
    return other instanceof BarGeography;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BarGeography)) {
      return false;
    }
    BarGeography other = (BarGeography) o;
    if (!other.canEqual(this)) {
      return false;
    }
    EventAddress thisAddress = getMEventAddress();
    EventAddress otherAddress = other.getMEventAddress();
    // Two null addresses count as equal.
    if (thisAddress == null ? otherAddress != null : !thisAddress.equals(otherAddress)) {
      return false;
    }
    if (getMStartSegments() != other.getMStartSegments()) {
      return false;
    }
    return getMStartEndArea() == other.getMStartEndArea();
  }

  @Override
  public int hashCode() {
    EventAddress address = getMEventAddress();
    int result = 1;
    // A null address adds 0. Because every field is mutable, changing one after the object is
    // placed in a hash-based collection changes its hash.
    result = result * 59 + (address == null ? 0 : address.hashCode());
    result = result * 59 + getMStartSegments();
    result = result * 59 + getMStartEndArea();
    return result;
  }

  @Override
  public String toString() {
    return "BarGeography(mEventAddress=" + getMEventAddress() + ", mStartSegments="
        + getMStartSegments() + ", mStartEndArea=" + getMStartEndArea() + ")";
  }

  public EventAddress getMEventAddress() {
    return mEventAddress;
  }

  public void setMEventAddress(EventAddress mEventAddress) {
    this.mEventAddress = mEventAddress;
  }

  public int getMStartSegments() {
    return mStartSegments;
  }

  public void setMStartSegments(int mStartSegments) {
    this.mStartSegments = mStartSegments;
  }

  public int getMStartEndArea() {
    return mStartEndArea;
  }

  public void setMStartEndArea(int mStartEndArea) {
    this.mStartEndArea = mStartEndArea;
  }
}
