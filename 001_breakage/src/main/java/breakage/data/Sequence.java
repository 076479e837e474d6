/*
 * Keeps a grid of which patterns play in which sequence slot, mirrored by a table model, and turns
 * it into one long velocity row per channel. An edit to the table or a change in the pattern store
 * rebuilds the rows by merging each slot's ticked patterns and laying the slots end to end. Only
 * the steps whose velocity changed are then sent over OSC, while sendSequence resends every step.
 * setOsc must be called before any change or send reaches sendSignal.
 */
package breakage.data;

import breakage.OscComm;
import breakage.Settings;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class Sequence implements TableModelListener, PatternDBListener{
    
    /**
     * Rows are patterns and columns are sequence slots; a true cell means that pattern plays in
     * that slot.
     */
    boolean[][] patterns;
    
    PatternDB db;
    
    /**
     * Last velocities sent, one row per channel of length times channel-length steps; calcDiff
     * compares new rows against it.
     */
    int[][] ints;
    
    SequenceTableModel tableModel;
    
    transient OscComm osc;
    
    public Sequence (PatternDB d, int length) {
        db = d;
        db.addListener(this);
        patterns = new boolean[db.getPatternCount()][length];
        ints = new int[Settings.getChannels()][length*Settings.getChannelLength()];
        for(int i=0;i<patterns.length;i++) {
            for(int j=0;j<patterns[i].length;j++){
                patterns[i][j] = false;
            }
        }
        for(int i=0;i<ints.length;i++) {
            for(int j=0;j<ints[i].length;j++) {
                ints[i][j] = 0;
            }
        }
        
        tableModel = new SequenceTableModel(patterns, db.getPatternNames());
        tableModel.addTableModelListener(this);
    }
    
    public SequenceTableModel getTableModel() {
        return tableModel;
    }
    
    public void tableChanged(TableModelEvent e) {
        
        int row = e.getFirstRow();
        int column = e.getColumn();
        Object data = tableModel.getValueAt(row,column);
        
        // Table column 0 holds pattern names, so table column c maps to slot c-1.
        patterns[row][column-1] = ((Boolean)data).booleanValue();
        
        int[][] newInts = createIntVelocityArray(createSequencePatterns());
        
        // The diff must run before ints is replaced, or no change would be found.
        calcDiff(ints, newInts);
        
        ints = newInts;
    }
    
    public void setOsc(OscComm o) {
        osc = o;
    }
    
    public void calcDiff(int[][] oldInts, int [][]newInts) {
        for(int i=0;i<oldInts.length;i++){
            for(int j=0;j<oldInts[i].length;j++){
                if(oldInts[i][j]!=newInts[i][j]){
                    sendSignal(i,j,newInts[i][j]);
                }
                
            }
        }
    }
    
    public void sendSequence() {
        for(int i=0;i<ints.length;i++){
            for(int j=0;j<ints[i].length;j++){
                sendSignal(i,j,ints[i][j]);
            }
        }
        
    }
    
    public void sendSignal(int i, int j, int v){
        osc.setStepVelocity(i, j, v);
        
    }
    
    public int[][] createIntVelocityArray( Pattern[] pats) {
        // Width is step count times slot count; for example 2 slots of 16 steps give 32 columns.
        int[][] result = new int[pats[0].pitches.length][pats[0].pitches[0].length*pats.length];
        
        int count = 0;
        int countBase = 0;
        for(int i=0;i<pats.length;i++){
            for(int j=0;j<pats[i].velocities.length;j++){
                // Every channel of slot i starts at the same offset; with 16-step patterns, slot 1
                // channel 2 step 3 lands at result[2][19].
                count = countBase;
                for(int k=0;k<pats[i].velocities[j].length;k++){
                    result[j][count] = pats[i].velocities[j][k];
                    count++;
                }
            }
            // Advances by the first pattern's step count, so all patterns are taken to share that
            // length.
            countBase += pats[0].velocities[0].length;
        }
        
        return result;
    }
    
    public Pattern[] createSequencePatterns() {
        
        Pattern[] result = new Pattern[patterns[0].length];
        // Each slot merges the patterns ticked in its column, found by the names in column 0.
        for(int j=0;j<result.length;j++){
            ArrayList columnPatterns = new ArrayList();
            for(int i=0;i<patterns.length;i++){
                if(patterns[i][j]){
                    columnPatterns.add(db.getPattern((String)tableModel.getValueAt(i,0)));
                }
            }
            result[j] = makeColumnPattern(columnPatterns);
        }
        return result;
    }
    
    public Pattern makeColumnPattern(ArrayList columnPatterns) {
        // Starts from a fresh default pattern whose velocities are all zero, so a slot with no
        // ticks gives zero velocity at every step; each call also advances the Untitled counter.
        Pattern result = new Pattern();
        for(int i=0;i<columnPatterns.size();i++) {
            result = addPatterns((Pattern)columnPatterns.get(i), result);
        }
        return result;
    }
    
    
    
    //merge the velocities of add into result, keeping the larger value per step.
    //pitches are left untouched.
    public Pattern addPatterns(Pattern add, Pattern result) {
        
        for(int i=0;i<add.velocities.length;i++){
            for(int j=0;j<add.velocities[i].length;j++){
                if(add.velocities[i][j]>result.velocities[i][j]){
                    result.velocities[i][j] = add.velocities[i][j];
                }
            }
        }
        return result;
    }
    
    public String toString(){
        String result = "Breakage:\n";
        
        for(int i=0;i<patterns.length;i++){
            for(int j=0;j<patterns[i].length;j++){
                result += patterns[i][j] + " ";
            }
            result += "\n";
        }
        
        result += "Chuck:\n";
        
        for(int i=0;i<ints.length;i++){
            for(int j=0;j<ints[0].length;j++){
                result += ints[i][j] + " ";
            }
            result += "\n";
        }
        return result;
    }
    
    
    /**
     * Any pattern change rebuilds and diffs the whole sequence; the name passed in is not read.
     */
    public void firePatternDBChanged(String unused) {
        int[][] newInts = createIntVelocityArray(createSequencePatterns());
        calcDiff(ints, newInts);
        ints = newInts;
    }
}
