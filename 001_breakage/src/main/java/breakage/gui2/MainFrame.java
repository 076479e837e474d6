/*
 * The main Swing window of the program. It builds the control panels, lays them out on a two-row
 * grid, and turns each button, slider and checkbox event into a call on the application's OSC link
 * (app.osc) or on the current project's pattern database, samples and neural net (app.project).
 * The constructor must run initComponents first, because the pattern panel, the browser panel and
 * the table set-up that follow add to and configure widgets that method creates. Other code pushes
 * state back in through the public update and get/set methods, and the pattern panel calls back
 * through StepSpinListener. A morph started from the Morph panel is kept in a field and registered
 * as an OSC listener until it is killed.
 */
package breakage.gui2;

import breakage.App;
import breakage.OscComm;
import breakage.Settings;
import breakage.data.Pattern;
import breakage.data.PatternDBModel;
import breakage.morph.Morph;
import breakage.morph.MorphManager;

import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Implements StepSpinListener so that the pattern panel, which is given this frame through
 * setListener in the constructor, can call stepSpinActionPerformed when its steps change.
 */
public class MainFrame extends javax.swing.JFrame implements StepSpinListener {

    /**
     * The application object that every handler reaches through, via its osc and project fields.
     * It is stored before initComponents runs, so it is already set when any listener fires.
     */
    App app;
    /**
     * Created in the constructor after initComponents, so it is null while initComponents runs.
     * Every pattern, kit and step call on this frame is forwarded to it.
     */
    PatternPanel patternPanel;
    /**
     * The sample browser, rooted at the "samples" directory from Settings. getSelectedSample is
     * the only call in this class that reads from it.
     */
    BrowserPanel browserPanel;
    int currentPattern = 0;

    /**
     * The morph currently registered with the OSC link, or null. morphGoBtnActionPerformed sets it
     * and killMorph clears it, so at most one morph started from this frame is registered at a
     * time.
     */
    Morph morph;

    /** Creates new form MainFrame */
    public MainFrame(App application) {

        // save reference to main app
        app = application;

        // init gui
        initComponents();

        // init pattern panel
        patternPanel = new PatternPanel(Settings.getChannels(), Settings.getChannelLength(), app.osc, this, application);
        // The panel receives the channel count and channel length from Settings, the OSC link,
        // this frame and the app. Registering this frame as its listener routes step changes to
        // stepSpinActionPerformed.
        patternPanel.setListener(this);
        patternPanel.setBorder(BorderFactory.createTitledBorder("Pattern"));
        // Cell (1,1) with gridwidth 2 places the pattern panel under both the net panel (column 1)
        // and the morph panel (column 2) of row 0, and BOTH fill stretches it across the two
        // columns.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(patternPanel, gridBagConstraints);

        // init sample browser panel
        browserPanel = new BrowserPanel(Settings.getDir("samples"));
        // GridBagLayout copies the constraints when a component is added, so changing this same
        // object for the browser panel does not move the pattern panel. The browser lands at
        // (0,1), under the session panel. initComponents packed the frame before these two panels
        // existed; the pack at the end of the constructor resizes the frame to include them.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(browserPanel, gridBagConstraints);


        //
        // set layout
        //

        // pattern db table
        dbTable.setModel(new PatternDBModel(app.project.db));
        // With single selection, getSelectedPatternName and the Delete button always act on
        // exactly one row or on none.
        dbTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column 1 is given a 20-pixel preferred width so most of the table width goes to the name
        // in column 0.
        dbTable.getColumnModel().getColumn(1).setPreferredWidth(20);

        // morph combos
        morphTypeCombo.setModel(new DefaultComboBoxModel(MorphManager.getMorphNames()));

        // and pack
        this.pack();
    }


    //
    // gui update methods
    //

    public void updatePatternDB() {

        // pattern table
        dbTable.setModel(new PatternDBModel(app.project.db));
        // Installing a new model makes the table rebuild its columns, which drops the earlier
        // width. That is why the 20-pixel width for column 1 is applied again here, exactly as in
        // the constructor.
        dbTable.getColumnModel().getColumn(1).setPreferredWidth(20);

        // morph target combo
        DefaultComboBoxModel cbm = new DefaultComboBoxModel(app.project.db.getPatternNames());
        // The morph target list is rebuilt from the database's pattern names, so deleted patterns
        // drop out and new ones become selectable. Until this runs, the combo holds the empty
        // model Swing gives it, and the Go button returns without starting a morph.
        morphTargetCombo.setModel(cbm);
    }

    public void updateNetType(String type) {
        // Replaces the netPanel border with a plain TitledBorder captioned with the given type,
        // overriding the "Neural network" title set in initComponents.
        netPanel.setBorder(new TitledBorder(type));
    }

    public void updatePatternPanel() {
        patternPanel.updateSteps();
    }

    public void killMorph() {
        // Removing the morph from the OSC listeners before dropping the reference stops it from
        // receiving further events. Both the Stop button and a new Go pass through here.
        app.osc.removeListener(morph);
        morph = null;
    }

    public void setMorphText(String msg) {
        final String fMsg = msg;
        // The message is copied into a final local so the anonymous Runnable can read it. The text
        // field update is queued on the Swing event thread, so this method can be called from a
        // thread other than the event thread.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                morphRunText.setText(fMsg);
            }
        });
    }

    // interface methods
    public Pattern getPattern() {
        // This accessor and the ones after it only forward to the pattern and browser panels; the
        // frame does not copy the pattern, kit or sample itself.
        return patternPanel.getPattern();
    }

    public void setPattern(Pattern p) {
        patternPanel.setPattern(p);
    }

    public String getSelectedPatternName() {
        // getSelectedRow returns -1 when no row is selected. Returning null then lets callers such
        // as the Delete handler skip the action.
        int row = dbTable.getSelectedRow();
        if (row == -1) {
            return null;
        }
        // The pattern name is read from column 0 of the table model and cast to String.
        return (String) dbTable.getModel().getValueAt(row, 0);
    }

    public String getSelectedSample() {
        return browserPanel.getSelectedSample();
    }

    public String[] getKit() {
        return patternPanel.getKit();
    }

    public void setKit(String[] kit) {
        patternPanel.setKit(kit);
    }

    // StepSpinListener impl
    public void stepSpinActionPerformed() {
        // if automatic generation is on, tell neural net to do its thing
        if (netAutoCheckBox.isSelected()) {
            // With Auto ticked, every step change replaces the panel's pattern with the net's
            // output for that pattern, which is the same work the Generate button does. With Auto
            // clear, a step change does nothing here.
            Pattern generatedPattern = app.project.net.generate(patternPanel.getPattern());
            patternPanel.setPattern(generatedPattern);
        }
    }

    public void setNetMsse(String s) {
        // The error readout is read-only in the UI. This setter replaces its initial "<<train
        // network>>" text.
        netMsseTextField.setText(s);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every widget is created before any listener, layout or grid placement below refers to
        // it.
        patSeqButtonGroup = new javax.swing.ButtonGroup();
        bpmClockButtonGroup = new javax.swing.ButtonGroup();
        patternDBPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        dbTable = new javax.swing.JTable();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        netPanel = new javax.swing.JPanel();
        netAutoCheckBox = new javax.swing.JCheckBox();
        netGenerateButton = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        netMsseTextField = new javax.swing.JTextField();
        netErrorLimitCheckBox = new javax.swing.JCheckBox();
        netErrorLimitTextField = new javax.swing.JTextField();
        netTrainButton = new javax.swing.JButton();
        netPauseButton = new javax.swing.JButton();
        jLabel9 = new javax.swing.JLabel();
        seqTransportPanel = new javax.swing.JPanel();
        seqStart = new javax.swing.JButton();
        seqStop = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        bpmSlider = new javax.swing.JSlider();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jLabel10 = new javax.swing.JLabel();
        swingSlider = new javax.swing.JSlider();
        jLabel13 = new javax.swing.JLabel();
        masterVolumeSlider = new javax.swing.JSlider();
        seqDistortToggle = new javax.swing.JToggleButton();
        sessionPanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        loadNetBtn = new javax.swing.JButton();
        saveNetBtn = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        savePatternsBtn = new javax.swing.JButton();
        saveSamplesBtn = new javax.swing.JButton();
        loadPatternsBtn = new javax.swing.JButton();
        loadSamplesBtn = new javax.swing.JButton();
        jLabel12 = new javax.swing.JLabel();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        morphPanel = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        morphTypeCombo = new javax.swing.JComboBox();
        morphGoBtn = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        morphDurationCombo = new javax.swing.JComboBox();
        morphDurationText = new javax.swing.JTextField();
        morphTargetCombo = new javax.swing.JComboBox();
        jLabel11 = new javax.swing.JLabel();
        morphStopBtn = new javax.swing.JButton();
        morphRunText = new javax.swing.JTextField();

        // The content pane uses a grid. Row 0 holds session (column 0), net (column 1), morph
        // (column 2) and sequencer (column 3). Row 1 holds the browser (column 0), the pattern
        // panel (columns 1–2) and the pattern table (column 3), the last two added by the
        // constructor or below.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Closing this window ends the whole program. Because the frame cannot be resized, its
        // size comes entirely from pack.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Breakage");
        setResizable(false);
        patternDBPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Patterns"));
        // The scroll pane's preferred size is taken from the table's viewport size at this point,
        // before the constructor installs the PatternDBModel.
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setPreferredSize(dbTable.getPreferredScrollableViewportSize());
        jScrollPane1.setViewportView(dbTable);

        jButton1.setText("Delete");
        jButton1.setContentAreaFilled(false);
        // Each anonymous listener in this method only forwards the event to the matching private
        // handler further down, where the actual behaviour is.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Load");
        jButton2.setContentAreaFilled(false);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // The table is fixed at 163 pixels wide, with Load and then Delete on a row beneath it.
        // Vertically the table starts at 26 pixels and grows, and the buttons stay
        // baseline-aligned at the bottom.
        org.jdesktop.layout.GroupLayout patternDBPanelLayout = new org.jdesktop.layout.GroupLayout(patternDBPanel);
        patternDBPanel.setLayout(patternDBPanelLayout);
        patternDBPanelLayout.setHorizontalGroup(
            patternDBPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(patternDBPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(patternDBPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 163, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(patternDBPanelLayout.createSequentialGroup()
                        .add(jButton2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButton1)))
                .addContainerGap(36, Short.MAX_VALUE))
        );
        patternDBPanelLayout.setVerticalGroup(
            patternDBPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, patternDBPanelLayout.createSequentialGroup()
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(patternDBPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButton2)
                    .add(jButton1))
                .addContainerGap())
        );
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The pattern table panel sits at (3,1), under the sequencer panel.
        getContentPane().add(patternDBPanel, gridBagConstraints);

        netPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Neural network"));
        netAutoCheckBox.setText("Auto");
        netAutoCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        netAutoCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // stepSpinActionPerformed reads this box's selected state directly on each step change;
        // toggling it pushes nothing to the net.
        netAutoCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                netAutoCheckBoxActionPerformed(evt);
            }
        });

        netGenerateButton.setText("Generate");
        netGenerateButton.setContentAreaFilled(false);
        netGenerateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                netGenerateButtonActionPerformed(evt);
            }
        });

        jLabel7.setText("Use");

        jLabel2.setText("Trainer");

        netMsseTextField.setColumns(15);
        // The MSSE field is read-only and is written only through setNetMsse.
        netMsseTextField.setEditable(false);
        netMsseTextField.setText("<<train network>>");
        // The error-limit box starts ticked. The net is told the box's state through setLimit only
        // when the box is clicked.
        netErrorLimitCheckBox.setSelected(true);
        netErrorLimitCheckBox.setText("error limit");
        netErrorLimitCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        netErrorLimitCheckBox.setContentAreaFilled(false);
        netErrorLimitCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        netErrorLimitCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                netErrorLimitCheckBoxActionPerformed(evt);
            }
        });

        netErrorLimitTextField.setColumns(6);
        // A JTextField fires its ActionListener when Enter is pressed. The "0.005" shown here
        // reaches the net only after the user presses Enter in the field.
        netErrorLimitTextField.setText("0.005");
        netErrorLimitTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                netErrorLimitTextFieldActionPerformed(evt);
            }
        });

        netTrainButton.setText("Start");
        netTrainButton.setContentAreaFilled(false);
        netTrainButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                netTrainButtonActionPerformed(evt);
            }
        });

        netPauseButton.setText("Pause");
        netPauseButton.setContentAreaFilled(false);
        netPauseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                netPauseButtonActionPerformed(evt);
            }
        });

        jLabel9.setText("Error  ");

        org.jdesktop.layout.GroupLayout netPanelLayout = new org.jdesktop.layout.GroupLayout(netPanel);
        netPanel.setLayout(netPanelLayout);
        // On the left is a label column (Error, Use, Trainer), followed by a 12-pixel gap and then
        // the controls. The Start and Pause buttons are fixed at 66 and 70 pixels, and the limit
        // checkbox at 80.
        netPanelLayout.setHorizontalGroup(
            netPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(netPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(netPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel9)
                    .add(jLabel7)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(netPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(netPanelLayout.createSequentialGroup()
                        .add(netGenerateButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(netAutoCheckBox))
                    .add(netPanelLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(netPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(netPanelLayout.createSequentialGroup()
                                .add(netTrainButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(netPauseButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(netPanelLayout.createSequentialGroup()
                                .add(netErrorLimitCheckBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(netErrorLimitTextField))
                            .add(netMsseTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // From top to bottom the panel shows the error readout, then the limit checkbox and field,
        // then the Trainer row with Start and Pause, and finally the Use row with Generate and
        // Auto.
        netPanelLayout.setVerticalGroup(
            netPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(netPanelLayout.createSequentialGroup()
                .add(netPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(netMsseTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(netPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(netErrorLimitCheckBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(netErrorLimitTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(netPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(netPanelLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(netPanelLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(netPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(netPauseButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(netTrainButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(netPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(netGenerateButton)
                    .add(netAutoCheckBox))
                .addContainerGap(29, Short.MAX_VALUE))
        );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The net panel sits at (1,0), anchored to the west side of its cell.
        getContentPane().add(netPanel, gridBagConstraints);

        seqTransportPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Sequencer"));
        // The icons are loaded from /breakage/icons on the classpath. If getResource finds nothing
        // it returns null, and building an ImageIcon from a null URL throws, so the frame cannot
        // be constructed without these files.
        seqStart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/breakage/icons/Play16.gif")));
        seqStart.setContentAreaFilled(false);
        seqStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seqStartActionPerformed(evt);
            }
        });

        seqStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/breakage/icons/Stop16.gif")));
        seqStop.setContentAreaFilled(false);
        seqStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seqStopActionPerformed(evt);
            }
        });

        jLabel1.setText("Tempo");
        // The tempo slider runs from 40 to 360 and starts at 200. Tick spacing is set, but ticks
        // are painted only if setPaintTicks is enabled, and it is not enabled here.
        bpmSlider.setMajorTickSpacing(60);
        bpmSlider.setMaximum(360);
        bpmSlider.setMinimum(40);
        bpmSlider.setMinorTickSpacing(40);
        bpmSlider.setValue(200);
        // The tempo is sent only on mouse release: dragging sends nothing until the button is let
        // go, and keyboard changes to the slider send nothing at all.
        bpmSlider.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                bpmSliderMouseReleased(evt);
            }
        });

        jButton3.setText("Settings...");
        jButton3.setContentAreaFilled(false);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/breakage/icons/Pause16.gif")));
        jButton4.setContentAreaFilled(false);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabel10.setText("Swing");
        // The swing amount runs from 0 to 10 and starts at 0. Like tempo, it is sent only when the
        // mouse is released.
        swingSlider.setMaximum(10);
        swingSlider.setValue(0);
        swingSlider.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                swingSliderMouseReleased(evt);
            }
        });

        jLabel13.setText("Volume");
        // The volume slider runs from 0 to 250. It keeps JSlider's default starting value of 50,
        // which is not sent until the slider is released or Distort is toggled.
        masterVolumeSlider.setMaximum(250);
        masterVolumeSlider.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                masterVolumeSliderMouseReleased(evt);
            }
        });

        // Selecting this toggle multiplies the volume sent to OSC by 10 (see the two volume
        // handlers).
        seqDistortToggle.setText("Distort");
        seqDistortToggle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seqDistortToggleActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout seqTransportPanelLayout = new org.jdesktop.layout.GroupLayout(seqTransportPanel);
        seqTransportPanel.setLayout(seqTransportPanelLayout);
        // Horizontally the panel has a Settings/Distort row, then the transport buttons with the
        // Swing slider, then the Tempo and Volume labels beside their sliders. The sliders start
        // at 119 pixels and can widen.
        seqTransportPanelLayout.setHorizontalGroup(
            seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(seqTransportPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(seqTransportPanelLayout.createSequentialGroup()
                        .add(jButton3)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(seqDistortToggle))
                    .add(seqTransportPanelLayout.createSequentialGroup()
                        .add(seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(seqStart)
                            .add(jLabel10))
                        .add(seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(seqTransportPanelLayout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jButton4)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(seqStop))
                            .add(seqTransportPanelLayout.createSequentialGroup()
                                .add(9, 9, 9)
                                .add(swingSlider, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE))))
                    .add(seqTransportPanelLayout.createSequentialGroup()
                        .add(seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel13))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(masterVolumeSlider, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                            .add(bpmSlider, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE))))
                .addContainerGap(21, Short.MAX_VALUE))
        );
        // From top to bottom the panel shows Volume, Tempo, Swing, the Play/Pause/Stop buttons,
        // and Settings with Distort.
        seqTransportPanelLayout.setVerticalGroup(
            seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(seqTransportPanelLayout.createSequentialGroup()
                .add(seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel13)
                    .add(masterVolumeSlider, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel1)
                    .add(bpmSlider, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel10)
                    .add(swingSlider, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(seqStart, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jButton4)
                    .add(seqStop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(seqTransportPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButton3)
                    .add(seqDistortToggle))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The sequencer panel sits at the top right, at (3,0).
        getContentPane().add(seqTransportPanel, gridBagConstraints);

        // The panel has four rows: Neural net, Patterns, Samples and Project, each with its own
        // Load and Save button.
        sessionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Session"));
        jLabel3.setText("Neural net");

        loadNetBtn.setText("Load");
        loadNetBtn.setContentAreaFilled(false);
        loadNetBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadNetBtnActionPerformed(evt);
            }
        });

        saveNetBtn.setText("Save");
        saveNetBtn.setContentAreaFilled(false);
        saveNetBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveNetBtnActionPerformed(evt);
            }
        });

        jLabel4.setText("Patterns");
        jLabel5.setText("Samples");

        savePatternsBtn.setText("Save");
        savePatternsBtn.setContentAreaFilled(false);
        savePatternsBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                savePatternsBtnActionPerformed(evt);
            }
        });

        saveSamplesBtn.setText("Save");
        saveSamplesBtn.setContentAreaFilled(false);
        saveSamplesBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveSamplesBtnActionPerformed(evt);
            }
        });

        loadPatternsBtn.setText("Load");
        loadPatternsBtn.setContentAreaFilled(false);
        loadPatternsBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadPatternsBtnActionPerformed(evt);
            }
        });

        loadSamplesBtn.setText("Load");
        loadSamplesBtn.setContentAreaFilled(false);
        loadSamplesBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadSamplesBtnActionPerformed(evt);
            }
        });

        // jButton5 and jButton6 are the Load and Save buttons of the Project row.
        jLabel12.setText("Project");
        jButton5.setText("Load");
        jButton5.setContentAreaFilled(false);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        jButton6.setText("Save");
        jButton6.setContentAreaFilled(false);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout sessionPanelLayout = new org.jdesktop.layout.GroupLayout(sessionPanel);
        sessionPanel.setLayout(sessionPanelLayout);
        // Three columns: labels, then all Load buttons, then all Save buttons, with a 12-pixel gap
        // after the labels.
        sessionPanelLayout.setHorizontalGroup(
            sessionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(sessionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(sessionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel4)
                    .add(jLabel5)
                    .add(jLabel12)
                    .add(jLabel3))
                .add(12, 12, 12)
                .add(sessionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(loadNetBtn)
                    .add(loadPatternsBtn)
                    .add(loadSamplesBtn)
                    .add(jButton5))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(sessionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(savePatternsBtn)
                    .add(saveNetBtn)
                    .add(saveSamplesBtn)
                    .add(jButton6))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        sessionPanelLayout.setVerticalGroup(
            sessionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(sessionPanelLayout.createSequentialGroup()
                .add(sessionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(loadNetBtn)
                    .add(saveNetBtn))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(sessionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(loadPatternsBtn)
                    .add(savePatternsBtn))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(sessionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(loadSamplesBtn)
                    .add(saveSamplesBtn))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(sessionPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(jButton5)
                    .add(jButton6))
                .addContainerGap(17, Short.MAX_VALUE))
        );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The session panel sits at the top left, at (0,0).
        getContentPane().add(sessionPanel, gridBagConstraints);

        morphPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Morph"));
        jLabel6.setText("Morph");
        // This one-item list is replaced in the constructor by MorphManager.getMorphNames(). The
        // selected entry's string is what the Go handler passes to MorphManager.createMorph.
        morphTypeCombo.setModel(new DefaultComboBoxModel(new String[]{"Fade to"}));
        morphGoBtn.setText("Go");
        morphGoBtn.setContentAreaFilled(false);
        morphGoBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                morphGoBtnActionPerformed(evt);
            }
        });

        jLabel8.setText("Duration");
        // The Go handler compares the selected entry with the literal "patterns", so renaming that
        // entry would stop the duration being converted from patterns to steps.
        morphDurationCombo.setModel(new DefaultComboBoxModel(new String[]{"steps", "patterns"}));
        // The duration defaults to 32 units of whatever the unit combo shows, which is "steps" at
        // start.
        morphDurationText.setText("32");
        jLabel11.setText("Running");
        morphStopBtn.setText("Stop");
        morphStopBtn.setContentAreaFilled(false);
        morphStopBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                morphStopBtnActionPerformed(evt);
            }
        });

        // The status field is read-only; setMorphText replaces this placeholder.
        morphRunText.setEditable(false);
        morphRunText.setText("<<no morph running>>");
        org.jdesktop.layout.GroupLayout morphPanelLayout = new org.jdesktop.layout.GroupLayout(morphPanel);
        morphPanel.setLayout(morphPanelLayout);
        // The type combo is fixed at 74 pixels and the target combo fills the rest of the row. The
        // duration text is 28 pixels, and Go and Stop are right-aligned at the bottom.
        morphPanelLayout.setHorizontalGroup(
            morphPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(morphPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(morphPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(morphPanelLayout.createSequentialGroup()
                        .add(jLabel6)
                        .add(27, 27, 27)
                        .add(morphTypeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 74, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(morphTargetCombo, 0, 0, Short.MAX_VALUE))
                    .add(morphPanelLayout.createSequentialGroup()
                        .add(jLabel8)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(morphDurationText, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(morphDurationCombo, 0, 46, Short.MAX_VALUE))
                    .add(morphPanelLayout.createSequentialGroup()
                        .add(jLabel11)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(morphRunText, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, morphPanelLayout.createSequentialGroup()
                        .add(morphGoBtn)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(morphStopBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 62, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        morphPanelLayout.setVerticalGroup(
            morphPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(morphPanelLayout.createSequentialGroup()
                .add(morphPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(morphTypeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(morphTargetCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(morphPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(morphDurationText, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(morphDurationCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(morphPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(morphRunText, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(morphPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(morphStopBtn)
                    .add(morphGoBtn))
                .addContainerGap(25, Short.MAX_VALUE))
        );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The morph panel sits at (2,0), between the net and sequencer panels.
        getContentPane().add(morphPanel, gridBagConstraints);

        // This pack sizes the frame before the constructor adds the pattern and browser panels,
        // which is why the constructor packs again afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

private void seqDistortToggleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seqDistortToggleActionPerformed
    // The slider value is resent at once in the new mode. With the slider at 120 and Distort
    // turned on, 1200 is sent; turning Distort off sends 120 again. The range sent is therefore
    // 0–250, or 0–2500 with Distort.
    int volume = masterVolumeSlider.getValue();
    if (seqDistortToggle.isSelected()) {
        volume *= 10;
    }
    app.osc.setMasterVolume(volume);
}//GEN-LAST:event_seqDistortToggleActionPerformed

private void masterVolumeSliderMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_masterVolumeSliderMouseReleased
    // This computes the volume exactly as the Distort handler does. The two must stay in step, or
    // the level would jump whenever the other control is used.
    int volume = masterVolumeSlider.getValue();
    if (seqDistortToggle.isSelected()) {
        volume *= 10;
    }
    app.osc.setMasterVolume(volume);
}//GEN-LAST:event_masterVolumeSliderMouseReleased

private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
    // load project
    JFileChooser fc = new JFileChooser(Settings.getDir("projects"));
    // In this handler and the other Load/Save handlers below, a cancelled or failed dialog leaves
    // everything unchanged, because the work is done only on APPROVE_OPTION.
    int returnValue = fc.showOpenDialog(this);

    if (returnValue == JFileChooser.APPROVE_OPTION) {
        String path = fc.getSelectedFile().getAbsolutePath();
        String name = fc.getSelectedFile().getName();
        // The project is given both the absolute path and the bare file name of the chosen file.
        // The repaint afterwards redraws the frame with whatever the load changed.
        app.project.loadProject(path, name);
        repaint();
    }
}//GEN-LAST:event_jButton5ActionPerformed

private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
    JFileChooser fc = new JFileChooser(Settings.getDir("projects"));
    int returnValue = fc.showSaveDialog(this);

    if (returnValue == JFileChooser.APPROVE_OPTION) {
        String path = fc.getSelectedFile().getAbsolutePath();
        String name = fc.getSelectedFile().getName();
        // Save uses the same path-and-name pair as load. No repaint follows, because saving
        // changes nothing shown in the frame.
        app.project.saveProject(path, name);
    }
}//GEN-LAST:event_jButton6ActionPerformed

private void swingSliderMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_swingSliderMouseReleased
    // Sends the current 0–10 swing value on mouse release.
    app.osc.setSwing(swingSlider.getValue());
}//GEN-LAST:event_swingSliderMouseReleased

/**
 * This is the button with the pause icon. The three transport buttons send distinct codes: START,
 * STOP and this one PAUSE.
 */
private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
    app.osc.play(OscComm.PAUSE);
}//GEN-LAST:event_jButton4ActionPerformed

private void morphStopBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_morphStopBtnActionPerformed
    // After this, morph is null and the running morph no longer receives OSC events. The status
    // text is left as the morph last set it.
    killMorph();
}//GEN-LAST:event_morphStopBtnActionPerformed

private void morphGoBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_morphGoBtnActionPerformed

    // remove previous
    if (morph != null) {
        // The old morph is removed before anything is checked. Pressing Go with bad input or no
        // target therefore still stops the running morph.
        killMorph();
    }

    // compose
    int steps = 8;
    // Text that does not parse as an int, such as "abc" or an empty field, prints a stack trace
    // and leaves the fallback of 8 steps.
    try {
        steps = Integer.parseInt(morphDurationText.getText());
    } catch (Exception e) {
        e.printStackTrace();
    }

    // The unit combo decides whether the number counts steps or whole patterns.
    String duration = (String) morphDurationCombo.getSelectedItem();
    if (duration.equals("patterns")) {
        // A pattern count is turned into steps by the channel length from Settings. For example,
        // with a channel length of 16, "2 patterns" becomes 32 steps.
        steps *= Settings.getChannelLength();
    }

    // With no target pattern selected, no morph starts.
    if (morphTargetCombo.getSelectedItem() == null) {
        // Returning here leaves morph null, so nothing new is registered.
        return;
    }
    // The target is looked up in the project database by the name shown in the combo.
    Pattern target = app.project.db.getPattern(morphTargetCombo.getSelectedItem().toString());
    // The morph is built from the selected type name, the step count, the target pattern and this
    // frame. It receives OSC events only once it has been added as a listener on the next line.
    morph = MorphManager.createMorph(morphTypeCombo.getSelectedItem().toString(), steps, target, this);

    // add to osc comm
    app.osc.addListener(morph);

}//GEN-LAST:event_morphGoBtnActionPerformed

private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
    // Each click opens a new SettingsFrame over the project's settings object, so several settings
    // windows can be open at once.
    SettingsFrame settings = new SettingsFrame(app.project.settings);
    settings.setVisible(true);
}//GEN-LAST:event_jButton3ActionPerformed

private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed

    // With no row selected, nothing is deleted.
    String id = getSelectedPatternName();
    if (id == null) {
        return;
    }
    app.project.db.deletePattern(id);
    // Rebuilding the table and the morph target list after the delete keeps the deleted name from
    // being shown or chosen as a morph target.
    updatePatternDB();
}//GEN-LAST:event_jButton1ActionPerformed

private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
    // Loading the selected pattern is handled by the pattern panel's own load handler, which
    // receives the same event.
    patternPanel.loadPatternButtonActionPerformed(evt);
}//GEN-LAST:event_jButton2ActionPerformed

private void seqStopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seqStopActionPerformed
    // Stop, Play and Pause each send their own OscComm code through the same play call.
    app.osc.play(OscComm.STOP);
}//GEN-LAST:event_seqStopActionPerformed

private void seqStartActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seqStartActionPerformed
    app.osc.play(OscComm.START);
}//GEN-LAST:event_seqStartActionPerformed

private void loadSamplesBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadSamplesBtnActionPerformed

    JFileChooser fc = new JFileChooser(Settings.getDir("samples"));
    int returnValue = fc.showOpenDialog(this);

    if (returnValue == JFileChooser.APPROVE_OPTION) {
        // The sample set is loaded from the absolute path alone, unlike the project load, which
        // also passes the file name.
        String file = fc.getSelectedFile().getAbsolutePath();
        app.project.loadSamples(file);
        repaint();
    }
}//GEN-LAST:event_loadSamplesBtnActionPerformed

private void loadPatternsBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadPatternsBtnActionPerformed
    JFileChooser fc = new JFileChooser(Settings.getDir("patterns"));
    int returnValue = fc.showOpenDialog(this);

    if (returnValue == JFileChooser.APPROVE_OPTION) {
        String file = fc.getSelectedFile().getAbsolutePath();
        // Pattern files are opened from the "patterns" directory from Settings and loaded into the
        // project by absolute path.
        app.project.loadPatterns(file);
        repaint();
    }
}//GEN-LAST:event_loadPatternsBtnActionPerformed

private void saveSamplesBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveSamplesBtnActionPerformed
    JFileChooser fc = new JFileChooser(Settings.getDir("samples"));
    int returnValue = fc.showSaveDialog(this);

    if (returnValue == JFileChooser.APPROVE_OPTION) {
        String file = fc.getSelectedFile().getAbsolutePath();
        // Samples are saved to the absolute path the user confirms, starting in the "samples"
        // directory.
        app.project.saveSamples(file);
    }
}//GEN-LAST:event_saveSamplesBtnActionPerformed

private void savePatternsBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_savePatternsBtnActionPerformed
    JFileChooser fc = new JFileChooser(Settings.getDir("patterns"));
    int returnValue = fc.showSaveDialog(this);

    if (returnValue == JFileChooser.APPROVE_OPTION) {
        String file = fc.getSelectedFile().getAbsolutePath();
        // Patterns are saved to the confirmed path, starting in the "patterns" directory.
        app.project.savePatterns(file);
    }
}//GEN-LAST:event_savePatternsBtnActionPerformed

private void saveNetBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveNetBtnActionPerformed
    JFileChooser fc = new JFileChooser(Settings.getDir("nets"));
    int returnValue = fc.showSaveDialog(this);

    if (returnValue == JFileChooser.APPROVE_OPTION) {
        String file = fc.getSelectedFile().getAbsolutePath();
        // The net is saved to the confirmed path, starting in the "nets" directory.
        app.project.saveNet(file);
    }
}//GEN-LAST:event_saveNetBtnActionPerformed

private void loadNetBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadNetBtnActionPerformed
    JFileChooser fc = new JFileChooser(Settings.getDir("nets"));
    int returnValue = fc.showOpenDialog(this);

    if (returnValue == JFileChooser.APPROVE_OPTION) {
        String file = fc.getSelectedFile().getAbsolutePath();
        // The net is loaded from the chosen path, and the repaint redraws the frame afterwards.
        app.project.loadNet(file);
        repaint();
    }
}//GEN-LAST:event_loadNetBtnActionPerformed

private void netErrorLimitCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_netErrorLimitCheckBoxActionPerformed
    // Passes the box's new checked state to the net each time it is clicked.
    app.project.net.setLimit(netErrorLimitCheckBox.isSelected());
}//GEN-LAST:event_netErrorLimitCheckBoxActionPerformed

private void netErrorLimitTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_netErrorLimitTextFieldActionPerformed
    String msseLimit = netErrorLimitTextField.getText();

    // zero chars?
    if (msseLimit.length() < 1) {
        return;
    }

    // valid double?
    double msse = -1;
    try {
        // Double.parseDouble accepts forms such as "0.01" or "1e-3" (which becomes 0.001). Text
        // like "abc" throws, and the handler returns without telling the net.
        msse = Double.parseDouble(msseLimit);
    } catch (Exception ex) {
        return;
    }

    // tell neural net
    app.project.net.setErrorLimit(msse);

}//GEN-LAST:event_netErrorLimitTextFieldActionPerformed

private void netAutoCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_netAutoCheckBoxActionPerformed
}//GEN-LAST:event_netAutoCheckBoxActionPerformed

private void netGenerateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_netGenerateButtonActionPerformed
    // A single generation: the net's output for the current pattern replaces it in the panel, just
    // as Auto does on every step change.
    Pattern generatedPattern = app.project.net.generate(patternPanel.getPattern());
    patternPanel.setPattern(generatedPattern);
}//GEN-LAST:event_netGenerateButtonActionPerformed

private void netPauseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_netPauseButtonActionPerformed
    // Pause and Start only forward to the net's training control.
    app.project.net.trainPause();
}//GEN-LAST:event_netPauseButtonActionPerformed

private void netTrainButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_netTrainButtonActionPerformed
    // This is the button labelled "Start" in the Trainer row.
    app.project.net.trainStart();
}//GEN-LAST:event_netTrainButtonActionPerformed

private void bpmSliderMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_bpmSliderMouseReleased
    // Sends the 40–360 tempo value once the mouse is released on the tempo slider.
    app.osc.setBPM(bpmSlider.getValue());

}//GEN-LAST:event_bpmSliderMouseReleased

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bpmClockButtonGroup;
    private javax.swing.JSlider bpmSlider;
    /**
     * The pattern table. Its model is replaced by the constructor and by updatePatternDB, and its
     * selection is read by getSelectedPatternName.
     */
    private javax.swing.JTable dbTable;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadNetBtn;
    private javax.swing.JButton loadPatternsBtn;
    private javax.swing.JButton loadSamplesBtn;
    private javax.swing.JSlider masterVolumeSlider;
    private javax.swing.JComboBox morphDurationCombo;
    private javax.swing.JTextField morphDurationText;
    private javax.swing.JButton morphGoBtn;
    private javax.swing.JPanel morphPanel;
    private javax.swing.JTextField morphRunText;
    private javax.swing.JButton morphStopBtn;
    /**
     * Filled only by updatePatternDB; the Go handler reads its selection to find the morph target.
     */
    private javax.swing.JComboBox morphTargetCombo;
    private javax.swing.JComboBox morphTypeCombo;
    private javax.swing.JCheckBox netAutoCheckBox;
    private javax.swing.JCheckBox netErrorLimitCheckBox;
    private javax.swing.JTextField netErrorLimitTextField;
    private javax.swing.JButton netGenerateButton;
    private javax.swing.JTextField netMsseTextField;
    private javax.swing.JPanel netPanel;
    private javax.swing.JButton netPauseButton;
    private javax.swing.JButton netTrainButton;
    private javax.swing.ButtonGroup patSeqButtonGroup;
    private javax.swing.JPanel patternDBPanel;
    private javax.swing.JButton saveNetBtn;
    private javax.swing.JButton savePatternsBtn;
    private javax.swing.JButton saveSamplesBtn;
    /**
     * Its selected state is read by both volume handlers to decide on the ×10 factor.
     */
    private javax.swing.JToggleButton seqDistortToggle;
    private javax.swing.JButton seqStart;
    private javax.swing.JButton seqStop;
    private javax.swing.JPanel seqTransportPanel;
    private javax.swing.JPanel sessionPanel;
    private javax.swing.JSlider swingSlider;
    // End of variables declaration//GEN-END:variables
}
