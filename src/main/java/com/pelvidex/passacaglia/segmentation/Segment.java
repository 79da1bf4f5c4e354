/*
 * Lombok data holder for one event address, with generated getter and setter.
 */
package com.pelvidex.passacaglia.segmentation;

import com.pelvidex.passacaglia.address.EventAddress;

import lombok.Data;

@Data
public class Segment
{
    protected EventAddress mEventAddress;
}
