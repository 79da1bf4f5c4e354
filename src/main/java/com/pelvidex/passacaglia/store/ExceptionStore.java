/*
 * Keeps a log of Throwables in an app-private file as one serialized ArrayList, newest first.
 * Storing reads the whole list, prepends the new entry and writes the whole list back, so each
 * call rewrites the file.
 */
package com.pelvidex.passacaglia.store;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ExceptionStore {


    private static final String TAG = "ExceptionStore";

    private static final String EXCEPTION_FILE = "Exceptions";

    /**
     * A failed read yields an empty list, so an unreadable file is replaced by a list holding only
     * e.
     */
    public static void storeException(Context context, Throwable e) {
        ArrayList<Throwable> exceptions = getExceptions(context);
        if (exceptions == null) {
            exceptions = new ArrayList<>();
        }
        // Index 0 keeps the newest exception at the front.
        exceptions.add(0, e);
        storeExceptions(context, exceptions);
    }

    public static ArrayList<Throwable> getExceptions(Context context) {
        ArrayList<Throwable> exceptions;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput(EXCEPTION_FILE);

            ObjectInputStream is = new ObjectInputStream(fileInputStream);

            exceptions = (ArrayList<Throwable>) is.readObject();
        } catch (FileNotFoundException e) {
            exceptions = new ArrayList<>();
        } catch (Exception e) {
            Log.d(TAG, "Couldn't load exceptions", e);
            exceptions = new ArrayList<>();

        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return exceptions;
    }

    private static void storeExceptions(Context context, ArrayList<Throwable> exceptions) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file contents rather than appending.
            fos = context.openFileOutput(EXCEPTION_FILE, Context.MODE_PRIVATE);

            ObjectOutputStream os = new ObjectOutputStream(fos);

            os.writeObject(exceptions);
            os.close();
        } catch (Exception e) {
            Log.d(TAG, "Couldn't store exceptions", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }


    }

}
