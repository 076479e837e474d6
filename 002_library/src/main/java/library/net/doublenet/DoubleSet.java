package library.net.doublenet;

/**
 * Shared class for training and test sets.<br/>
 *
 */
public class DoubleSet
{
	public long[] ticks;
	public double[][]signals;
	public double[][]targets;

	public DoubleSet(){}

	public DoubleSet(double[][]sigs, double[][]targs){
		// The arrays are stored as given, not copied.
		signals=sigs;
		targets=targs;
	}

	/**
	 * Splits a single double set into two sets at the given position; signals/targets before it go into the first set, and the remainder go into the second set.<br/>
	 * @param set
	 * @param splitPosition
	 * @return the two sets that result from splitting.
	 */
	public static DoubleSet[] split(DoubleSet set, int splitPosition) {
		// Needs 0 <= splitPosition <= signals.length and at least one row, since row widths are
		// read from row 0. Example: 10 rows split at 7 give sets of 7 and 3.
		DoubleSet[] result=new DoubleSet[2];
		result[0]=new DoubleSet();
		result[0].signals=new double[splitPosition][set.signals[0].length];
		result[0].targets=new double[splitPosition][set.targets[0].length];
		// arraycopy copies row references, so both results share rows with the original set.
		System.arraycopy(set.signals,0,result[0].signals,0,splitPosition);
		System.arraycopy(set.targets,0,result[0].targets,0,splitPosition);
		result[1]=new DoubleSet();
		result[1].signals=new double[set.signals.length-splitPosition][set.signals[0].length];
		result[1].targets=new double[set.targets.length-splitPosition][set.targets[0].length];
		System.arraycopy(set.signals,splitPosition,result[1].signals,0,set.signals.length-splitPosition);
		System.arraycopy(set.targets,splitPosition,result[1].targets,0,set.targets.length-splitPosition);
		return result;
	}

}
