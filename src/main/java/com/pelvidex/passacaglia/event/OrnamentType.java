/*
 * Lists ornament kinds and maps each to an Android drawable id.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.R;

public enum OrnamentType
{
    TRILL, MORDENT, LOWER_MORDENT, TURN;


    /**
     * Static, so the type is passed in. Each constant has a case, and a null argument throws
     * NullPointerException at the switch.
     */
    public static int getImage(OrnamentType accidentalType)
    {
        int image = -1;
        switch (accidentalType)
        {
            case TRILL:
                image = R.drawable.trill;
                break;
            case MORDENT:
                image = R.drawable.mordent;
                break;
            case LOWER_MORDENT:
                image = R.drawable.lower_mordent;
                break;
            case TURN:
                image = R.drawable.turn;
                break;
        }
        return image;
    }

}
