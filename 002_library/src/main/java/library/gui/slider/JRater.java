package library.gui.slider;

import javax.swing.JSlider;

/**
 * Convenience class, represents a JSlider using a shape-based ui.
 * The value, maximum and minimum are automatically setup.
 */
@SuppressWarnings("serial")
public class JRater extends JSlider {
	public JRater() {
		// Range 0 to 5, starting at 0.
		super(0, 5, 0);
		setUI(new ShapeSliderUI());
	}
}
