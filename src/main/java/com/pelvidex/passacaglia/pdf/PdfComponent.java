/*
 * Anything that can render itself as the raw bytes of a PDF fragment.
 */
package com.pelvidex.passacaglia.pdf;

import java.io.IOException;

public interface PdfComponent {
    public byte[] createBytes() throws IOException;
}
