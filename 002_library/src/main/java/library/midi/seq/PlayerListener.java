/*
 * Callback that receives the index of each step the Player plays.
 */
package library.midi.seq;

public interface PlayerListener {
	public void playerStep(int step);
}
