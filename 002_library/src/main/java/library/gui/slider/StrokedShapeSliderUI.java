package library.gui.slider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * A ShapeSliderUI whose shapes are outlined rather than filled: the ones up to the value in the
 * primary colour, the rest in light grey.
 */
public class StrokedShapeSliderUI extends ShapeSliderUI {

	protected void paintShape(Graphics2D g, Shape s, boolean on) {
		g.setStroke(new BasicStroke(2f));
		g.setColor(on ? getColor() : Color.LIGHT_GRAY);
		g.draw(s);
	}
}
