/*
 * Renders a key and a value as text separated by one space.
 */
package com.pelvidex.passacaglia.pdf;

public class PdfDictionaryEntry implements PdfComponent {

    private String mValue;
    private String mKey;

    @Override
    public byte[] createBytes()
    {
        return new String(mKey + " " + mValue).getBytes();
    }
}
