package library.midi.stream;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

import library.midi.JavaSound;
import library.midi.MidiController;
import library.midi.MidiEventReciever;
import library.util.Debug;

/**
 * Keeps a thread alive while a device's transmitter feeds a DumpReceiver. Incoming events do not
 * pass through run.
 */
public class MidiInDump extends Thread
    {
		MidiController controller;
		MidiEventReciever app;
		
        public MidiInDump(JavaSound sound, MidiEventReciever listener)
        {
            super("MidiInDump");
            app = listener;
            controller = new MidiController(sound, true);
        }

        public void run()
        {
        	Debug.print("starting Midi in dumper", this);
        	// Sleeps forever. An interrupt is printed and the loop resumes, so the thread never
        	// ends.
        	while (true) {
            try {
            	while (true) {
            		Thread.sleep(1000);
            	}
            } catch (InterruptedException e) {
            	e.printStackTrace();
            }
        	}
        }

        public void prepare(MidiDevice inputDevice)
        {
            try {
                // The device must be open before a transmitter is requested. If opening fails,
                // nothing is wired.
                inputDevice.open();
            } catch (MidiUnavailableException ex) {
                Debug.print("wasn't able to open MidiDevice", this);
                ex.printStackTrace();
                return;
            }

            // Obtain a Transmitter on the input MidiDevice and create a
            // DumpReceiver to receive MidiEvents sent from the Transmitter.
            Receiver r = new DumpReceiver(controller, System.out, app);
            try {
                Transmitter t = inputDevice.getTransmitter();
                t.setReceiver(r);
            } catch (MidiUnavailableException ex) {
                ex.printStackTrace();
                // With no transmitter, the receiver stays unattached and no input reaches the
                // listener, so the device is closed again.
                inputDevice.close();
                return;
            }
            Debug.print("prepared device ok", this);
        }
    }
