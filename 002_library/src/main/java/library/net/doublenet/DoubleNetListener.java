package library.net.doublenet;

public interface DoubleNetListener
{
	/**
	 * Receives the MSSE of the current training batch.<br/>
	 *
	 * @param msse is the current mean sum squared error
	 */
	public void setMsse(double msse);
}
