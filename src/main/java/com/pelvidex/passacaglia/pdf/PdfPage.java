/*
 * Builds a page dictionary that points to its parent page tree and its content stream, and gives a
 * MediaBox of width by height. Its Resources dictionary holds one image XObject and a ProcSet
 * reference.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.IOException;

public class PdfPage extends PdfDictionaryObject
{
    private int mParent;

    public PdfPage(int objectNumber, int parent,  int contentStreamNumber, int procsetNumber, PdfXObjectObject pdfXObjectObject, int width, int height) throws IOException
    {
        super(objectNumber);
        mParent = parent;
        PdfDictionary xobjectDictionary = new PdfDictionary();
        // Maps the image's name to a reference to the image object, so object 4 named "Im4"
        // becomes "Im4 -> 4 0 R".
        xobjectDictionary.addEntry(pdfXObjectObject.getName(), new PdfReference(pdfXObjectObject.getNumber()));

        PdfDictionary resourceDictionary = new PdfDictionary();
        resourceDictionary.addEntry("XObject", xobjectDictionary);
        resourceDictionary.addEntry("ProcSet", new PdfReference(procsetNumber));

        mPdfDictionary.addEntry("Type", new PdfName("Page"));
        mPdfDictionary.addEntry("Parent", new PdfReference(parent));
        // The page box runs from the origin to (width, height).
        mPdfDictionary.addEntry("MediaBox", new PdfArray(new int[]{0, 0, width, height}));
        mPdfDictionary.addEntry("Contents", new PdfReference(contentStreamNumber));
        mPdfDictionary.addEntry("Resources", resourceDictionary);
    }


}
