/*
 * Checks that ticking cells in the sequence table sends /setStepVelocity only for steps whose
 * merged velocity changed, and that saving a pattern under a ticked name does the same. It also
 * checks the output of three small main methods. It uses its own Harness, PatternDB and Sequence,
 * with no App.
 */
package breakage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import breakage.data.Pattern;
import breakage.data.PatternDB;
import breakage.data.Sequence;
import breakage.gui2.SequencerFrame;
import breakage.gui2.SequencerPanel;
import breakage.morph.DivideMorph;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.JTable;

import org.junit.Test;

public class SequenceTest {

    /**
     * Puts a single velocity of 100 on channel 1 at the given step.
     */
    static Pattern pattern(String name, int step) {
        Pattern p = new Pattern();
        p.name = name;
        p.velocities[1][step] = 100;
        return p;
    }

    @Test
    public void tickingACellSendsOnlyTheChangedSteps() throws Exception {
        Harness engine = new Harness();
        PatternDB db = new PatternDB();
        db.addPattern(pattern("a", 0));
        db.addPattern(pattern("b", 4));
        // Two slots, so the table has three columns: the pattern name and one column per slot. Row
        // order follows the order the patterns were added.
        Sequence seq = new Sequence(db, 2);
        seq.setOsc(new OscComm(2000, 3000));
        final JTable table = (JTable) Harness.find(new SequencerPanel(seq), JTable.class, 0);
        SequencerFrame frame = new SequencerFrame(seq);
        assertEquals(3, table.getColumnCount());
        assertEquals("b", table.getValueAt(1, 0));

        // Pattern b in slot 2: its step 4 lands at 16 + 4 of the sequence.
        Harness.edt(new Runnable() {
            public void run() {
                table.setValueAt(Boolean.TRUE, 1, 2);
            }
        });
        // Column 2 is the second slot, so its steps start at 16, and step 4 lands at 20. Velocity
        // 100 goes out as 1.0.
        assertEquals(Arrays.asList("/setStepVelocity 1 20 1.0"), engine.starting("/"));

        // Both patterns in slot 2 merge; only a's step is new.
        engine.clear();
        // Both edits run in one event-thread task. Step 16 turns on and step 20 turns off, and the
        // sends are expected in that order.
        Harness.edt(new Runnable() {
            public void run() {
                table.setValueAt(Boolean.TRUE, 0, 2);
                table.setValueAt(Boolean.FALSE, 1, 2);
            }
        });
        assertEquals(Arrays.asList("/setStepVelocity 1 16 1.0", "/setStepVelocity 1 20 0.0"), engine.starting("/"));
        assertTrue(seq.toString().startsWith("Breakage:\nfalse true \nfalse false \n"));

        // Saving a changed pattern under a ticked name sends only its new step.
        engine.clear();
        Pattern changed = pattern("a", 0);
        changed.velocities[1][2] = 50;
        db.addPattern(changed);
        // Slot offset 16 plus step 2 gives 18, and velocity 50 is sent as 0.5. Step 16 is
        // unchanged, so it is not sent again.
        assertEquals(Arrays.asList("/setStepVelocity 1 18 0.5"), engine.starting("/"));
        frame.dispose();
    }

    @Test
    public void smallMainsPrint() throws Exception {
        // Output is captured for the three mains and System.out is restored in finally, even if
        // one of them throws.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Clipboard.main(new String[0]);
            DivideMorph.main(new String[0]);
            breakage.Test.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String[] lines = out.toString().split(System.lineSeparator());
        assertEquals("steps 16", lines[0]);
        assertEquals(" 0 6 12 18 24 30 36 42 48 54 60 66 72 78 84 90", lines[1]);
        assertEquals("========", lines[2]);
        // 10 to 100 over 10 steps.
        assertEquals("9.0", lines[lines.length - 1]);
    }
}
