/*
 * Writes an indirect reference "N 0 R", so number 7 gives "7 0 R".
 */
package com.pelvidex.passacaglia.pdf;

public class PdfReference implements PdfComponent
{
    private int mNumber;
    private int mGeneration = 0;

    public PdfReference(int number)
    {
        mNumber = number;
    }

    @Override
    public byte[] createBytes()
    {
        return (mNumber+" "+mGeneration+" R").getBytes();
    }
}
