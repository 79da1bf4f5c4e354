/*
 * Describes a playable instrument (names, transposition, General MIDI program and default clefs)
 * and loads the built-in catalogue from the instruments raw CSV resource when the class is first
 * used. The loader starts a new named group at each header row and appends each instrument row to
 * the current group; the static lookups then read those shared tables. getPart picks a part type
 * from the clef count, and getChannel and getNote map playback values, which PercussionInstrument
 * overrides.
 */
package com.pelvidex.passacaglia;

import android.content.res.Resources;
import android.util.Log;

import com.pelvidex.passacaglia.clef.AltoClef;
import com.pelvidex.passacaglia.clef.BassClef;
import com.pelvidex.passacaglia.clef.Clef;
import com.pelvidex.passacaglia.clef.PercussionClef;
import com.pelvidex.passacaglia.clef.TrebleClef;
import com.pelvidex.passacaglia.heirarchy.GrandPart;
import com.pelvidex.passacaglia.heirarchy.OrganPart;
import com.pelvidex.passacaglia.heirarchy.Part;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

public class Instrument implements Serializable
{
    private static final String TAG = "Instrument";

    /**
     * Fixed stream identifier so serialized instruments still load after unrelated changes to the
     * class; the static catalogue tables are never part of the serialized form.
     */
    private static final long serialVersionUID = 5569358214226079052L;


    private String mName;
    private String mShortName;
    int mTransposition;
    /**
     * Package-visible because PercussionInstrument.getNote reads it directly; loaded instruments
     * hold the file's program number minus one.
     */
    int mGMidiId;

    private ArrayList<Clef> mDefaultClefs = new ArrayList<>();

    /**
     * Maps group name to its instruments; sGroupNames keeps header order, which the HashMap does
     * not.
     */
    private static HashMap<String, ArrayList<Instrument>> sInstrumentGroups = new HashMap<>();
    private static ArrayList<String> sGroupNames = new ArrayList<>();

    static
    {
        initInstruments();
    }

	/**
	 * Lets a subclass refuse equality with its parent; neither class here overrides it, so an
	 * Instrument and a PercussionInstrument with equal fields compare equal.
	 */
	public boolean canEqual(Object other) {
		return other instanceof Instrument;
	}

	/**
	 * Compares name, short name, transposition, program id and clef list, treating two nulls as
	 * equal; clef lists compare element by element through ArrayList.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof Instrument)) return false;
		Instrument other = (Instrument) o;
		if (!other.canEqual((Object) this)) return false;
		String this$name = getName();
		String other$name = other.getName();
		if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
		String this$shortName = getShortName();
		String other$shortName = other.getShortName();
		if (this$shortName == null ? other$shortName != null : !this$shortName.equals(other$shortName))
			return false;
		if (getTransposition() != other.getTransposition()) return false;
		if (getGMidiId() != other.getGMidiId()) return false;
		ArrayList<Clef> this$defaultClefs = getDefaultClefs();
		ArrayList<Clef> other$defaultClefs = other.getDefaultClefs();
		if (this$defaultClefs == null ? other$defaultClefs != null : !this$defaultClefs.equals(other$defaultClefs))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		String $name = getName();
		result = result * PRIME + ($name == null ? 0 : $name.hashCode());
		String $shortName = getShortName();
		result = result * PRIME + ($shortName == null ? 0 : $shortName.hashCode());
		result = result * PRIME + getTransposition();
		result = result * PRIME + getGMidiId();
		ArrayList<Clef> $defaultClefs = getDefaultClefs();
		result = result * PRIME + ($defaultClefs == null ? 0 : $defaultClefs.hashCode());
		return result;
	}

    public void setName( String name )
    {
        mName = name;
    }

    public String getShortName() {
        return this.mShortName;
    }

    public void setShortName( String shortName )
    {
        this.mShortName = shortName;
    }

    public int getTransposition() {
        return this.mTransposition;
    }

    public void setTransposition( int transposition )
    {
        this.mTransposition = transposition;
    }

    public void setGMidiId(int id)
    {
        mGMidiId = id;
    }

    public Instrument() {
    }

    /**
     * Short name starts equal to the full name; a loaded row with a fifth field replaces it
     * afterwards.
     */
    public Instrument(String name, int transposition, int gMidiId, Clef clef) {
        mShortName = mName = name;
        mTransposition = transposition;
        mGMidiId = gMidiId;
        mDefaultClefs.add(clef);
    }

    public Instrument(String name, int transposition, int gMidiId, ArrayList<Clef> clefs) {
        mShortName = mName = name;
        mTransposition = transposition;
        mGMidiId = gMidiId;
        // Keeps the caller's list itself, so later changes to that list change this instrument's
        // clefs.
        mDefaultClefs = clefs;
    }

    public void setDefaultClefs(ArrayList<Clef> clefs) {
        mDefaultClefs = clefs;
    }


    // Group header rows end with ':'; instrument rows are name, transposition, GM program, clefs[, short name]
    private static void initInstruments() {
        InputStreamReader is;
        // Without a Context the catalogue is left empty instead of failing class loading.
        try
        {
            Resources resources = ContextHolder.getContext().getResources();
            InputStream inputStream = resources.openRawResource(R.raw.instruments);
            is = new InputStreamReader(inputStream);
        }
        catch (Exception e)
        {
            return;
        }
        String currentGroup = "";
        try
        {
            Iterable<CSVRecord> records = CSVFormat.DEFAULT.parse(is);
            for (CSVRecord record : records)
            {
                // A header row's text, with every colon stripped, becomes the current group, e.g.
                // Strings: becomes Strings; a repeated header replaces the earlier list in the map
                // and lists the name twice.
                if (record.get(0).contains(":") )
                {
                    currentGroup = record.get(0).replace( ":","");
                    ArrayList<Instrument> instruments = new ArrayList<>();
                    sInstrumentGroups.put(currentGroup, instruments);
                    sGroupNames.add(currentGroup);
                }
                else
                {
                    // The clef field may hold several names joined by colons, e.g. TREBLE:BASS
                    // yields two clefs and so a GrandPart from getPart.
                    String clefStrings[] = record.get(3).split(":");
                    ArrayList<Clef> clefs = new ArrayList<>();
                    for (String clefString : clefStrings)
                    {
                        clefs.add(getClef(clefString));
                    }
                    Instrument instrument = getInstrument(record, clefs);
                    if (record.size() > 4 )
                    {
                        instrument.setShortName(record.get(4));
                    }
                    // Instrument rows must follow a header row, since each is appended to the list
                    // the latest header created.
                    sInstrumentGroups.get(currentGroup).add(instrument);
                }
            }
        }
        catch ( IOException e )
        {
            Log.e(TAG, "Could not parse instruments", e);
        }
        finally
        {
            try
            {
                is.close();
            }
            catch ( IOException e )
            {
                Log.e(TAG, "Could not close instruments", e);
            }
        }
    }

    private static Instrument getInstrument( CSVRecord record, ArrayList<Clef> clefs)
    {
        // The first clef decides the class: PERCUSSION first builds a PercussionInstrument with
        // only that clef, dropping any others. The program column is stored minus one, e.g. 41
        // becomes 40.
        if ( clefs.get(0) instanceof PercussionClef)
        {
            return new PercussionInstrument(record.get(0), Integer.parseInt(record.get(1)), Integer.parseInt(record.get(2)) - 1, clefs.get(0));
        }
        else
        {
            return new Instrument(record.get(0), Integer.parseInt(record.get(1)), Integer.parseInt(record.get(2)) - 1, clefs);
        }
    }

    /**
     * Maps an exact upper-case clef name to a new clef object; any other string, lower case
     * included, yields null, which the caller stores in the clef list as is.
     */
    private static Clef getClef(String string)
    {
        Clef clef = null;
        switch (string)
        {
            case "TREBLE":
                clef = (Clef) new TrebleClef();
                break;
            case "BASS":
                clef = (Clef) new BassClef();
                break;
            case "ALTO":
                clef = (Clef) new AltoClef();
                break;
            case "PERCUSSION":
                clef = new PercussionClef();
                break;
        }
        return clef;
    }


    /**
     * One clef gives a plain Part, two a GrandPart, and any other count, zero or three and more,
     * an OrganPart.
     */
    public Part getPart()
    {
        return mDefaultClefs.size() == 1 ? new Part(this) : mDefaultClefs.size() == 2 ? new GrandPart(this) :
                new OrganPart(this);
    }

    public int getGMidiId()
    {
        return mGMidiId;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Returns the requested channel unchanged except channel 9, the percussion channel, which
     * becomes 15.
     */
    public int getChannel( int channel )
    {
        return channel == Values.PERCUSSION_CHANNEL ? 15 : channel;
    }

    public int getNote( int note )
    {
        return note;
    }

    public ArrayList<Clef> getDefaultClefs()
    {
        return mDefaultClefs;
    }

    /**
     * Searches every group for an exact, case-sensitive name and returns null when none matches;
     * if a name sits in two groups, HashMap iteration order decides which is found.
     */
    public static Instrument getInstrumentByName( String name )
    {
        for ( ArrayList<Instrument> instruments : sInstrumentGroups.values() )
        {
            for ( Instrument inst : instruments )
            if ( inst.mName.equals(name))
            {
                return inst;
            }
        }
        return null;
    }

    public static ArrayList<String> getGroupNames()
    {
        return sGroupNames;
    }

    public static HashMap<String, ArrayList<Instrument>> getInstrumentGroups() {
        return sInstrumentGroups;
    }

    public String toString()
    {
        return mName;
    }


}
