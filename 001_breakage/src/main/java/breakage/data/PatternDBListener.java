/*
 * Declares a package-private callback that is handed a pattern name string.
 */
package breakage.data;

interface PatternDBListener {
    public void firePatternDBChanged(String pattern);
}
