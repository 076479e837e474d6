/*
 * JavaSound reads the system's MIDI device list once, when it is constructed, and keeps it as an
 * array of device infos. Callers pair the names from getDeviceNames with getMidiDevice by index.
 * They pass a device to midiInDump, which starts a MidiInDump thread that forwards input to a
 * MidiEventReciever. testMidiDevices logs each device's capacities and checks that it opens and
 * closes.
 */
package library.midi;

import java.util.ArrayList;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;

import library.midi.stream.MidiInDump;
import library.util.Debug;

public class JavaSound {
	
	private Sequencer sequencer = null;
	private ArrayList outDevices = new ArrayList();
	private ArrayList inDevices = new ArrayList();
	
	/**
	 * Filled by loadDevices. An index into this array is the shared key between getDeviceNames and
	 * getMidiDevice.
	 */
	private MidiDevice.Info[] infos;
	private MidiInDump inDump;
	
	public JavaSound() {
		loadDevices();
	}
	
	public String[] getDeviceNames() {
		String[] s = new String[infos.length];
		for(int i=0; i<infos.length; i++) {
			s[i] = infos[i].getName();
		}
		return s;
	}
	
	public MidiDevice getMidiDevice(int i) {
		try {
			// Returns null when the device is unavailable. An index outside 0..infos.length-1
			// throws instead.
			return MidiSystem.getMidiDevice(infos[i]);
		} catch (MidiUnavailableException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public void midiInDump(MidiDevice device, MidiEventReciever listener) {
		// Each call replaces the previous dumper reference. The device is prepared before the
		// thread starts.
		inDump = new MidiInDump(this, listener);
		inDump.prepare(device);
		inDump.start();
		System.out.println("started in dumper");
	}
	
	private void loadDevices() {
		Debug.print("loadDevices - finding all midi devices...", this);
		infos = MidiSystem.getMidiDeviceInfo();
		printDeviceInfos();
	}
	
	private void printDeviceInfos() {
		for(int i=0; i<infos.length; i++) {
			Debug.print("info" + i + " " + infos[i].toString(), this);
		}
	}
	
	public void testMidiDevices() {
		MidiDevice device = null;
		for(int i=0; i<infos.length; i++) {
			try {
			// An unavailable device is logged and skipped, so the loop goes on with the next info.
			device = MidiSystem.getMidiDevice(infos[i]);
			} catch (MidiUnavailableException e) {
				e.printStackTrace();
				continue;
			}
			int recs = device.getMaxReceivers();
			int trans = device.getMaxTransmitters();
			long msPos = device.getMicrosecondPosition();
			boolean open = device.isOpen();
			Debug.print("recs=" + recs + " trans=" + trans + " ms=" + msPos + " open=" + open, this);
			try {
				Debug.print("opening...", this);
				// Opening and then closing right away only checks that the device can be opened.
				device.open();
				Debug.print("closing...", this);
				device.close();
				Debug.print("ok!", this);
			} catch (MidiUnavailableException e) {
				e.printStackTrace();
			}
			Debug.print("info" + i + " " + infos[i].toString(), this);
		}
	}
}
