/*
 * Assembles the numbered objects of a PDF body and records where each one starts in the file. The
 * constructor fixes objects 1 to 4: catalog, page tree, procedure set and colour space. Each
 * addPageImage then adds an image, a content stream that draws it, and a page. createBytes must
 * come after the last page: it fills the page tree, writes the objects in list order and stores
 * their offsets for PdfCRTable.
 */
package com.pelvidex.passacaglia.pdf;

import com.pelvidex.passacaglia.representation.Page;
import com.pelvidex.passacaglia.scaler.Scaler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PdfBody implements PdfComponent {

    private ArrayList<PdfPage> mPdfPages = new ArrayList<>();
    private ArrayList<PdfObject> mPdfObjects = new ArrayList<>();

    private PdfProcSet mPdfProcSet;
    private PdfPageTree mPdfPageTree;
    private PdfColorSpace mPdfColorSpace;

    /**
     * The next free object number; number 0 is left for the cross-reference table's free entry.
     */
    private int mObjectIdx = 1;
    /**
     * The catalog takes number 1 and is given 2 as the page-tree number, which the constructor's
     * next mObjectIdx++ then assigns to the page tree.
     */
    private PdfCatalog mPdfCatalog = new PdfCatalog(mObjectIdx++, mObjectIdx);
    private int mLength;
    private int mHeaderLen;

    /**
     * Holds the file offset of each object at index number minus one, which works because
     * mPdfObjects is kept in numbering order.
     */
    private ArrayList<Integer> mBytes = new ArrayList<>();

    public PdfBody(int headerLen)
    {
        mPdfObjects.add(mPdfCatalog);
        mPdfPageTree = new PdfPageTree(mObjectIdx++);
        mPdfObjects.add(mPdfPageTree);
        mPdfProcSet = new PdfProcSet(mObjectIdx++, "PDF", "Text", "ImageC");
        mPdfObjects.add(mPdfProcSet);
        mPdfColorSpace = new PdfColorSpace(mObjectIdx++, "DeviceRGB");
        mPdfObjects.add(mPdfColorSpace);
        mHeaderLen = headerLen;
    }

    public void addPageImage(Page page) throws IOException
    {
        // The first page takes numbers 5, 6 and 7, and the second page takes 8, 9 and 10.
        PdfXObjectObject xObject =
                new PdfXObjectObject(mObjectIdx++, page, Scaler.PAGE_WIDTH, Scaler.PAGE_HEIGHT,
                        mPdfColorSpace.getNumber());
        mPdfObjects.add(xObject);
        PdfContentStreamObject contentStreamObject =
                new PdfContentStreamObject(mObjectIdx++, xObject);
        mPdfObjects.add(contentStreamObject);
        PdfPage pdfPage = new PdfPage(mObjectIdx++, mPdfPageTree.getNumber(),
                contentStreamObject.getNumber(), mPdfProcSet.getNumber(), xObject, Scaler.PAGE_WIDTH,
                Scaler.PAGE_HEIGHT);
        mPdfPages.add(pdfPage);
        mPdfObjects.add(pdfPage);

    }

    public ArrayList<Integer> getByteMap() {
        return mBytes;
    }


    @Override
    public byte[] createBytes()  throws IOException {
        mPdfPageTree.addPageReferences(mPdfPages);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Offsets start at the header length, because the body is written directly after the
        // header.
        int offset = mHeaderLen;
        offset = doArray(byteArrayOutputStream, new ArrayList<PdfObject>(mPdfObjects), offset);
        mLength = offset;
        return byteArrayOutputStream.toByteArray();

    }

    private int doArray(ByteArrayOutputStream byteArrayOutputStream, ArrayList<PdfObject>components,
            int offset) throws IOException
    {
        for (PdfObject pdfObject : components) {
            // Offsets are appended on every call, so the byte map matches the output only after a
            // single createBytes call.
            mBytes.add(offset);
            byte[] writeBytes = pdfObject.createBytes();
            byteArrayOutputStream.write(writeBytes);
            offset += writeBytes.length;
        }
        return offset;
    }
}
