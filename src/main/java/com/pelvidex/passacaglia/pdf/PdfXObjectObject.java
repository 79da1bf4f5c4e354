/*
 * Makes a numbered object that holds one page image. The image's resource name comes from the
 * object number, and the object keeps the width and height it was built with.
 */
package com.pelvidex.passacaglia.pdf;

import com.pelvidex.passacaglia.representation.Page;

import java.io.IOException;

public class PdfXObjectObject extends PdfObject
{
    private int mWidth;
    private int mHeight;

    PdfXObject mPdfXObject;

    public PdfXObjectObject(int number, Page page, int width, int height, int colorSpaceRef) throws IOException
    {
        super(number);
        // Object 12 is named "Im12", so each object number gives its own name.
        String name = "Im"+number;
        mPdfXObject = new PdfXObject(name, page, width, height, colorSpaceRef);
        mPdfComponent = mPdfXObject;
        mWidth = width;
        mHeight = height;
    }

    public String getName()
    {
        return mPdfXObject.getName();
    }

    public int getWidth()
    {
        return mWidth;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public int getLength()
    {
        return mPdfXObject.getLength();
    }

}
