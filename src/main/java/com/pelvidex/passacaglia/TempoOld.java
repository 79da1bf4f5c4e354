/*
 * Loads named tempo presets, each a name and an integer beats-per-minute value, from the tempi raw
 * CSV resource when the class is first used, and exposes the shared list through getTempi. As with
 * Expression, ContextHolder must hold a Context before this class loads.
 */
package com.pelvidex.passacaglia;

import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

public class TempoOld
{
    private static ArrayList<TempoOld> sBuiltInTempi = new ArrayList<>();

    private static final String TAG = "Tempo";

    static
    {
        Resources resources = ContextHolder.getContext().getResources();
        InputStream is = resources.openRawResource(R.raw.tempi);
        InputStreamReader ir = new InputStreamReader(is);
        try
        {
            Iterable<CSVRecord> records = CSVFormat.DEFAULT.parse(ir);
            for (CSVRecord record : records)
            {
                // Row format is name, bpm; an IOException while reading is logged and keeps the
                // rows read so far.
                sBuiltInTempi.add(new TempoOld(record.get(0), Integer.parseInt(record.get(1))));
            }
        } catch (IOException e)
        {
            Log.e(TAG, "Could not parse tempi", e);
        } finally
        {
            try
            {
                // Closed in finally so the resource stream is released even when reading fails.
                ir.close();
            } catch (IOException e)
            {
                Log.e(TAG, "Could not close tempi", e);
            }
        }
    }

    public static ArrayList<TempoOld> getTempi()
    {
        return sBuiltInTempi;
    }

    private int mBpm;
    private String mName;

    public TempoOld(String name, int bpm)
    {
        mName = name;
        mBpm = bpm;
    }


    public String getName()
    {
        return mName;
    }

    public String toString()
    {
        return mName;
    }
}
