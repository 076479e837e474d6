package breakage.widgets;

/**
 * Told of every change of a spin label's value.
 */
public interface SpinListener {

    public void fireSpinValueChanged(SpinEvent se);

}
