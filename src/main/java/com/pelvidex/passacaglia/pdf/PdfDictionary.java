/*
 * Serializes name–value pairs as a PDF dictionary, one entry per line, between << and >>.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PdfDictionary implements PdfComponent{

    /**
     * PdfName defines no equals or hashCode, so every addEntry adds a separate entry even when a
     * name repeats. HashMap order, and therefore the output order, is unspecified.
     */
    private HashMap<PdfName, PdfComponent> mEntries = new HashMap<>();

    public void addEntry(String name, PdfComponent value)
    {
        mEntries.put(new PdfName(name), value);
    }

    public byte[] createBytes()
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] bytes = null;
        try {
            outputStream.write("<<\n".getBytes());

            for (Map.Entry<PdfName, PdfComponent> entry : mEntries.entrySet()) {
                outputStream.write(entry.getKey().createBytes());
                outputStream.write(" ".getBytes());
                outputStream.write(entry.getValue().createBytes());
                outputStream.write("\n".getBytes());
            }
            outputStream.write(">>\n".getBytes());
            outputStream.close();
            bytes = outputStream.toByteArray();
        }
        catch (IOException e) {

        }
        // Null only if a write threw.
        return bytes;

    }

}
