/*
 * Process-wide static slots for an Android Context and a Representation. setContext must be called
 * before Expression, Feature, Instrument or TempoOld are first used, because their static
 * initializers read the context.
 */
package com.pelvidex.passacaglia;

import android.content.Context;

import com.pelvidex.passacaglia.representation.Representation;

public class ContextHolder {
    private static Context sContext;
    private static Representation sRepresentation;

    public static void setContext(Context context)
    {
        sContext = context;
    }

    public static Context getContext()
    {
        return sContext;
    }

    public static void setRepresentation(Representation representation)
    {
        sRepresentation = representation;
    }

    public static Representation getRepresentation()
    {
        return sRepresentation;
    }
}
