/*
 * Lays out one SequenceStepSpinPanel per step in a single GridBag row and relays each cell's
 * change to its own listener, if one is set. As an OSC listener it reads the playing step index
 * from incoming messages and passes it to every cell, which decides whether it needs to repaint.
 * getValues and setValues move step values between the cells and an int array.
 */
package breakage.gui2;

import breakage.OscComm;

import com.illposed.osc.OSCListener;
import com.illposed.osc.OSCMessage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Date;

import javax.swing.JPanel;

public class SequenceStepsPanel extends JPanel implements OSCListener, StepSpinListener {

    private int[] values;
    private OscComm osc;
    private int step;
    private SequenceStepSpinPanel[] steps;
    StepSpinListener  listener;

    public SequenceStepsPanel(int length, OscComm osc) {

        this.osc = osc;
        // The GridBagLayout must be installed before init adds the cells with GridBagConstraints.
        initComponents();

        values = new int[length];
        init(length);
        osc.addListener(this);
    }

    private void init(int length) {
        steps = new SequenceStepSpinPanel[length];

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        for (int i = 0; i < length; i++) {
            steps[i] = new SequenceStepSpinPanel(i, osc);
            steps[i].setListener(this);
            gbc.gridx = i;
            this.add(steps[i], gbc);
        }
        for (int i = 0; i < length; i++) {
            steps[i].repaint();
        }
    }

    public int[] getValues() {
        // Refills and returns the same internal array on every call, so a caller holding an
        // earlier result sees it overwritten.
        for (int i = 0; i < steps.length; i++) {
            values[i] = steps[i].getValue();
        }

        return values;
    }

    public void setValues(int[] newValues) {
        // Keeps the caller's array; if it has more entries than there are cells, steps[i] throws,
        // and if it has fewer, the remaining cells keep their values.
        values = newValues;
        for (int i = 0; i < values.length; i++) {
            steps[i].setValue(values[i]);
        }
    }

    public void setListener(StepSpinListener listener) {
        this.listener = listener;
    }

    public void stepSpinActionPerformed() {
        if (listener != null) {
            listener.stepSpinActionPerformed();
        }
    }

    public void acceptMessage(Date time, OSCMessage message) {
        // The first message argument is cast to Integer as the index of the step now playing.
        step = (Integer) message.getArguments()[0];
        for (int i = 0; i < steps.length; i++) {
            steps[i].setCurrentStep(step);
        }
    }

    private void initComponents() {

        setLayout(new GridBagLayout());
    }

}
