/*
 * Holds matched rows of input signals and target outputs, where row i of each array forms one
 * example, and can split them at an index into two sets.
 */
package library.net.floatnet;

public class FloatSet {

	public long[] ticks;
	
	
	public float[][] signals;

	public float[][] targets;

	
	public FloatSet(){} 
	
	public FloatSet(float[][] sigs, float[][] targs){
		this.signals = sigs;
		this.targets = targs;
	}

	/**
	 * Reads row 0 of each array for the column count, so both arrays need at least one row.
	 */
	public String toString(){
	  	String result = "";
	  	result += "Signals " + signals.length + "x" + signals[0].length + "\n";
	  	result += "Targets " + targets.length + "x" + targets[0].length;
	  	return result;
	  }


	// split the FloatSet into two sets, the second starting at the 'splitPosition' index
  	public static FloatSet[] split(FloatSet set , int splitPosition ){
  		
  		// The first set gets the rows before splitPosition and the second gets the rest; for
  		// example, 10 rows split at 7 give sets of 7 and 3. The rows are shared by reference with
  		// the original, and ticks is not carried over.
  		FloatSet[] result = new FloatSet[2];		
  		
  		
  		result[0] = new FloatSet();
  		result[0].signals = new float[splitPosition][set.signals[0].length];
  		result[0].targets = new float[splitPosition][set.targets[0].length];
  		System.arraycopy(set.signals, 0, result[0].signals, 0, splitPosition);
  		System.arraycopy(set.targets, 0, result[0].targets, 0, splitPosition);

  		
  		result[1] = new FloatSet();
  		result[1].signals = new float[set.signals.length-splitPosition][set.signals[0].length];
  		result[1].targets = new float[set.targets.length-splitPosition][set.targets[0].length];
  		System.arraycopy(set.signals, splitPosition, result[1].signals, 0, set.signals.length-splitPosition);
  		System.arraycopy(set.targets, splitPosition, result[1].targets, 0, set.targets.length-splitPosition);
  	  	   
  	  	return result;
  	}

	  
	
}
