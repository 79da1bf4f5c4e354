/*
 * Reads a table of named feature flags from the features raw CSV resource when the class loads and
 * answers featureIsEnabled queries by name. If loading throws anything, the class switches to a
 * fake mode in which every query answers true, so the app still runs without a Context. Callers
 * name flags with the string constants declared here, which must match the first column of the
 * file.
 */
package com.pelvidex.passacaglia;

import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

public class Feature implements Serializable
{
    public static final String MIDI_WRITE  = "MIDI_WRITE";
    public static final String MULTI_PAGE = "MULTI_PAGE";
    public static final String MULTI_PART = "MULTI_PART";
    public static final String SAVE = "SAVE";
    public static final String SEGMENT_LINES = "SEGMENT_LINES";
    public static final String DYNAMICS = "DYNAMICS";
    public static final String CLEF = "CLEF";
    public static final String GRACE_NOTE = "GRACE_NOTE";

    public static final String TAG = "Feature";

    /**
     * Set only by the static block on failure; once true, featureIsEnabled skips the list
     * entirely, and rows read before the failure stay in sFeatures but are never consulted.
     */
    public static boolean mFake = false;

    private String mName;
    private boolean mEnabled;

    private static ArrayList<Feature> sFeatures = new ArrayList<>();

    static
    {
        try
        {
            initFeatures();
        }
        catch (Exception e)
        {
            // Without a context (or feature list) every feature counts as enabled
            mFake = true;
        }
    }

    private static void initFeatures()
    {
        Resources resources = ContextHolder.getContext().getResources();
        InputStream is = resources.openRawResource(R.raw.features);
        InputStreamReader ir = new InputStreamReader(is);
        try
        {
            Iterable<CSVRecord> records = CSVFormat.DEFAULT.parse(ir);
            for (CSVRecord record : records)
            {
                    // Rows are name, flag; any integer other than 0 enables, so both 1 and 2 turn
                    // a feature on, and a non-integer flag throws into the static block's catch.
                    sFeatures.add(new Feature(record.get(0), Integer.parseInt(record.get(1)) != 0));
            }
        } catch (IOException e)
        {
            Log.e(TAG, "Could not parse features", e);
        }
        finally
        {
            try
            {
                ir.close();
            } catch (IOException e)
            {
                Log.e(TAG, "Could not close features", e);
            }
        }
    }

    public Feature(String name, boolean enabled)
    {
        mName = name;
        mEnabled = enabled;
    }

    /**
     * Linear search where the first row with a matching name wins; a name absent from the file
     * logs an error and counts as disabled.
     */
    public static boolean featureIsEnabled(String name)
    {
        if (!mFake)
        {
            for (Feature feature : sFeatures)
            {
                if (name.equals(feature.mName))
                {
                    return feature.mEnabled;
                }
            }
            Log.e(TAG, "Request for unknown feature " + name);
            return false;
        }
        else return true;
    }

    public static ArrayList<Feature> getFeatures()
    {
        return sFeatures;
    }

    public String toString()
    {
        return mName;
    }

}
