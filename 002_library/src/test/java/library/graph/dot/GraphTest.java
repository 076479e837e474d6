/*
 * Drives the dot graph classes with a small graph written to a temporary file: Jazz, jazz2 and Art
 * each link to Music. The tests cover the frame's node list, checkboxes and selection; the filter
 * and order methods that colour nodes; and building nodes from an XML style list. Each check on
 * written output reads output.dot back with TextFile.
 */
package library.graph.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JList;

import library.data.TextFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String dot() throws Exception {
        String file = new File(tmp.getRoot(), "input.dot").getPath();
        // Jazz and jazz2 differ in case, so they are two of the four nodes.
        TextFile.write(file, "graph g {\n\"Music\" -- \"Jazz\"\n\"jazz2\" -- \"Music\"\n\"Art\" -- \"Music\"\n}");
        return file;
    }

    private String output() {
        return new File(tmp.getRoot(), "output.dot").getPath();
    }

    @Test
    public void frameWritesTheDetailsOfTheSelectedNode() throws Exception {
        GraphFrame frame = new GraphFrame(new Graph(dot(), output()));
        try {
            JList nodes = (JList) find(frame.getContentPane(), JList.class, 0);
            assertEquals(4, nodes.getModel().getSize());
            assertEquals("Art", nodes.getModel().getElementAt(0));
            ((JCheckBox) find(frame.getContentPane(), JCheckBox.class, 2)).setSelected(true);
            // Selecting a node writes a graph header and its edge to output.dot; the false
            // argument only skips scrolling the list.
            nodes.setSelectedValue("Jazz", false);
            ArrayList written = TextFile.readFile(output());
            assertEquals("graph ai_grapher {", written.get(0));
            assertEquals("\"Jazz\"--\"Music\"", written.get(1));
            // Deselecting the only selected node leaves the written details as they are.
            nodes.clearSelection();
            assertEquals(written, TextFile.readFile(output()));
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void filterAndOrderPickTheNodesAroundAName() throws Exception {
        Graph graph = new Graph(dot(), output());
        // Every other node links to Music, so filtering on it keeps all four, colouring Music blue
        // and its neighbours such as Art red.
        ArrayList filtered = graph.filterList(graph.getAllNodes(), new String[]{"Music"});
        assertEquals(4, filtered.size());
        assertEquals("blue", graph.getNode("Music", filtered).color);
        assertEquals("red", graph.getNode("Art", filtered).color);

        // Ordering on Art colours it green and keeps its link to Music; printNodes then writes
        // that colour attribute to the output file.
        ArrayList ordered = graph.orderList(graph.getAllNodes(), new String[]{"Art"});
        assertEquals("green", graph.getNode("Art", ordered).color);
        assertTrue(graph.getNode("Art", ordered).linksTo("Music"));
        graph.printNodes(ordered);
        assertTrue(TextFile.readFile(output()).contains("[ color = \"green\" ]"));

        // A name that isn't in the graph orders nothing and has no details.
        assertEquals(graph.getAllNodes(), graph.orderList(graph.getAllNodes(), new String[]{"Pop"}));
        // detail gives null for a name that isn't in the graph.
        assertEquals(null, graph.detail(graph.getAllNodes(), "Pop"));
    }

    @Test
    public void xmlStyleListsBecomeNodesLinkedToTheirCategories() throws Exception {
        String file = new File(tmp.getRoot(), "styles.xml").getPath();
        // The category path /Music/Jazz becomes the links Music then Jazz in that order, with no
        // empty link for the leading slash.
        TextFile.write(file, "<styles><style><name>Bebop</name><category>/Music/Jazz</category></style></styles>");
        Graph graph = new Graph(file, output());
        assertEquals(Arrays.asList("Bebop"), graph.getAllNodeNames());
        assertEquals(Arrays.asList("Music", "Jazz"), graph.getNode("Bebop", graph.getAllNodes()).getLinks());
        // A missing XML file reads as an empty list.
        assertEquals(0, XMLToDot.readXml(new File(tmp.getRoot(), "missing.xml").getPath()).size());
    }

    /**
     * Indexes the matches in depth-first order, parents before their children, so index 2 is the
     * third matching component in the window; fewer matches throw.
     */
    static Component find(Container c, Class type, int index) {
        ArrayList found = new ArrayList();
        collect(c, type, found);
        return (Component) found.get(index);
    }

    /**
     * Every Swing component is a Container, so this descends into all of them, not only panels.
     */
    private static void collect(Container c, Class type, ArrayList found) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (type.isInstance(child)) {
                found.add(child);
            }
            if (child instanceof Container) {
                collect((Container) child, type, found);
            }
        }
    }
}
