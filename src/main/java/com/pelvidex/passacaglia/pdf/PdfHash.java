package com.pelvidex.passacaglia.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * Holds the 16-byte MD5 digest of the given bytes followed by the current date. getBytes returns
 * null if MD5 is unavailable.
 */
public class PdfHash {

    private byte[] mBytes;

    public PdfHash(byte[] bytes) throws IOException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(bytes);
            Date date = new Date();
            outputStream.write(date.toString().getBytes());
            mBytes = MessageDigest.getInstance("MD5").digest(outputStream.toByteArray());
        }
        catch (NoSuchAlgorithmException e) {

        }
    }

    public byte[] getBytes() {return mBytes;}
}
