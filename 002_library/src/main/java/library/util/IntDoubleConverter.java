/*
 * Applies the same linear int-to-range mapping as the float converter, using doubles. setRange
 * sets the shared static mapping that both convertValue overloads read.
 */
package library.util;

public class IntDoubleConverter {

    private static int minimumIn;
    private static double minimumuOut;
    private static double multiplier;

    public static void setRange(int minIn, int maxIn, double minOut, double maxOut){

        minimumIn = minIn;
        minimumuOut = minOut;

        int inRange = maxIn - minIn;
        double outRange = maxOut - minimumuOut;

        multiplier = outRange / inRange;

    }


    public static double convertValue(int value){
        return (value - minimumIn) * multiplier + minimumuOut;
    }

    public static int convertValue(double value){
        // The cast truncates toward zero, so a quotient of 9.99 becomes 9 before minimumIn is
        // added.
        return  (int)((value - minimumuOut) / multiplier) + minimumIn;
    }

    public static void main(String[] args){

        IntDoubleConverter.setRange(0, 100, 0.f, 2.f);
        System.out.println(convertValue(10));
        System.out.println(convertValue(30));
        System.out.println(convertValue(50));

    }

}
