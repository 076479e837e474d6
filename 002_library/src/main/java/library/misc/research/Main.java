/*
 * Prints the entries of a fixed folder to standard output, each prefixed by its position. main
 * runs loadLibrary and then readFolder on a fresh instance, and the two paths are held as instance
 * fields.
 */
package library.misc.research;

import java.io.File;

public class Main {

    private String folder="/Users/someuser/Documents/research/library";
    private String libraryFile="/Users/someuser/Documents/research/libraryfile.xml";
    
    public static void main(String[] args) {
        Main m = new Main();
        m.loadLibrary();
        m.readFolder();    
    }
    
    public void loadLibrary() {
        
    }
    
    public void saveLibrary() {
        
    }
    
    public void readFolder() {
        File path = new File(folder);
        // Gives bare entry names rather than full paths, and the order is whatever the file system
        // returns.
        String[] list = path.list();
        // A missing folder lists nothing.
        if(list == null) {
            return;
        }
        for(int i=0;i<list.length;i++) {
            // A folder holding "a.pdf" and "b.pdf" prints "0 a.pdf" and "1 b.pdf".
            System.out.println(i+" "+list[i]);
        }
    }
}
