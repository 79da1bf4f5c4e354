/*
 * Produces the content stream that paints one image XObject across the page. The stream is
 * preceded by a dictionary holding its length.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PdfContentStream implements PdfComponent {


    private PdfDictionary mPdfDictionary = new PdfDictionary();
    private PdfStream mPdfStream;
    private PdfName mXObjectName;
    private PdfXObjectObject mPdfXObjectObject;


    public PdfContentStream(PdfXObjectObject xObjectObject) throws IOException {
        mXObjectName = new PdfName(xObjectObject.getName());
        mPdfXObjectObject = xObjectObject;
        // The stream is built once here, so its Length entry is fixed at construction and does not
        // change afterwards.
        mPdfStream = new PdfStream(getStream());
        mPdfDictionary.addEntry("Length", new PdfInteger(mPdfStream.getLength()));
    }

    @Override
    public byte[] createBytes() throws IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(mPdfDictionary.createBytes());
        outputStream.write(mPdfStream.createBytes());
        return outputStream.toByteArray();
    }

    private byte[] getStream() throws IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write("q\n".getBytes());
        // q saves the graphics state, and the cm matrix scales the image's unit square to the full
        // size, for example "600 0 0 800 0 0 cm". Do then paints the named XObject and Q restores
        // the state.
        outputStream.write((mPdfXObjectObject.getWidth() + " 0 0 " + mPdfXObjectObject.getHeight()
                + " 0 0 cm\n").getBytes());
        outputStream.write(mXObjectName.createBytes());
        outputStream.write(" Do\n".getBytes());
        outputStream.write("Q".getBytes());
        return outputStream.toByteArray();
    }
}
