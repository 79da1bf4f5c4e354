/*
 * Base for indirect objects whose content is a dictionary; subclasses add entries to
 * mPdfDictionary.
 */
package com.pelvidex.passacaglia.pdf;

public class PdfDictionaryObject extends PdfObject {

    protected PdfDictionary mPdfDictionary;

    public PdfDictionaryObject(int number)
    {
        super(number);
        mPdfDictionary = new PdfDictionary();
        mPdfComponent = mPdfDictionary;
    }
}
