/*
 * Builds a numbered object whose content is an array of PDF names, one per string argument and in
 * argument order.
 */
package com.pelvidex.passacaglia.pdf;

import java.util.ArrayList;

public class PdfProcSet extends PdfObject
{
    private PdfArray mPdfArray;

    public PdfProcSet(int number, String ... procs)
    {
        super(number);
        ArrayList<PdfComponent> pdfComponents = new ArrayList<>();
        for (String proc : procs)
        {
            pdfComponents.add(new PdfName(proc));
        }
        mPdfArray = new PdfArray(pdfComponents);
        mPdfComponent = mPdfArray;
    }
}
