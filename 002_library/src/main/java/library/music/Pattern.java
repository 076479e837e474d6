/*
 * Four-voice drum step pattern. Each voice is a DrumChannel with a fixed MIDI note and 16
 * velocities. The pattern can be flattened to and from one int array, and rendered as a
 * javax.sound.midi Sequence of note-on events on channel 9.
 */
package library.music;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

public class Pattern {
    
    /**
     * Its length must match drumNotes, because the constructor indexes both with the same counter.
     */
    DrumChannel[] drums = new DrumChannel[4];
    
    int[] drumNotes = {35,38,42,46};
    
    public Pattern() {
        for(int i=0;i<drums.length;i++) {
            drums[i] = new DrumChannel();
            drums[i].note=drumNotes[i];
        }
    }
    
    /**
     * One line per voice, in the form "note : v0 v1 ... v15".
     */
    public String toString() {
        String result = "";
        for(int i=0;i<drums.length;i++) {
            result+=drums[i].note + " : ";
            for(int j=0;j<drums[i].velocities.length;j++) {
                result+=drums[i].velocities[j] + " ";
            }
            result+="\n";
        }
        return result;
    }
    
    /**
     * Flattens voice by voice: voice 0 steps 0-15 fill indices 0-15 and voice 1 starts at 16,
     * giving 64 values in all. For example, voice 2 step 3 lands at 2*16+3 = 35.
     */
    public int[] getInts() {
        int index=0;
        int resultLength=0;
        resultLength+=(drums.length)*Constants.PATTERN_LENGTH;
        int[] result = new int[resultLength];
        for(int i=0;i<drums.length;i++) {
            for(int j=0;j<drums[i].velocities.length;j++) {
                result[index]=drums[i].velocities[j];
                index++;
            }
        }
        return result;
    }
    
    
    /**
     * The inverse of getInts, with the same layout. ints must hold at least 64 values, or an
     * ArrayIndexOutOfBoundsException is thrown partway through, leaving earlier voices already
     * changed.
     */
    public void setInts(int[] ints) {
        int index=0;
        for(int i=0;i<drums.length;i++) {
            for(int j=0;j<drums[i].velocities.length;j++) {
                drums[i].velocities[j]=ints[index];
                index++;
            }
        }
    }
    
    /**
     * Resolution is 16 ticks per quarter note, and step j is placed at tick j*10, so step 3 sits
     * at tick 30. Every step gets an event, including velocity 0. The result is null if the
     * Sequence cannot be created.
     */
    public Sequence getSequence() {
        Sequence seq=null;
		try {
			seq = new Sequence(Sequence.PPQ, 16);
		
			Track track = seq.createTrack();
		
	        //create the events, each step 10 ticks apart
	        for(int i=0;i<drums.length;i++){
	            for(int j=0;j<drums[i].velocities.length;j++) {
					long tick = j*10;
	                ShortMessage msg = makeMsg(9,drums[i].note, drums[i].velocities[j]);
	                MidiEvent me = new MidiEvent(msg,tick);
	                track.add(me);
	            }
	        }
		} catch(InvalidMidiDataException ex) {
			ex.printStackTrace();
		}
		return seq;
    }
    
    /**
     * Builds a NOTE_ON message and returns null if the values are rejected, for example a velocity
     * above 127.
     */
    public ShortMessage makeMsg(int channel, int key, int velocity) throws InvalidMidiDataException {
		ShortMessage onMessage=null;
		try {
			onMessage = new ShortMessage();
			onMessage.setMessage(ShortMessage.NOTE_ON,channel, key, velocity);
		} catch(InvalidMidiDataException ex) {
			ex.printStackTrace();
		}
		return onMessage;
	}
}
