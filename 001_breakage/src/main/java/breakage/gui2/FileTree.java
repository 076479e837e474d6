package breakage.gui2;

import java.io.File;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree of the files and folders under a root folder, each shown by its name. Hidden files are
 * left out. The tree is read once, when it is built.
 */
public class FileTree extends JTree {

    public FileTree(String root) {
        super(createNode(new File(root)));
    }

    private static DefaultMutableTreeNode createNode(File file) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(file);
        File[] children = file.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (int i = 0; i < children.length; i++) {
                if (!children[i].isHidden()) {
                    node.add(createNode(children[i]));
                }
            }
        }
        return node;
    }

    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Object file = ((DefaultMutableTreeNode) value).getUserObject();
        return ((File) file).getName();
    }

    /**
     * The full path of the file at the end of the tree path.
     */
    public String getPathName(TreePath path) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        return ((File) node.getUserObject()).getPath();
    }

}
