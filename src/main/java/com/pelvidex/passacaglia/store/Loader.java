/*
 * Holds the current Score and its Representation as static state, and moves scores between that
 * state and Java serialization files in an app-private scores directory. Loading the class tries
 * to restore a score named autosave and falls back to a built-in default. Saving serializes the
 * score under its lock into memory, writes the bytes to a temporary file and renames it over the
 * target. Loading replaces the static score with whatever object is read.
 */
package com.pelvidex.passacaglia.store;

import android.net.Uri;
import android.util.Log;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.Values;
import com.pelvidex.passacaglia.address.EventAddress;
import com.pelvidex.passacaglia.event.TempoEvent;
import com.pelvidex.passacaglia.heirarchy.Part;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.pitch.KeySignature;
import com.pelvidex.passacaglia.representation.Representation;
import com.pelvidex.passacaglia.scaler.FormFactorScaler;
import com.pelvidex.passacaglia.time.CommonTimeSignature;
import com.pelvidex.passacaglia.time.TimeVal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class Loader {

    private static Score sScore;

    private static Representation sRepresentation;

    private static final String TAG = "Loader";

    public static final String mShadrack = "YOUR_LICENSE_KEY_PART_1";

    private static final String TMP_NAME = "sdjfiodfjgoisjogdfjogjdfog";

    private static final String saveDir = "scores";

    private static boolean mFake = false;

    static {
        // An IO or class failure, or any RuntimeException, while reading or awakening the autosave
        // leads to a fresh default score.
        try {
            tryLoadAutoSave();
        } catch (IOException | ClassNotFoundException e) {
            createDefaultScore();
        } catch (RuntimeException e) {
            Log.e(TAG, "Unexpected error loading auto-saved score", e);
            createDefaultScore();
        }

        try {
            File f = new File(ContextHolder.getContext().getFilesDir(), saveDir);
            if (!f.exists()) {
                f.mkdir();
            }
        } catch (Exception e) {
            // A failure here is recorded in mFake rather than escaping, since an exception leaving
            // a static initialiser would make the class unusable.
            mFake = true;
        }

    }

    public static void setFake(boolean fake) {
        mFake = fake;
    }

    public static Score getScore() {
        return sScore;
    }

    public static void setScore(Score score) {
        sScore = score;
    }

    public static void setRepresentation(Representation representation) {
        sRepresentation = representation;
    }

    /**
     * Neither setScore nor loadScore updates sRepresentation, so this is how the two are brought
     * back in step.
     */
    public static void newRepresentation() {
        sRepresentation = new Representation(sScore);
    }

    public static Representation getRepresentation() {
        return sRepresentation;
    }

    /**
     * Returns a new File on each call and does not create the directory.
     */
    public static File getSaveDir() {
        return new File(ContextHolder.getContext().getFilesDir(), saveDir);
    }


    /**
     * Save the current score to a flie
     *
     * @param fileName File to save to
     * @throws IOException
     */
    public static File saveScore(String fileName, boolean replaceFileName) throws IOException {
        return saveScore(getSaveDir(), fileName, replaceFileName);
    }

    public static File saveScore(File saveDir, String fileName, boolean replaceFileName) throws IOException {
        File f = new File(saveDir, TMP_NAME);
        f.delete();
        if (replaceFileName) {
            sScore.setFilename(fileName);
        }
        // Serializing into memory first means no file is opened if serialization throws.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saveScore(out);

        FileOutputStream fos = new FileOutputStream(f);
        fos.write(out.toByteArray());
        fos.close();

        File newFile = new File(saveDir, fileName);
        // Renaming after the write means the named file is only touched once all the bytes are on
        // disk.
        f.renameTo(newFile);
        return newFile;
    }

    public static void saveScore(OutputStream out) throws IOException {
        try {
            // The lock is held only while the score is serialized and is released in finally, even
            // if writing throws.
            sScore.lock();
            ObjectOutputStream os = new ObjectOutputStream(out);

            os.writeObject(sScore);
        } finally {
            sScore.unlock();
        }
    }

    /**
     * Load a score from a file
     *
     * @param fileUri Uri of the file to load
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static void loadScore(Uri fileUri) throws IOException, ClassNotFoundException {
        File f = new File(fileUri.getPath());
        try (FileInputStream in = new FileInputStream(f)) {
            loadScore(in);
        }
    }

    public static void loadScore(String filename) throws IOException, ClassNotFoundException {
        File f = new File(getSaveDir(), filename);
        try (FileInputStream in = new FileInputStream(f)) {
            loadScore(in);
        }
    }

    public static void loadScore(InputStream in) throws IOException, ClassNotFoundException {

        ObjectInputStream is = new ObjectInputStream(in);

        // sScore changes only if the read and cast succeed, so on an exception the previous score
        // stays. Unlike the autosave path, awaken is not called here.
        sScore = (Score) is.readObject();
    }

    public static void deleteScore(String filename) throws IOException {
        File f = new File(getSaveDir(), filename);
        f.delete();
    }

    public static ArrayList<String> getSavedFiles() {
        ArrayList<String> filenames = new ArrayList<String>();
        for (File f : getSaveDir().listFiles()) {
            // The temporary save file is left out, and names are sorted in case-sensitive String
            // order.
            if (!f.getName().equals(TMP_NAME)) {
                filenames.add(f.getName());
            }
        }
        Collections.sort(filenames);
        return filenames;
    }

    private static void tryLoadAutoSave() throws IOException, ClassNotFoundException {
        loadScore("autosave");
        getScore().awaken();
    }

    /**
     * Replaces the current score with a one-part score that uses the instrument from
     * FormFactorScaler, key signature 0, common time and a default tempo on the crotchet at
     * address 0.
     */
    public static void createDefaultScore() {
        ArrayList<Part> parts = new ArrayList<>();
        parts.add(FormFactorScaler.getInstance().getInstrumentForSize().getPart());
        sScore = new Score(parts, "Song #1", "", "By me",
                new KeySignature(0),new CommonTimeSignature(),
                new TempoEvent(Values.DEFAULT_TEMPO, TimeVal.CROTCHET, new EventAddress(0)),
                Values.DEFAULT_START_BARS);
    }
}
