/*
 * Lookup tables shared across all callers through static fields. These are scale names mapped to
 * jMusic interval arrays, duration names mapped to jMusic note lengths, an ordered list of
 * instrument names, and a drum name to MIDI note map read from XML. init must run before any
 * scale, duration or instrument call, and loadDrumNoteMap must run before any drum call. Otherwise
 * the static field is still null and the call throws NullPointerException. The class also converts
 * between MIDI note numbers and note names, and lists the names of the five view modes.
 */
package library.music;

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
	
	public JMusicUtil() {
		
	}
	
	public static void init() {
		scales = new Hashtable();
		scales.put("major",JMC.MAJOR_SCALE);
		scales.put("minor",JMC.MINOR_SCALE);
		scales.put("harmonic minor",JMC.HARMONIC_MINOR_SCALE);
		scales.put("melodic minor",JMC.MELODIC_MINOR_SCALE);
		scales.put("natural minor",JMC.NATURAL_MINOR_SCALE);
		scales.put("diatonic minor",JMC.DIATONIC_MINOR_SCALE);
		scales.put("aeolian",JMC.AEOLIAN_SCALE);
		scales.put("dorian",JMC.DORIAN_SCALE);
		scales.put("lydian",JMC.LYDIAN_SCALE);
		scales.put("mixolydian",JMC.MIXOLYDIAN_SCALE);
		scales.put("pentatonic",JMC.PENTATONIC_SCALE);
		scales.put("blues",JMC.BLUES_SCALE);
		scales.put("turkish",JMC.TURKISH_SCALE);		
		scales.put("indian",JMC.INDIAN_SCALE);
		
		durations = new Hashtable();
		durations.put("semi quaver", new Double(JMC.SEMI_QUAVER));
		durations.put("demi semi quaver", new Double(JMC.DEMI_SEMI_QUAVER));
		durations.put("dotted semi quaver", new Double(JMC.DOTTED_SEMI_QUAVER));
		
		
		// The list index is the value getInstrument returns, so names must stay in program order
		// starting at 0.
		instruments = new ArrayList();
		instruments.add(0,"grand piano");
		instruments.add(1,"bright piano");
		instruments.add(2,"electric grand");
		instruments.add(3,"honkytonk piano");
		instruments.add(4,"electric piano");
		instruments.add(5,"electric piano2");
		
	}
	
	public static String[] getInstruments() {
		
		String[] instNames = new String[instruments.size()];
		
		for(int i=0;i<instruments.size();i++) {
			instNames[i] = (String)instruments.get(i);
		}
		return instNames;
	}
	
	public static int getInstrument(String name) {
		// An unknown name gives -1.
		return instruments.indexOf(name);
	}
	
	private static Hashtable drumNotes;
	
	/**
	 * The names come out in Hashtable key order, which is unrelated to insertion or note order.
	 */
	public static String[] getDrumNames() {
		Set keys = drumNotes.keySet();
		String[] names = new String[keys.size()];
		
		int i=0;
		for(Iterator keyIt=keys.iterator();keyIt.hasNext();) {
			names[i] = (String)keyIt.next();
			i++;
		}
		return names;
	}
	
	/**
	 * Linear scan over every entry. If two names share a note, whichever the iteration reaches
	 * first is returned, and "unknown" is returned when none matches.
	 */
	public static String getDrumName(int note) {
		Set keys = drumNotes.keySet();
		for(Iterator keyIt=keys.iterator();keyIt.hasNext();) {
			try {
				String name = (String)keyIt.next();
				int n = ((Integer)drumNotes.get(name)).intValue();
				if(n==note)
					return name;
			} catch(NumberFormatException ex) {
				ex.printStackTrace();
			}
		}
		return "unknown";
	}
	
	public static int getDrumNote(String name) {
		// An unknown name gets null from the map and throws NullPointerException on intValue.
		return ((Integer)drumNotes.get(name)).intValue();
		
	}

	/**
	 * Replaces the whole map. Each "drum" child needs a numeric "midiNote" and a "name", and a
	 * repeated name keeps the last note read.
	 */
	public static void loadDrumNoteMap(org.jdom.Element e) {
		drumNotes = new Hashtable();
		List drumEs = e.getChildren("drum");
		for(int i=0;i<drumEs.size();i++) {
			int note = Integer.parseInt(((org.jdom.Element)drumEs.get(i)).getAttributeValue("midiNote"));
			String name = ((org.jdom.Element)drumEs.get(i)).getAttributeValue("name");
			drumNotes.put(name,new Integer(note));
		}
	}
	
	/**
	 * The order follows Hashtable key enumeration, not the order of the put calls in init.
	 */
	public static String[] getScales() {
		String[] scaleNames = new String[scales.size()];
		int i=0;
		for(Enumeration keys=scales.keys();keys.hasMoreElements();i++) {
			scaleNames[i] = (String)keys.nextElement();
		}
		return scaleNames;
	}
	
	public static int[] getScale(String name) {
		int[] scale = (int[])scales.get(name);
		System.out.println("getScale+"+name+"="+scale);
		return scale;
	}
		
	public static String[] getDurations() {
		String[] durationNames = new String[durations.size()];
		int i=0;
		for(Enumeration keys=durations.keys();keys.hasMoreElements();i++) {
			durationNames[i] = (String)keys.nextElement();
		}
		return durationNames;
	}
	
	public static double getDuration(String name) {
		double duration = ((Double)durations.get(name)).doubleValue();
		System.out.println("getDuration+"+name+"="+durations);
		return duration;
	}
	
	/**
	 * Builds all 128 MIDI note names. The octave number o is incremented at every multiple of 12
	 * before use, so it starts at 1. For example, 0 gives "C1", 60 gives "C6" and 127 gives "G11".
	 */
	public static String[] getNotes() {
		String[] names = { "C","C#","D","D#","E","F","F#","G","G#","A","A#","B" };
		String[] noteNames = new String[128];
		int o=0;
		for(int i=0;i<128;i++) {
			int j=i;
			if(i%12==0) o++;
			while (j>=12) j-=12;
			String n = names[j];
			n+=Integer.toString(o);
			noteNames[i] = n;
		}
		return noteNames;
	}
	
	/**
	 * The table is rebuilt on every call, and a note outside 0..127 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getNote(int note) {
		String[] notes = getNotes();
		return notes[note];
	}
	
	public static int getNote(String name) {
		// The inverse of getNote(int): -1 for a name that is not in the table.
		return java.util.Arrays.asList(getNotes()).indexOf(name);
	}
	
	/**
	 * Zeroes the numeric fields of n in place and returns the same object. The pitch type is set
	 * back to its current value.
	 */
	public static Note clear(Note n) {
		n.setDuration(0);
		n.setDynamic(0);
		n.setFrequency(0);
		n.setOffset(0);
		n.setPan(0);
		n.setPitch(0);
		n.setPitchType(n.getPitchType());
		return n;
	}

	/**
	 * These constants are indices into the array from getViews, so each one picks its label, for
	 * example SKETCH picks "sketch".
	 */
	public static final int HISTOGRAM = 0;
	public static final int NOTATE = 1;
	public static final int SHOW = 2;
	public static final int SKETCH = 3;
	public static final int PRINT = 4;
	
	public static String[] getViews() {
		String[] views = new String[5];
		views[HISTOGRAM] = "histogram";
		views[NOTATE] = "notate";
		views[SHOW] = "show";
		views[SKETCH] = "sketch";
		views[PRINT] = "print (to console)";
		return views;
	}

}
