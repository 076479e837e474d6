package library.data;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Class to load and save data files in CSV format.
 */
public class CSVFile {

    /**
     * Saves an array of strings into a comma-separated-value file. Each row is
     * written as one line with its values separated by commas.
     *
     * @param data the values to be saved
     * @param filename the output filename
     *
     * @return false when the file could not be written
     */
    public static boolean saveFile(String[][] data, String filename) {
        String[] text = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            // Each row ends with a trailing comma, e.g. {"a","b"} becomes "a,b,"; String.split on
            // load drops the trailing empty field, so the row reads back as two values.
            text[i] = library.data.DataFormat.format(data[i], ",");
        }
        try {
            return library.data.TextFile.write(filename, text);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Loads a file in CSV format.
     *
     * @param filename the file to load
     *
     * @return the data in the file.
     */
    public static String[][] loadFile(String filename) {
        String record = null;
        // Starts at 1 because the first line is read before the counting loop.
        int recCount = 1;
        int itemCount = -1;
        try {
            FileReader fr = new FileReader(filename);
            BufferedReader br = new BufferedReader(fr);
            record = br.readLine();
            // Only the first line sets the column count used to size the result.
            itemCount = record.split(",").length;
            while ((record = br.readLine()) != null) {
                recCount++;
            }
            br.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // A missing or empty file gives no rows.
            return new String[0][];
        }
        String[][] result = new String[recCount][itemCount];
        recCount = 0;
        try {
            FileReader fr = new FileReader(filename);
            BufferedReader br = new BufferedReader(fr);
            while ((record = br.readLine()) != null) {
                // Each row is replaced by its own split array, so its length follows that line,
                // not itemCount.
                result[recCount] = importCsvString(record);
                recCount++;
            }
            br.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private static String[] importCsvString(String data) {
        String[] result = data.split(",");
        return result;
    }
}
