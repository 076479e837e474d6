/*
 * A morph that moves the current pattern's velocities in a straight line to a target pattern's,
 * one increment per OSC message. The constructor copies both patterns, precomputes each cell's
 * increment, and starts a double accumulator at the current values. runStep adds the increments,
 * truncates them into state and pushes state to the frame. When no steps remain, it writes the
 * exact target and tells the frame to end the morph, so n steps take n+1 messages.
 */
package breakage.morph;

import breakage.data.Pattern;
import breakage.gui2.MainFrame;

import com.illposed.osc.OSCListener;
import com.illposed.osc.OSCMessage;

import java.util.Date;

/**
 * FadeToMorph fades from one pattern to another over the number
 * of steps defined in the constructor.
 */
public class FadeToMorph extends Morph implements OSCListener{

    private int type;
    /**
     * Remaining steps; runStep counts this down and finishes once it is zero.
     */
    private int steps;

    MainFrame frame;

    int[][] from, to, state;
    double[][] morphSteps, doubleState;

    String targetName;

    public FadeToMorph(int steps, Pattern target, MainFrame frame){
        this.steps = steps;
        this.frame = frame;

        targetName = target.name;

        //Create copies of the from and to patterns,
        //as we don't want to actually change these during morphing
        from = Pattern.copyArray(frame.getPattern().velocities);
        to = Pattern.copyArray(target.velocities);

        state = Pattern.copyArray(from);
        // Doubles keep fractional progress; an increment of 0.4 added straight to an int would be
        // lost every time.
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
        // Writes a copy of the target, so truncation cannot leave cells short of their final
        // values.
        if(steps == 0){
            Pattern temp = frame.getPattern();
            temp.velocities = Pattern.copyArray(to);
            frame.setPattern(temp);
            frame.setMorphText("Fade complete");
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
        // The pattern is given the state array itself, not a copy, and each later step updates it
        // in place.
        temp.velocities = state;
        frame.setPattern(temp);

        
        String msg = "Fading, " + steps + " steps left";
        
        frame.setMorphText(msg);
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
        // Signed, so cells fade up or down: 80 to 20 over 6 steps gives -10.0 per step. With steps
        // 0 the result is infinite or NaN, but it is never applied because runStep finishes on its
        // first call.
        double diff = to - from;
        double step = diff / steps;
        
        return step;
    }

}
