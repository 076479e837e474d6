package breakage.widgets;

import java.util.EventObject;

/**
 * Carries the new value of a spin label.
 */
public class SpinEvent extends EventObject {

    public int value;

    public SpinEvent(Object source, int value) {
        super(source);
        this.value = value;
    }

}
