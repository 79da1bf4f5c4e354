/*
 * Gives a laid-out element a height and a width, as BarSpace provides.
 */
package com.pelvidex.passacaglia.representation;

public interface Mappable {

    int getHeight();

    int getWidth();
}
