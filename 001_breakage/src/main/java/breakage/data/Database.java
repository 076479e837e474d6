/*
 * Declares an empty public class in the data package, with no members.
 */
package breakage.data;

public class Database {
}
