/*
 * Maps ints linearly onto a double range and back, through static range state shared by every
 * method. setRange must run before any conversion, and the array methods apply the single-value
 * conversions element by element.
 */
package library.net.doublenet;

public class IntDoubleConverter
{
	public static void setRange(int minIn,int maxIn,double minOut,double maxOut){
		minimumIn = minIn;
		minimumuOut = minOut;
		int  inRange  = (maxIn- minIn);
		double outRange = (maxOut- minimumuOut);
		// For example, setRange(0,100,-1,1) gives 2/100 = 0.02, so an input of 30 converts to
		// 30*0.02-1 = -0.4.
		multiplier = outRange / inRange;
	}
	private static int minimumIn;
	private static double minimumuOut;
	private static double multiplier;
	
	public static double[] convertArray(int[] value){
		double[] result = new double[value.length];
		for(int i=0;i<result.length;i++){
			result[i] = convertValue(value[i]);
		}
		return result;
	}
	public static int[] convertArray(double[] value){
		int[] result = new int[value.length];
		for(int i=0;i<result.length;i++){
			result[i] = convertValue(value[i]);
		}
		return result;
	}
	public static double convertValue(int value){
		return (value-minimumIn)*multiplier + minimumuOut;
	}
	public static int convertValue(double value){
		// The cast truncates toward zero before the offset is added, so with that range 0.01 gives
		// about 50.5 and returns 50.
		return (int)((value - minimumuOut) / multiplier) + minimumIn;
	}
	
	public static void main(String[] args) {
		setRange(0,100,-1,1);
		System.out.println(convertValue(10));
		System.out.println(convertValue(30));
		System.out.println(convertValue(50));
		System.out.println(convertValue(75));
		System.out.println(convertValue(0));
		System.out.println(convertValue(100));
	}
}
