/*
 * Serializes a list of components as a PDF array, writing each element's bytes followed by a
 * space, all inside square brackets.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PdfArray implements PdfComponent {

    private ArrayList<PdfComponent> mComponents = new ArrayList<>();

    public PdfArray()
    {

    }

    public PdfArray(ArrayList<PdfComponent> components)
    {
        // Copies the list, so later changes to the caller's list are not seen.
        mComponents = new ArrayList<>(components);
    }

    public PdfArray(int[] ints)
    {
        for (int i : ints) {
            mComponents.add(new PdfInteger(i));
        }
    }

    public byte[] createBytes() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] bytes = null;
        try {
            // For the ints {1, 2}, the output is "[1 2 ]" followed by a newline.
            outputStream.write("[".getBytes());
            for (PdfComponent component : mComponents) {
                outputStream.write(component.createBytes());
                outputStream.write(" ".getBytes());
            }
            outputStream.write("]\n".getBytes());
            outputStream.close();
            bytes = outputStream.toByteArray();
        }
        catch (IOException e){}
        // Null only if a write threw.
        return bytes;
    }
}
