/*
 * Marker kinds that each getType override returns to identify itself.
 */
package com.pelvidex.passacaglia.event.linemarker;

public enum LineMarkerEventType {
  CRESCENDO, DIMINUENDO, EXPRESSION_DASH, OCTAVE, PEDAL, VOLTA, SLUR, TIE, TRILL_LONG
}
