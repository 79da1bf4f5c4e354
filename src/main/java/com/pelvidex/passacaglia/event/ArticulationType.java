/*
 * Lists the articulation marks and maps each one to a drawable resource, for the score symbol and
 * for its icon.
 */
package com.pelvidex.passacaglia.event;

import com.pelvidex.passacaglia.R;

public enum ArticulationType
{
    ACCENT,
    STACCATO,
    SPICCATO,
    TENUTO,
    MARCATO;

    /**
     * Only SPICCATO and MARCATO depend on the flag: when up is true the down-facing drawable is
     * chosen, and when false the up-facing one. The other types have a single image.
     */
    public static int getImage(ArticulationType articulationType, boolean up)
    {
        int image;
        switch (articulationType) {
            case ACCENT:
                image = R.drawable.accent;
                break;
            case STACCATO:
                image = R.drawable.staccato;
                break;
            case SPICCATO:
                image = up ? R.drawable.spiccato_down : R.drawable.spiccato_up;
                break;
            case TENUTO:
                image = R.drawable.tenuto;
                break;
            case MARCATO:
                image = up ? R.drawable.marcato_down : R.drawable.marcato_up;
                break;
            default:
                image = -1;
                break;
        }
        return image;
    }

    /**
     * Each of the five constants has its own icon case.
     */
    public static int getImageIcon(ArticulationType articulationType) {
        int ret;
        switch(articulationType) {
            case ACCENT:
                ret = R.drawable.accent_icon;
                break;
            case STACCATO:
                ret = R.drawable.staccato_icon;
                break;
            case SPICCATO:
                ret = R.drawable.spiccato_icon;
                break;
            case TENUTO:
                ret = R.drawable.tenuto_icon;
                break;
            case MARCATO:
                ret = R.drawable.marcato_icon;
                break;
            // Every current constant has a case above, so this fallback to the up image is reached
            // only by a constant added later.
            default:
                ret = getImage(articulationType, true);
                break;
        }
        return ret;
    }
}
