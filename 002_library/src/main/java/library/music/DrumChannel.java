/*
 * One drum voice, holding its MIDI note and one velocity per step, with Constants.PATTERN_LENGTH
 * (16) steps.
 */
package library.music;

public class DrumChannel {
    public int note;
    public int[] velocities = new int[Constants.PATTERN_LENGTH];
    
}
