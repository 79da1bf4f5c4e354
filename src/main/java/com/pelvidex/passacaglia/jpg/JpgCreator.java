package com.pelvidex.passacaglia.jpg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.pelvidex.passacaglia.representation.Page;
import com.pelvidex.passacaglia.scaler.Scaler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Draws one page at its own size on a white bitmap and returns it as JPEG bytes.
 */
public class JpgCreator
{
    public byte[] createJpg(Page page) throws IOException
    {
        Bitmap b = Bitmap.createBitmap(Scaler.PAGE_WIDTH, Scaler.PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // JPEG has no alpha, so the page is painted white before the score is drawn on it.
        canvas.drawColor(Color.WHITE);
        page.draw(canvas);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        boolean written = b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // Each page's bitmap is freed before the next page is drawn.
        b.recycle();
        if (!written)
        {
            throw new IOException("Could not compress page to JPEG");
        }
        return outputStream.toByteArray();
    }
}
