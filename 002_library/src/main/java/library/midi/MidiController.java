/*
 * MidiController wraps one MIDI device, set by the parent app, and sends it messages through the
 * device's Receiver. setMidiDevice opens the device and obtains that receiver, so it must be
 * called before sendSysex, sendControl or playNote. Every send uses channel 0 and a time stamp of
 * -1, which Java Sound treats as "no time stamp". learnControl records, for each controller
 * number, the lowest and highest value seen, in the inner MinMax class.
 */
package library.midi;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;

import library.util.Debug;

public class MidiController {

	private boolean DEBUG = false;
	
	private JavaSound sound;
	
	/**
	 * Maps an Integer controller number to its MinMax, which learnControl fills.
	 */
	private Hashtable controls = new Hashtable();
	
	private MidiDevice device;
	private Receiver receiver;
	// false for out
	private boolean midiIn = true;

	/*
	 * this class doesn't create MIDI devices, it gets them from the
	 * parent app
	 */
	public MidiController(JavaSound javaSound, boolean midiIn) {
		this.sound = javaSound;
		this.midiIn = midiIn;
	}

	public String getName() {
		// Example: an output controller with no device yields "Midi out - device not set".
		String result = "";
		if(midiIn) {
			result += "Midi in - ";
		} else {
			result += "Midi out - ";
		}
		if(device != null){
			result += device.getDeviceInfo().getName();
		} else {
			result += "device not set";
		}
		return result;
	}
	
	public int numControls() {
		// Counts distinct controller numbers, because a repeated number updates its existing
		// entry.
		return controls.keySet().size();
	}
	
	// used for learning output control min/max
	public void printControls() {
		Enumeration e = controls.keys();
		while(e.hasMoreElements()) {
			Integer key = (Integer)e.nextElement();
			MinMax value = (MinMax)controls.get(key);
			System.out.println("control=" + key + " " + value.toString());
		}
	}
	
	/*
	 * also opens the device and obtains its receiver
	 */
	public void setMidiDevice(javax.sound.midi.MidiDevice midiDevice) {
		device = midiDevice;
		if (device == null) {
			Debug.print("wasn't able to retrieve MidiDevice", this);
			return;
		}
		Debug.print("set MIDI device: " + device.getDeviceInfo().getName(), this);
		try {
			// If opening fails, the code still tries to get a receiver and logs the result.
			device.open();
		} catch (MidiUnavailableException ex) {
			ex.printStackTrace();
		}

		// Obtain a Receiver on the output MidiDevice.
		receiver = null;
		try {
			receiver = device.getReceiver();
		} catch (MidiUnavailableException ex) {
			ex.printStackTrace();
		}
		if (receiver == null) {
			Debug.print("wasn't able to retrieve Receiver", this);
		}
		if(DEBUG) { Debug.print("Receiver: " + receiver, this); }
	}

	public MidiDevice getMidiDevice() {
		return device;
	}

	public boolean isMidiIn() {
		return midiIn;
	}
	
	public void learnControl(int param, int value) {
		Integer p = new Integer(param);
		// The first value seen sets both min and max. Later values only widen the range. For
		// example, 40, then 100, then 10 for one controller gives min=10 max=100.
		if(controls.containsKey(p)) {
			((MinMax)controls.get(p)).stretch(value);
		} else {
			MinMax mm = new MinMax(value);
			controls.put(p, mm);
		}
		printControls();
	}
	
	/**
	 * A running range over the values learned for one controller.
	 */
	class MinMax {
		int min, max;
		public MinMax(int value) {
			min = value;
			max = value;
		}
		public void stretch(int value) {
			if(min > value) { min = value; }
			if(max < value) { max = value; }
		}
		public String toString() {
			return "min=" + min + " max=" + max;
		}
	}
	
	public void sendSysex(String msg) {
		if(DEBUG) { Debug.print("sending sysex msg=" + msg, this); }
		// Two hex characters make one byte, so an odd trailing character is dropped. For example,
		// "F0" parses to 240 and is cast to the byte -16. A non-hex pair throws
		// NumberFormatException, which is not caught here.
		int nLengthInBytes = msg.length() / 2;
		byte[] abMessage = new byte[nLengthInBytes];
		for (int i = 0; i < nLengthInBytes; i++) {
			abMessage[i] = (byte) Integer.parseInt(
					msg.substring(i * 2, i * 2 + 2), 16);
		}
		SysexMessage sysexMessage = new SysexMessage();
		try {
			// setMessage checks the status byte and throws on invalid data, and the method then
			// returns without sending.
			sysexMessage.setMessage(abMessage, abMessage.length);
		} catch (InvalidMidiDataException ex) {
			ex.printStackTrace();
			return;
		}
		receiver.send(sysexMessage, -1L);
	}

	public void sendControl(int ctrl, int value) {
		int channel = 0;
		if(DEBUG)  { Debug.print("sending MIDI ControlChange chan=" + channel + " ctrl=" + ctrl + " val=" + value, this); }
		ShortMessage shortMsg = new ShortMessage();
		try {
			// Controller number and value must each be 0..127, or setMessage throws and nothing is
			// sent.
			shortMsg.setMessage(ShortMessage.CONTROL_CHANGE, channel, ctrl, value);
		} catch (Exception ex) {
			System.out.println("invalid data=" + ex.toString());
			ex.printStackTrace();
			return;
		}
		receiver.send(shortMsg, -1L);
	}

	public void playNote(int nKey, int nVelocity) {
		if(DEBUG) { Debug.print("sending note key=" + nKey + " vel=" + nVelocity, this); }
		int nChannel = 0;
		ShortMessage onMessage = new ShortMessage();
		try {
			// A note-on with velocity 0 is sent as is. Player uses that for the steps that have no
			// hit.
			onMessage.setMessage(
					ShortMessage.NOTE_ON,
					nChannel,
					nKey,
					nVelocity);
		} catch (InvalidMidiDataException ex) {
			ex.printStackTrace();
			return;
		}
		receiver.send(onMessage, -1L);
	}
}
