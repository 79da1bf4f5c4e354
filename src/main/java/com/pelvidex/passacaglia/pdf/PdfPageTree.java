/*
 * Builds the "Pages" dictionary that lists each page by reference under Kids and stores the page
 * count.
 */
package com.pelvidex.passacaglia.pdf;

import java.util.ArrayList;

public class PdfPageTree extends PdfDictionaryObject
{
    public PdfPageTree(int number)
    {
        super(number);
        mPdfDictionary.addEntry("Type", new PdfName("Pages"));
    }

    public void addPageReferences(ArrayList<PdfPage> pdfPages)
    {
        ArrayList<PdfComponent> pdfReferences = new ArrayList<>();
        for (PdfPage pdfPage : pdfPages)
        {
            pdfReferences.add(new PdfReference(pdfPage.getNumber()));
        }
        mPdfDictionary.addEntry("Kids", new PdfArray(pdfReferences));
        // Kids and Count both come from the list as it stands at call time, so call this after
        // every page exists.
        mPdfDictionary.addEntry("Count", new PdfInteger(pdfPages.size()));
    }

}
