/*
 * A morph that moves the current pattern's velocities toward the current value divided by the
 * target value, scaled so a target of 100 divides by one. Progress advances one increment per OSC
 * message. The constructor fixes that end state from copies of both patterns and precomputes
 * per-cell increments, which here may be negative. runStep accumulates the increments in doubles,
 * truncates them into state and pushes state to the frame. When no steps remain, it writes the
 * exact end state and ends the morph, so n steps take n+1 messages.
 */
package breakage.morph;

import breakage.data.Pattern;
import breakage.gui2.MainFrame;

import com.illposed.osc.OSCListener;
import com.illposed.osc.OSCMessage;

import java.util.Date;

/**
 * DivideMorph divides the first pattern by the second over the number
 * of steps defined in the constructor.
 * The result is only the whole number -- remainders are ignored.
 */
public class DivideMorph extends Morph implements OSCListener{

    private int type;
    /**
     * Remaining steps; runStep counts this down and finishes once it is zero.
     */
    private int steps;

    MainFrame frame;

    int[][] from, to, state;
    double[][] morphSteps, doubleState;

    String targetName;

    public DivideMorph(int steps, Pattern target, MainFrame frame){
        this.steps = steps;
        this.frame = frame;

        targetName = target.name;

        //Create copies of the from and to patterns,
        //as we don't want to actually change these during morphing
        from = Pattern.copyArray(frame.getPattern().velocities);
        to = Pattern.copyArray(target.velocities);

        to = calcTarget(from, to);

        state = Pattern.copyArray(from);
        // Doubles keep fractional progress that truncation to int would otherwise lose on every
        // step.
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
        // Writes a copy of to, so every cell reaches its exact end value regardless of truncation.
        if(steps == 0){
            Pattern temp = frame.getPattern();
            temp.velocities = Pattern.copyArray(to);
            frame.setPattern(temp);
            frame.setMorphText("Divide complete");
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

        
        String msg = "Dividing, " + steps + " steps left";
        
        frame.setMorphText(msg);
    }

    private int[][] calcTarget(int[][] from, int[][] to){
        // Scaling by 100 means a start of 40 with target 80 gives 50, and 60 with target 50 gives
        // 120, capped to 100. The int cast drops fractions, so 10 with target 30 gives 33.
        int[][] target = new int[from.length][from[0].length];
        for(int i=0;i<target.length;i++){
            for(int j=0;j<target[0].length;j++){
                // A zero target gives 100 (capped below), or 0 where the start is 0 too.
                target[i][j] = (int)(from[i][j] * 100.0 / to[i][j]);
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

    public static void main(String[] args){
        // Prints the increment for moving 10 to 100 over 10 steps: 9.0.
        System.out.println(calcMorphStep(10, 100, 10));
    }

    public static double calcMorphStep(int from, int to, int steps){
        // Signed difference, so falling cells get negative increments; 50 to 20 over 6 steps gives
        // -5.0. With steps 0 the result is infinite or NaN, but runStep finishes on its first call
        // and never adds it.
        double diff = to - from;
        double step = diff / steps;
        return step;
    }

}
