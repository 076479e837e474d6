/*
 * Converts booleans to doubles and back, one value or a whole array element by element: true
 * becomes 1, false becomes 0.
 */
package library.net.doublenet;

public class BooleanDoubleConverter
{
	private static double minimumuOut;
	private static double multiplier;
	
	public static double[] convertArray(boolean[] value){
		double[] result = new double[value.length];
		for(int i=0;i<result.length;i++){
			result[i] = convertValue(value[i]);
		}
		return result;
	}
	public static boolean[] convertArray(double[] value){
		boolean[] result = new boolean[value.length];
		for(int i=0;i<result.length;i++){
			result[i] = convertValue(value[i]);
		}
		return result;
	}
	public static double convertValue(boolean value){
		if(value){return 1;} else {return 0;}
	}
	public static boolean convertValue(double value){
		// Only values strictly above 0.5 give true: 0.7 gives true, while 0.5 and 0.3 give false.
		if(value>.5){return true;} else {return false;}
	}
}
