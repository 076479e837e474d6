package breakage.widgets;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;

/**
 * A label showing an int. Dragging the mouse up raises the value and down lowers it, one unit per
 * pixel, within the range. Every change goes to the spin listeners.
 */
public class IntegerSpinLabel extends JLabel {

    private int value = 0;
    private int minValue = 0;
    private int maxValue = 100;
    private int dragLast;

    ArrayList listeners = new ArrayList();

    public IntegerSpinLabel() {
        setText("" + value);
        MouseAdapter drag = new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                dragLast = evt.getY();
            }

            public void mouseDragged(MouseEvent evt) {
                setSelectedInt(value - (evt.getY() - dragLast));
                dragLast = evt.getY();
            }
        };
        addMouseListener(drag);
        addMouseMotionListener(drag);
    }

    /**
     * As wide as the widest value of the range, so the label keeps its width, and the layout
     * around it its place, whatever value it shows.
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        FontMetrics metrics = getFontMetrics(getFont());
        int widest = Math.max(metrics.stringWidth("" + minValue), metrics.stringWidth("" + maxValue));
        size.width += Math.max(0, widest - metrics.stringWidth(getText()));
        return size;
    }

    public void addSpinListener(SpinListener l) {
        listeners.add(l);
    }

    /**
     * The current value is pulled into the new range.
     */
    public void setIntRange(int min, int max) {
        minValue = min;
        maxValue = max;
        setSelectedInt(value);
    }

    /**
     * Clamps to the range; a change is shown and sent to the listeners.
     */
    public void setSelectedInt(int newValue) {
        newValue = Math.max(minValue, Math.min(maxValue, newValue));
        if (newValue == value) {
            return;
        }
        value = newValue;
        setText("" + value);
        SpinEvent se = new SpinEvent(this, value);
        for (int i = 0; i < listeners.size(); i++) {
            ((SpinListener) listeners.get(i)).fireSpinValueChanged(se);
        }
    }

}
