/*
 * Builds the PDF cross-reference table from the body's object offsets.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PdfCRTable implements PdfComponent {

    private ArrayList<Integer> mBytes;

    public PdfCRTable(ArrayList<Integer> bytes)
    {
        mBytes = bytes;
    }

    @Override
    public byte[] createBytes() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write("xref\n".getBytes());
        // The count includes object 0, so four offsets give "0 5".
        byteArrayOutputStream.write(("0 " + (mBytes.size() + 1) + "\n").getBytes());
        byteArrayOutputStream.write("0000000000 65535 f \n".getBytes());
        for (int i : mBytes) {
            // Offsets are zero-padded to ten digits, so offset 15 gives "0000000015 00000 n " plus
            // a newline, and each line is 20 bytes long.
            String string = String.format("%010d 00000 n \n", i);
            byteArrayOutputStream.write(string.getBytes());
        }
        return byteArrayOutputStream.toByteArray();
    }

}
