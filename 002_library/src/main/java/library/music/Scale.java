/*
 * Plain data holder pairing a scale name with its interval array; it has no behavior.
 */
package library.music;

public class Scale {
    
    public String name;
    public int[] intervals;

}
