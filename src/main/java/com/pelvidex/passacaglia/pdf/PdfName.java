/*
 * A PDF name token, stored with a leading slash and written verbatim, so "Type" becomes /Type.
 */
package com.pelvidex.passacaglia.pdf;

public class PdfName implements PdfComponent {

    private String mString;

    public PdfName(String string)
    {
        mString = "/" + string;
    }

    @Override
    public byte[] createBytes() {
        return mString.getBytes();
    }
}
