/*
 * Writes the version comment line and then a second comment line holding BINARY_MARKER, ending
 * with a newline. Its length sets where the body starts.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PdfHeader implements PdfComponent {

    private static final String HEADER = "%PDF-1.7\n%";
    private static final byte[] BINARY_MARKER = {(byte) 0xc8, (byte) 0xde, (byte) 0x96, (byte) 0xb4};

    @Override
    public byte[] createBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(HEADER.getBytes());
        outputStream.write(BINARY_MARKER);
        outputStream.write('\n');
        outputStream.close();
        return outputStream.toByteArray();
    }
}
