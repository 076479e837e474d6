package library.midi;

/*
 * this Listener interface is used to enable PArameter classes 
 * to respond to midi messages from JavaSound input classes, eg MidiInDump
 */
public interface MidiEventReciever {
	/**
	 * Called with the key and velocity of each received note message.
	 */
	public void noteEvent(int nKey, int nVelocity);
}
