/*
 * Names the two kinds of grace note: acciaccatura and appoggiatura.
 */
package com.pelvidex.passacaglia.event;

public enum GraceNoteType
{
    ACCIACCATURA, APPOGGIATURA

}
