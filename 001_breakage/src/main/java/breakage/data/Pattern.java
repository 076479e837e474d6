/*
 * Holds one pattern's per-channel step grids of velocities and pitches, sized from Settings, and
 * copies grid data between patterns by cloning each row.
 */
package breakage.data;

import breakage.Settings;

public class Pattern {
    
    /**
     * Shared by all instances; the no-argument constructor numbers its default name from it and
     * bumps it on every call.
     */
    static int idCount = 0;
    public String name;
    public boolean train = true;
    public int[][] velocities;
    public int[][] pitches;
    
    public Pattern(){
        this.name = "Untitled " + idCount;
        idCount ++;
        velocities = new int[Settings.getChannels()][Settings.getChannelLength()];
        pitches = new int[Settings.getChannels()][Settings.getChannelLength()];
        for(int i=0;i<pitches.length;i++){ 
            for(int j=0;j<pitches[0].length;j++){
                pitches[i][j] = 60;
            }
        }
    }
    
    /**
     * Keeps the given arrays as they are, without copying, and leaves name unset.
     */
    public Pattern( int[][] v, int[][] p) {
        this.velocities = v;
        this.pitches = p;
    }
    
    public void replacePatternData (Pattern from) {
        this.velocities = copyArray(from.velocities);
        this.pitches = copyArray(from.pitches);
    }
    
    /**
     * Each row is cloned, so the result shares no row array with the source.
     */
    public static int[][] copyArray( int[][] from) {
        int[][] result = new int[from.length][];
        for(int i=0;i<from.length;i++){
            result[i] = from[i].clone();
        }
        return result;
    }
}
