/*
 * One step cell of a sequencer row: a grey box, a circle whose blue level shows a value from 0 to
 * 20, and that value printed on top. A left-button drag changes the value by the vertical pixel
 * distance moved. A right-button press zeroes the cell, and static state shared by all cells keeps
 * zeroing every cell the pointer enters until the button is released. Each change made by the
 * mouse calls the StepSpinListener, so setListener must be called before any mouse input.
 * setCurrentStep moves the playback highlight.
 */
package breakage.gui2;

import breakage.OscComm;
import breakage.Settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class SequenceStepSpinPanel extends JPanel implements MouseListener,MouseMotionListener {

    private Ellipse2D.Double circle;
    private Rectangle2D.Double box;
    private Color bgColor, fgColor;
    private Font font = new Font("Arial", Font.PLAIN, 10);
    private FontMetrics fontMetrics;
    private String text = " ";
    private int step, currentStep;
    private int value = 0;
    private int maxValue = 20;
    private int minValue = 0;
    private OscComm osc;
    private boolean selected = false;
    private static int octave = 0;

    private int dragStart;
    private int dragLast;
    private int dragNow;
    public boolean mouseDragEnabled = true;
    /**
     * Static so that a right-button drag started in one cell carries on in every other cell the
     * mouse enters, until any cell sees the release.
     */
    static boolean rightButtonDragging = false;
    static int rightButtonValue = 0;
    StepSpinListener listener;

    /** Creates new form SequenceStepSpinPanel */
    public SequenceStepSpinPanel(int step, OscComm osc) {
        this.osc = osc;
        this.step = step;

        int grey = 200;
        // Steps 0, 4, 8 and so on get a darker grey (100) to mark beats; the rest use 200.
        if (step % 4 == 0) {
            grey = 100;
            bgColor = new Color(grey, grey, grey);
        } else {
            bgColor = new Color(grey, grey, grey);
        }

        // Sets the starting blue and the empty label before the first paint.
        setValue(0);

        addMouseListener(this);
        addMouseMotionListener(this);
        setFocusable(true);
        circle = new Ellipse2D.Double(0, 0, Settings.circleWidth, Settings.circleHeight);
        box = new Rectangle2D.Double(0, 0, Settings.boxWidth, Settings.boxHeight);
        setPreferredSize(new Dimension(Settings.boxWidth, Settings.boxHeight));

    }

    public void setListener(StepSpinListener listener) {
        this.listener = listener;
    }

    public void actionPerformed() {
        listener.stepSpinActionPerformed();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g); // paint background
        drawScene(g);
    }
    /** method receives the graphics object of the JPanel and draws on it */

    public void drawScene(Graphics g) {

        // The playing step is drawn white, but hover selection overrides it with orange because
        // the later setColor wins.
        if (currentStep == step) {
            g.setColor(Color.WHITE);
        } else {
            g.setColor(bgColor);
        }

        if (selected) {
            g.setColor(Color.ORANGE);
        }
        g.fillRect(0, 0, Settings.boxWidth, Settings.boxHeight);
        g.setColor(fgColor);
        g.fillOval(0, 0, Settings.circleWidth, Settings.circleHeight);
        g.setColor(Color.WHITE);
        g.setFont(font);
        fontMetrics = g.getFontMetrics();
        int width = fontMetrics.stringWidth(text);
        int componentWidth = getWidth();
        // Centres the label horizontally at a fixed baseline of y = 15.
        g.drawString(text, componentWidth/2 - width/2, 15);
    }

    protected void clear(Graphics g) {
        super.paintComponent(g); // paint background
    }

    public void setCurrentStep(int stepIndex) {
        currentStep = stepIndex;
        // Only the newly current cell and the one just left need a repaint. The third test covers
        // the wrap: with a channel length of 16 and currentStep 0, step 15 also repaints to clear
        // its highlight.
        if (step == currentStep || step == currentStep - 1 || (step == (Settings.getChannelLength() - 1) && currentStep == 0)) {
            repaint();
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent evt) {
        selected = true;
        requestFocus();
        // While a right-button drag is active, entering a cell paints the shared value (always 0
        // here) into it and reports the change.
        if (rightButtonDragging) {
            setValue(rightButtonValue);
            actionPerformed();
        }
        repaint();

    }

    public void mouseExited(MouseEvent e) {
        selected = false;
        repaint();
    }

    public void mouseReleased(MouseEvent evt) {
        if (rightButtonDragging) {
            rightButtonDragging = false;
        }
    }

    public void mousePressed(MouseEvent evt) {
        if (!mouseDragEnabled) {
            return;
        }
        // BUTTON3 is the right mouse button; it starts the zeroing drag instead of a value drag.
        if (evt.getButton() == MouseEvent.BUTTON3) {
            rightButtonDragging = true;
            rightButtonValue = 0;
            setValue(0);
            actionPerformed();
        } else {
            dragStart = value;
            // Records the press position so the first drag event measures its movement from here.
            dragNow = evt.getY();
        }
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent evt) {
        if (!mouseDragEnabled) {
            return;
        }
        if (rightButtonDragging) {
            return;
        }
        // Each event applies only the movement since the previous event, so the value tracks the
        // pointer step by step.
        dragLast = dragNow;
        dragNow = evt.getY();
        // Screen Y grows downward, so subtracting the change makes an upward drag raise the value:
        // at value 5, moving from y 30 to y 27 gives change -3 and v 8.
        int change = dragNow-dragLast;

        int v = value-change;
        setValue(v);
        actionPerformed();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        value = newValue;

        // Clamps to [minValue, maxValue]; a large drag simply pins the value at 0 or 20.
        if (value > maxValue) {
            value = maxValue;
        }
        if (value < minValue) {
            value = minValue;
        }

        text = value + "";
        // Zero is shown as an empty label so that unused steps look blank.
        if (value == 0) {
            text = "";
         }

        updateValue();
        repaint();
    }

    private void updateValue() {
        // Scales by 12.5 per unit, so the maximum of 20 gives blue 250, inside the 0 to 255 range
        // Color accepts; for example, value 8 gives 100.
        int colorValue = (int) (value*2.5*5);
        fgColor = new Color(0, 0, colorValue);
    }

}
