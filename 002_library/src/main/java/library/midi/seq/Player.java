/*
 * Player is a drum step sequencer on its own thread. Each step plays four drum keys through a
 * MidiController, with velocities taken from pattern arrays, then reports the step index to a
 * PlayerListener. setMidiController must be called before the thread starts.
 */
package library.midi.seq;

import library.midi.MidiController;

public class Player extends Thread {
	
	private MidiController controller;
	private PlayerListener listener;
	
	private int kick = 36, snare = 54, ch = 63, oh = 72;
	
	private int step = 0;
	/**
	 * The highest step index, so the patterns cycle through steps 0..3 and each array needs length
	 * + 1 entries.
	 */
	private int length = 3;
	private int[] kicks = new int[] {64,0,0,0};
	private int[] snares = new int[] {0,0,64,0};
	private int[] chs = new int[] {64,64,64,64};
	private int[] ohs = new int[] {0,0,0,64};
	
	private volatile long sleep = 500;
	
	public Player(PlayerListener listener) {
		super();
		this.listener = listener;
	}
	
	public void setMidiController(MidiController controller) {
		this.controller = controller;
	}
	
	public void setBpm(int tempo) {
		float bpm = tempo;
		// delay per step, one bar of (length + 1) steps per beat
		float interim = (1000 / (bpm / 60) / (length + 1));
		sleep = (long)interim;
		System.out.println("set bpm=" + tempo + " delay=" + interim + " sleep=" + sleep);
	}
	
	private volatile boolean pause = false;
	
	/**
	 * Plays until the thread is interrupted.
	 */
	public void run() {
		// An interrupt that arrives during a sleep ends the thread through the return in the
		// catch.
		while(!isInterrupted()) {
			if(!pause) {
				System.out.println("playing step");
				playStep();
			try {
				sleep(sleep);
			} catch (InterruptedException e) { return; }
			} else {
				// While paused, the loop polls every 500 ms and does not advance the step.
				try {
					sleep(500);
				} catch (InterruptedException e) { return; }
			}
			yield();
		}
	}
	
	public void pause() {
		// Toggles, so a second call resumes playback.
		pause = !pause;
	}
	
	private void playStep() {
		controller.playNote(kick, kicks[step]);
		controller.playNote(snare, snares[step]);
		controller.playNote(ch, chs[step]);
		controller.playNote(oh, ohs[step]);
		
		listener.playerStep(step);
		
		step++;
		// Wraps after index length, for example 3 back to 0.
		if(step > length) { step = 0; }
	}
}
