/*
 * For a positive limit, returns a random int from 0 to limit-1.
 */
package library.util;

public class NumberHelper {


	public static int random(int limit){
		
		int i = (int)(Math.random() * limit);

		return i;
	}
	
	
	
}
