package library.music;

/**
 * Constants
 * to be used by all related classes
 */
public class Constants {
    /**
     * Steps per drum pattern; this sizes every DrumChannel velocity array.
     */
    public static final int PATTERN_LENGTH = 16;
}
