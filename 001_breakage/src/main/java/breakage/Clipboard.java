/*
 * Holds one row of step velocities and pitches, sized once from the channel length current when it
 * is built; App therefore replaces it after the dimensions change. Every getter and setter copies
 * the array, so no caller shares storage with the clipboard. The ramp methods and main only print
 * values to the console.
 */
package breakage;

public class Clipboard {

  private int[] velocities = new int[Settings.getChannelLength()];
  private int[] pitches = new int [Settings.getChannelLength()];
  
  public Clipboard(){
    
  }
  
  public int[] getVelocities(){
    
    int[] copy = new int[this.velocities.length];
    System.arraycopy(this.velocities, 0, copy, 0, this.velocities.length);
    return copy;
    
  }
  
  public void setVelocities(int[] velocities){
    
    int[] copy = new int[velocities.length];
    System.arraycopy(velocities, 0, copy, 0, velocities.length);
    this.velocities = copy;
    
  }
  
  public int[] getPitches(){
    
    int[] copy = new int[this.pitches.length];
    System.arraycopy(this.pitches, 0, copy, 0, this.pitches.length);
    return copy;
    
  }
  
  public void setPitches(int[] pitches){
    
    int[] copy = new int[pitches.length];
    System.arraycopy(pitches, 0, copy, 0, pitches.length);
    this.pitches = copy;
    
  }
  
  public int[] getBlankVelocities(){
    return new int[this.velocities.length];
  }
  
  /**
   * The length follows the velocities array, so it matches the pitches only while both have the
   * same size.
   */
  public int[] getBlankPitches(){
  
    int[] result = new int[this.velocities.length];
    for(int i=0; i < result.length; i++){
      result[i] = 60;
    }
    
    return result;
  
  }
  
  /**
   * The second call runs descending: min 0, max 100, 15 intervals and stepRange 6, printing 90
   * down to 0 for steps 31 to 16.
   */
  public static void main(String[] args){
    
    Clipboard cb = new Clipboard();
    cb.ramp(0,0,15,100);
    System.out.println("========");
    cb.ramp(16,100,31,0);
    
  }
  
  public void rampAsc(int fromStep, int fromValue, int toStep, int toValue){
    
    int valueRange = toValue - fromValue;
    int stepRange = (toStep + 1) - (fromStep + 1);
    System.out.println("value range " + valueRange);
    System.out.println("step range " + stepRange);
    
    // Integer division: rampAsc(0,0,15,100) gives 100 / 15 = 6 and prints 6, 12, … 96, one value
    // per step.
    int stepValue = valueRange / stepRange;
    System.out.println("step value " + stepValue);
    
    for(int i=fromStep; i < toStep+1; i++)
      System.out.print(" " + stepValue * (i+1));
      
    System.out.println();
    
  }

  /**
   * Prints only. Example: ramp(0,0,15,100) gives range 100, 15 intervals and stepRange 6 (integer
   * division), printing 0, 6, … 90. Each value is the lower value plus stepRange per step
   * past fromStep; a descending ramp walks from toStep down to fromStep, so its values fall.
   */
  public void ramp(int fromStep, int fromValue, int toStep, int toValue){
    
    boolean asc = true;
    int min = fromValue;
    int max = toValue;
    if(fromValue > toValue){
      asc = false;
      min = toValue;
      max = fromValue;
    }
    
    int range = max - min;                      // total value range
    int steps = toStep - fromStep;              // number of step intervals
    int stepRange = steps == 0 ? 0 : range / steps; // value per step
    
    steps++;
    
    System.out.println("steps " + steps);
    
    int from = fromStep;
    // to is one past the last step in the walk direction, which the != test in the loop stops on.
    int to = toStep + 1;
    int diff = 1;
    
    if(!asc){
      from = toStep;
      to = fromStep - 1;
      diff = -1;
    }
      
    for(int i = from; i != to; i+= diff)
      System.out.print(" " + (min + (i - fromStep) * stepRange));
    System.out.println("");
    
  }
  
}
