package library.data;

/**
 * Various formatting tools.
 */
public class DataFormat {

    /**
     * Returns all elements in an array of objects separated by spaces and
     * joined into a single string.
     *
     * @param data the array
     *
     * @return the elements
     */
    public static <T> String format(T[] data) {
        // Space is the default divider.
        return format(data, " ");
    }

    /**
     * Returns all elements in an array of objects separated by a string and joined
     * into a single string.
     *
     * @param data the array
     * @param divider string to separate elements, for instance a comma
     *
     * @return the elements
     */
    public static <T> String format(T[] data, String divider) {
        // The divider follows every element, including the last: {1,2} with ", " gives "1, 2, ".
        // An empty array gives "".
        String result = "";
        for (T x : data) {
            // String concatenation turns each element into text through toString, and a null
            // element appears as "null".
            result = result + x + divider;
        }
        return result;
    }

    /**
     * Returns all elements in a 2d array of objects separated by a string and
     * joined into a single string.
     *
     * @param data the array
     * @param divider string to separate elements, for instance a comma
     *
     * @return the elements
     */
    public static <T> String format(T[][] data, String divider) {
        String result = "";
        for (T[] x : data) {
            // Each row ends with the divider and then a newline, e.g. {{1,2},{3}} with "," gives
            // "1,2,\n3,\n".
            result = result + format(x, divider) + "\n";
        }
        return result;
    }

    /**
     * Returns all elements in an array of integers separated by spaces and
     * joined into a single string.
     *
     * @param data the array
     *
     * @return the elements
     */
    public static String format(int[] data) {
        // Space is the default divider.
        return format(data, " ");
    }

    /**
     * Returns all elements in an array of integers separated by a string and
     * joined into a single string.
     *
     * @param data the array
     * @param divider string to separate elements, for instance a comma
     *
     * @return the elements
     */
    public static String format(int[] data, String divider) {
        String result = "";
        for (int x : data) {
            result = result + x + divider;
        }
        return result;
    }
}
