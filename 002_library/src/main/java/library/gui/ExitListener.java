package library.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A listener that can be attached to a JFrame to exit the JVM once the window is closed
 * 
 */
public class ExitListener extends WindowAdapter {
    @Override
    public void windowClosing(WindowEvent event){
        // Ends the JVM with status 0 as soon as closing is requested.
        System.exit(0);
    }
}
