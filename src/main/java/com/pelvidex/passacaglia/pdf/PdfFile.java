/*
 * Writes a whole PDF in one pass inside the constructor: header, body, cross-reference table and
 * trailer. It tracks byte offsets so that the table and trailer point to the right places.
 */
package com.pelvidex.passacaglia.pdf;

import com.pelvidex.passacaglia.representation.Page;
import com.pelvidex.passacaglia.representation.Representation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PdfFile {

    private PdfHeader mPdfHeader = new PdfHeader();
    private PdfBody mPdfBody;
    private PdfCRTable mPdfCRTable;
    private PdfTrailer mPdfTrailer;
    private byte[] mBytes;

    public PdfFile(Representation representation) throws IOException
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = mPdfHeader.createBytes();
        byteArrayOutputStream.write(bytes);
        // The header length becomes the starting offset the body uses for its object offsets.
        int offset = bytes.length;
        mPdfBody = new PdfBody(offset);
        for (Page page : representation.getPages()) {
            mPdfBody.addPageImage(page);
        }
        bytes = mPdfBody.createBytes();
        byteArrayOutputStream.write(bytes);
        offset += bytes.length;
        // The start of the cross-reference table, which the trailer must point to.
        int crPos = offset;
        mPdfCRTable = new PdfCRTable(mPdfBody.getByteMap());
        bytes = mPdfCRTable.createBytes();
        byteArrayOutputStream.write(bytes);
        // The size counts object 0 as well, the literal 1 matches the catalog's object number, and
        // the hash is taken over the table's bytes.
        mPdfTrailer = new PdfTrailer(crPos, mPdfBody.getByteMap().size() + 1, 1, new PdfHash(bytes));
        bytes = mPdfTrailer.createBytes();
        byteArrayOutputStream.write(bytes);
        byteArrayOutputStream.close();
        mBytes = byteArrayOutputStream.toByteArray();



    }


    public byte[] getBytes()
    {
        return mBytes;
    }
}
