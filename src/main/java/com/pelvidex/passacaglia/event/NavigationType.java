/*
 * Lists the navigation marks and maps each to an Android drawable id and to layout values through
 * switches on this.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.R;

public enum NavigationType
{
    CODA, SEGNO, DAL_SEGNO, DA_CAPO, FINE;

    public int getImage()
    {
        // Every constant has a case, so none of them returns -1.
        int image = -1;
        switch (this)
        {
            case CODA:
                image = R.drawable.coda;
                break;
            case SEGNO:
                image = R.drawable.segno;
                break;
            case DAL_SEGNO:
                image = R.drawable.dal_segno;
                break;
            case DA_CAPO:
                image = R.drawable.da_capo;
                break;
            case FINE:
                image = R.drawable.fine;
                break;
        }
        return image;
    }

    public int getHeight()
    {
        // CODA and SEGNO get 96; DAL_SEGNO, DA_CAPO and FINE keep 48.
        int height = 48;
        switch (this)
        {
            case CODA:
            case SEGNO:
                height = 96;
                break;
        }
        return height;
    }

    public boolean isStartBar()
    {
        // True only for CODA and SEGNO.
        boolean isStart = false;
        switch (this)
        {
            case CODA:
            case SEGNO:
                isStart = true;
                break;
        }
        return isStart;
    }

    public float getStartBackOffsetMultiplier()
    {
        // FINE gives 1 and the other four give 0.5, so the starting 0 is never returned.
        float mult = 0;
        switch (this)
        {
            case CODA:
            case SEGNO:
            case DAL_SEGNO:
            case DA_CAPO:
                mult = 0.5f;
                break;

            case FINE:
                mult = 1f;
                break;

        }
        return mult;
    }
}
