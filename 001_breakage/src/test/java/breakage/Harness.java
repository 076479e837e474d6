/*
 * Stands in for the sound engine in the tests: it binds OSC port 2000, turns each message the app
 * sends into a text line made of the address and its arguments, and lets tests wait for those
 * lines or filter them. The OSC receiver thread and the test thread share the lines list and take
 * turns by locking the list itself. Static helpers send /currentStep to port 3000, reset the
 * projects folder before building an App, and search Swing trees for components by type, border
 * title or button text. Dialog answers come from a polling daemon thread, so answer and confirm
 * must be called before the click that opens the dialog.
 */
package breakage;

import com.illposed.osc.OSCListener;
import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCPortIn;
import com.illposed.osc.OSCPortOut;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Test helpers: takes the engine's place on port 2000 and records what the app sends, sends
 * /currentStep to the app, starts the app and finds components in its windows.
 */
public class Harness implements OSCListener {

    /**
     * Raw list of strings. The OSC receiver thread adds to it while test code reads or clears it,
     * so every access is inside synchronized (lines).
     */
    public final List lines = new ArrayList();
    private OSCPortIn in;

    public Harness() throws Exception {
        in = new OSCPortIn(2000);
        // Registers this harness for the addresses matching the pattern. Tests expect
        // /setStepVelocity, /setChannelSample and /setPatternDimensions lines to arrive here.
        in.addListener("/.*", this);
        // Listening starts in the constructor, so the harness must exist before the app sends
        // anything the test checks.
        in.startListening();
    }

    /**
     * Builds the line from the address and each argument's toString, separated by spaces. For
     * example, /setStepVelocity with arguments 1, 20 and 1.0 becomes "/setStepVelocity 1 20 1.0".
     */
    public void acceptMessage(Date time, OSCMessage message) {
        String line = message.getAddress();
        Object[] args = message.getArguments();
        for (int i = 0; i < args.length; i++) {
            line += " " + args[i];
        }
        synchronized (lines) {
            lines.add(line);
        }
    }

    public void clear() {
        synchronized (lines) {
            lines.clear();
        }
    }

    /** Waits up to two seconds for the line; tells whether it came. */
    public boolean received(String line) throws Exception {
        // Makes 200 checks 10 ms apart, about two seconds in all. The lock is released during each
        // sleep so the receiver thread can keep adding lines.
        for (int i = 0; i < 200; i++) {
            synchronized (lines) {
                if (lines.contains(line)) {
                    return true;
                }
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The lines so far that start with the prefix, after a short wait for stragglers. */
    public List starting(String prefix) throws Exception {
        // Uses a fixed 200 ms pause instead of waiting for a condition. The snapshot keeps arrival
        // order and leaves the lines in place.
        Thread.sleep(200);
        List result = new ArrayList();
        synchronized (lines) {
            for (int i = 0; i < lines.size(); i++) {
                if (((String) lines.get(i)).startsWith(prefix)) {
                    result.add(lines.get(i));
                }
            }
        }
        return result;
    }

    /** Sends /currentStep as the engine does. */
    public static void step(int step) throws Exception {
        // Opens and closes a fresh socket on each call, and sends the step as an Integer argument.
        OSCPortOut out = new OSCPortOut(InetAddress.getByName("localhost"), 3000);
        out.send(new OSCMessage("/currentStep", new Object[]{new Integer(step)}));
        out.close();
    }

    /** Starts the app in a working folder whose projects folder holds just one sample. */
    public static App start() throws Exception {
        // Wipes the relative projects folder first, so files from an earlier run cannot leak into
        // this one. The App is built last so that it starts with the three empty folders and the
        // single empty kick.wav.
        delete(new File("projects"));
        for (String dir : new String[]{"patterns", "nets", "samples"}) {
            new File("projects/" + dir).mkdirs();
        }
        new File("projects/samples/kick.wav").createNewFile();
        return new App();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for plain files and missing paths, which ends the recursion.
        // Children go first because File.delete cannot remove a folder that still has contents.
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** Runs on the event thread and waits for it, as a click would. */
    public static void edt(Runnable r) throws Exception {
        // invokeAndWait cannot be called from the event thread itself, so tests call this from the
        // test thread.
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Collects matches depth first, each parent before its children in component index order; find
     * indexes into this order.
     */
    public static List all(Container c, Class type) {
        List found = new ArrayList();
        collect(c, type, found);
        return found;
    }

    private static void collect(Container c, Class type, List found) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child)) {
                found.add(child);
            }
            if (child instanceof Container) {
                collect((Container) child, type, found);
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException when fewer than index + 1 components match.
     */
    public static Component find(Container c, Class type, int index) {
        return (Component) all(c, type).get(index);
    }

    /** The panel with this border title. */
    public static JComponent panel(Container c, String title) {
        // Returns the first JComponent, in depth-first order, whose TitledBorder has exactly this
        // title, or null if none does.
        List panels = all(c, JComponent.class);
        for (int i = 0; i < panels.size(); i++) {
            JComponent p = (JComponent) panels.get(i);
            if (p.getBorder() instanceof TitledBorder && ((TitledBorder) p.getBorder()).getTitle().equals(title)) {
                return p;
            }
        }
        return null;
    }

    /** The button with this text, or whose icon file ends with it. */
    public static AbstractButton button(Container c, String text) {
        List buttons = all(c, AbstractButton.class);
        for (int i = 0; i < buttons.size(); i++) {
            AbstractButton b = (AbstractButton) buttons.get(i);
            Icon icon = b.getIcon();
            // Text is compared exactly. An icon matches by the end of its description, which for
            // an ImageIcon built from a file name is that name, so "play.png" can find an
            // icon-only button.
            if (text.equals(b.getText()) || (icon instanceof ImageIcon && ((ImageIcon) icon).getDescription().endsWith(text))) {
                return b;
            }
        }
        return null;
    }

    /** The next file dialog picks the file and approves it. */
    public static void answer(final File file) {
        // Only registers a watcher. The dialog is answered later, once the test's own click has
        // opened it.
        onDialog(JFileChooser.class, new Answer() {
            public void give(Component c) {
                ((JFileChooser) c).setSelectedFile(file);
                ((JFileChooser) c).approveSelection();
            }
        });
    }

    /** The next option dialog is answered with the option. */
    public static void confirm(final int option) {
        // Setting the value on a JOptionPane shown in a dialog closes that dialog and becomes the
        // choice returned to the caller.
        onDialog(JOptionPane.class, new Answer() {
            public void give(Component c) {
                ((JOptionPane) c).setValue(new Integer(option));
            }
        });
    }

    interface Answer {
        void give(Component c);
    }

    /**
     * Polls 500 times, 20 ms apart, about ten seconds. It answers the first showing JDialog that
     * holds a component of the type, then ends; after the timeout it gives up silently. As a
     * daemon it cannot keep the JVM alive.
     */
    private static void onDialog(final Class type, final Answer answer) {
        Thread t = new Thread() {
            public void run() {
                for (int i = 0; i < 500; i++) {
                    Window[] windows = Window.getWindows();
                    for (int w = 0; w < windows.length; w++) {
                        if (windows[w] instanceof JDialog && windows[w].isShowing()) {
                            final List found = all((Container) windows[w], type);
                            if (found.size() > 0) {
                                // The answer is handed to the event thread because the component
                                // is a Swing one and this polling thread is not the event thread.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        answer.give((Component) found.get(0));
                                    }
                                });
                                return;
                            }
                        }
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public static void mouse(Component c, int id, int button, int y) {
        // Event at x 5 with the given y, no modifiers and one click. dispatchEvent delivers it on
        // the calling thread before returning.
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, 5, y, 1, false, button));
    }
}
