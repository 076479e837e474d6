package library.gui.slider;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.plaf.basic.BasicSliderUI;

/**
 * A slider UI that draws the range as a row of star shapes, one for each value above the minimum.
 * The shapes up to the current value are filled in the primary colour, greyed when the slider is
 * disabled. The thumb is not drawn.
 */
public class ShapeSliderUI extends BasicSliderUI {

	private Color primaryColor = Color.RED;

	public ShapeSliderUI() {
		// BasicSliderUI takes its slider in installUI.
		super(null);
	}

	public void setPrimaryColor(Color c) {
		primaryColor = c;
	}

	public void paintThumb(Graphics g) {
	}

	public void paintFocus(Graphics g) {
	}

	public void paintTrack(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int min = slider.getMinimum();
		int max = slider.getMaximum();
		int size = Math.min(trackRect.height, trackRect.width / Math.max(1, max - min)) - 2;
		for (int v = min + 1; v <= max; v++) {
			int x = xPositionForValue(v);
			int y = trackRect.y + trackRect.height / 2;
			paintShape(g2, star(x, y, size / 2.0), v <= slider.getValue());
		}
	}

	/**
	 * Draws one shape, filled when it is at or below the value.
	 */
	protected void paintShape(Graphics2D g, Shape s, boolean on) {
		g.setColor(on ? getColor() : Color.LIGHT_GRAY);
		g.fill(s);
		g.setColor(Color.GRAY);
		g.draw(s);
	}

	/**
	 * The primary colour, or grey while the slider is disabled.
	 */
	protected Color getColor() {
		return slider.isEnabled() ? primaryColor : Color.GRAY;
	}

	private Shape star(int cx, int cy, double r) {
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < 10; i++) {
			double radius = (i % 2 == 0) ? r : r / 2.5;
			double a = Math.PI * i / 5 - Math.PI / 2;
			double x = cx + radius * Math.cos(a);
			double y = cy + radius * Math.sin(a);
			if (i == 0) {
				path.moveTo((float)x, (float)y);
			} else {
				path.lineTo((float)x, (float)y);
			}
		}
		path.closePath();
		return path;
	}
}
