/*
 * Window for editing the channel count, channel length, network type and velocity-label display.
 * The constructor builds the widgets, then readSettings replaces their built-in defaults with
 * values from the static Settings getters. Ok runs saveSettings, which writes through the Settings
 * instance and then calls updateApp, and closes the window only when that succeeds. Cancel closes
 * it without writing. The two OSC fields are disabled and saveSettings does not read them.
 */
package breakage.gui2;

import breakage.Settings;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SettingsFrame extends JFrame {
    
    Settings settings;
    
    /** Creates new form SettingsFrame */
    public SettingsFrame(Settings settings) {
        this.settings = settings;
        // Widgets must exist before readSettings fills them.
        initComponents();
        readSettings();
    }

    private void readSettings() {
        channelLengthTextField.setText("" + Settings.getChannelLength());
        channelsTextField.setText("" + Settings.getChannels());
        
        // The combo index is the net type, so the entry order in initComponents defines the
        // mapping.
        nnCombo.setSelectedIndex(Settings.getNetType());
        
        showVelocityLabelsCheckBox.setSelected(Settings.getShowVelocityLabels());
    }
    
    /**
     * Returns false if either number fails to parse. In that case nothing is applied, and OK
     * leaves the window open.
     */
    private boolean saveSettings() {
        try {
            // Channels is parsed before anything is set, so a bad channels entry stops channel
            // length from being applied too.
            int channels = Integer.parseInt(channelsTextField.getText());
            settings.setChannelLength(Integer.parseInt(channelLengthTextField.getText()));
            settings.setChannels(channels);
        } catch (Exception e) {
            return false;
        }
        // Net type and the velocity flag are applied only after both numbers were accepted.
        settings.setNetType(nnCombo.getSelectedIndex());
        
        settings.setShowVelocityLabels(showVelocityLabelsCheckBox.isSelected());
        
        // Called after every setter so the application is updated from the complete new set of
        // values.
        settings.updateApp();
        
        return true;
    }
    
    private void initComponents() {

        jButton1 = new JButton();
        jButton2 = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        nnCombo = new JComboBox<>();
        channelsTextField = new JTextField();
        channelLengthTextField = new JTextField();
        jLabel4 = new JLabel();
        oscOutTextField = new JTextField();
        oscInTextField = new JTextField();
        jLabel5 = new JLabel();
        showVelocityLabelsCheckBox = new JCheckBox();
        jLabel6 = new JLabel();

        // Closing only disposes this window, unlike SequencerFrame, which exits the application.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        setTitle("Settings");

        jButton1.setText("Ok");
        jButton1.setContentAreaFilled(false);
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Cancel");
        jButton2.setContentAreaFilled(false);
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel1.setText("Channels");

        jLabel2.setText("Channel length");

        jLabel3.setText("Neural network");

        // Entry order fixes the index mapping: 0 is the first net type and 1 the second.
        nnCombo.setModel(new DefaultComboBoxModel<>(new String[]{"Backprop MLP", "RProp MLP (unstable)"}));

        // Placeholder text that readSettings overwrites as soon as the constructor finishes.
        channelsTextField.setText("4");

        channelLengthTextField.setText("16");

        jLabel4.setText("OSC out port");

        // Display only: the field is disabled and saveSettings never reads it.
        oscOutTextField.setText("localhost:2000");
        oscOutTextField.setEnabled(false);

        oscInTextField.setText("localhost:3000");
        oscInTextField.setEnabled(false);

        jLabel5.setText("OSC in port");

        showVelocityLabelsCheckBox.setText("Show velocity labels");
        // An empty border and a zero margin keep the checkbox flush with the other widgets in its
        // column.
        showVelocityLabelsCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        showVelocityLabelsCheckBox.setContentAreaFilled(false);
        showVelocityLabelsCheckBox.setMargin(new Insets(0, 0, 0, 0));

        jLabel6.setText("Display");

        // GroupLayout and LayoutStyle come from the swing-layout library, not from javax.swing.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the buttons sit right-aligned. The channels row uses a fixed 49-pixel gap,
        // and the channel-length row a related gap. The remaining labels share one column and
        // their widgets another, and the text fields stretch to fill the width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jButton1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton2))
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .add(49, 49, 49)
                        .add(channelsTextField, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(channelLengthTextField, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(jLabel4)
                            .add(jLabel5)
                            .add(jLabel6))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(nnCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(oscOutTextField)
                            .add(oscInTextField)
                            .add(showVelocityLabelsCheckBox))))
                .addContainerGap())
        );
        // Vertically, each label and its widget are baseline-aligned. A gap with a preferred size
        // of 17 and an unbounded maximum pushes the button row to the bottom when the window
        // grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(channelsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(channelLengthTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(nnCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(oscOutTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(oscInTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(showVelocityLabelsCheckBox)
                    .add(jLabel6))
                .addPreferredGap(LayoutStyle.RELATED, 17, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton2)
                    .add(jButton1))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Cancel discards the edits by closing without writing.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // A parse failure leaves the window open so that the entries can be corrected.
        if (saveSettings()) {
            dispose();
        }
    }

    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    /**
     * A raw JComboBox; getSelectedIndex is the only value read from it.
     */
    private JComboBox nnCombo;
    private JTextField channelLengthTextField;
    private JTextField channelsTextField;
    private JTextField oscInTextField;
    private JTextField oscOutTextField;
    private JCheckBox showVelocityLabelsCheckBox;

}
