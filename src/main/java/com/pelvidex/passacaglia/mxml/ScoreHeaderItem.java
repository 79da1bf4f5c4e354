/*
 * Empty base type letting Work, Identification and PartList share one list.
 */
package com.pelvidex.passacaglia.mxml;

public class ScoreHeaderItem
{

}
