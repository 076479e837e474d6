/*
 * Shows a titled, horizontally laid-out panel holding a file tree in a scroll pane and remembers
 * the path name of the last tree node selected, for callers to read through getSelectedSample.
 */
package breakage.gui2;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class BrowserPanel extends JPanel {
    
    /**
     * Holds the literal text "null", not a null reference, until the first selection.
     */
    private String selected = "null";
    JScrollPane scrollPane;
    public BrowserPanel (String root) {
        initComponents();
        
        try {
            scrollPane = new JScrollPane();
            final FileTree browserTree = new FileTree(root);
            browserTree.setVisibleRowCount(8);
            // Read after the row count is set, so the pane's preferred size reflects the eight-row
            // setting.
            scrollPane.setPreferredSize(browserTree.getPreferredScrollableViewportSize());
            scrollPane.setViewportView(browserTree);
            
            add(scrollPane);
            browserTree.setDragEnabled(true);
            browserTree.addTreeSelectionListener(new TreeSelectionListener(){
                public void valueChanged( TreeSelectionEvent evt) {
                    TreePath path = evt.getPath();
                    selected = browserTree.getPathName(path);
                }
            });
            
        } catch( Exception ex) {
            // A failure while building the tree is only printed, leaving the panel without its
            // scroll pane.
            ex.printStackTrace();
        }
    }
    
    public void printSize( ) {
        System.out.println("w="+scrollPane.getSize().width);
        System.out.println("w="+scrollPane.getSize().height);
    }
    
    public String getSelectedSample() {
        return selected;
    }
    
    private void initComponents() {
        setLayout( new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createTitledBorder("Sample browser"));
    }
}
