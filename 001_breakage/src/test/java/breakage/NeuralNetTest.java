/*
 * Drives the neural-network panel through Swing: it chooses a net type, sets the error limit,
 * presses Start, Pause and Generate, and watches the read-only error field and the trainer threads
 * by name. One App and one Harness are shared through static fields, seeded with two trainable
 * patterns and one marked not to train, so the net type and limit left by one test carry into the
 * next. Every panel lookup goes by a title that contains the current net's description, so the
 * helpers find the panel only after the app has been rebuilt for the chosen net.
 */
package breakage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import breakage.data.Pattern;
import breakage.gui2.StepSpinPanel;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class NeuralNetTest {

    static Harness engine;
    static App app;

    @BeforeClass
    public static void startApp() throws Exception {
        engine = new Harness();
        app = Harness.start();
        // Two patterns to learn: each channel's second half answers its first half.
        addPattern("straight", new int[]{100, 0, 0, 0}, new int[]{0, 0, 100, 0});
        addPattern("swung", new int[]{0, 100, 0, 100}, new int[]{100, 0, 0, 100});
        // Marked train false and never checked by generatesTheSecondHalfOf.
        Pattern ignored = addPattern("ignored", new int[]{100, 100, 100, 100}, new int[]{100, 100, 100, 100});
        ignored.train = false;
    }

    static Pattern addPattern(String name, int[] first, int[] second) {
        Pattern p = new Pattern();
        p.name = name;
        for (int ch = 0; ch < 4; ch++) {
            for (int i = 0; i < 16; i++) {
                // i % 4 repeats the fragment, and ch < 2 decides which channels count as the first
                // half.
                p.velocities[ch][i] = (ch < 2 ? first : second)[i % 4];
            }
        }
        app.project.db.addPattern(p);
        return p;
    }

    static JComponent netPanel() {
        // Returns null while the panel still carries an older net's title.
        return Harness.panel(app.frame.getContentPane(), "Neural network: " + app.project.net.getDesc());
    }

    /** The read-only field shows the error; the other one takes the limit. */
    static JTextField field(boolean editable) {
        List fields = Harness.all(netPanel(), JTextField.class);
        for (int i = 0; i < fields.size(); i++) {
            // Takes the first field of the wanted editability, so the panel is expected to hold
            // one of each.
            if (((JTextField) fields.get(i)).isEditable() == editable) {
                return (JTextField) fields.get(i);
            }
        }
        return null;
    }

    static String error() {
        return field(false).getText();
    }

    /**
     * Must be called off the event thread, because Harness.edt waits on it; the click's action has
     * run when this returns.
     */
    static void click(final String text) throws Exception {
        Harness.edt(new Runnable() {
            public void run() {
                Harness.button(netPanel(), text).doClick();
            }
        });
    }

    static void limit(final String limit) throws Exception {
        Harness.edt(new Runnable() {
            public void run() {
                field(true).setText(limit);
                // postActionEvent fires the field's action listeners as pressing Enter would,
                // which is what applies the typed limit.
                field(true).postActionEvent();
            }
        });
    }

    /** Waits for training to bring the shown error under the value. */
    static boolean trainedBelow(double value) throws Exception {
        // Makes up to 600 checks 50 ms apart, about thirty seconds. Text that does not parse, such
        // as the empty text useNet leaves, is skipped and polled again.
        for (int i = 0; i < 600; i++) {
            try {
                if (Double.parseDouble(error()) < value) {
                    return true;
                }
            } catch (NumberFormatException e) {
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Whether training shows an error, even the same one, within the time. */
    static boolean changing(long ms) throws Exception {
        final int[] shown = new int[1];
        // Counts inserts only. setText on an unchanged value still removes and then inserts, so an
        // identical error shown again counts too.
        javax.swing.event.DocumentListener count = new javax.swing.event.DocumentListener() {
            public void insertUpdate(javax.swing.event.DocumentEvent e) { shown[0]++; }
            public void removeUpdate(javax.swing.event.DocumentEvent e) { }
            public void changedUpdate(javax.swing.event.DocumentEvent e) { }
        };
        field(false).getDocument().addDocumentListener(count);
        Thread.sleep(ms);
        // The listener is removed so that its count cannot be triggered by later updates.
        field(false).getDocument().removeDocumentListener(count);
        return shown[0] > 0;
    }

    /** The editor holds the first half of the pattern; Generate fills in the second. */
    static void generatesTheSecondHalfOf(String name) throws Exception {
        // Only channels 0 and 1 are copied, as clones, so the editor never shares arrays with the
        // stored pattern; channels 2 and 3 keep a new Pattern's values.
        final Pattern seed = new Pattern();
        Pattern learnt = app.project.db.getPattern(name);
        seed.velocities[0] = learnt.velocities[0].clone();
        seed.velocities[1] = learnt.velocities[1].clone();
        Harness.edt(new Runnable() {
            public void run() {
                app.frame.setPattern(seed);
            }
        });
        click("Generate");
        int[][] generated = app.frame.getPattern().velocities;
        for (int ch = 0; ch < 4; ch++) {
            for (int i = 0; i < 16; i++) {
                // Compares on or off around 50 instead of exact values, because generated
                // velocities only approximate the learnt ones. Channel 0 is then compared exactly
                // to show the given half was kept.
                assertEquals(name + " " + ch + "/" + i, learnt.velocities[ch][i] > 50, generated[ch][i] > 50);
            }
        }
        assertArrayEquals(learnt.velocities[0], generated[0]);
    }

    @Test
    public void rpropNetLearnsTheTrainPatternsThenGenerates() throws Exception {
        useNet(Settings.JOONE_NET);
        assertEquals("RProp MLP", app.project.net.getDesc());
        limit("0.001");
        click("Start");
        assertTrue(error(), trainedBelow(0.001));
        // Once the error is under the limit, training stops reporting, so no update appears in 300
        // ms.
        assertFalse(changing(300));
        generatesTheSecondHalfOf("straight");
        generatesTheSecondHalfOf("swung");

        // Auto generates on every step edit: the click completes the first half of "straight".
        final JCheckBox auto = (JCheckBox) Harness.button(netPanel(), "Auto");
        final Pattern seed = new Pattern();
        seed.velocities[0] = app.project.db.getPattern("straight").velocities[0].clone();
        // Channel 1 copies straight's channel 0, and channel 0 then loses its step 0, so the
        // editor holds an edited first half.
        seed.velocities[1] = seed.velocities[0].clone();
        seed.velocities[0][0] = 0;
        Harness.edt(new Runnable() {
            public void run() {
                auto.doClick();
                app.frame.setPattern(seed);
            }
        });
        // Presses and releases the 33rd step panel in depth-first order. With Auto ticked, that
        // edit triggers generation, so channel 2 is expected on at step 2 and off at step 0, as in
        // straight's second half.
        StepSpinPanel step = (StepSpinPanel) Harness.find(app.frame.getContentPane(), StepSpinPanel.class, 32);
        Harness.mouse(step, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 5);
        Harness.mouse(step, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 5);
        assertTrue(app.frame.getPattern().velocities[2][2] > 50);
        assertTrue(app.frame.getPattern().velocities[2][0] < 50);
        Harness.edt(new Runnable() {
            public void run() {
                auto.doClick();
            }
        });

        // A limit it never reaches: Pause stops and starts the run, Start again replaces it.
        limit("0");
        click("Start");
        assertTrue(changing(300));
        click("Pause");
        Thread.sleep(600);
        assertFalse(changing(300));
        click("Pause");
        assertTrue(changing(1000));
        // Two Starts in a row must leave one RProp thread, showing that Start replaces the running
        // trainer instead of adding one. A limit of 1 is then met at once, and the thread ends.
        click("Start");
        click("Start");
        Thread.sleep(300);
        assertEquals(1, trainers());
        limit("1");
        click("Start");
        Thread.sleep(500);
        assertEquals(0, trainers());
    }

    static int trainers() {
        int n = 0;
        // Ten spare slots because activeCount is only an estimate, and enumerate fills no more
        // than the array length.
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int count = Thread.enumerate(threads);
        for (int i = 0; i < count; i++) {
            if (threads[i].getName().equals("RProp")) {
                n++;
            }
        }
        return n;
    }

    static void useNet(final int type) throws Exception {
        Harness.edt(new Runnable() {
            public void run() {
                // The new type is stored first and updateApp then rebuilds the app with it, which
                // retitles the net panel.
                app.project.settings.setNetType(type);
                app.project.settings.updateApp();
                // The kept frame still shows the last net's error until the new one reports.
                app.frame.setNetMsse("");
            }
        });
    }

    /** Whether the newest thread of that name is training rather than sleeping in a pause. */
    static boolean running(String name) throws Exception {
        // Picks the highest thread id, meaning the most recently created one, because threads from
        // earlier runs with the same name may still be alive.
        Thread newest = null;
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int count = Thread.enumerate(threads);
        for (int i = 0; i < count; i++) {
            if (threads[i].getName().equals(name) && (newest == null || threads[i].getId() > newest.getId())) {
                newest = threads[i];
            }
        }
        // Gives the thread 20 chances, 25 ms apart, to be seen RUNNABLE; a trainer sleeping or
        // waiting in a pause never is.
        for (int i = 0; i < 20; i++) {
            if (newest.getState() == Thread.State.RUNNABLE) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    @Test
    public void backpropNetTrainsPausesAndStopsAtTheErrorLimit() throws Exception {
        useNet(Settings.AUG_NET);
        Harness.edt(new Runnable() {
            public void run() {
                // Restarts the project's net after the type change; the next line checks the
                // description of the resulting net.
                app.project.restartNet();
            }
        });
        assertEquals("Backprop MLP", app.project.net.getDesc());
        // The limit is on at first, so training pauses once the error is under it.
        limit("0.001");
        click("Start");
        assertTrue(error(), trainedBelow(0.001));
        Thread.sleep(100);
        // Unlike the RProp run, the Trainer thread is checked for being idle, not for having
        // ended.
        assertFalse(running("Trainer"));

        // Unticking the error limit lets Pause resume training even though the error is already
        // under the limit; a second Pause idles it again.
        final JCheckBox limited = (JCheckBox) Harness.button(netPanel(), "error limit");
        Harness.edt(new Runnable() {
            public void run() {
                limited.doClick();
            }
        });
        click("Pause");
        assertTrue(running("Trainer"));
        click("Pause");
        Thread.sleep(100);
        assertFalse(running("Trainer"));

        generatesTheSecondHalfOf("straight");
        generatesTheSecondHalfOf("swung");
    }

    @Test
    public void loadedNetsTrainAgain() throws Exception {
        // Each net type is paired by index with the name of its trainer thread.
        int[] types = {Settings.JOONE_NET, Settings.AUG_NET};
        String[] threads = {"RProp", "Trainer"};
        for (int i = 0; i < types.length; i++) {
            useNet(types[i]);
            File file = new File(Settings.getDir("nets") + "net" + i + ".xml");
            app.project.saveNet(file.getPath());
            NeuralNet before = app.project.net;
            app.project.loadNet(file.getPath());
            // Loading must build a new net object of the same class as the saved one.
            assertTrue(app.project.net != before);
            assertEquals(before.getClass(), app.project.net.getClass());
            // A limit of 0 keeps the loaded net training, so its thread shows as RUNNABLE. The
            // Pause afterwards stops it before the next type is loaded.
            limit("0");
            click("Start");
            assertTrue(running(threads[i]));
            click("Pause");
        }
    }
}
