/*
 * Callback raised when a step cell's value changes through the mouse; SequenceStepsPanel passes it
 * on to its own listener.
 */
package breakage.gui2;

public interface StepSpinListener {

    public void stepSpinActionPerformed();

}
