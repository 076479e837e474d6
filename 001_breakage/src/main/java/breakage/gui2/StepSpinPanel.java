/*
 * A single clickable step cell that holds a velocity or pitch value from 0 to 100, draws it as a
 * coloured disc, and sends velocity and pitch changes over OSC through osc. Mouse and keyboard
 * handlers all lead into setValue, which clamps, recolours, relabels, sends the value and
 * repaints. Mouse changes also call actionPerformed, so the registered StepSpinListener hears
 * about them. The octave and left-drag fields are static and shared by every instance, so one left
 * press can paint the same value across neighbouring steps, and a chosen octave carries over to
 * other pitch steps. Guide-type steps send nothing and only show the position ring.
 */
package breakage.gui2;

import breakage.OscComm;
import breakage.Settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * StepSpinPanel creates the spinners used for triggering individual steps.
 */
public class StepSpinPanel extends JPanel implements MouseListener, MouseMotionListener, KeyListener{

    private Ellipse2D.Double circle;

    private Rectangle2D.Double box;

    private Color bgColor;

    private Color fgColor;

    private Font font = new Font("Arial", Font.PLAIN, Settings.fontPointSize);
    private FontMetrics fontMetrics;

    private String text = "0";

    private boolean isMajorStep = false;

    /**
     * One of the Settings type constants. It picks the colour, label, OSC message and which key
     * map keyTyped uses.
     */
    private int type;

    private int channel;

    private int step;

    /**
     * Latest playback position from setCurrentStep; when it equals step on a guide panel, the ring
     * is drawn white.
     */
    private int currentStep;

    private int value = 0; //0 to 100
    /**
     * setValue enforces these bounds for every type, so pitch values above 100 are clamped too.
     */
    private int maxValue = 100;
    private int minValue = 0;
    private OscComm osc;

    private boolean selected = false;

    /**
     * Static and shared by all panels: an octave chosen with a digit key on any pitch step applies
     * to letter keys typed on any other.
     */
    private static int octave = 0;

    /**
     * dragNow holds the last mouse y of a right-button drag, and each drag event measures movement
     * against it.
     */
    private int dragStart, dragLast, dragNow;

    public boolean mouseDragEnabled = true;

    private boolean rightButtonDragging = false;

    /**
     * Static, so a left press on one panel keeps painting as the pointer enters other panels until
     * a release clears it.
     */
    static boolean leftButtonDragging = false;

    /**
     * The value written by the left press (min or max), copied into each panel the drag passes
     * over.
     */
    static int leftButtonValue = 0;

    StepSpinListener listener;

    public StepSpinPanel(int channelId, int stepId, OscComm oscComm, int panelType){
        osc = oscComm;
        type = panelType;
        channel = channelId;
        step = stepId;

        int grey = 200;

        // Every fourth step, starting at step 0, is a major step, and drawScene also gives it a
        // dark bar.
        if(stepId % 4 == 0){
            isMajorStep = true;
            bgColor = new Color(grey / 2, grey / 2, grey / 2);
        }else{
            bgColor = new Color(grey, grey, grey);
        }

        // Pitch steps start at note 60, which getNoteName labels C6.
        if(type == Settings.PITCH){
            value = 60;
        }

        // Sends the starting value over OSC for velocity and pitch steps, so osc must be non-null
        // here.
        updateValue();

        // keyTyped needs focus; mouseEntered requests it, so typing applies to the step under the
        // pointer.
        addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        setFocusable(true);

        circle = new Ellipse2D.Double(0, 0, Settings.circleWidth, Settings.circleHeight);
        box = new Rectangle2D.Double(0, 0, Settings.boxWidth, Settings.boxHeight);

        setPreferredSize(new Dimension(Settings.boxWidth, Settings.boxHeight));
    }

    public void setListener(StepSpinListener spinListener){
        listener = spinListener;
    }

    /**
     * setListener must be called before any mouse press or drag, because this dereferences
     * listener with no check. Key edits do not call it.
     */
    public void actionPerformed(){
        listener.stepSpinActionPerformed();
    }

    @Override
    public void paintComponent(Graphics g){
        super.paintComponent(g);

        drawScene(g);
    }

    /**
     * Draw the steps.
     * @param g
     */
    public void drawScene(Graphics g){

        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, Settings.boxWidth, Settings.boxHeight);

        // Only guide steps ring the current step in white.
        if(currentStep == step && type == Settings.GUIDE){
            g.setColor(Color.WHITE);
        }else{
            g.setColor(Color.BLACK);
        }
        // The outer oval forms the ring; the smaller disc in fgColor is drawn over it, leaving
        // only the border visible.
        g.fillOval(Settings.circleBorderInset, Settings.circleBorderInset, Settings.circleBorderWidth, Settings.circleBorderHeight);

        g.setColor(fgColor);
        g.fillOval(Settings.circleInset, Settings.circleInset, Settings.circleWidth, Settings.circleHeight);

        if(isMajorStep){
            g.setColor(Color.DARK_GRAY);
            g.fillRect(10, 0, 3, Settings.boxHeight);
        }

        if(type == Settings.PITCH){
            g.setColor(Color.WHITE);
            g.setFont(font);
            fontMetrics = g.getFontMetrics();
            // Centres the label using its measured width, on a fixed baseline at y 15.
            int width = fontMetrics.stringWidth(text);
            int componentWidth = this.getWidth();
            g.drawString(text, componentWidth/2 - width/2, 15);
        }

        // Velocity numbers show when the global setting is on, or for the moment this step is
        // being right-dragged.
        if(type == Settings.VELOCITY && (Settings.getShowVelocityLabels() || rightButtonDragging)){
            g.setColor(Color.WHITE);
            g.setFont(font);
            fontMetrics = g.getFontMetrics();
            int width = fontMetrics.stringWidth(text);
            int componentWidth = this.getWidth();
            if(value == 100){
                g.drawString(text, componentWidth/2 - width/2, 15);
            }else if(value == 0){
                g.drawString(text, componentWidth/2 - width/2, 15);
            }else{
                g.drawString(text, componentWidth/2 - width/2, 15);
            }
        }
    }

    protected void clear(Graphics g){
        super.paintComponent(g);
    }

    public void updateSteps(){
        repaint();
    }

    public void setCurrentStep(int current){
        currentStep = current;

        // Repaints only cells whose look changes: the new current step, the one before it to drop
        // its ring, and the last step when the position wraps to 0. For example, with a channel
        // length of 16, moving to 0 repaints step 15.
        if(step == currentStep || step == currentStep - 1 ||
                (step == Settings.getChannelLength() - 1 && currentStep == 0)){
            repaint();
        }
    }

    public void mouseClicked(MouseEvent e){}

    public void mouseEntered(MouseEvent evt){
        selected = true;
        requestFocus();
        // A left press made elsewhere is still held, so this step takes the same value and reports
        // it, giving paint-by-dragging.
        if(leftButtonDragging){
            setValue(leftButtonValue);
            actionPerformed();
        }
        repaint();
    }

    public void mouseExited(MouseEvent e){
        selected = false;
        repaint();
    }

    public void mouseReleased(MouseEvent evt){
        // Clearing the static flag ends painting for all panels.
        if(leftButtonDragging){
            leftButtonDragging = false;
        }
        if(rightButtonDragging){
            rightButtonDragging = false;
        }

        
        repaint();
    }

    public void mousePressed(MouseEvent evt){
        if(!mouseDragEnabled){
            return;
        }
        // The left button toggles: any nonzero value goes to minValue and zero goes to maxValue.
        // That value is stored so the drag can spread it.
        if(evt.getButton() == MouseEvent.BUTTON1){
            leftButtonDragging = true;
            if(value > 0){
                leftButtonValue = minValue;
                setValue(minValue);
            }else{
                leftButtonValue = maxValue;
                setValue(maxValue);
            }
            actionPerformed();

        }else{
            // Any other button starts a vertical drag from the current pointer y.
            rightButtonDragging = true;
            dragStart = value;
            dragNow = evt.getY();
        }
    }

    public void mouseMoved(MouseEvent e){
    }

    public void mouseDragged(MouseEvent evt){
        if(!mouseDragEnabled){
            return;
        }
        // Left drags are handled in mouseEntered, not by movement within one panel.
        if(leftButtonDragging){
            return;
        }
        dragLast = dragNow;
        dragNow = evt.getY();
        // Screen y grows downward, so moving up gives a negative change and raises the value; y
        // going from 50 to 45 adds 5.
        int change = dragNow - dragLast;

        int v = value - change;
        setValue(v);
        actionPerformed();

    }

    public int getValue(){
        return value;
    }

    public void setValue(int newValue){
        // Clamping happens before updateValue, so the OSC message and the colour never see
        // out-of-range values.
        value = newValue;
        if(value > maxValue){
            value = maxValue;
        }

        if(value < minValue){
            value = minValue;
        }
        updateValue();
        repaint();
    }

    private void updateValue(){
        // Scales 0..100 to 0..250 for one colour channel, staying inside Color's 0..255; 60 gives
        // 150. Types other than velocity and pitch keep their colour and text and send nothing.
        int colorValue = (int)(value * 2.5);
        if(type == Settings.VELOCITY){
            fgColor = new Color(colorValue, 0, 0);
            text = "" + value;
            osc.setStepVelocity(channel, step, value);
        }else if(type == Settings.PITCH){
            fgColor = new Color(0, colorValue, 0);
            text = getNoteName(value);
            osc.setStepPitch(channel, step, value);
        }
    }

    //Returns an array with a string representation of each note,
    //e.g. notes[60] returns C6;
    public static String[] getNotes(){
        String names[] = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
        String[] noteNames = new String[128];
        // Starts at 0 and is raised at i 0, 12, 24 and so on, so note 0 is C1 and note 60 is C6.
        int octave = 0;
        for(int i=0;i<128;i++){
            //start a new octave number at each C
            if(i%12 == 0)octave++;

            // j ends up as i mod 12, picking the name within the octave; 61 gives 1, which is C#.
            int j = i;
            while(j>=12)j-=12;

            String name = names[j] + Integer.toString(octave);
            noteNames[i] = name;
        }
        return noteNames;
    }

    public static String getNoteName(int note){
        // Rebuilds the whole 128-name table on each call. note must be 0..127, or the array index
        // throws.
        String[] notes = getNotes();
        return notes[note];
    }

    public void keyTyped(KeyEvent keyEvent){
        char c = keyEvent.getKeyChar();

        if(type == Settings.PITCH){
            //number keys choose the octave, letter keys the note within it
            if(c == KeyEvent.VK_1){
                octave = 0;
                return;
            }else if(c == KeyEvent.VK_2){
                octave = 1;
                return;
            }else if(c == KeyEvent.VK_3){
                octave = 2;
                return;
            }else if(c == KeyEvent.VK_4){
                octave = 3;
                return;
            }else if(c == KeyEvent.VK_5){
                octave = 4;
                return;
            }else if(c == KeyEvent.VK_6){
                octave = 5;
                return;
            }else if(c == KeyEvent.VK_7){
                octave = 6;
                return;
            }else if(c == KeyEvent.VK_8){
                octave = 7;
                return;
            }else if(c == KeyEvent.VK_9){
                octave = 8;
                return;
            }else if(c == KeyEvent.VK_0){
                octave = 9;
                return;
            }

            // -1 marks a key that is not a note and leaves the value untouched.
            int v = -1;

            // Letters map to semitones 0..11 up from C, in the order c v d r e f t g y a s b.
            if(c == 'a' || c == 'A'){
                v = 9;
            }
            if(c == 's' || c == 'S'){
                v = 10;
            }
            if(c == 'b' || c == 'B'){
                v = 11;
            }
            if(c == 'c' || c == 'C'){
                v = 0;
            }
            if(c == 'v' || c == 'V'){
                v = 1;
            }
            if(c == 'd' || c == 'D'){
                v = 2;
            }
            if(c == 'r' || c == 'R'){
                v = 3;
            }
            if(c == 'e' || c == 'E'){
                v = 4;
            }
            if(c == 'f' || c == 'F'){
                v = 5;
            }
            if(c == 't' || c == 'T'){
                v = 6;
            }
            if(c == 'g' || c == 'G'){
                v = 7;
            }
            if(c == 'y' || c == 'Y'){
                v = 8;
            }

            if(v != -1){
                // Octave index times 12 plus the semitone. Results over 100 are clamped by
                // setValue, so octave 9 (key '0') always lands on 100.
                v+= 12 * octave;
                setValue(v);
            }

        }else if(type == Settings.VELOCITY){
            // Keys q w e r t set 0, 25, 50, 75 and 100. Any other key keeps the current value but
            // still passes it through setValue, which sends it over OSC again.
            int v = value;
            if(c == 'q' || c == 'Q'){
                v = 0;
            }
            if(c == 'w' || c == 'W'){
                v = 25;
            }
            if(c == 'e' || c == 'E'){
                v = 50;
            }
            if(c == 'r' || c == 'R'){
                v = 75;
            }
            if(c == 't' || c == 'T'){
                v = 100;
            }
            setValue(v);
        }
    }

    public void keyPressed(KeyEvent keyEvent){
    }

    public void keyReleased(KeyEvent keyEvent){
    }

}
