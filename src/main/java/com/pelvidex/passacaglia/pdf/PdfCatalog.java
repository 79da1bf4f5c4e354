/*
 * The document's root dictionary object, typed Catalog and pointing to the page tree by reference.
 */
package com.pelvidex.passacaglia.pdf;

public class PdfCatalog extends PdfDictionaryObject {

    public PdfCatalog(int number, int pageTreeNumber)
    {
        super(number);
        mPdfDictionary.addEntry("Type", new PdfName("Catalog"));
        mPdfDictionary.addEntry("Pages", new PdfReference(pageTreeNumber));

    }
}
