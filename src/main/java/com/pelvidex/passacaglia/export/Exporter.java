/*
 * Writes a score out as a JPEG page image, MusicXML, PDF, MIDI or the app's own save file, each in
 * its own folder under external storage, then opens a system chooser so the user can send the file
 * to another app. A static initialiser creates the five folders when the class loads. The JPEG,
 * XML, PDF and MIDI methods each build their content, name the file from the cleaned title given
 * by getTitle, write it and call share. A new export with the same title and type replaces the
 * earlier file, because each stream opens without append.
 */
package com.pelvidex.passacaglia.export;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.pelvidex.passacaglia.ContextHolder;
import com.pelvidex.passacaglia.R;
import com.pelvidex.passacaglia.heirarchy.Score;
import com.pelvidex.passacaglia.midi.DynamicMap;
import com.pelvidex.passacaglia.midi.MidiWriter;
import com.pelvidex.passacaglia.midi.NavigationMap;
import com.pelvidex.passacaglia.mxml.MxmlWriter;
import com.pelvidex.passacaglia.pdf.PDFExporter;
import com.pelvidex.passacaglia.pdf.PdfFile;
import com.pelvidex.passacaglia.representation.Representation;
import com.pelvidex.passacaglia.scaler.Scaler;
import com.pelvidex.passacaglia.scoreview.PageView;
import com.pelvidex.passacaglia.store.Loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class Exporter {

    final private static String TAG = "Exporter";

    final private static String XML_DIR = "XML";
    final private static String PDF_DIR = "PDF";
    final private static String JPG_DIR = "JPG";
    final private static String MIDI_DIR = "MIDI";
    final private static String SAVE_DIR = "SAVE";

    private final static String EXTENSION = ".psc";

    static {
        // This runs once, when the class loads. Folders that already exist are left alone. A
        // failed mkdir is only logged, and the export methods then throw when they open a file in
        // that folder.
        String DIR_ARR[] = {JPG_DIR, XML_DIR, PDF_DIR, MIDI_DIR, SAVE_DIR};
        for (String dir : DIR_ARR) {
            File saveDir = new File(Environment.getExternalStorageDirectory(), dir);
            if (!saveDir.exists() && !saveDir.mkdir()) {
                Log.e("Exporter", "Could not create save directory");
            }
        }
    }

    private static String getTitle(Score score)
    {
        // A null or empty title falls back to "untitled".
        String title = (score.getTitle() == null || score.getTitle().isEmpty()) ?
                "untitled" : score.getTitle();
        // Every run of non-word characters is removed, so "Suite No. 3!" becomes "SuiteNo3". A
        // title made only of such characters leaves an empty name, so the file is named just by
        // its extension.
        title = title.replaceAll("\\W+", "");
        return title;
    }

    public static void exportJpg(PageView pageView, Score score) throws Exception
    {
        // The casts give 2688 by 4300 pixels, since 3584 * 1.2 is 4300.8. At four bytes a pixel in
        // ARGB_8888 that is about 46 MB of memory.
        Bitmap b = Bitmap.createBitmap((int) (2240 * 1.2), (int) (3584 * 1.2), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(b);
        // The drawing is divided by Scaler.sTransformation and then reduced to 95 percent.
        float scale = (1f / Scaler.sTransformation) * 0.95f;
        canvas.scale(scale, scale);
        // A new bitmap starts fully transparent and JPEG keeps no alpha, so the background is
        // filled white before the page is drawn on top.
        canvas.drawColor(Color.WHITE);

        pageView.draw(canvas);
        String title = getTitle(score);
        File outputFile = new File(Environment.getExternalStorageDirectory() + "/" + JPG_DIR,
                title + ".jpeg");
        FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
        // Quality 100 is the highest JPEG setting.
        b.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        fileOutputStream.flush();
        fileOutputStream.close();
        share("image/jpeg", outputFile);
    }

    public static void exportMXML(Score score) throws Exception
    {
        MxmlWriter writer = new MxmlWriter(score);
        String xml = writer.writeScore();
        File outputFile = new File(Environment.getExternalStorageDirectory() + "/" + XML_DIR,
                getTitle(score) + ".xml");
        FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
        // The PrintStream encodes with the platform default charset. Closing it also closes the
        // file stream beneath it.
        PrintStream printStream = new PrintStream(fileOutputStream);
        printStream.print(xml);
        printStream.close();
        share("text/xml", outputFile);
    }

    public static void exportPDF(Representation representation) throws Exception
    {
        PDFExporter pdfExporter = new PDFExporter(representation);
        PdfFile pdf = pdfExporter.export();
        File outputFile = new File(Environment.getExternalStorageDirectory() + "/" + PDF_DIR,
                getTitle(representation.getScore()) + ".pdf");
        FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
        // The whole PDF is held in memory as one byte array before it is written.
        fileOutputStream.write(pdf.getBytes());
        fileOutputStream.close();
        share("application/pdf", outputFile);

    }

    public static void exportMIDI(Score score) throws Exception
    {
        // The MIDI writer takes the score together with a NavigationMap and a DynamicMap built
        // from the same score.
        MidiWriter midiWriter = new MidiWriter(score, new NavigationMap(score), new DynamicMap(score));
        byte[] bytes = midiWriter.write();
        File outputFile = new File(Environment.getExternalStorageDirectory() + "/" + MIDI_DIR,
                getTitle(score) + ".mid");
        FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
        fileOutputStream.write(bytes);
        fileOutputStream.close();
        share("application/x-midi", outputFile);
    }

    private static void share(String type, File f)
    {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        Uri uri = Uri.fromFile(f);

        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType(type);
        ContextHolder.getContext().startActivity(
                Intent.createChooser(share, ContextHolder.getContext().getResources().getText(
                        R.string.send_to)));
    }

    public static void exportSave(Score score) throws Exception
    {
        File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + SAVE_DIR);
        // Loader.saveScore gets the SAVE folder, the cleaned title plus ".psc" and a true flag.
        // The file it returns is what gets shared.
        File f = Loader.saveScore(saveDir, getTitle(score) + EXTENSION, true);
        share("application/octet-stream", f);
    }


}
