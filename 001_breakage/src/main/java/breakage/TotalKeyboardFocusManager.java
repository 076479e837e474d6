package breakage;

import breakage.gui2.PatternPanel;

import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

/**
 * Puts itself in place of the current focus manager and turns arrow-key releases into channel
 * moves on the panel. Every event is still handed to the manager that was current before.
 */
public class TotalKeyboardFocusManager extends DefaultKeyboardFocusManager {

    private KeyboardFocusManager m_initialManager;

    PatternPanel panel;
    
    public TotalKeyboardFocusManager (PatternPanel p) {
        super();

        // This must be read before setCurrentKeyboardFocusManager(this). Otherwise the saved
        // manager would be this one and dispatch would recurse forever.
        m_initialManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        panel = p;

        KeyboardFocusManager.setCurrentKeyboardFocusManager(this);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Presses and typed events pass straight through, so each arrow acts once, on release.
        // A manager of an earlier panel, chained behind this one, passes on a consumed event.
        if (event.getID() != KeyEvent.KEY_RELEASED || event.isConsumed()) {
            return m_initialManager.dispatchKeyEvent(event);
        }

        switch (event.getKeyCode()) {
            //left
            case KeyEvent.VK_LEFT:
                panel.shiftSelectedChannel(false);
                event.consume();
                break;
            //up
            case KeyEvent.VK_UP:
                panel.moveChannelSelection(true);
                event.consume();
                break;
            //right
            case KeyEvent.VK_RIGHT:
                panel.shiftSelectedChannel(true);
                event.consume();
                break;
            //down
            case KeyEvent.VK_DOWN:
                panel.moveChannelSelection(false);
                event.consume();
                break;
        }

        return m_initialManager.dispatchKeyEvent(event);
    }

}
