/*
 * Renders a page to JPEG bytes and wraps them as an image XObject. The image dictionary declares
 * the DCTDecode filter, 8 bits per component and a referenced color space. createBytes writes the
 * dictionary first and then the stream. Width and height come from the arguments, not from the
 * JPEG data.
 */
package com.pelvidex.passacaglia.pdf;

import com.pelvidex.passacaglia.jpg.JpgCreator;
import com.pelvidex.passacaglia.representation.Page;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PdfXObject implements PdfComponent
{
    private PdfDictionary mPdfDictionary = new PdfDictionary();

    private PdfStream mStream;

    private String mName;

    public PdfXObject(String name, Page page, int width, int height, int colorSpaceRef) throws IOException
    {
        byte[] bytes = new JpgCreator().createJpg(page);
        mStream = new PdfStream(bytes);
        mName = name;

        mPdfDictionary.addEntry("Type", new PdfName("XObject"));
        mPdfDictionary.addEntry("Subtype", new PdfName("Image"));
        ArrayList<PdfComponent> filters = new ArrayList<>();
        filters.add(new PdfName("DCTDecode"));
        // DCTDecode marks the stream data as JPEG, so the bytes are stored as JpgCreator returns
        // them.
        mPdfDictionary.addEntry("Filter", new PdfArray(filters));
        mPdfDictionary.addEntry("Name", new PdfName(name));
        mPdfDictionary.addEntry("Width", new PdfInteger(width));
        mPdfDictionary.addEntry("Height", new PdfInteger(height));
        // Length counts only the JPEG bytes, not the stream keywords that PdfStream adds around
        // them.
        mPdfDictionary.addEntry("Length", new PdfInteger(bytes.length));
        mPdfDictionary.addEntry("BitsPerComponent", new PdfInteger(8));
        mPdfDictionary.addEntry("ColorSpace", new PdfReference(colorSpaceRef));
    }

    @Override
    public byte[] createBytes() throws IOException
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(mPdfDictionary.createBytes());
        byteArrayOutputStream.write(mStream.createBytes());

        return byteArrayOutputStream.toByteArray();
    }

    public int getLength()
    {
        return mStream.getLength();
    }

    public String getName()
    {
        return mName;
    }
}
