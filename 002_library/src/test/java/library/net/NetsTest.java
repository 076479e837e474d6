/*
 * Tests the neural-net library through its public entry points: a double three-layer net trained
 * on an OR table both directly and on its trainer thread, a float net trained on one pattern on
 * its thread, set splitting, and the integer converters. The threaded tests share a list that the
 * listener fills from the trainer thread. Each access to that list is synchronized on the list
 * itself, and it is only read after pause.
 */
package library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import library.Capture;
import library.net.doublenet.Double3LP;
import library.net.doublenet.DoubleNetListener;
import library.net.doublenet.DoubleSet;
import library.net.doublenet.DoubleTrainer;
import library.net.floatnet.Float3LP;
import library.net.floatnet.FloatNetListener;
import library.net.floatnet.FloatSet;
import library.net.floatnet.FloatTrainer;
import library.net.floatnet.IntFloatConverter;

import org.jdom.Element;
import org.junit.Test;

public class NetsTest {

    /**
     * With TARGETS this is an OR table with soft targets: 0.1 for {0,0} and 0.9 for the other
     * three rows.
     */
    static final double[][] SIGNALS = {{0, 0}, {0, 1}, {1, 0}, {1, 1}};
    static final double[][] TARGETS = {{0.1}, {0.9}, {0.9}, {0.9}};

    @Test
    public void doubleTrainerLearnsAndTheNetSurvivesSaving() {
        // Sizes 2 and 1 match the column counts of SIGNALS and TARGETS.
        Double3LP net = new Double3LP(2, 3, 1, true);
        DoubleTrainer trainer = new DoubleTrainer(net, null);
        trainer.setEpochs(3000);
        double[] errors = trainer.train(SIGNALS, TARGETS);
        // The last epoch's error must be under a tenth of the first: a first error of 0.25 needs a
        // last one below 0.025.
        assertTrue(errors[errors.length - 1] < errors[0] / 10);

        trainer.setTrainingData(new DoubleSet(SIGNALS, TARGETS));
        trainer.setMinimumMsse(0.01);
        // trainBPToGoal takes no arguments, so the data and the 0.01 goal are set before it.
        trainer.trainBPToGoal();
        // A second run to the goal trains its fresh weights too.
        trainer.trainBPToGoal();
        double[][] out = net.feedFwd(new DoubleSet(SIGNALS, TARGETS));
        for (int i = 0; i < out.length; i++) {
            // A tolerance of 0.3 accepts up to 0.4 for the 0.1 target and from 0.6 for the 0.9
            // targets.
            assertEquals(TARGETS[i][0], out[i][0], 0.3);
        }

        Element saved = net.toElement();
        // The net is rebuilt from its JDOM element, and it must give the same output for {0,1}
        // within 1e-9.
        Double3LP loaded = new Double3LP(saved);
        assertEquals(out[1][0], loaded.feedFwd(SIGNALS[1])[0], 1e-9);
        assertEquals(net.getWeights().length, loaded.getWeights().length);

        // Trainer settings are restored from their element onto the loaded net; minMsse is
        // compared as attribute text.
        DoubleTrainer settings = new DoubleTrainer(trainer.toElement(), loaded, null);
        assertEquals(trainer.toElement().getAttributeValue("minMsse"), settings.toElement().getAttributeValue("minMsse"));
    }

    @Test
    public void doubleTrainerThreadReportsToItsListener() throws Exception {
        // The listener runs on the trainer thread, so every use of this list locks it.
        final List errors = new ArrayList();
        DoubleTrainer trainer = new DoubleTrainer(new Double3LP(2, 3, 1, true), new DoubleNetListener() {
            public void setMsse(double msse) {
                synchronized (errors) { errors.add(new Double(msse)); }
            }
        });
        trainer.setTrainingData(new DoubleSet(SIGNALS, TARGETS));
        trainer.setBatch(10);
        // A daemon thread does not keep the JVM alive after the test ends.
        trainer.setDaemon(true);
        trainer.start();
        Thread.sleep(500);
        // After 500 ms of training there must be at least two reports, with the last lower than
        // the first.
        trainer.pause();
        synchronized (errors) {
            assertTrue(errors.size() > 1);
            assertTrue((Double) errors.get(errors.size() - 1) < (Double) errors.get(0));
        }
    }

    @Test
    public void floatTrainerReportsEachEpochsAverageError() throws Exception {
        final List errors = new ArrayList();
        // Two inputs and two outputs match the single pattern given below.
        Float3LP net = new Float3LP(2, 4, 2, true);
        FloatTrainer trainer = new FloatTrainer(net, new FloatNetListener() {
            public void setMsse(double msse) {
                synchronized (errors) { errors.add(new Double(msse)); }
            }
        });
        // One pattern: the average over the epoch is that pattern's error, never above 1.
        trainer.setTrainingData(new FloatSet(new float[][]{{1, 0}}, new float[][]{{0.2f, 0.8f}}));
        trainer.setDaemon(true);
        trainer.start();
        Thread.sleep(300);
        trainer.pause();
        // The 50 ms wait after pause gives the trainer thread time to finish any report it was
        // making before the list is read.
        Thread.sleep(50);
        synchronized (errors) {
            assertTrue(errors.size() > 10);
            for (int i = 0; i < errors.size(); i++) {
                assertTrue("epoch " + i + " reported " + errors.get(i), (Double) errors.get(i) < 1.0);
            }
            assertTrue((Double) errors.get(errors.size() - 1) < (Double) errors.get(0));
        }
    }

    @Test
    public void setsSplit() {
        // Splitting four rows at 3 leaves {1,1} alone in the second part, so its first signal
        // value is 1.0.
        DoubleSet[] d = DoubleSet.split(new DoubleSet(SIGNALS, TARGETS), 3);
        assertEquals(3, d[0].signals.length);
        assertEquals(1, d[1].targets.length);
        assertEquals(1.0, d[1].signals[0][0], 0);

        // Two rows split at 1 give one row per part; the second part holds signal 2.
        FloatSet[] f = FloatSet.split(new FloatSet(new float[][]{{1}, {2}}, new float[][]{{3}, {4}}), 1);
        assertEquals(1, f[0].signals.length);
        assertEquals(2f, f[1].signals[0][0], 0);
    }

    @Test
    public void converterMainsPrintTheirConversions() throws Exception {
        final String[] none = new String[0];
        assertEquals(lines("0.2", "0.6", "1.0"), Capture.out(new Capture.Block() {
            public void run() { library.util.IntDoubleConverter.main(none); }
        }));
        assertEquals(lines("-0.8", "-0.4", "0.0", "0.5", "-1.0", "1.0"), Capture.out(new Capture.Block() {
            public void run() { library.net.doublenet.IntDoubleConverter.main(none); }
        }));
        // The float converter's expected text keeps float rounding, so the printed digits are
        // compared exactly.
        assertEquals(lines("0.19999999", "0.59999996", "1.0"), Capture.out(new Capture.Block() {
            public void run() { IntFloatConverter.main(none); }
        }));

        // An input range that doesn't start at 0: 10..110 onto 0..100, and back.
        library.util.IntDoubleConverter.setRange(10, 110, 0, 100);
        // 60 is halfway through 10..110, so it maps to 50, halfway through 0..100; the next line
        // maps 50 back to 60.
        assertEquals(50.0, library.util.IntDoubleConverter.convertValue(60), 0);
        assertEquals(60, library.util.IntDoubleConverter.convertValue(50.0));
        library.net.doublenet.IntDoubleConverter.setRange(10, 110, 0, 100);
        assertEquals(50.0, library.net.doublenet.IntDoubleConverter.convertValue(60), 0);
        assertEquals(60, library.net.doublenet.IntDoubleConverter.convertValue(50.0));
        IntFloatConverter.setRange(10, 110, 0, 100);
        assertEquals(50f, IntFloatConverter.convertValue(60), 0);
        assertEquals(60, IntFloatConverter.convertValue(50f));
    }

    /**
     * Each value ends with the platform separator, as println writes.
     */
    private static String lines(String... values) {
        String result = "";
        for (int i = 0; i < values.length; i++) {
            result += values[i] + System.lineSeparator();
        }
        return result;
    }
}
