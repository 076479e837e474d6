/*
 * A guide row of step controls, made of a velocity row and a notes row that starts hidden, with a
 * right-click popup menu that fills, shifts, copies, pastes, clears and shows or hides those rows.
 * Copy and paste go through the clipboard held by `app`, so another panel using the same clipboard
 * can receive the values. Clear writes blank arrays taken from that same clipboard. Step-spin
 * events from the velocity row are passed on to whatever listener `setListener` installed, so that
 * call has to come before the user edits a step. Volume spin events are scaled and sent to `osc`
 * for this panel's id.
 */
package breakage.gui2;

import breakage.App;
import breakage.OscComm;
import breakage.Settings;
import breakage.widgets.IntegerSpinLabel;
import breakage.widgets.SpinEvent;
import breakage.widgets.SpinListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Acts as a `SpinListener` for volume changes and as a `StepSpinListener` for its own velocity
 * row, relaying step events upward.
 */
public class GuidePanel extends javax.swing.JPanel implements SpinListener, StepSpinListener {

    private App app;
    private MainFrame mainFrame;
    /** id for the channel */
    private int id;
    private OscComm osc;
    private StepsPanel velocityStepsPanel;
    private StepsPanel notesStepsPanel;
    private IntegerSpinLabel volumeSpinLabel;
    /**
     * Holds the last volume sent, as the spinner value divided by 100, so a value of 75 is stored
     * as 0.75.
     */
    public float channelVolume;
    private String sampleFile;
    /**
     * Receives the step-spin events relayed by `stepSpinActionPerformed`; it stays null until
     * `setListener` is called.
     */
    StepSpinListener listener;
    
    /**
     * `initComponents` must run before any `add`, because it builds `popupMenu` and installs the
     * `GridBagLayout` that the rows are placed in.
     */
    public GuidePanel(int id, int length, OscComm osc, MainFrame gui, App app) {
        this.app = app;
        mainFrame = gui;
        this.id = id;
        this.osc = osc;
        initComponents();        
        // Only the velocity row gets this panel as its listener, so only its step changes reach
        // `stepSpinActionPerformed`.
        velocityStepsPanel = new StepsPanel(this.id, length, osc, Settings.GUIDE);
        velocityStepsPanel.setListener(this);
        // Added with default `GridBagConstraints`, while the notes row below is placed explicitly
        // at grid row 1.
        add(velocityStepsPanel);

        // The notes row sits under the velocity row and starts hidden, as on a channel. Both rows
        // are guide rows, so neither sends anything for channel id.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 1;
        notesStepsPanel = new StepsPanel(this.id, length, osc, Settings.GUIDE);
        add(notesStepsPanel, gbc);
        notesStepsPanel.setVisible(false);

        // The guide has no sample button, so a right click on its steps opens the popup menu.
        setComponentPopupMenu(popupMenu);
        // Lets right-clicks on the velocity row and on its children fall through to this panel's
        // popup menu.
        velocityStepsPanel.setInheritsPopupMenu(true);
        // Only the children present at this moment are marked to inherit the popup. Each child is
        // cast to `JComponent`, so a child of any other kind would throw `ClassCastException`.
        Component[] steps = velocityStepsPanel.getComponents();
        for (int i = 0; i < steps.length; i++) {
            ((JComponent) steps[i]).setInheritsPopupMenu(true);
        }
    }

    /**
     * The null check guards calls that arrive before the constructor has created the rows. Only
     * the velocity row is tested, because the constructor assigns both rows.
     */
    public void updateSteps() {
        if (velocityStepsPanel != null) {
            velocityStepsPanel.updateSteps();
            notesStepsPanel.updateSteps();
        }
    }
    
    
    /** SpinListener interface implementation */
    public void fireSpinValueChanged(SpinEvent se) {

        float value = se.value;

        channelVolume = (value / 100.0f);
        osc.setChannelVolume(id, channelVolume);
    }

    
    public void setListener(StepSpinListener l){
        listener = l;
    }
    /**
     * Relays a step change to the outer listener; it throws `NullPointerException` if
     * `setListener` has not been called.
     */
    public void stepSpinActionPerformed(){
        listener.stepSpinActionPerformed();
    }
    
    
    
    /**
     * Returns whatever the velocity row reports, with no copying done here.
     */
    public int[] getVelocities(){
        return velocityStepsPanel.getValues();
    }
    public void setVelocities(int[] values){
        velocityStepsPanel.setValues(values);
    }
    
    /**
     * Pitches are read from the notes row, whether or not that row is visible.
     */
    public int[] getPitches(){
        return notesStepsPanel.getValues();    
    }
    public void setPitches(int[] values){
        notesStepsPanel.setValues(values);    
    }
    
    public String getSample(){
        return sampleFile;
    } 
    
    public void setBgColor(Color c){
        setBackground(c);
    }

    
    /**
     * Popup menu items, created in `initComponents` and exposed as public fields.
     */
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
    public javax.swing.JPopupMenu popupMenu;
    public javax.swing.JMenuItem shiftLeftMenuItem;
    public javax.swing.JMenu shiftMenu;
    public javax.swing.JMenuItem shiftRightMenuItem;
    public javax.swing.JMenu viewMenu;
    public javax.swing.JCheckBoxMenuItem viewNotesCheckBoxMenuItem;
    public javax.swing.JCheckBoxMenuItem viewPanCheckBoxMenuItem;
    

    /**
     * Builds the popup in the order Fill, Shift, separator, Copy, Paste, Clear, separator, View,
     * and points each item at a private handler below. The layout is set last, and the constructor
     * relies on it being in place before it adds the rows.
     */
    private void initComponents() {
        popupMenu = new javax.swing.JPopupMenu();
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
        // Each item's anonymous listener only forwards the event to the handler method of the same
        // name.
        fillMenu.setText("Fill");
        fillEvery.setText("Every step");
        fillEvery.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                fillEveryActionPerformed(evt);
            }
        });

        fillMenu.add(fillEvery);
        fillEveryOther.setText("Every other");
        fillEveryOther.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                fillEveryOtherActionPerformed(evt);
            }
        });

        fillMenu.add(fillEveryOther);
        fillEveryFour.setText("Every four");
        fillEveryFour.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                fillEveryFourActionPerformed(evt);
            }
        });

        fillMenu.add(fillEveryFour);
        popupMenu.add(fillMenu);
        shiftMenu.setText("Shift");
        shiftRightMenuItem.setText("Right");
        shiftRightMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                shiftRightMenuItemActionPerformed(evt);
            }
        });

        shiftMenu.add(shiftRightMenuItem);
        shiftLeftMenuItem.setText("Left");
        shiftLeftMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                shiftLeftMenuItemActionPerformed(evt);
            }
        });

        shiftMenu.add(shiftLeftMenuItem);
        popupMenu.add(shiftMenu);
        popupMenu.add(jSeparator2);
        copyMenu.setText("Copy");
        copyAllMenuItem.setText("All");
        copyAllMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                copyAllMenuItemActionPerformed(evt);
            }
        });

        copyMenu.add(copyAllMenuItem);
        copyVelocitiesMenuItem.setText("Velocities");
        copyVelocitiesMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                copyVelocitiesMenuItemActionPerformed(evt);
            }
        });

        copyMenu.add(copyVelocitiesMenuItem);
        copyNotesMenuItem.setText("Notes");
        copyNotesMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                copyNotesMenuItemActionPerformed(evt);
            }
        });

        copyMenu.add(copyNotesMenuItem);
        popupMenu.add(copyMenu);
        pasteMenu.setText("Paste");
        pasteAllMenuItem.setText("All");
        pasteAllMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pasteAllMenuItemActionPerformed(evt);
            }
        });

        pasteMenu.add(pasteAllMenuItem);
        pasteVelocitiesMenuItem.setText("Velocities");
        pasteVelocitiesMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pasteVelocitiesMenuItemActionPerformed(evt);
            }
        });

        pasteMenu.add(pasteVelocitiesMenuItem);
        pasteNotesMenuItem.setText("Notes");
        pasteNotesMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pasteNotesMenuItemActionPerformed(evt);
            }
        });

        pasteMenu.add(pasteNotesMenuItem);
        popupMenu.add(pasteMenu);
        clearMenu.setText("Clear");
        clearAllMenuItem.setText("All");
        clearAllMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                clearAllMenuItemActionPerformed(evt);
            }
        });

        clearMenu.add(clearAllMenuItem);
        clearVelocitiesMenuItem.setText("Velocities");
        clearVelocitiesMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                clearVelocitiesMenuItemActionPerformed(evt);
            }
        });

        clearMenu.add(clearVelocitiesMenuItem);
        clearNotesMenuItem.setText("Notes");
        clearNotesMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                clearNotesMenuItemActionPerformed(evt);
            }
        });

        clearMenu.add(clearNotesMenuItem);
        popupMenu.add(clearMenu);
        popupMenu.add(jSeparator1);
        viewMenu.setText("View");
        viewNotesCheckBoxMenuItem.setText("Notes");
        viewNotesCheckBoxMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                viewNotesCheckBoxMenuItemActionPerformed(evt);
            }
        });

        viewMenu.add(viewNotesCheckBoxMenuItem);
        viewPanCheckBoxMenuItem.setText("Pan");
        viewMenu.add(viewPanCheckBoxMenuItem);
        popupMenu.add(viewMenu);
        setLayout(new GridBagLayout());

    }

    /**
     * Shift acts only on the velocity row; `false` moves the steps left and `true` moves them
     * right.
     */
    private void shiftLeftMenuItemActionPerformed(ActionEvent evt) {
        velocityStepsPanel.shift(false);
    }

    private void shiftRightMenuItemActionPerformed(ActionEvent evt) {
        velocityStepsPanel.shift(true);
    }

    /**
     * The argument to `fill` matches the menu label: 4 for every fourth step, 2 for every other
     * step, 1 for every step.
     */
    private void fillEveryFourActionPerformed(ActionEvent evt) {
        velocityStepsPanel.fill(4);
    }

    private void fillEveryOtherActionPerformed(ActionEvent evt) {
        velocityStepsPanel.fill(2);
    }

    private void fillEveryActionPerformed(ActionEvent evt) {
        velocityStepsPanel.fill(1);
    }

    /**
     * Clears the notes row by writing the blank pitch array supplied by the shared clipboard.
     */
    private void clearNotesMenuItemActionPerformed(ActionEvent evt) {
        notesStepsPanel.setValues(app.clipboard.getBlankPitches());
    }

    private void clearVelocitiesMenuItemActionPerformed(ActionEvent evt) {
        velocityStepsPanel.setValues(app.clipboard.getBlankVelocities());
    }

    /**
     * Clears pitches first and then velocities, each from the clipboard's blank arrays.
     */
    private void clearAllMenuItemActionPerformed(ActionEvent evt) {
        notesStepsPanel.setValues(app.clipboard.getBlankPitches());
        velocityStepsPanel.setValues(app.clipboard.getBlankVelocities());        
    }

    /**
     * Pastes the pitches most recently stored in the shared clipboard, which may have been copied
     * from another panel.
     */
    private void pasteNotesMenuItemActionPerformed(ActionEvent evt) {
        notesStepsPanel.setValues(app.clipboard.getPitches());
    }

    private void pasteVelocitiesMenuItemActionPerformed(ActionEvent evt) {
        velocityStepsPanel.setValues(app.clipboard.getVelocities());
    }

    /**
     * Pastes both rows from the clipboard, pitches first and then velocities.
     */
    private void pasteAllMenuItemActionPerformed(ActionEvent evt) {
        notesStepsPanel.setValues(app.clipboard.getPitches());
        velocityStepsPanel.setValues(app.clipboard.getVelocities());
    }

    /**
     * Copies the notes row into the shared clipboard for a later paste.
     */
    private void copyNotesMenuItemActionPerformed(ActionEvent evt) {
        app.clipboard.setPitches(notesStepsPanel.getValues());
    }

    private void copyVelocitiesMenuItemActionPerformed(ActionEvent evt) {
        app.clipboard.setVelocities(velocityStepsPanel.getValues());
    }

    /**
     * Stores both rows in the clipboard, pitches first and then velocities.
     */
    private void copyAllMenuItemActionPerformed(ActionEvent evt) {
        app.clipboard.setPitches(notesStepsPanel.getValues());
        app.clipboard.setVelocities(velocityStepsPanel.getValues());
    }

    /**
     * Shows or hides the notes row to match the checkbox. `pack` then lets the frame resize so the
     * row's space appears or disappears.
     */
    private void viewNotesCheckBoxMenuItemActionPerformed(ActionEvent evt) {
        notesStepsPanel.setVisible(viewNotesCheckBoxMenuItem.isSelected());
        mainFrame.pack();
    }

}
