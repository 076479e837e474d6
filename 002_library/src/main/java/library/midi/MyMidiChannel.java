/*
 * Describes a MIDI source, a track and a channel plus either a controller number or -1 for notes,
 * used to group note listeners. Two instances are equal when those three values match, whatever
 * their ids.
 */
package library.midi;

/*
 * used for defining/selecting groups of note listeners
 */
public class MyMidiChannel {
	
	private static int idCount = 0;
	
	/**
	 * The field initializer reads the counter before the constructor increments it, so the first
	 * instance gets id 0 and the next gets id 1.
	 */
	private int id = MyMidiChannel.idCount;

	private int track, channel, controller;
	
	public MyMidiChannel(int track, int channel, int controller) {
		MyMidiChannel.idCount++;
		this.track = track;
		this.channel = channel;
		this.controller = controller;
	}
	
	public String toString() {
		String result = "id=" + id + " track=" + track + " channel=" + channel;
		if(controller == -1) {
			result += " notes";
		} else {
			result += " controller=" + controller;
		}
		return result;
	}

	public int getTrack() { return track; }
	
	public int getChannel() { return channel; }
	
	public int getController() { return controller; }
	
	public boolean isNotes() { 
		// A controller value of -1 marks a channel that carries notes instead of a controller.
		if(controller == -1) { return true; }
		return false; 
	}

	public boolean equals(Object elem) {
		if(!(elem instanceof MyMidiChannel)) { return false; }
		MyMidiChannel other = (MyMidiChannel)elem;
		if(other.getTrack() == track &&
				other.getChannel() == channel &&
				other.getController() == controller) {
			return true;
		}
		return false;
	}

	/** Built from the same fields as equals. */
	public int hashCode() {
		// Example: track 1, channel 2, controller -1 gives (31+2)*31-1 = 1022.
		return (track * 31 + channel) * 31 + controller;
	}
}
