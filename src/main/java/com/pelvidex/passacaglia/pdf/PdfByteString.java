/*
 * Writes raw bytes as a PDF hexadecimal string. Hex.encodeHex gives two lowercase digits per byte,
 * placed inside angle brackets, so {0x0A, 0xFF} becomes <0aff>.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.codec.binary.Hex;

public class PdfByteString implements PdfComponent {

    private byte[] mBytes;



    public PdfByteString(byte[] bytes)
    {
        mBytes = bytes;
    }

    public byte[] createBytes() throws IOException{
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write('<');
        outputStream.write(new String(Hex.encodeHex(mBytes)).getBytes());
        outputStream.write('>');
        outputStream.close();
        return outputStream.toByteArray();
    }
}
