/*
 * Declares an empty class with no fields or methods.
 */
package library.util;

public class HRSleep {

}
