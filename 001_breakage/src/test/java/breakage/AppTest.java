/*
 * End-to-end checks of the running app: startApp boots it once for the whole class through Harness
 * and keeps a Harness instance as the engine that collects the messages the app sends, and
 * blankEditor resets the editor and the pattern DB before each test. Tests drive the Swing
 * components with synthetic mouse, key and button events, some wrapped in Harness.edt, then check
 * both the component state and the exact text of the messages the engine got. Velocities go out as
 * a fraction of 100, so a step of 75 is sent as 0.75.
 */
package breakage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import breakage.data.Pattern;
import breakage.gui2.ChannelPanel;
import breakage.gui2.FileTree;
import breakage.gui2.GuidePanel;
import breakage.gui2.StepSpinPanel;
import breakage.morph.DivideMorph;
import breakage.morph.MultiplyMorph;
import breakage.widgets.IntegerSpinLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class AppTest {

    /**
     * Shared by all tests: starting(prefix) lists the messages whose text begins with the prefix,
     * received(text) checks for one exact message, and clear forgets what came before.
     */
    static Harness engine;
    static App app;
    static int sentAtStart;

    @BeforeClass
    public static void startApp() throws Exception {
        engine = new Harness();
        app = Harness.start();
        // Counted before blankEditor first clears the engine, so it holds only what start-up sent.
        sentAtStart = engine.starting("/setStepVelocity").size();
    }

    @Before
    public void blankEditor() throws Exception {
        Harness.edt(new Runnable() {
            public void run() {
                app.frame.setPattern(new Pattern());
                app.project.restartPatternDB();
                app.frame.updatePatternDB();
            }
        });
        // The pause lets the messages that the reset sends arrive before clear, so each test's
        // checks see only its own traffic.
        Thread.sleep(100);
        engine.clear();
    }

    static ChannelPanel channel(int i) {
        return (ChannelPanel) Harness.find(app.frame.getContentPane(), ChannelPanel.class, i);
    }

    /**
     * As the tests use it, indices 0 to 15 pick a row's velocity steps and 16 onward its pitch
     * steps.
     */
    static StepSpinPanel step(JComponent row, int i) {
        return (StepSpinPanel) Harness.find(row, StepSpinPanel.class, i);
    }

    @Test
    public void startShowsAllPanelsAndSendsTheSteps() throws Exception {
        for (String title : new String[]{"Session", "Neural network: RProp MLP", "Morph", "Sequencer", "Sample browser", "Pattern", "Patterns"}) {
            assertNotNull(title, Harness.panel(app.frame.getContentPane(), title));
        }
        assertTrue(app.frame.isVisible());
        // Four channels of 16 steps each account for the 64 start-up velocity messages checked
        // below.
        assertEquals(4, Harness.all(app.frame.getContentPane(), ChannelPanel.class).size());
        assertEquals(16 * 10, Harness.all(app.frame.getContentPane(), StepSpinPanel.class).size());
        assertEquals("Kick", channel(0).sampleButton.getText());
        // The blank pattern of the editor went out step by step.
        assertEquals(64, sentAtStart);
        // A second link can't take the receive port this app holds, but it still builds.
        new OscComm(2000, 3000);
    }

    @Test
    public void stepsToggleDragAndTakeKeys() throws Exception {
        StepSpinPanel first = step(channel(1), 0);
        // A press on step 0, then an entry into step 1 with no button held, paints both: the press
        // carries over into step 1 as the pointer enters it.
        Harness.mouse(first, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 5);
        Harness.mouse(step(channel(1), 1), MouseEvent.MOUSE_ENTERED, MouseEvent.NOBUTTON, 5);
        Harness.mouse(first, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 5);
        assertTrue(engine.received("/setStepVelocity 1 0 1.0"));
        assertTrue(engine.received("/setStepVelocity 1 1 1.0"));
        // A second click on step 0 turns it back off: 100 becomes 0, sent as 0.0.
        Harness.mouse(first, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 5);
        Harness.mouse(first, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 5);
        assertTrue(engine.received("/setStepVelocity 1 0 0.0"));

        StepSpinPanel third = step(channel(1), 2);
        // A right-button press at y 20 and a drag to y 10 set the step to 10, which is sent as
        // 0.1.
        Harness.mouse(third, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 20);
        third.dispatchEvent(new MouseEvent(third, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 10, 1, false));
        Harness.mouse(third, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, 10);
        assertEquals(10, third.getValue());
        assertTrue(engine.received("/setStepVelocity 1 2 0.1"));

        // Typing r sets the step to 75, so the row reads 0, 100, 75 for steps 0 to 2, since step 1
        // kept the 100 from the drag.
        third.keyTyped(new KeyEvent(third, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'r'));
        assertTrue(engine.received("/setStepVelocity 1 2 0.75"));
        assertArrayEquals(new int[]{0, 100, 75}, java.util.Arrays.copyOf(app.frame.getPattern().velocities[1], 3));

        // Step 16 + 4 is the pitch of step 4; the two keys typed set it to 38, which goes out as a
        // whole number, not a fraction.
        StepSpinPanel pitch = step(channel(1), 16 + 4);
        pitch.keyTyped(new KeyEvent(pitch, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '4'));
        pitch.keyTyped(new KeyEvent(pitch, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'd'));
        assertTrue(engine.received("/setStepPitch 1 4 38"));
        assertEquals(38, app.frame.getPattern().pitches[1][4]);
    }

    @Test
    public void channelAndGuideMenusFillShiftCopyPasteClearAndView() throws Exception {
        final ChannelPanel ch = channel(2);
        Harness.edt(new Runnable() {
            public void run() {
                ch.fillEveryFour.doClick();
                ch.shiftRightMenuItem.doClick();
                ch.copyVelocitiesMenuItem.doClick();
                channel(3).pasteAllMenuItem.doClick();
            }
        });
        // The every-fourth fill puts 100 at 0, 4, 8 and 12, and the right shift moves them to 1,
        // 5, 9 and 13; paste-all copies the same row into channel 3.
        int[] shifted = {0, 100, 0, 0, 0, 100, 0, 0, 0, 100, 0, 0, 0, 100, 0, 0};
        assertArrayEquals(shifted, ch.getVelocities());
        assertArrayEquals(shifted, channel(3).getVelocities());
        // The message for step 13 of channel 3 shows that the paste reaches the engine, not only
        // the panel.
        assertTrue(engine.received("/setStepVelocity 3 13 1.0"));
        assertSame(ch.popupMenu, ch.sampleButton.getComponentPopupMenu());

        final GuidePanel guide = (GuidePanel) Harness.find(app.frame.getContentPane(), GuidePanel.class, 0);
        // The guide's steps open the guide's menu, and a click on one is handed on like any other.
        assertSame(guide.popupMenu, step(guide, 3).getComponentPopupMenu());
        Harness.mouse(step(guide, 3), MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 5);
        Harness.mouse(step(guide, 3), MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 5);
        assertEquals(100, guide.getVelocities()[3]);
        Harness.edt(new Runnable() {
            public void run() {
                guide.fillEveryOther.doClick();
                guide.copyAllMenuItem.doClick();
                ch.pasteVelocitiesMenuItem.doClick();
                ch.clearNotesMenuItem.doClick();
                guide.viewNotesCheckBoxMenuItem.doClick();
                ch.viewNotesCheckBoxMenuItem.doClick();
            }
        });
        // Pasting the guide's every-other fill replaces channel 2's shifted row, and clearing
        // notes puts pitch 0 back to 60.
        assertArrayEquals(new int[]{100, 0, 100, 0, 100, 0, 100, 0, 100, 0, 100, 0, 100, 0, 100, 0}, ch.getVelocities());
        assertEquals(60, ch.getPitches()[0]);
        // With notes on view, pitch step 16 shows in both the guide and the channel; turning the
        // view off again hides it.
        assertTrue(step(guide, 16).isShowing());
        assertTrue(step(ch, 16).isShowing());
        Harness.edt(new Runnable() {
            public void run() {
                guide.viewNotesCheckBoxMenuItem.doClick();
                ch.viewNotesCheckBoxMenuItem.doClick();
                ch.clearAllMenuItem.doClick();
            }
        });
        assertFalse(step(ch, 16).isShowing());
        // Clear all leaves every velocity of the channel at 0.
        assertArrayEquals(new int[16], ch.getVelocities());
    }

    /**
     * A release alone is enough for the arrow keys, so no press is sent first.
     */
    static void release(int key) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchKeyEvent(
            new KeyEvent(app.frame, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void arrowKeysMoveTheSelectionAndRotateTheChannel() throws Exception {
        assertTrue(channel(0).isSelected());
        // Up from channel 0 wraps round to the last channel, 3, and down wraps back to 0.
        release(KeyEvent.VK_UP);
        assertTrue(channel(3).isSelected());
        assertFalse(channel(0).isSelected());
        release(KeyEvent.VK_DOWN);
        assertTrue(channel(0).isSelected());

        channel(0).setVelocities(new int[]{100, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50});
        // Right rotates the row by one with wrap-around: the 50 at step 15 moves to step 0 and the
        // 100 to step 1.
        release(KeyEvent.VK_RIGHT);
        assertEquals(50, channel(0).getVelocities()[0]);
        assertEquals(100, channel(0).getVelocities()[1]);
        // Two lefts undo the right and go one step further, leaving 50 at step 14 and 100 at step
        // 15, so step 0 is 0.
        release(KeyEvent.VK_LEFT);
        release(KeyEvent.VK_LEFT);
        assertEquals(0, channel(0).getVelocities()[0]);
        assertEquals(100, channel(0).getVelocities()[15]);
    }

    @Test
    public void volumeLabelDragSendsTheChannelVolume() throws Exception {
        IntegerSpinLabel volume = (IntegerSpinLabel) Harness.find(channel(1), IntegerSpinLabel.class, 0);
        assertEquals("50", volume.getText());
        Dimension cell = step(channel(1), 0).getSize();
        // The press at y 50 and the drag to y 40 move up 10 pixels, raising 50 to 60, which is
        // sent as 0.6.
        Harness.mouse(volume, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 50);
        Harness.mouse(volume, MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, 40);
        assertTrue(engine.received("/setChannelVolume 1 0.6"));
        // From y 40 to y -500 is 540 pixels up, which would reach 600, so the label stops at its
        // maximum of 100, sent as 1.0.
        Harness.mouse(volume, MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, -500);
        assertEquals("100", volume.getText());
        assertTrue(engine.received("/setChannelVolume 1 1.0"));
        assertEquals(1.0f, channel(1).channelVolume, 0);
        // The label keeps its width, so the rows keep their size.
        Harness.edt(new Runnable() {
            public void run() {
                app.frame.validate();
            }
        });
        assertEquals(cell, step(channel(1), 0).getSize());
    }

    @Test
    public void sampleButtonLoadsTheFileSelectedInTheBrowser() throws Exception {
        final FileTree tree = (FileTree) Harness.find(app.frame.getContentPane(), FileTree.class, 0);
        // Two rows: the browser's root and the one visible entry under it, which row 1 selects
        // before the click.
        assertEquals(2, tree.getRowCount());
        Harness.edt(new Runnable() {
            public void run() {
                tree.setSelectionRow(1);
                channel(2).sampleButton.doClick();
            }
        });
        // The sample is reported as a canonical path, so the check builds the same form from the
        // relative one.
        String path = new java.io.File("projects/samples/kick.wav").getCanonicalPath();
        assertTrue(engine.received("/setChannelSample 2 " + path));
        assertEquals(path, channel(2).getSample());
        assertTrue(channel(2).sampleButton.getText().endsWith("kick"));
    }

    @Test
    public void patternsSaveLoadDeleteAndMarkTraining() throws Exception {
        final JComponent patterns = Harness.panel(app.frame.getContentPane(), "Patterns");
        final JTable table = (JTable) Harness.find(patterns, JTable.class, 0);
        final JTextField name = (JTextField) Harness.find(Harness.panel(app.frame.getContentPane(), "Pattern"), JTextField.class, 0);
        channel(0).setVelocities(new int[]{100, 0, 0, 0, 100, 0, 0, 0, 100, 0, 0, 0, 100, 0, 0, 0});
        Harness.edt(new Runnable() {
            public void run() {
                name.setText("four");
                Harness.button(Harness.panel(app.frame.getContentPane(), "Pattern"), "Save").doClick();
                name.setText("other");
                Harness.button(Harness.panel(app.frame.getContentPane(), "Pattern"), "Save").doClick();
                // Saving under a name already there replaces that pattern.
                Harness.button(Harness.panel(app.frame.getContentPane(), "Pattern"), "Save").doClick();
            }
        });
        // The second save under other replaced it, so there are two rows, and a freshly saved
        // pattern shows its Train box ticked.
        assertEquals(2, table.getRowCount());
        assertEquals("four", table.getValueAt(0, 0));
        assertEquals(Boolean.TRUE, table.getValueAt(0, 1));

        Harness.edt(new Runnable() {
            public void run() {
                // Unticking Train for other writes the flag into that pattern, leaving four as the
                // only training pattern.
                table.setValueAt(Boolean.FALSE, 1, 1);
                app.frame.setPattern(new Pattern());
                table.setRowSelectionInterval(0, 0);
                Harness.button(patterns, "Load").doClick();
            }
        });
        // Loading row 0 brings four's velocities back into the blank editor and its name into the
        // name field.
        assertEquals(100, app.frame.getPattern().velocities[0][4]);
        assertEquals("four", name.getText());
        assertEquals(1, app.project.db.getTrainingPatterns().size());

        Harness.edt(new Runnable() {
            public void run() {
                // The first delete removes the selected other; the second, with no row selected,
                // changes nothing.
                table.setRowSelectionInterval(1, 1);
                Harness.button(patterns, "Delete").doClick();
                table.clearSelection();
                Harness.button(patterns, "Delete").doClick();
            }
        });
        assertEquals(1, table.getRowCount());
        assertEquals(null, app.project.db.getPattern("other"));
    }

    /**
     * Finds the Morph panel's combo box by an item it offers, so the tests don't rely on the order
     * of the boxes; null when no box has the item.
     */
    static JComboBox combo(String item) {
        List combos = Harness.all(Harness.panel(app.frame.getContentPane(), "Morph"), JComboBox.class);
        for (int i = 0; i < combos.size(); i++) {
            JComboBox c = (JComboBox) combos.get(i);
            for (int j = 0; j < c.getItemCount(); j++) {
                if (c.getItemAt(j).equals(item)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the morph type, steps as the unit, the target and a count of 2, presses Go, then
     * sends the given number of current-step messages, waiting after each one for the morph to
     * act.
     */
    private void morph(final String type, final String target, int steps) throws Exception {
        final JComponent morph = Harness.panel(app.frame.getContentPane(), "Morph");
        Harness.edt(new Runnable() {
            public void run() {
                app.frame.updatePatternDB();
                combo(type).setSelectedItem(type);
                combo("steps").setSelectedItem("steps");
                combo(target).setSelectedItem(target);
                ((JTextField) Harness.find(morph, JTextField.class, 0)).setText("2");
                Harness.button(morph, "Go").doClick();
            }
        });
        for (int i = 0; i < steps; i++) {
            Harness.step(i);
            Thread.sleep(150);
        }
    }

    @Test
    public void morphsRunOneStepPerCurrentStepMessage() throws Exception {
        Pattern target = new Pattern();
        target.name = "target";
        target.velocities[0] = new int[]{100, 30, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        JTextField running = (JTextField) Harness.find(Harness.panel(app.frame.getContentPane(), "Morph"), JTextField.class, 1);
        // With no pattern to target, Go starts nothing.
        String before = running.getText();
        Harness.edt(new Runnable() {
            public void run() {
                Harness.button(Harness.panel(app.frame.getContentPane(), "Morph"), "Go").doClick();
            }
        });
        assertEquals(before, running.getText());
        app.project.db.addPattern(target);

        // Over 2 steps from 0 to 100 the first message gives 50; two more finish it, the last one
        // writing the exact target.
        morph("Fade to", "target", 1);
        assertEquals(50, app.frame.getPattern().velocities[0][0]);
        Thread.sleep(100);
        assertEquals("Fading, 1 steps left", running.getText());
        Harness.step(1);
        Harness.step(2);
        Thread.sleep(300);
        assertEquals(100, app.frame.getPattern().velocities[0][0]);
        assertEquals("Fade complete", running.getText());
        assertTrue(engine.received("/setStepVelocity 0 0 1.0"));

        // The editor now equals the target, so 100 - 100, 30 - 30 and 50 - 50 all floor at 0 after
        // two steps and the finishing message.
        morph("Subtract", "target", 3);
        assertArrayEquals(new int[]{0, 0, 0}, java.util.Arrays.copyOf(app.frame.getPattern().velocities[0], 3));
        assertEquals("Subtract complete", running.getText());

        // Adding the target back to those zeros gives 100, 30 and 50 again.
        morph("Add", "target", 3);
        assertArrayEquals(new int[]{100, 30, 50}, java.util.Arrays.copyOf(app.frame.getPattern().velocities[0], 3));

        // Stop ends a morph, so further steps leave the editor alone.
        app.frame.setPattern(new Pattern());
        // No step is sent before Stop, and the two sent after it leave the blank editor at 0.
        morph("Add", "target", 0);
        Harness.edt(new Runnable() {
            public void run() {
                Harness.button(Harness.panel(app.frame.getContentPane(), "Morph"), "Stop").doClick();
            }
        });
        Harness.step(3);
        Harness.step(4);
        Thread.sleep(300);
        assertEquals(0, app.frame.getPattern().velocities[0][0]);

        // Multiply and divide move a step at a time from the editor's values to the result's.
        Pattern start = new Pattern();
        start.velocities[0] = new int[]{50, 20, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        app.frame.setPattern(start);
        // With 2 steps each value moves half way per step: 20 heads for 6 and shows 13 after the
        // first, 80 heads for 40 and shows 60, and 50 stays because its end value is also 50.
        MultiplyMorph multiply = new MultiplyMorph(2, target, app.frame);
        multiply.runStep();
        assertArrayEquals(new int[]{50, 13, 60, 0}, java.util.Arrays.copyOf(app.frame.getPattern().velocities[0], 4));
        multiply.runStep();
        assertArrayEquals(new int[]{50, 6, 40, 0}, java.util.Arrays.copyOf(app.frame.getPattern().velocities[0], 4));
        app.frame.setPattern(start);
        DivideMorph divide = new DivideMorph(2, target, app.frame);
        divide.runStep();
        divide.runStep();
        assertArrayEquals(new int[]{50, 66, 100, 0}, java.util.Arrays.copyOf(app.frame.getPattern().velocities[0], 4));
    }

    @Test
    public void transportButtonsAndSlidersSendOnRelease() throws Exception {
        final JComponent seq = Harness.panel(app.frame.getContentPane(), "Sequencer");
        Harness.edt(new Runnable() {
            public void run() {
                Harness.button(seq, "Play16.gif").doClick();
                Harness.button(seq, "Stop16.gif").doClick();
                Harness.button(seq, "Pause16.gif").doClick();
            }
        });
        assertEquals(3, engine.starting("/play").size());
        // Play, Stop and Pause send /play with 0, 1 and 2, in that order.
        assertEquals("[/play 0, /play 1, /play 2]", engine.starting("/play").toString());

        List sliders = Harness.all(seq, JSlider.class);
        for (int i = 0; i < sliders.size(); i++) {
            JSlider s = (JSlider) sliders.get(i);
            // The sliders are told apart by their maximum, 360 and 10, with the rest set to 100,
            // and each change is followed by a mouse release, the event the sliders send on.
            s.setValue(s.getMaximum() == 360 ? 120 : s.getMaximum() == 10 ? 5 : 100);
            Harness.mouse(s, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 5);
        }
        assertTrue(engine.received("/setBpm 120.0"));
        assertTrue(engine.received("/setSwing 0.05"));
        assertTrue(engine.received("/setMasterVolume 2.0"));
        Harness.edt(new Runnable() {
            public void run() {
                Harness.button(seq, "Distort").doClick();
            }
        });
        assertTrue(engine.received("/setMasterVolume 20.0"));
    }

    @Test
    public void currentStepRingsTheGuideStep() throws Exception {
        GuidePanel guide = (GuidePanel) Harness.find(app.frame.getContentPane(), GuidePanel.class, 0);
        // A current-step message of 5 rings guide step 5 in white, while step 6 keeps a black
        // ring.
        Harness.step(5);
        Thread.sleep(200);
        assertEquals(Color.WHITE.getRGB(), ring(step(guide, 5)));
        assertEquals(Color.BLACK.getRGB(), ring(step(guide, 6)));
    }

    /**
     * Paints the step into a 22 by 23 image and samples the pixel at 11, 3, near the top middle,
     * where the ring is drawn.
     */
    private static int ring(StepSpinPanel step) {
        BufferedImage image = new BufferedImage(22, 23, BufferedImage.TYPE_INT_RGB);
        step.drawScene(image.getGraphics());
        return image.getRGB(11, 3);
    }
}
