/*
 * Gives the content stream for one image XObject an object number, so that a page can reference
 * it.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.IOException;

public class PdfContentStreamObject extends PdfObject
{

    PdfContentStream mPdfContentStream;

    public PdfContentStreamObject(int number, PdfXObjectObject xObject) throws IOException
    {
        super(number);
        mPdfContentStream = new PdfContentStream(xObject);
        mPdfComponent = mPdfContentStream;
    }

}
