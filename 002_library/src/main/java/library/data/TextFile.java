package library.data;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads and writes plain text files.
 */
public class TextFile {

    /**
     * Reads a file into a list of its lines, without line endings.
     *
     * @param filename the file to read
     *
     * @return the lines, as Strings
     */
    public static ArrayList readFile(String filename) throws IOException {
        ArrayList lines = new ArrayList();
        BufferedReader br = new BufferedReader(new FileReader(filename));
        String line;
        while ((line = br.readLine()) != null) {
            lines.add(line);
        }
        br.close();
        return lines;
    }

    /**
     * Writes each string as one line, replacing the file.
     *
     * @param filename the output filename
     * @param lines the lines to write
     *
     * @return false when the file could not be written
     */
    public static boolean write(String filename, String[] lines) {
        String text = "";
        for (int i = 0; i < lines.length; i++) {
            text = text + lines[i] + "\n";
        }
        return write(filename, text);
    }

    /**
     * Writes the text as it is, replacing the file. Errors are printed, not thrown.
     *
     * @param filename the output filename
     * @param text the text to write
     *
     * @return false when the file could not be written
     */
    public static boolean write(String filename, String text) {
        try {
            FileWriter writer = new FileWriter(filename, false);
            writer.write(text);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
