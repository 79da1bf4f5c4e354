/*
 * Wraps a PdfComponent as a numbered indirect object: createBytes writes the header "N 0 obj",
 * then the component's bytes, then "endobj", and compareTo orders objects by their number.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class PdfObject implements PdfComponent, Comparable<PdfObject>
{
    protected int mNumber;
    /**
     * Subclass constructors set this, and createBytes writes it between the header and endobj, so
     * it must be set before that call.
     */
    protected PdfComponent mPdfComponent;
    private int mGeneration = 0;

    protected PdfObject(int number)
    {
        mNumber = number;
    }

    public int getNumber()
    {
        return mNumber;
    }

    @Override
    public byte[] createBytes() throws IOException
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Object 5 gives the header "5 0 obj" followed by a newline.
        String line = mNumber+" "+mGeneration+" obj\n";
        byteArrayOutputStream.write(line.getBytes());
        byteArrayOutputStream.write(mPdfComponent.createBytes());
        byteArrayOutputStream.write("\nendobj\n".getBytes());
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public int compareTo(PdfObject other)
    {
        return mNumber - other.mNumber;
    }
}
