/*
 * Wraps a Representation for PDF export. Each export call builds a new PdfFile, whose constructor
 * does all of the serialization.
 */
package com.pelvidex.passacaglia.pdf;

import com.pelvidex.passacaglia.representation.Representation;

import java.io.IOException;

public class PDFExporter {

    private Representation mRepresentation;

    public PDFExporter(Representation representation)
    {
        mRepresentation = representation;
    }

    public PdfFile export() throws IOException {
        return new PdfFile(mRepresentation);
    }
}
