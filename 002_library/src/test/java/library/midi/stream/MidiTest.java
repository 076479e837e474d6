/*
 * Exercises the MIDI helpers against Java's built-in Real Time Sequencer. It plays a pattern
 * through the input dump, records what MidiController and Player send, and looks up jMusic names
 * for notes, scales, durations, instruments and drums. Capture collects what the code prints so it
 * can be checked or kept off the console. Recording tests set the sequencer recording first and
 * stop it before reading the track.
 */
package library.midi.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import jm.JMC;

import library.Capture;
import library.midi.JavaSound;
import library.midi.MidiController;
import library.midi.MidiEventReciever;
import library.midi.seq.Player;
import library.midi.seq.PlayerListener;
import library.music.Pattern;

import org.jdom.Element;
import org.junit.Test;

public class MidiTest {

    /** Java's own sequencer: it opens without a sound card, plays to its transmitters and records. */
    private static Sequencer sequencer(JavaSound sound) {
        // The device is looked up by name among the device names, and that position is used as the
        // device index.
        int index = Arrays.asList(sound.getDeviceNames()).indexOf("Real Time Sequencer");
        return (Sequencer) sound.getMidiDevice(index);
    }

    @Test
    public void inputDumpPassesNotesOnAndLearnsControls() throws Exception {
        final JavaSound sound = new JavaSound();
        final Sequencer device = sequencer(sound);
        final List notes = new ArrayList();

        Pattern pattern = new Pattern();
        int[] ints = new int[64];
        ints[0] = 100;
        pattern.setInts(ints);
        final Sequence sequence = pattern.getSequence();
        Track track = sequence.getTracks()[0];
        // 64 values give 64 events plus the end-of-track event every Track holds.
        assertEquals(64 + 1, track.size());
        ShortMessage control = new ShortMessage();
        // Control change on channel 0, controller 7, value 90, added at tick 0.
        control.setMessage(ShortMessage.CONTROL_CHANGE, 0, 7, 90);
        track.add(new MidiEvent(control, 0));

        String printed = Capture.out(new Capture.Block() {
            public void run() throws Exception {
                // The note list is guarded because notes arrive from the sequencer's own thread.
                sound.midiInDump(device, new MidiEventReciever() {
                    public void noteEvent(int key, int velocity) {
                        synchronized (notes) { notes.add(key + "/" + velocity); }
                    }
                });
                device.setSequence(sequence);
                device.start();
                // The sequence plays for 300 ms before being stopped.
                Thread.sleep(300);
                device.stop();
            }
        });
        synchronized (notes) {
            // The first pattern value, 100, comes back as velocity 100 on key 35, and a zero value
            // as velocity 0 on key 38.
            assertTrue(notes.toString(), notes.contains("35/100"));
            assertTrue(notes.contains("38/0"));
        }
        // Only one value, 90, was sent for controller 7, so the learned range prints 90 as both
        // min and max.
        assertTrue(printed.contains("control=7 min=90 max=90"));
        device.close();
    }

    /** Puts the sequencer in record mode, so what reaches its receiver lands in a track. */
    private static Track record(Sequencer device) throws Exception {
        device.open();
        Sequence sequence = new Sequence(Sequence.PPQ, 16);
        Track track = sequence.createTrack();
        device.setSequence(sequence);
        // A channel of -1 records events from every channel.
        device.recordEnable(track, -1);
        device.startRecording();
        return track;
    }

    @Test
    public void controllerSendsNotesControlsAndSysex() throws Exception {
        Sequencer device = sequencer(new JavaSound());
        Track track = record(device);
        MidiController controller = new MidiController(null, false);
        controller.setMidiDevice(device);
        assertEquals("Midi out - Real Time Sequencer", controller.getName());

        controller.playNote(60, 100);
        controller.sendControl(7, 90);
        controller.sendSysex("F00102F7");
        device.stopRecording();

        // 0x90 is note on and 0xB0 control change, both on channel 0; the sysex hex string arrives
        // as the bytes F0 01 02 F7.
        assertArrayEquals(new byte[]{(byte) 0x90, 60, 100}, track.get(0).getMessage().getMessage());
        assertArrayEquals(new byte[]{(byte) 0xB0, 7, 90}, track.get(1).getMessage().getMessage());
        assertArrayEquals(new byte[]{(byte) 0xF0, 1, 2, (byte) 0xF7}, track.get(2).getMessage().getMessage());
        device.close();
    }

    @Test
    public void playerPlaysItsLoopAndReportsEachStep() throws Exception {
        Sequencer device = sequencer(new JavaSound());
        Track track = record(device);
        MidiController controller = new MidiController(null, false);
        controller.setMidiDevice(device);
        final List steps = new ArrayList();
        Player player = new Player(new PlayerListener() {
            public void playerStep(int step) {
                synchronized (steps) { steps.add(new Integer(step)); }
            }
        });
        player.setMidiController(controller);
        // The player runs as a daemon so its thread can't keep the JVM alive after the test.
        player.setBpm(960);
        player.setDaemon(true);
        Capture.out(new Capture.Block() {
            public void run() throws Exception {
                player.start();
                Thread.sleep(200);
                player.pause();
                Thread.sleep(50);
            }
        });
        synchronized (steps) {
            // The reported steps run 0 to 3 and wrap back to 0, so the loop is four steps long.
            assertEquals(Arrays.asList(0, 1, 2, 3, 0), steps.subList(0, 5));
        }
        device.stopRecording();
        // Four notes a step; the kick on the first step.
        assertArrayEquals(new byte[]{(byte) 0x90, 36, 64}, track.get(0).getMessage().getMessage());
        // Five reported steps at four notes each give at least 20 events.
        assertTrue(track.size() >= 20);
        device.close();
    }

    @Test
    public void jMusicUtilsNameNotesScalesDurationsAndDrums() throws Exception {
        Element map = new Element("drums");
        Element kick = new Element("drum");
        kick.setAttribute("midiNote", "36");
        kick.setAttribute("name", "kick");
        map.addContent(kick);

        Capture.out(new Capture.Block() {
            public void run() {
                JMusicUtil.init();
                // Octaves count from C1 at note 0, so note 60 is C6: 60 / 12 = 5, plus 1.
                assertEquals("C6", JMusicUtil.getNote(60));
                assertArrayEquals(JMC.MAJOR_SCALE, JMusicUtil.getScale("major"));
                assertEquals(JMC.SEMI_QUAVER, JMusicUtil.getDuration("semi quaver"), 0);
                assertEquals(1, JMusicUtil.getInstrument("bright piano"));
                library.music.JMusicUtil.init();
                // Same numbering: 127 is 10 × 12 + 7, so G in octave 11.
                assertEquals("G11", library.music.JMusicUtil.getNote(127));
                assertEquals(69, JMusicUtil.getNote("A6"));
                assertEquals(0, JMusicUtil.getNote("C1"));
                // H is not a note letter, so the name gives -1.
                assertEquals(-1, JMusicUtil.getNote("H2"));
                assertEquals(69, library.music.JMusicUtil.getNote("A6"));
                assertEquals(0, library.music.JMusicUtil.getNote("C1"));
                assertEquals(-1, library.music.JMusicUtil.getNote("H2"));
                // A dotted semi quaver is 1.5 × 0.25 = 0.375.
                assertEquals(0.375, library.music.JMusicUtil.getDuration("dotted semi quaver"), 0);
                assertEquals("print (to console)", library.music.JMusicUtil.getViews()[library.music.JMusicUtil.PRINT]);
            }
        });
        JMusicUtil.loadDrumNoteMap(map);
        assertEquals("kick", JMusicUtil.getDrumName(36));
        // A note missing from the drum map is named "unknown".
        assertEquals("unknown", JMusicUtil.getDrumName(35));
        library.music.JMusicUtil.loadDrumNoteMap(map);
        // The same map also looks up the note from the drum name.
        assertEquals(36, library.music.JMusicUtil.getDrumNote("kick"));
    }
}
