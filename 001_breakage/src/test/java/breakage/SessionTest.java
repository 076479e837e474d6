/*
 * Drives the Session panel's Load and Save rows for patterns, samples, net and whole project, the
 * prompt shown when loaded patterns have other dimensions, and the rebuild after Ok in the
 * settings window. File and option dialogs are answered through Harness watchers set up before
 * each click, and results are checked on the project, the widgets and the OSC lines. All tests
 * share one App, so the dimensions and net type changed by the settings test stay in place for
 * whatever runs after it.
 */
package breakage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import breakage.data.Pattern;
import breakage.gui2.ChannelPanel;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

public class SessionTest {

    static Harness engine;
    static App app;

    @BeforeClass
    public static void startApp() throws Exception {
        engine = new Harness();
        app = Harness.start();
    }

    /** Clicks the Load or Save button on the row of the session panel with this label. */
    static void click(final String row, final int load) throws Exception {
        // The row is found by matching the label's text. Its button is then picked by having a
        // vertical centre within 5 px of the label's and the wanted text. The click runs on the
        // event thread, so a modal dialog it opens is answered by the watcher registered
        // beforehand.
        final JComponent session = Harness.panel(app.frame.getContentPane(), "Session");
        Harness.edt(new Runnable() {
            public void run() {
                java.util.List labels = Harness.all(session, javax.swing.JLabel.class);
                java.util.List buttons = Harness.all(session, javax.swing.JButton.class);
                for (int i = 0; i < labels.size(); i++) {
                    JComponent label = (JComponent) labels.get(i);
                    if (!((javax.swing.JLabel) label).getText().equals(row)) {
                        continue;
                    }
                    for (int j = 0; j < buttons.size(); j++) {
                        javax.swing.JButton b = (javax.swing.JButton) buttons.get(j);
                        if (Math.abs(b.getBounds().getCenterY() - label.getBounds().getCenterY()) < 5
                                && b.getText().equals(load == LOAD ? "Load" : "Save")) {
                            b.doClick();
                        }
                    }
                }
            }
        });
    }

    /**
     * The flag passed to click as load; LOAD picks the button labelled "Load", any other value
     * "Save".
     */
    static final int LOAD = 1, SAVE = 0;

    static ChannelPanel channel(int i) {
        return (ChannelPanel) Harness.find(app.frame.getContentPane(), ChannelPanel.class, i);
    }

    static JTable table() {
        return (JTable) Harness.find(Harness.panel(app.frame.getContentPane(), "Patterns"), JTable.class, 0);
    }

    /**
     * updatePatternDB is called so that the patterns table shows the new pattern.
     */
    static void savePattern(String name, int velocity) {
        Pattern p = new Pattern();
        p.name = name;
        p.velocities[0][0] = velocity;
        app.project.db.addPattern(p);
        app.frame.updatePatternDB();
    }

    @Test
    public void patternsSamplesNetAndProjectSaveAndLoad() throws Exception {
        // Starts from an empty DB, so "saved" becomes row 0 of the table.
        app.project.restartPatternDB();
        savePattern("saved", 77);
        File patterns = new File(Settings.getDir("patterns") + "mine.xml");
        Harness.answer(patterns);
        click("Patterns", SAVE);
        assertTrue(new String(Files.readAllBytes(patterns.toPath())).startsWith("<patterns>"));
        app.project.restartPatternDB();
        Harness.answer(patterns);
        click("Patterns", LOAD);
        assertEquals("saved", table().getValueAt(0, 0));
        assertEquals(77, app.project.db.getPattern("saved").velocities[0][0]);
        savePattern("more", 1);
        assertEquals(2, table().getRowCount());

        // Uses the canonical path because sample paths are compared as exact strings, both on the
        // channel and in the OSC line.
        String kick = new File("projects/samples/kick.wav").getCanonicalPath();
        channel(1).setSample(kick);
        File kit = new File(Settings.getDir("samples") + "kit.xml");
        Harness.answer(kit);
        click("Samples", SAVE);
        channel(1).setSample("other.wav");
        engine.clear();
        Harness.answer(kit);
        click("Samples", LOAD);
        assertEquals(kick, channel(1).getSample());
        // Loading the sample set must also send the channel index and path to the engine.
        assertTrue(engine.received("/setChannelSample 1 " + kick));

        app.project.net.setErrorLimit(0.25);
        File net = new File(Settings.getDir("nets") + "net.xml");
        Harness.answer(net);
        click("Neural net", SAVE);
        NeuralNet before = app.project.net;
        Harness.answer(net);
        click("Neural net", LOAD);
        assertTrue(app.project.net != before);
        assertEquals(before.getDesc(), app.project.net.getDesc());

        // A project is its three files, named after it, in the folders of the settings.
        Harness.answer(new File(Settings.getDir("projects") + "demo"));
        click("Project", SAVE);
        assertTrue(new File(Settings.getDir("patterns") + "demo_patterns.xml").exists());
        assertTrue(new File(Settings.getDir("nets") + "demo_net.xml").exists());
        assertTrue(new File(Settings.getDir("samples") + "demo_samples.xml").exists());
        app.project.restartPatternDB();
        channel(1).setSample("other.wav");
        Harness.answer(new File(Settings.getDir("projects") + "demo"));
        click("Project", LOAD);
        assertEquals(77, app.project.db.getPattern("saved").velocities[0][0]);
        assertEquals(kick, channel(1).getSample());
    }

    @Test
    public void loadingPatternsOfOtherDimensionsAsksFirst() throws Exception {
        breakage.data.PatternDB current = app.project.db;
        breakage.data.PatternDB small = new breakage.data.PatternDB();
        // Two channels of eight steps. The DB is swapped in only long enough to write the file,
        // then the current one is restored.
        Pattern p = new Pattern(new int[2][8], new int[2][8]);
        p.name = "small";
        small.addPattern(p);
        app.project.db = small;
        File file = new File(Settings.getDir("patterns") + "small.xml");
        app.project.savePatterns(file.getPath());
        app.project.db = current;

        // Cancel must leave the very same DB object in place, without the loaded pattern.
        Harness.confirm(javax.swing.JOptionPane.CANCEL_OPTION);
        Harness.answer(file);
        click("Patterns", LOAD);
        assertTrue(app.project.db == current);
        assertNull(app.project.db.getPattern("small"));

        engine.clear();
        Harness.confirm(javax.swing.JOptionPane.OK_OPTION);
        Harness.answer(file);
        click("Patterns", LOAD);
        // OK adopts the file's 2 × 8 dimensions, tells the engine, and rebuilds the editor with
        // two channel panels of eight steps.
        assertEquals(2, Settings.getChannels());
        assertEquals(8, Settings.getChannelLength());
        assertTrue(engine.received("/setPatternDimensions 2 8"));
        assertEquals(2, Harness.all(app.frame.getContentPane(), ChannelPanel.class).size());
        assertEquals(8, channel(0).getVelocities().length);
        assertEquals("small", table().getValueAt(0, 0));
        // panel() returns null when no panel has that title, so this line fails unless the net
        // panel is titled "Neural network: RProp MLP".
        assertEquals("Neural network: RProp MLP", ((javax.swing.border.TitledBorder) Harness.panel(app.frame.getContentPane(), "Neural network: RProp MLP").getBorder()).getTitle());
    }

    @Test
    public void settingsOkRebuildsTheAppWithTheNewSettings() throws Exception {
        savePattern("old", 50);
        Harness.edt(new Runnable() {
            public void run() {
                Harness.button(app.frame.getContentPane(), "Settings...").doClick();
            }
        });
        java.awt.Window[] windows = java.awt.Window.getWindows();
        // Takes the newest window as the settings window that the button just opened.
        final breakage.gui2.SettingsFrame settings = (breakage.gui2.SettingsFrame) windows[windows.length - 1];
        engine.clear();
        Harness.edt(new Runnable() {
            public void run() {
                // Text fields 0 and 1 take the channel count and the channel length. The combo
                // index is the net type constant, and the check box turns on velocity labels.
                java.util.List fields = Harness.all(settings.getContentPane(), javax.swing.JTextField.class);
                ((javax.swing.JTextField) fields.get(0)).setText("3");
                ((javax.swing.JTextField) fields.get(1)).setText("8");
                ((javax.swing.JComboBox) Harness.find(settings.getContentPane(), javax.swing.JComboBox.class, 0)).setSelectedIndex(Settings.AUG_NET);
                ((javax.swing.JCheckBox) Harness.find(settings.getContentPane(), javax.swing.JCheckBox.class, 0)).setSelected(true);
                Harness.button(settings.getContentPane(), "Ok").doClick();
            }
        });
        assertEquals(3, Settings.getChannels());
        assertEquals(8, Settings.getChannelLength());
        assertTrue(Settings.getShowVelocityLabels());
        assertTrue(engine.received("/setPatternDimensions 3 8"));
        assertEquals(3, Harness.all(app.frame.getContentPane(), ChannelPanel.class).size());
        assertTrue(app.project.net instanceof AugNeuralNet);
        assertTrue(Harness.panel(app.frame.getContentPane(), "Neural network: Backprop MLP") != null);
        // The new pattern DB is the one the new table shows.
        assertEquals(0, app.project.db.getPatternCount());
        assertEquals(0, table().getRowCount());

        // Arrow keys act on the new editor alone.
        channel(0).setVelocities(new int[]{100, 0, 0, 0, 0, 0, 0, 0});
        // The sleep lets the sends caused by setVelocities arrive before the lines are cleared, so
        // only the key's sends are counted.
        Thread.sleep(200);
        engine.clear();
        // A released right arrow moves channel 0 one step right: the 100 moves from step 0 to step
        // 1, and all eight steps of channel 0 are sent again.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchKeyEvent(
            new KeyEvent(app.frame, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
        assertEquals(100, channel(0).getVelocities()[1]);
        assertEquals(8, engine.starting("/setStepVelocity 0 ").size());
    }
}
