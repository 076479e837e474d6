/*
 * Builds one channel's row in the sequencer window: a selection marker, a sample button carrying a
 * popup menu, a volume spinner and two step editors, one for velocities and a hidden one for
 * pitches. User actions go out to OscComm for this channel's id, as a sample path or a volume from
 * 0 to 1, or to the step panels. The popup's copy, paste and clear items move step arrays through
 * the shared clipboard held by App. Velocity step edits are forwarded through this panel to
 * whichever StepSpinListener was set, and changes that alter size call MainFrame.pack to lay the
 * window out again.
 */
package breakage.gui2;

import breakage.App;
import breakage.OscComm;
import breakage.Settings;
import breakage.widgets.IntegerSpinLabel;
import breakage.widgets.SpinEvent;
import breakage.widgets.SpinListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class ChannelPanel extends JPanel implements SpinListener, StepSpinListener {
    
    /**
     * Supplies the shared clipboard used by copy, paste and clear.
     */
    private App app;
    /**
     * Asked for the selected sample and repacked after sample or view changes.
     */
    private MainFrame mainFrame;
    /**
     * Channel index passed with every OSC message and to both step panels.
     */
    private int id;
    private OscComm osc;
    
    //the panel with the velocity steps. defaults to visible.
    private StepsPanel velocityStepsPanel;
    
    //the panel with the pitch steps. defaults to invisible.
    private StepsPanel notesStepsPanel;
    
    //the channel's volume.
    private IntegerSpinLabel volumeSpinLabel;
    /**
     * Last volume sent, the spinner value divided by 100, so 50 becomes 0.5f; it holds 0 until the
     * first spin event.
     */
    public float channelVolume;
    
    //the name of the loaded sample.
    private String sampleFile;
    
    //general constructor.
    public ChannelPanel( int i, int length, OscComm o, MainFrame p, App a) {
        // id and osc must be stored before the step panels are built, since both are passed to
        // them.
        this.app = a;
        this.mainFrame = p;
        this.id = i;
        this.osc = o;
        
        //this creates the popup menu, the selection field and the sample button.
        initComponents();
        
        //add the volume spinner. send values over OSC and store it as float.
        volumeSpinLabel = new IntegerSpinLabel();
        // The listener is registered before the range and start value are set, so if setting them
        // raises spin events, the starting volume is sent over OSC too.
        volumeSpinLabel.addSpinListener(this);
        volumeSpinLabel.setIntRange(0, 100);
        volumeSpinLabel.setSelectedInt(50);
        volumeSpinLabel.setForeground(Color.BLACK);
        add(volumeSpinLabel);
        
        //create a new steps panel with velocity data.
        velocityStepsPanel = new StepsPanel(id, length, osc, Settings.VELOCITY);
        // Only the velocity panel reports step edits to this panel; the pitch panel has no
        // listener set here.
        velocityStepsPanel.setListener(this);
        add(velocityStepsPanel);
        
        //create a new steps panel with pitch data.
        GridBagConstraints gbc = new GridBagConstraints();
        // Earlier children sit in row 0 at columns 0 to 3, with the velocity panel in column 3, so
        // (3,1) puts the pitch panel directly below it.
        gbc.gridx = 3; gbc.gridy = 1;
        notesStepsPanel = new StepsPanel(id, length, osc, Settings.PITCH);
        add(notesStepsPanel, gbc);
        // Hidden at start; the View, Notes check item toggles it.
        notesStepsPanel.setVisible(false);
        
        //associate sample load button with the sample popup menu.
        sampleButton.setComponentPopupMenu(popupMenu);
    }
    /**
     * The null check covers calls that arrive before the constructor has built the step panels;
     * the pitch panel is created right after the velocity one.
     */
    public void updateSteps() {
        if(velocityStepsPanel!=null) {
            velocityStepsPanel.updateSteps();
            notesStepsPanel.updateSteps();
        }
    }
    
    /**
     * Drives only the marker colour: red when selected, black otherwise.
     */
    boolean selected = false;
    public void setSelection(boolean s) {
        selected = s;
        if(selected) {
            selectedTextField.setBackground(Color.RED);
        } else {
            selectedTextField.setBackground(Color.BLACK);
        }
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    /**
     * Shifts velocity steps only; pitches stay where they are.
     */
    public void shift(boolean right) {
        velocityStepsPanel.shift(right);
    }
    
//this is how we observe spinner events from the volumes.
    public void fireSpinValueChanged(SpinEvent se) {
        // Spinner range 0 to 100 maps to 0 to 1; for example 75 gives 0.75f, sent with this
        // channel's id.
        channelVolume = se.value/100f;
        osc.setChannelVolume(id, channelVolume);
    }
    
    /**
     * Receives forwarded velocity step edits; it must be set before any edit arrives, since
     * stepSpinActionPerformed calls it directly.
     */
    StepSpinListener listener;
//set the listener for steps data changes.
    public void setListener(StepSpinListener l) {
        listener = l;
    }
//Steps spinner event handler.
    public void stepSpinActionPerformed() {
        listener.stepSpinActionPerformed();
    }
    
//returns the velocity steps data
    public int[] getVelocities() {
        return velocityStepsPanel.getValues();
    }
    
//sets the velocity steps data
    public void setVelocities(int[] h) {
        velocityStepsPanel.setValues(h);
    }
    
//returns the pitch steps data
    public int[] getPitches() {
        return notesStepsPanel.getValues();
    }
    
//sets the pitch data
    public void setPitches(int[] h) {
        notesStepsPanel.setValues(h);
    }
//returns the path of the loaded sample
    public String getSample() {
        return sampleFile;
    }
    
    /**
     * Changes only the button label; nothing is sent over OSC and getSample keeps its previous
     * value.
     */
    public void setSampleNameWithoutLoading(String name){
        sampleButton.setText(trimString(name, 13));
        mainFrame.pack();
    }
    
//sets a new sample and sends it to the channel.
    public void setSample( String file) {
        // A null file returns before any state, OSC message or label changes.
        if(file == null){ return; }
        sampleFile = file;
        // The full path is sent to the channel before the label is shortened.
        osc.setChannelSample( id, sampleFile);
        sampleButton.setText(trimString(sampleFile, 13));
        mainFrame.pack();
    }
//shorten a string to a certain length, dropping a 4-character extension.
    public String trimString( String str, int length) {
        // Strings that fit are returned whole, extension included.
        if(str.length()<=length) return str;
        // Otherwise keeps up to length characters ending just before the last four; a 17-character
        // "kick_heavy_01.wav" with length 13 gives substring(0, 13), "kick_heavy_01", while a
        // 15-character name starts at 0 and keeps only 11.
        return str.substring(Math.max(0, str.length()-(4+length)),str.length()-4);
    }
    
    public void setBgColor(Color c) {
        this.setBackground(c);
    }
    
    /**
     * The menu and its items are public fields, so other classes can reach them directly; all are
     * created in initComponents.
     */
    public JPopupMenu popupMenu;
    public javax.swing.JMenuItem clearAllMenuItem;
    public javax.swing.JMenu clearMenu;
    public javax.swing.JMenuItem clearNotesMenuItem;
    public javax.swing.JMenuItem clearVelocitiesMenuItem;
    public javax.swing.JMenuItem copyAllMenuItem;
    public javax.swing.JMenu copyMenu;
    public javax.swing.JMenuItem copyNotesMenuItem;
    public javax.swing.JMenuItem copyVelocitiesMenuItem;
    public javax.swing.JMenuItem fillEvery;
    public javax.swing.JMenuItem fillEveryFour;
    public javax.swing.JMenuItem fillEveryOther;
    public javax.swing.JMenu fillMenu;
    public javax.swing.JSeparator jSeparator1;
    public javax.swing.JSeparator jSeparator2;
    public javax.swing.JMenuItem pasteAllMenuItem;
    public javax.swing.JMenu pasteMenu;
    public javax.swing.JMenuItem pasteNotesMenuItem;
    public javax.swing.JMenuItem pasteVelocitiesMenuItem;

    /**
     * Shows the trimmed sample name; its popup menu is attached in the constructor.
     */
    public javax.swing.JButton sampleButton;
    public javax.swing.JMenuItem shiftLeftMenuItem;
    public javax.swing.JMenu shiftMenu;
    public javax.swing.JMenuItem shiftRightMenuItem;
    /**
     * Background colour shows the selection state.
     */
    public javax.swing.JTextField selectedTextField;
    public javax.swing.JMenu viewMenu;
    public javax.swing.JCheckBoxMenuItem viewNotesCheckBoxMenuItem;
    public javax.swing.JCheckBoxMenuItem viewPanCheckBoxMenuItem;
    /**
     * Must run before anything else is added, because it sets the GridBagLayout and creates
     * sampleButton, which the constructor then uses.
     */
    private void initComponents() {
        popupMenu = new JPopupMenu();
        fillMenu = new javax.swing.JMenu();
        fillEvery = new javax.swing.JMenuItem();
        fillEveryOther = new javax.swing.JMenuItem();
        fillEveryFour = new javax.swing.JMenuItem();
        shiftMenu = new javax.swing.JMenu();
        shiftRightMenuItem = new javax.swing.JMenuItem();
        shiftLeftMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        copyMenu = new javax.swing.JMenu();
        copyAllMenuItem = new javax.swing.JMenuItem();
        copyVelocitiesMenuItem = new javax.swing.JMenuItem();
        copyNotesMenuItem = new javax.swing.JMenuItem();
        pasteMenu = new javax.swing.JMenu();
        pasteAllMenuItem = new javax.swing.JMenuItem();
        pasteVelocitiesMenuItem = new javax.swing.JMenuItem();
        pasteNotesMenuItem = new javax.swing.JMenuItem();
        clearMenu = new javax.swing.JMenu();
        clearAllMenuItem = new javax.swing.JMenuItem();
        clearVelocitiesMenuItem = new javax.swing.JMenuItem();
        clearNotesMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        viewMenu = new javax.swing.JMenu();
        viewNotesCheckBoxMenuItem = new javax.swing.JCheckBoxMenuItem();
        viewPanCheckBoxMenuItem = new javax.swing.JCheckBoxMenuItem();
        selectedTextField = new javax.swing.JTextField();
        sampleButton = new javax.swing.JButton();
        fillMenu.setText("Fill");
        fillEvery.setText("Every step");
        // Each menu item delegates through an anonymous listener to a private handler below.
        fillEvery.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fillEveryActionPerformed(evt);
            }
        });
        fillMenu.add(fillEvery);
        fillEveryOther.setText("Every other");
        fillEveryOther.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fillEveryOtherActionPerformed(evt);
            }
        });
        fillMenu.add(fillEveryOther);
        fillEveryFour.setText("Every four");
        fillEveryFour.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fillEveryFourActionPerformed(evt);
            }
        });
        fillMenu.add(fillEveryFour);
        popupMenu.add(fillMenu);
        shiftMenu.setText("Shift");
        shiftRightMenuItem.setText("Right");
        shiftRightMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shiftRightMenuItemActionPerformed(evt);
            }
        });
        shiftMenu.add(shiftRightMenuItem);
        shiftLeftMenuItem.setText("Left");
        shiftLeftMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shiftLeftMenuItemActionPerformed(evt);
            }
        });
        shiftMenu.add(shiftLeftMenuItem);
        popupMenu.add(shiftMenu);
        popupMenu.add(jSeparator2);
        copyMenu.setText("Copy");
        copyAllMenuItem.setText("All");
        copyAllMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyAllMenuItemActionPerformed(evt);
            }
        });
        copyMenu.add(copyAllMenuItem);
        copyVelocitiesMenuItem.setText("Velocities");
        copyVelocitiesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyVelocitiesMenuItemActionPerformed(evt);
            }
        });
        copyMenu.add(copyVelocitiesMenuItem);
        copyNotesMenuItem.setText("Notes");
        copyNotesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyNotesMenuItemActionPerformed(evt);
            }
        });
        copyMenu.add(copyNotesMenuItem);
        popupMenu.add(copyMenu);
        pasteMenu.setText("Paste");
        pasteAllMenuItem.setText("All");
        pasteAllMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteAllMenuItemActionPerformed(evt);
            }
        });
        pasteMenu.add(pasteAllMenuItem);
        pasteVelocitiesMenuItem.setText("Velocities");
        pasteVelocitiesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteVelocitiesMenuItemActionPerformed(evt);
            }
        });
        pasteMenu.add(pasteVelocitiesMenuItem);
        pasteNotesMenuItem.setText("Notes");
        pasteNotesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteNotesMenuItemActionPerformed(evt);
            }
        });
        pasteMenu.add(pasteNotesMenuItem);
        popupMenu.add(pasteMenu);
        clearMenu.setText("Clear");
        clearAllMenuItem.setText("All");
        clearAllMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearAllMenuItemActionPerformed(evt);
            }
        });
        clearMenu.add(clearAllMenuItem);
        clearVelocitiesMenuItem.setText("Velocities");
        clearVelocitiesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearVelocitiesMenuItemActionPerformed(evt);
            }
        });
        clearMenu.add(clearVelocitiesMenuItem);
        clearNotesMenuItem.setText("Notes");
        clearNotesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearNotesMenuItemActionPerformed(evt);
            }
        });
        clearMenu.add(clearNotesMenuItem);
        popupMenu.add(clearMenu);
        popupMenu.add(jSeparator1);
        viewMenu.setText("View");
        viewNotesCheckBoxMenuItem.setText("Notes");
        viewNotesCheckBoxMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewNotesCheckBoxMenuItemActionPerformed(evt);
            }
        });
        viewMenu.add(viewNotesCheckBoxMenuItem);
        viewPanCheckBoxMenuItem.setText("Pan");
        viewMenu.add(viewPanCheckBoxMenuItem);
        popupMenu.add(viewMenu);
        setLayout(new java.awt.GridBagLayout());
        selectedTextField.setBackground(java.awt.Color.black);
        // Not editable and holding a single space, the field serves only as a coloured marker.
        selectedTextField.setEditable(false);
        selectedTextField.setText(" ");
        // Default constraints place this and the following children left to right in row 0.
        add(selectedTextField, new java.awt.GridBagConstraints());
        sampleButton.setText("Load sample");
        sampleButton.setContentAreaFilled(false);
        sampleButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        sampleButton.setMaximumSize(new java.awt.Dimension(150, 25));
        sampleButton.setMinimumSize(new java.awt.Dimension(150, 25));
        // Minimum, maximum and preferred sizes are equal, so the layout keeps the button at 150 by
        // 25 pixels whatever the name length.
        sampleButton.setPreferredSize(new java.awt.Dimension(150, 25));
        sampleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sampleButtonActionPerformed(evt);
            }
        });
        add(sampleButton, new java.awt.GridBagConstraints());
    }
    
    /**
     * Shift and fill items act on velocity steps only; the pitch panel is untouched.
     */
    private void shiftLeftMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        velocityStepsPanel.shift(false);
    }
    
    private void shiftRightMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        velocityStepsPanel.shift(true);
        
    }
    
    private void fillEveryFourActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes the spacing named by the menu label: 4 here, 2 for every other, 1 for every step.
        velocityStepsPanel.fill(4);
    }
    
    private void fillEveryOtherActionPerformed(java.awt.event.ActionEvent evt) {
        velocityStepsPanel.fill(2);
    }
    
    private void fillEveryActionPerformed(java.awt.event.ActionEvent evt) {
        velocityStepsPanel.fill(1);
    }
    
    private void sampleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Loads whatever sample the main frame reports as selected; setSample ignores a null
        // result.
        setSample(mainFrame.getSelectedSample());
    }
    
    private void clearNotesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Clearing writes the clipboard's blank arrays through setValues rather than zeroing the
        // panel in place.
        notesStepsPanel.setValues(app.clipboard.getBlankPitches());
    }
    
    private void clearVelocitiesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        velocityStepsPanel.setValues(app.clipboard.getBlankVelocities());
    }
    
    private void clearAllMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        notesStepsPanel.setValues(app.clipboard.getBlankPitches());
        velocityStepsPanel.setValues(app.clipboard.getBlankVelocities());
        
    }
    
    /**
     * Notes items move the pitch panel's values, Velocities items the velocity panel's, and All
     * does both.
     */
    private void pasteNotesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        notesStepsPanel.setValues(app.clipboard.getPitches());
    }
    
    private void pasteVelocitiesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        velocityStepsPanel.setValues(app.clipboard.getVelocities());
    }
    
    private void pasteAllMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        notesStepsPanel.setValues(app.clipboard.getPitches());
        velocityStepsPanel.setValues(app.clipboard.getVelocities());
    }
    
    private void copyNotesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Copy stores the panel's values in the shared clipboard, so the Paste items of any
        // channel can read them.
        app.clipboard.setPitches(notesStepsPanel.getValues());
    }
    
    private void copyVelocitiesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        app.clipboard.setVelocities(velocityStepsPanel.getValues());
    }
    
    private void copyAllMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        app.clipboard.setPitches(notesStepsPanel.getValues());
        app.clipboard.setVelocities(velocityStepsPanel.getValues());
    }
    
    private void viewNotesCheckBoxMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Visibility follows the check item's state, and pack resizes the frame to add or drop the
        // pitch row.
        notesStepsPanel.setVisible(viewNotesCheckBoxMenuItem.isSelected());
        mainFrame.pack();
    }
    
}
