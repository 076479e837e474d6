/*
 * A horizontal row of StepSpinPanel cells for one channel, one per grid column, with bulk
 * operations that read or rewrite all their values. An edit in any cell reaches this panel through
 * stepSpinActionPerformed and is passed on to its own listener. The panel also registers with osc
 * and takes each incoming message's first argument as the playback position, handing it to every
 * cell so the highlight follows playback. The values array matches the cells only right after
 * getValues or setValues runs.
 */
package breakage.gui2;

import breakage.OscComm;

import com.illposed.osc.OSCListener;
import com.illposed.osc.OSCMessage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Date;

import javax.swing.JPanel;

/**
 * StepsPanel creates a row of steps. It also listens for the position update
 * and highlights the current step.
 */
public class StepsPanel extends JPanel implements OSCListener, StepSpinListener{

    private int type;
    private int channelId;
    private int[] values;

    private OscComm osc;

    private int step;

    private StepSpinPanel[] steps;

    StepSpinListener listener;

    public StepsPanel(int id, int length, OscComm oscComm, int panelType){
        type = panelType;
        osc = oscComm;
        // The layout must be set before init adds cells with grid constraints, and channelId must
        // be set before init passes it to each new cell.
        initComponents();
        channelId = id;
        values = new int[length];

        init(length);
        // Registers for OSC position messages once the steps exist.
        osc.addListener(this);

    }

    private void init(int length){

        steps = new StepSpinPanel[length];

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;

        // Each new cell sends its starting value over OSC from its constructor.
        for(int i=0;i<length;i++){
            steps[i] = new StepSpinPanel(channelId, i, osc, type);
            steps[i].setListener(this);
            gbc.gridx = i;
            add(steps[i], gbc);
        }

        for(int i=0;i<length;i++){
            steps[i].repaint();
        }

    }

    public void updateSteps(){
        if(steps != null){
            for(int i=0;i<steps.length;i++){
                steps[i].updateSteps();
            }
        }
    }

    /**
     * Refreshes and returns the values array itself, not a copy, so a later refresh changes what
     * callers hold.
     */
    public int[] getValues(){
        for(int i=0;i<steps.length;i++){
            values[i] = steps[i].getValue();
        }
        return values;
    }

    /**
     * Copies the given array in from step 0. Its length must not exceed the number of steps.
     */
    public void setValues(int[] newValues){
        // Copies the new values into the mirror first. Each setValue then clamps and sends its
        // value over OSC; steps past newValues.length keep their values.
        System.arraycopy(newValues, 0, values, 0, newValues.length);
        //Send off OSC messages
        for(int i=0;i<newValues.length;i++){
            steps[i].setValue(values[i]);
        }
    }

    /**
     * Sets steps 0, every, 2*every and so on to 100 and the rest to 0; every 4 on 16 steps fills
     * 0, 4, 8 and 12. every must be positive, since 0 makes the modulo throw ArithmeticException.
     */
    public void fill(int every){
        for(int i=0;i<values.length;i++){
            if((i % every) == 0){
                steps[i].setValue(100);
            }else{
                steps[i].setValue(0);
            }
        }
    }

    /**
     * Rotates the row by one with wrap-around and writes the result back through setValues: right
     * turns a,b,c,d into d,a,b,c, and left turns it into b,c,d,a.
     */
    public void shift(boolean right){
        int oldValues[] = getValues();
        int newValues[] = new int[oldValues.length];
        if(right){
            for(int i=0;i<oldValues.length;i++){
                if(i == oldValues.length - 1){
                    newValues[0] = oldValues[i];
                }else{
                    newValues[i + 1] = oldValues[i];
                }
            }
        }else{
            for(int i=0;i<oldValues.length;i++){
                if(i == oldValues.length - 1){
                    newValues[i] = oldValues[0];
                }else{
                    newValues[i] = oldValues[i + 1];
                }
            }
        }
        setValues(newValues);
    }

    public void setListener(StepSpinListener spinListener){
        listener = spinListener;
    }

    /**
     * Forwards a cell edit upward; with no listener set, the edit goes no further.
     */
    public void stepSpinActionPerformed(){
        if(listener != null){
            listener.stepSpinActionPerformed();
        }
    }

    public void acceptMessage(Date time, OSCMessage message) {
        // The first argument must be an Integer, or the cast throws ClassCastException.
        step = (Integer)message.getArguments()[0];

        // Each cell decides for itself whether the new position needs a repaint.
        for(int i=0;i<steps.length;i++){
            steps[i].setCurrentStep(step);
        }
    }

    /**
     * This method is called from within the constructor to
     * initialise the form.
     */
    private void initComponents() {

        setLayout(new GridBagLayout());
    }

}
