/*
 * Writes the string's bytes in the platform default charset and adds no delimiters or escaping.
 */
package com.pelvidex.passacaglia.pdf;

public class PdfString implements PdfComponent
{
    private String mString;

    public PdfString(String string)
    {
        mString = string;

    }

    @Override
    public byte[] createBytes()
    {
        return mString.getBytes();
    }
}
