/*
 * Receives each epoch's mean error from the trainer through setMsse.
 */
package library.net.floatnet;

public interface FloatNetListener {

	public void setMsse(double msse);
	
}
