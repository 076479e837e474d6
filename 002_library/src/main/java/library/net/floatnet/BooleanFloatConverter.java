/*
 * Maps booleans to the floats 0 or 1 and back, one value at a time or element by element over
 * arrays, so boolean data can be fed to a float network and read back from it.
 */
package library.net.floatnet;

public class BooleanFloatConverter {


    private static float minimumuOut;
    private static float multiplier;

    /**
     * The result has the same length and order as the input.
     */
    public static float[] convertArray(boolean[] value){
        float[] result = new float[value.length];
        for(int i = 0 ; i < result.length ; i++){
            result[i] = convertValue(value[i]);
        }
        return result;
    }
    public static boolean[] convertArray(float[] value){
        boolean[] result = new boolean[value.length];
        for(int i = 0 ; i < result.length ; i++){
            result[i] = convertValue(value[i]);
        }
        return result;
    }


    public static float convertValue(boolean value){
        if (value) return 1;
        return 0;
    }


    /**
     * The threshold is strictly above 0.5, so an input of exactly 0.5 maps to false.
     */
    public static boolean convertValue(float value){
        if (value > 0.5f) return true;
        return false;
    }

}
