/*
 * Logs each incoming MIDI message to the given stream as its timestamp, status and unsigned bytes,
 * then routes short messages by command: note on and note off go to the listener as key and
 * velocity, and control changes go to the controller to learn as number and value.
 */
package library.midi.stream;

import java.io.PrintStream;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

import library.midi.MidiController;
import library.midi.MidiEventReciever;

/**
 * Prints every MIDI message it receives. Note on and note off go to the listener, control changes
 * are learned by the controller.
 */
public class DumpReceiver implements Receiver {

	private MidiController controller;
	private PrintStream out;
	private MidiEventReciever listener;

	public DumpReceiver(MidiController controller, PrintStream out, MidiEventReciever listener) {
		this.controller = controller;
		this.out = out;
		this.listener = listener;
	}

	public void send(MidiMessage message, long timeStamp) {
		String text = "";
		byte[] bytes = message.getMessage();
		// Masking with 0xFF prints each byte as 0 to 255, so a note-on status byte 0x90 shows as
		// 144 rather than -112.
		for(int i=0; i<message.getLength(); i++) {
			text += " " + (bytes[i] & 0xFF);
		}
		out.println("midi in ts=" + timeStamp + " status=" + message.getStatus() + " bytes:" + text);

		if(message instanceof ShortMessage) {
			ShortMessage sm = (ShortMessage)message;
			int command = sm.getCommand();
			if(command == ShortMessage.NOTE_ON || command == ShortMessage.NOTE_OFF) {
				listener.noteEvent(sm.getData1(), sm.getData2());
			} else if(command == ShortMessage.CONTROL_CHANGE) {
				controller.learnControl(sm.getData1(), sm.getData2());
			}
		}
	}

	public void close() {
	}
}
