/*
 * An indirect object whose whole content is a colour-space name such as /DeviceRGB.
 */
package com.pelvidex.passacaglia.pdf;

public class PdfColorSpace extends PdfObject {

    private PdfName mName;

    public PdfColorSpace(int number, String name)
    {
        super(number);
        mName = new PdfName(name);
        mPdfComponent = mName;
    }

}
