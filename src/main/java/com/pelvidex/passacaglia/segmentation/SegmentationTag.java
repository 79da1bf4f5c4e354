/*
 * Holds one shared constant string tag for the segmentation package.
 */
package com.pelvidex.passacaglia.segmentation;

public class SegmentationTag
{
    public static final String TAG = "Segmentation";
}
