/*
 * A pattern editor that stacks a name field with a Save button, a black guide row, and one
 * `ChannelPanel` per channel in a `GridBagLayout`. A pattern is read and written as two
 * `[channel][step]` arrays, one of velocities and one of pitches, gathered from or spread across
 * the channel panels. Save stores the current pattern in `app.project.db` and refreshes the
 * frame's pattern list. Load fetches the pattern selected in the frame and applies it. One channel
 * carries a selection flag, which keyboard-driven calls can move with wrap-around or shift.
 * Step-spin events from the guide and from every channel are relayed to a single outer listener.
 */
package breakage.gui2;

import breakage.App;
import breakage.OscComm;
import breakage.Settings;
import breakage.TotalKeyboardFocusManager;
import breakage.data.Pattern;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import library.util.Debug;

public class PatternPanel extends javax.swing.JPanel implements StepSpinListener {

    private App app;
    private MainFrame parentFrame;
    private OscComm osc;
    private ChannelPanel[]  channelPanels;
    private GuidePanel guidePanel;

    
    /**
     * `initComponents` runs first because it creates `namePanel` and the layout, and the Save
     * button is added to `namePanel` further down. The layout puts the name row at grid row 0, the
     * guide at row 1, and channels from row 2.
     */
    public PatternPanel(int channelCount, int length, OscComm osc, MainFrame gui, App app) {        
        this.app = app;
        this.parentFrame = gui;
        this.osc = osc;
        initComponents();
            
        // Initialize key listener
        new TotalKeyboardFocusManager(this);
    
        // The guide row is given id 0, the same id as the first channel.
        guidePanel = new GuidePanel(0, length, osc, parentFrame, app);
        guidePanel.setListener(this);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(guidePanel, gridBagConstraints);
        guidePanel.setBgColor(Color.BLACK);
            
        // Channel i goes to grid row i + 2, below the name row and the guide.
        channelPanels = new ChannelPanel[channelCount];        
        // Build gui with appropriate number of channel panels   
        for (int i = 0; i < channelCount; i++){        
            channelPanels[i] = new ChannelPanel(i, length, osc, parentFrame, app);
            channelPanels[i].setListener(this);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i + 2;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            add(channelPanels[i], gridBagConstraints);
                        
            // Uses integer division: with 8 channels, channels 0–3 are light gray and 4–7 are
            // blue, and with 5 channels, 5 / 2 = 2, so only 0–1 are gray.
            boolean colour = false;
            if (i < channelCount / 2){
                colour = true;
            }
            
            if (colour){
                channelPanels[i].setBgColor(Color.LIGHT_GRAY);
            } else {
                channelPanels[i].setBgColor(new Color(100,100,255));
            }
        }
        
        // Init channels with labels rather than samples
        if (channelPanels.length > 3){
            channelPanels[0].setSampleNameWithoutLoading("Kick");
            channelPanels[1].setSampleNameWithoutLoading("Snare");
            channelPanels[2].setSampleNameWithoutLoading("Closed Hat");
            channelPanels[3].setSampleNameWithoutLoading("Open Hat");
        }
        
        // select the top channel
        channelPanels[0].setSelection(true);
        
        
        // `jPanel1` gets an X-axis `BoxLayout` and is placed at column 1 of row 0, but the Save
        // button itself goes into `namePanel`.
        jPanel1 = new JPanel();
        savePatternButton = new JButton();
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));
        
        savePatternButton.setText("Save");
        savePatternButton.setContentAreaFilled(false);
        savePatternButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                savePatternButtonActionPerformed(evt);
            }
        });
        namePanel.add(savePatternButton);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jPanel1, gridBagConstraints);        
        
        
    }
    
    /**
     * Refreshes the channel panels only; the guide row is not included here.
     */
    public void updateSteps(){
        if (channelPanels != null){   
            for (int i = 0; i < channelPanels.length; i++){
                channelPanels[i].updateSteps();
            }
       }
    }
        
    
    /**
     * Reads each channel's public `channelVolume` field, so index i is channel i's last sent
     * volume.
     */
    public float[] getChannelVolumes(){
        float[] volumes = new float[channelPanels.length];
        for (int i = 0; i < channelPanels.length; i++){
            volumes[i] = channelPanels[i].channelVolume;
        }        
        return volumes;
    }

    
    /**
     * Clears the current selection, then selects the neighbour with wrap-around. With 4 channels,
     * moving up from 0 selects 3, and moving down from 3 selects 0.
     */
    public void moveChannelSelection(boolean up){
        int selected = getSelectedChannel();       
        channelPanels[selected].setSelection(false);
        
        if (up){
            if (selected == 0){
                channelPanels[channelPanels.length - 1].setSelection(true);
            } else {
                channelPanels[selected - 1].setSelection(true);
            }
        } else {
            if (selected == channelPanels.length - 1){
                channelPanels[0].setSelection(true);
            } else {
                channelPanels[selected + 1].setSelection(true);
            }
        }
    }
    
    /**
     * Scans every channel, so if several are flagged the highest index wins. If none is flagged it
     * logs the problem and returns -1.
     */
    public int getSelectedChannel(){
        int selected = -1;
        for (int i = 0; i < channelPanels.length; i++){
            if (channelPanels[i].isSelected()){
                selected = i;
            }
        }
        if (selected == -1){
            Debug.print("Error - no channel selected", this);
            return -1;
        } else {
            return selected;
        }    
    }
    
    public void shiftSelectedChannel(boolean right){
        channelPanels[getSelectedChannel()].shift(right);    
    }

     
    /**
     * A null name from the frame means no pattern is chosen, so nothing changes. Otherwise the
     * name field is updated before the stored pattern is applied.
     */
    public void loadPatternButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String id = parentFrame.getSelectedPatternName();
        if (id == null){
            return;
        }
        
        nameTextField.setText(id);
        Pattern p = app.project.db.getPattern(id);
        setPattern(p);
    }

    
    /**
     * The pattern's name comes from the name text field, and the frame's pattern list is refreshed
     * after the database add.
     */
    public void savePatternButtonActionPerformed(java.awt.event.ActionEvent evt) {
        app.project.db.addPattern(getPattern());
        parentFrame.updatePatternDB();
    }
    
    public String[] getKit(){
        String[] result = new String[channelPanels.length];
        for (int channel = 0; channel < channelPanels.length; channel++){
            result[channel] = channelPanels[channel].getSample();
        }
        return result;
    }
    /**
     * Index i of `kit` goes to channel i, so `kit` needs at least as many entries as there are
     * channels.
     */
    public void setKit(String[] kit){
        for (int channel = 0; channel < channelPanels.length; channel++){
            channelPanels[channel].setSample(kit[channel]);
        }
    }
    
    
    /** StepSpinListener support */
    StepSpinListener listener;
    public void setListener(StepSpinListener l){
        listener = l;
    }
    public void stepSpinActionPerformed(){
        listener.stepSpinActionPerformed();    
    }
    
    
    /**
     * Builds a new `Pattern` from the current velocity and pitch grids and names it from the text
     * field.
     */
    public Pattern getPattern(){
        Pattern p = new Pattern(getVelocities(), getPitches());
        p.name = nameTextField.getText();
        return p;
    }
    /**
     * Velocities are set before pitches. Each array must have at least one row per channel.
     */
    public void setPattern(Pattern p){
        setVelocities(Pattern.copyArray(p.velocities));
        setPitches(Pattern.copyArray(p.pitches));
    }

    /**
     * Each row is sized to `Settings.getChannelLength()` and filled from the panel's array. A
     * shorter panel array leaves trailing zeros, and a longer one makes `arraycopy` throw.
     */
    private int[][] getVelocities(){
        int[][] hits = new int[channelPanels.length][Settings.getChannelLength()];
        for (int i = 0; i < channelPanels.length; i++) {
            System.arraycopy(channelPanels[i].getVelocities(), 0, hits[i], 0, channelPanels[i].getVelocities().length);
        }
        return hits;
    }
    
    /**
     * Hands row i of the grid to channel i.
     */
    private void setPitches(int[][] h)
    {
        for (int i = 0; i < channelPanels.length; i++) {
            channelPanels[i].setPitches(h[i]);
        }
    }

    /**
     * Built the same way as the velocity grid, with each row sized to
     * `Settings.getChannelLength()`.
     */
    private int[][] getPitches(){
        int[][] hits = new int[channelPanels.length][Settings.getChannelLength()];
        for (int i = 0; i < channelPanels.length; i++) {
            System.arraycopy(channelPanels[i].getPitches(), 0, hits[i], 0, channelPanels[i].getPitches().length);
        }
        return hits;
    }
    private void setVelocities(int[][] h)
    {
        for (int i = 0; i < channelPanels.length; i++) {
            channelPanels[i].setVelocities(h[i]);
        }
    }

    

    public javax.swing.JPanel namePanel;
    public javax.swing.JLabel jLabel1;
    public javax.swing.JTextField nameTextField;
    public javax.swing.JPanel jPanel1;
    public javax.swing.JButton loadPatternButton;
    public javax.swing.JButton savePatternButton;

    
    /**
     * Installs the `GridBagLayout` and puts the label and a 20-column field starting as "Untitled"
     * into `namePanel` at grid cell 0,0, anchored west.
     */
    private void initComponents() {
        namePanel = new JPanel();
        jLabel1 = new JLabel();
        nameTextField = new JTextField();
        setLayout(new GridBagLayout());        
        jLabel1.setText("Name");
        
        namePanel.add(jLabel1);
        
        nameTextField.setColumns(20);
        nameTextField.setText("Untitled");
        namePanel.add(nameTextField);
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(namePanel, gridBagConstraints);
    }

}
