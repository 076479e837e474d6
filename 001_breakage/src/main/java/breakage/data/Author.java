/*
 * Holds an author's integer id and name, with no methods.
 */
package breakage.data;

public class Author {
    int id;
    String name;
}
