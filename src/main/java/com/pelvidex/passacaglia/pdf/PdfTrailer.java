/*
 * Ends the file: it writes "trailer", a dictionary with Size, Root and ID, then "startxref", the
 * cross-reference offset, and "%%EOF". The offset and the object count are supplied by the caller.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PdfTrailer implements PdfComponent
{
    private int mCRPos;
    private PdfDictionary mPdfDictionary;

    /**
     * crPos is the byte offset written after startxref. numObjects becomes Size, the count of
     * cross-reference entries with the free entry 0, and rootRef is the catalog object.
     */
    public PdfTrailer(int crPos, int numObjects, int rootRef, PdfHash pdfHash)
    {
        mPdfDictionary = new PdfDictionary();
        mCRPos = crPos;
        mPdfDictionary.addEntry("Size", new PdfInteger(numObjects));
        mPdfDictionary.addEntry("Root", new PdfReference(rootRef));
        ArrayList<PdfComponent> array = new ArrayList<>();
        // The ID array holds two byte strings, each taken from its own call to pdfHash.getBytes().
        array.add(new PdfByteString(pdfHash.getBytes()));
        array.add(new PdfByteString(pdfHash.getBytes()));
        mPdfDictionary.addEntry("ID", new PdfArray(array));
    }

    @Override
    public byte[] createBytes() throws IOException
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write("trailer\n".getBytes());
        byteArrayOutputStream.write(mPdfDictionary.createBytes());
        byteArrayOutputStream.write("startxref\n".getBytes());
        // With crPos 1234, the file ends with the lines "startxref", "1234" and "%%EOF".
        byteArrayOutputStream.write((mCRPos+"\n").getBytes());
        byteArrayOutputStream.write("%%EOF\n".getBytes());
        return byteArrayOutputStream.toByteArray();
    }
}
