/*
 * Loads the built-in expression names once, from the expressions raw CSV resource, when the class
 * is first used, and hands out that one shared list through getExpressions.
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

public class Expression
{
    private static ArrayList<Expression> sBuiltInExpressions = new ArrayList<>();

    private static final String TAG = "Tempo";

    static
    {
        // ContextHolder must already hold a Context when the class loads, since this block runs
        // before any method can be called.
        Resources resources = ContextHolder.getContext().getResources();
        InputStream is = resources.openRawResource(R.raw.expressions);
        try (InputStreamReader ir = new InputStreamReader(is))
        {
            Iterable<CSVRecord> records = CSVFormat.DEFAULT.parse(ir);
            for (CSVRecord record : records)
            {
                // Only the first field of each row is used, so extra fields are ignored; a read
                // error is only logged and keeps the rows parsed so far.
                sBuiltInExpressions.add(new Expression(record.get(0)));
            }
        } catch (IOException e)
        {
            Log.e(TAG, "Could not parse expressions", e);
        }
    }

    public static ArrayList<Expression> getExpressions()
    {
        return sBuiltInExpressions;
    }

    private String mName;

    public Expression(String name)
    {
        mName = name;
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
