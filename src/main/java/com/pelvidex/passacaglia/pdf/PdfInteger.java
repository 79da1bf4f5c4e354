/*
 * Renders an int as decimal text with no trailing separator, for example -5 as "-5".
 */
package com.pelvidex.passacaglia.pdf;

public class PdfInteger implements PdfComponent {

    private int mValue;

    public PdfInteger(int value)
    {
        mValue = value;
    }

    @Override
    public byte[] createBytes(){
        return String.valueOf(mValue).getBytes();
    }
}
