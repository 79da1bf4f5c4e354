/*
 * Places raw bytes between the "stream" and "endstream" keywords, each on its own line.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PdfStream implements PdfComponent
{
    private byte[] mStream;

    public PdfStream(byte[] stream)
    {
        mStream = stream;
    }

    @Override
    public byte[] createBytes() throws IOException
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write("stream\n".getBytes());
        byteArrayOutputStream.write(mStream);
        byteArrayOutputStream.write("\nendstream\n".getBytes());
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns only the raw data length: 100 data bytes give 100 here, but createBytes returns 118
     * because of the keyword lines.
     */
    public int getLength()
    {
        return mStream.length;
    }

}
