/*
 * Common contract for both network kinds, so Project and the frame can train, query and report
 * either one alike.
 */
package breakage;

import breakage.data.Pattern;

public interface NeuralNet {

  public String getType();
  public String getDesc();
  
  public Pattern generate(Pattern seed);
  
  public void setLimit(boolean limit);
  public void setErrorLimit(double errorLimit);  
  
	public void trainPause();
  public void trainStart();
  
  public double getLastMsse();
  
}
