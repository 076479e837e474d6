/*
 * A morph that moves the current pattern's velocities toward the product of themselves and a
 * target pattern, with 100 acting as one, advancing one increment per OSC message. The constructor
 * fixes that end state from copies of both patterns and precomputes signed per-cell increments.
 * runStep accumulates them in doubles, truncates into state and pushes state to the frame. When no
 * steps remain, it writes the exact end state and tells the frame to end the morph, so n steps
 * take n+1 messages.
 */
package breakage.morph;

import breakage.data.Pattern;
import breakage.gui2.MainFrame;

import com.illposed.osc.OSCListener;
import com.illposed.osc.OSCMessage;

import java.util.Date;

/**
 * MultiplyMorph multiplies one pattern by the other over the number
 * of steps defined in the constructor.
 * The result is capped at 100.
 */
public class MultiplyMorph extends Morph implements OSCListener{

    private int type;
    /**
     * Remaining steps; runStep counts this down and finishes once it is zero.
     */
    private int steps;

    MainFrame frame;

    int[][] from, to, state;
    double[][] morphSteps, doubleState;

    String targetName;

    public MultiplyMorph(int steps, Pattern target, MainFrame frame){
        this.steps = steps;
        this.frame = frame;

        targetName = target.name;

        //Create copies of the from and to patterns,
        //as we don't want to actually change these during morphing
        from = Pattern.copyArray(frame.getPattern().velocities);
        to = Pattern.copyArray(target.velocities);

        to = calcTarget(from, to);

        state = Pattern.copyArray(from);
        // Doubles keep fractional progress that truncating to int on each step would lose.
        doubleState = new double[state.length][state[0].length];
        for(int i=0;i<state.length;i++){
            for(int j=0;j<state[0].length;j++){
                doubleState[i][j] = state[i][j];
            }
        }
        morphSteps = calcMorphArray(from, to, steps);
    }

    public void acceptMessage(Date date, OSCMessage message) {
        runStep();
    }

    public void runStep(){
        // Writes a copy of to, so every cell ends exactly on its product whatever truncation left
        // behind.
        if(steps == 0){
            Pattern temp = frame.getPattern();
            temp.velocities = Pattern.copyArray(to);
            frame.setPattern(temp);
            frame.setMorphText("Multiply complete");
            frame.killMorph();
            return;
        }

        steps--;

        for(int j=0;j<morphSteps.length;j++){
            for(int k=0;k<morphSteps[0].length;k++){
                doubleState[j][k] += morphSteps[j][k];
                state[j][k] = (int)doubleState[j][k];
            }
        }

        Pattern temp = frame.getPattern();
        // The pattern is given the state array itself, and later steps change it in place.
        temp.velocities = state;
        frame.setPattern(temp);

        
        String msg = "Multiplying, " + steps + " steps left";
        
        frame.setMorphText(msg);
    }

    private int[][] calcTarget(int[][] from, int[][] to){
        int[][] target = new int[from.length][from[0].length];
        for(int i=0;i<target.length;i++){
            for(int j=0;j<target[0].length;j++){
                // Integer division by 100 treats 100 as one: 80 times 50 gives 40, and 100 times
                // 100 gives 100. Fractions are dropped, so 33 times 50 gives 16.
                target[i][j] = (from[i][j] * to[i][j]) / 100;
                if(target[i][j] > 100){
                    target[i][j] = 100;
                }
            }
        }
        return target;
    }

    private double[][] calcMorphArray(int[][] from, int[][] to, int steps){
        double[][] morphSteps = new double[from.length][from[0].length];
        for(int i=0;i<morphSteps.length;i++){
            for(int j=0;j<morphSteps[0].length;j++){
                morphSteps[i][j] = calcMorphStep(from[i][j], to[i][j], steps);
            }
        }
        return morphSteps;
    }

    private double calcMorphStep(int from, int to, int steps){
        // Signed, so cells that shrink get negative increments; 80 to 40 over 8 steps gives -5.0.
        // With steps 0 the result is infinite or NaN but is never applied, because runStep
        // finishes at once.
        double diff = to - from;
        double step = diff / steps;
        return step;
    }

}
