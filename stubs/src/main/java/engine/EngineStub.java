/*
 * Stand-in for the sound engine that breakage.App drives over OSC. The real engine, which plays
 * the samples, is another program and is not part of this project; this one plays no sound.
 * It listens on port 2000 and prints each message it gets, and while /play has started it, it
 * sends /currentStep to localhost:3000, four steps to a beat at the last /setBpm (120 at first),
 * wrapping at the pattern length of the last /setPatternDimensions (16 at first).
 */
package engine;

import com.illposed.osc.OSCListener;
import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCPortIn;
import com.illposed.osc.OSCPortOut;

import java.net.InetAddress;
import java.util.Date;

public class EngineStub implements OSCListener {

    private OSCPortOut out;

    private volatile float bpm = 120;
    private volatile int length = 16;
    private volatile boolean playing = false;
    private volatile int step = 0;

    public static void main(String[] args) throws Exception {
        EngineStub engine = new EngineStub();
        OSCPortIn in = new OSCPortIn(2000);
        // The dispatcher matches addresses as regular expressions, so this one takes them all.
        in.addListener("/.*", engine);
        in.startListening();
        System.out.println("engine stand-in: listening on 2000, sending steps to localhost:3000");
        engine.clock();
    }

    public EngineStub() throws Exception {
        out = new OSCPortOut(InetAddress.getByName("localhost"), 3000);
    }

    public void acceptMessage(Date time, OSCMessage message) {
        String line = message.getAddress();
        Object[] args = message.getArguments();
        for (int i = 0; i < args.length; i++) {
            line += " " + args[i];
        }
        System.out.println(line);

        if (message.getAddress().equals("/setBpm")) {
            bpm = ((Number) args[0]).floatValue();
        } else if (message.getAddress().equals("/setPatternDimensions")) {
            length = ((Number) args[1]).intValue();
        } else if (message.getAddress().equals("/play")) {
            int mode = ((Number) args[0]).intValue();
            playing = (mode == 0);
            if (mode == 1) {
                step = 0;
            }
        }
    }

    /**
     * Sends one step every sixteenth of a bar while playing.
     */
    private void clock() throws Exception {
        while (true) {
            Thread.sleep(Math.round(15000.0 / bpm));
            if (playing) {
                if (step >= length) {
                    step = 0;
                }
                out.send(new OSCMessage("/currentStep", new Object[]{ new Integer(step) }));
                step++;
            }
        }
    }
}
