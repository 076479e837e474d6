/*
 * Maps ints linearly from one range onto floats in another range and back. The mapping lives in
 * static fields, so setRange must fill them before any conversion, and every caller shares that
 * one mapping.
 */
package library.net.floatnet;

public class IntFloatConverter {


    private static int minimumIn;
    private static float minimumuOut;
    private static float multiplier;

    public static void setRange(int minIn, int maxIn, float minOut, float maxOut){

        minimumIn = minIn;
        minimumuOut = minOut;

        int inRange = maxIn - minIn;
        float outRange = maxOut - minimumuOut;

        // This is the amount of output per input unit; mapping 0..100 onto 0..2 gives 2/100 =
        // 0.02.
        multiplier = outRange / inRange;

    }




    public static float[] convertArray(int[] value){
        float[] result = new float[value.length];
        for(int i = 0 ; i < result.length ; i++){
            result[i] = convertValue(value[i]);
        }
        return result;
    }


    public static int[] convertArray(float[] value){
        int[] result = new int[value.length];
        for(int i = 0 ; i < result.length ; i++){
            result[i] = convertValue(value[i]);
        }
        return result;
    }


    public static float convertValue(int value){
        return (value - minimumIn) * multiplier + minimumuOut;
    }

    public static int convertValue(float value){
        // This reverses the mapping, and the int cast truncates toward zero, so any fractional
        // position is dropped.
        return  (int)((value - minimumuOut) / multiplier) + minimumIn;
    }

    public static void main(String[] args){

        IntFloatConverter.setRange(0, 100, 0.f, 2.f);
        System.out.println(convertValue(10));
        System.out.println(convertValue(30));
        System.out.println(convertValue(50));

    }


}
