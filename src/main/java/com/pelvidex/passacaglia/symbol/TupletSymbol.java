/*
 * Shows a tuplet count image for counts 2 to 7, taking bitmaps from a static map keyed by resource
 * id and filled once at class load. getImageId maps the count to that id, and getBitmap looks the
 * id up.
 */
package com.pelvidex.passacaglia.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;

import java.util.HashMap;

public class TupletSymbol extends ImageSymbol {

    private static HashMap<Integer, Bitmap> sBitmapHashMap = new HashMap<Integer, Bitmap>();

    static {
        int[] tupletids = {R.drawable.tuplet_2, R.drawable.tuplet_3, R.drawable.tuplet_4,
                R.drawable.tuplet_5, R.drawable.tuplet_6, R.drawable.tuplet_7};
        for (int id : tupletids) {
            Context context = ContextHolder.getContext();
            Resources resources = context.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
            sBitmapHashMap.put(id, bitmap);
        }
    }

    int mTuplet = 0;

    public TupletSymbol(int x, int y, int tuplet) {
        super(x, y);
        mTuplet = tuplet;
        // Called after mTuplet is set, because getImageId reads it.
        setImage();

    }

    protected int getImageId() {
        int imageId = -1;
        switch (mTuplet) {
            case 2:
                imageId = R.drawable.tuplet_2;
                break;
            case 3:
                imageId = R.drawable.tuplet_3;
                break;
            case 4:
                imageId = R.drawable.tuplet_4;
                break;
            case 5:
                imageId = R.drawable.tuplet_5;
                break;
            case 6:
                imageId = R.drawable.tuplet_6;
                break;
            case 7:
                imageId = R.drawable.tuplet_7;
                break;

        }

        // Any count outside 2 to 7 stays -1.
        return imageId;

    }

    public int getHeight() {
        // Fixed height of 48, regardless of mHeight.
        return 48;
    }

    @Override
    protected Bitmap getBitmap() {
        // An id of -1 has no entry, so HashMap.get returns null.
        return sBitmapHashMap.get(getImageId());

    }

}
