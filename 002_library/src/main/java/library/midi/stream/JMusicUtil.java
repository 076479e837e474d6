/*
 * JMusicUtil keeps static lookup tables that map display names to jMusic scales, durations and
 * instruments, and to drum note numbers. It also builds note names for MIDI numbers 0..127. init()
 * must run before the scale, duration and instrument methods, and loadDrumNoteMap must run before
 * the drum methods. Until then the matching table is null and those calls throw
 * NullPointerException. Lists taken from a Hashtable follow its iteration order, not the order of
 * insertion.
 */
package library.midi.stream;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jm.JMC;
import jm.music.data.Note;

import org.jdom.Element;

public class JMusicUtil implements JMC {

	private static Hashtable scales;
	private static Hashtable durations;
	private static ArrayList instruments;

	/* 
	 * indices of the views returned by getViews()
	 */
	public final static int HISTOGRAM = 0;
	/**
	 * Each constant is the position of its view in the array getViews returns. For example,
	 * NOTATE=1 selects "notate".
	 */
	public final static int NOTATE = 1;
	public final static int SHOW = 2;
	public final static int SKETCH = 3;
	public final static int PRINT = 4;
	
	/**
	 * Maps a drum name to its Integer MIDI note. loadDrumNoteMap replaces the whole map.
	 */
	private static Hashtable drumNotes;
	
	public static void init() {
		scales = new Hashtable();
		scales.put("major", JMC.MAJOR_SCALE);
		scales.put("minor", JMC.MINOR_SCALE);
		scales.put("harmonic minor", JMC.HARMONIC_MINOR_SCALE);
		scales.put("melodic minor", JMC.MELODIC_MINOR_SCALE);
		
		scales.put("natural minor", JMC.NATURAL_MINOR_SCALE);
		scales.put("diatonic minor", JMC.DIATONIC_MINOR_SCALE);
		scales.put("aeolian", JMC.AEOLIAN_SCALE);
		scales.put("dorian", JMC.DORIAN_SCALE);
		scales.put("lydian", JMC.LYDIAN_SCALE);
		scales.put("mixolydian", JMC.MIXOLYDIAN_SCALE);
		scales.put("pentatonic", JMC.PENTATONIC_SCALE);
		scales.put("blues", JMC.BLUES_SCALE);
		scales.put("turkish", JMC.TURKISH_SCALE);
		scales.put("indian", JMC.INDIAN_SCALE);
		
		durations = new Hashtable();
		durations.put("semi quaver", new Double(JMC.SEMI_QUAVER));
		durations.put("demi semi quaver", new Double(JMC.DEMI_SEMI_QUAVER));
		durations.put("dotted semi quaver", new Double(JMC.DOTTED_SEMI_QUAVER));
		
		instruments = new ArrayList();
		instruments.add(0, "grand piano");
		instruments.add(1, "bright piano");
		instruments.add(2, "electric grand");
		instruments.add(3, "honkytonk piano");
		instruments.add(4, "electric piano");
		instruments.add(5, "electric piano2");
	}
	
	public static String[] getInstruments() {
		String[] instNames = 
			new String[instruments.size()];
		
		for(int i=0; i<instruments.size(); i++) {
			instNames[i] = (String)instruments.get(i);
		}
		return instNames;
	}
	
	public static int getInstrument(String name) {
		// Returns the list position, which equals the index given in init, or -1 for an unknown
		// name.
		return instruments.indexOf(name);
	}
	
	public static String[] getDrumNames() {
		Set keys = drumNotes.keySet();
		String[] names = new String[keys.size()];
		Iterator keyIt = keys.iterator();
		int i=0;
		while(keyIt.hasNext())
		{
			names[i] = (String)keyIt.next();
			i++;
		}
		return names;
	}

	public static String getDrumName(int note) {
		Set keys = drumNotes.keySet();
		Iterator keyIt = keys.iterator();
		// A linear search that returns the first name in table order whose note matches. If
		// several names share a note, which one comes back is not fixed.
		while(keyIt.hasNext())
		{
			try {
				String name = (String)keyIt.next();
				int n = ((Integer)drumNotes.get(name)).intValue();
				if(n == note) {
					return name;
				}
			} catch(NumberFormatException ex) {
				ex.printStackTrace();
			}
		}
		return "unknown";
	}
	
	public static int getDrumNote(String name) {
		// A name that is not loaded gives null from get, and unboxing it throws
		// NullPointerException.
		return(((Integer)drumNotes.get(name)).intValue());
	}
	
	public static void loadDrumNoteMap(Element e) {
		drumNotes = new Hashtable();
		List drumEs = e.getChildren("drum");
		for(int i=0; i<drumEs.size(); i++) {
			// Each "drum" child must carry a numeric midiNote attribute, or parseInt throws. A
			// repeated name keeps the last note read.
			int note = Integer.parseInt(
					((Element)drumEs.get(i)).getAttributeValue("midiNote"));
			String name = ((Element)drumEs.get(i)).getAttributeValue("name");
			drumNotes.put(name,new Integer(note));
		}
	}
	
	public static String[] getScales() {
		String[] scaleNames = 
			new String[scales.size()];
		Enumeration keys = scales.keys();
		int i=0;
		while(keys.hasMoreElements())
		{
			scaleNames[i] = (String)keys.nextElement();
			i++;
		}
		return scaleNames;
	}
	
	public static int[] getScale(String name) {
		// Returns null for an unknown name.
		int[] scale = (int[])scales.get(name);
		System.out.println("getScale+" + name + "=" + scale);
		return scale;
	}
	
	public static String[] getDurations() {
		String[] durationNames = 
			new String[durations.size()];
		Enumeration keys = durations.keys();
		int i=0;
		while(keys.hasMoreElements())
		{
			durationNames[i] = (String)keys.nextElement();
			i++;
		}
		return durationNames;
	}
	
	public static double getDuration(String name) {
		// An unknown name throws NullPointerException when the null result is unboxed.
		double duration = ((Double)durations.get(name)).doubleValue();
		System.out.println("getDuration+" + name + "=" + duration);
		return duration;
	}
	
	public static String[] getNotes() {
		String names[] = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#","A", "A#","B"};
		String[] noteNames = new String[128];
		int octave = 0;
		for(int i=0; i<128; i++) {
			// The octave counter rises before each C, so note 0 is "C1", note 60 is "C6" and note
			// 127 is "G11".
			if(i%12 == 0) { octave++; }
			int j = i;
			// Repeated subtraction leaves i mod 12. For example, 61 becomes 1, which is "C#".
			while(j >= 12) {
				j = j - 12;
			}
			String name = names[j] + Integer.toString(octave);
			noteNames[i] = name;
		}
		return noteNames;
	}

	public static String getNote(int note) {
		String[] notes = getNotes();
		// Valid only for 0..127. Any other value throws ArrayIndexOutOfBoundsException.
		return notes[note];
	}
	
	public static int getNote(String name) {
		// The inverse of getNote(int): -1 for a name that is not in the table.
		return java.util.Arrays.asList(getNotes()).indexOf(name);
	}
	
	/*
	 * resets the note's fields to empty values
	 */
	public static Note clear(Note note) {
		// Sets every numeric field to zero and returns the same Note object, not a copy.
		note.setDuration(0.0);
		note.setDynamic(0);
		note.setFrequency(0.0);
		note.setOffset(0.0);
		note.setPan(0.0);
		note.setPitch(0);
		note.setPitchType(note.getPitchType());
		return note;
	}

	public static String[] getViews() {
		String[] views = 
			new String[] {"histogram", "notate", "show", "sketch", "print (to console)"};
		return views;
	}

}
