/*
 * Lists the five accidental kinds and gives each its Android drawable resources, drawing sizes, a
 * signed adjustment and a text form. The static methods take the type as an argument, and the
 * instance methods switch on this.
 */
package com.pelvidex.passacaglia.accidental;

import com.pelvidex.passacaglia.R;

public enum AccidentalType {
    DOUBLE_FLAT, FLAT, NATURAL, SHARP, DOUBLE_SHARP;


    /**
     * Returns a drawable resource id from R; a null argument makes the switch throw
     * NullPointerException instead of reaching the default.
     */
    public static int getImage(AccidentalType accidentalType) {
        int id;
        switch (accidentalType) {
            case SHARP:
                id = R.drawable.sharp;
                break;
            case FLAT:
                id = R.drawable.flat;
                break;
            case NATURAL:
                id = R.drawable.natural;
                break;
            case DOUBLE_SHARP:
                id = R.drawable.double_sharp;
                break;
            case DOUBLE_FLAT:
                id = R.drawable.double_flat;
                break;
            default:
                id = -1;
                break;
        }
        return id;
    }

    /**
     * Only DOUBLE_SHARP has a separate icon resource; every other type reuses its getImage id.
     */
    public static int getImageIcon(AccidentalType accidentalType) {
        int id;
        switch (accidentalType) {
            case DOUBLE_SHARP:
                id = R.drawable.double_sharp_icon;
                break;
            default:
                id = getImage(accidentalType);
                break;
        }
        return id;
    }


    /**
     * DOUBLE_FLAT is twice as wide (56) as every other type (28).
     */
    public int getWidth() {
        int width;
        switch (this) {
            case DOUBLE_FLAT:
                width = 56;
                break;
            default:
                width = 28;
                break;


        }
        return width;
    }

    /**
     * Signed amount: +1 for SHARP, -1 for FLAT, ±2 for the doubles, and NATURAL keeps the initial
     * 0.
     */
    public int getAdjustment() {
        int adj = 0;

        switch (this) {
            case SHARP:
                adj = 1;
                break;
            case FLAT:
                adj = -1;
                break;
            case DOUBLE_SHARP:
                adj = 2;
                break;
            case DOUBLE_FLAT:
                adj = -2;
                break;
        }
        return adj;
    }

    /**
     * Extent drawn above the y position; flats reach highest (64), DOUBLE_SHARP lowest (16).
     */
    public int getHeightAboveY() {
        int height = 0;

        switch (this) {
            case SHARP:
            case NATURAL:
                height = 48;
                break;
            case FLAT:
            case DOUBLE_FLAT:
                height = 64;
                break;
            case DOUBLE_SHARP:
                height = 16;
                break;
        }
        return height;
    }


    /**
     * Extent drawn below the y position: 48 for SHARP and NATURAL, 16 for the flats and
     * DOUBLE_SHARP.
     */
    public int getHeightBelowY() {
        int height = 0;

        switch (this) {
            case SHARP:
                height = 48;
                break;
            case NATURAL:
                height = 48;
                break;
            case FLAT:
            case DOUBLE_SHARP:
            case DOUBLE_FLAT:
                height = 16;
                break;
        }
        return height;
    }

    public String getText() {
        // NATURAL matches no case, so it keeps this empty string.
        String text = "";
        switch (this) {
            case SHARP:
                text = "#";
                break;
            case FLAT:
                text = "b";
                break;
            case DOUBLE_SHARP:
                text = "x";
                break;
            case DOUBLE_FLAT:
                text = "bb";
                break;
        }
        return text;

    }
}
