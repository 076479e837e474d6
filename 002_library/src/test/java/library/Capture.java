package library;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a piece of code and returns what it printed to System.out.
 */
public class Capture {

    public interface Block {
        void run() throws Exception;
    }

    public static String out(Block block) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            block.run();
        } finally {
            System.setOut(old);
        }
        return bytes.toString();
    }
}
