/*
 * Tests the file helpers inside a temporary folder that the rule creates and deletes for each
 * test. CSV rows and XML arrays are saved, loaded back and compared. A database of small members
 * is saved, reloaded and saved again, including from raw XML that TextFile writes by hand. These
 * tests check that ids in the file decide where each member lands.
 */
package library.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.List;

import library.database.Database;
import library.database.DatabaseMember;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void csvFileSavesAndLoadsRows() throws Exception {
        String file = new File(tmp.getRoot(), "data.csv").getPath();
        CSVFile.saveFile(new String[][]{{"a", "b"}, {"c", "d"}}, file);
        // Every cell is followed by the separator, so each row ends in a trailing comma:
        // {{"a","b"},{"c","d"}} gives "a,b,\nc,d,\n".
        assertEquals("a,b,\nc,d,\n", DataFormat.format(new String[][]{{"a", "b"}, {"c", "d"}}, ","));
        String[][] loaded = CSVFile.loadFile(file);
        assertEquals(2, loaded.length);
        assertArrayEquals(new String[]{"c", "d"}, loaded[1]);
        // The int overload joins with spaces and also leaves one after the last value.
        assertEquals("1 2 ", DataFormat.format(new int[]{1, 2}));

        // A missing file loads as zero rows rather than throwing, and saving into a folder that
        // doesn't exist returns false.
        assertEquals(0, CSVFile.loadFile(new File(tmp.getRoot(), "missing.csv").getPath()).length);
        assertEquals(false, CSVFile.saveFile(new String[][]{{"a"}}, new File(tmp.getRoot(), "no/data.csv").getPath()));
    }

    @Test
    public void xmlFilesSaveLoadAndConvertArrays() throws Exception {
        String file = new File(tmp.getRoot(), "a.xml").getPath();
        Element root = new Element("root");
        // Each array becomes a named child element, read back below through getChild; the 2D
        // reader is given the row and column counts, here 2 by 2, so [1][1] is 4.
        root.addContent(XMLFile.toElement("d2", new double[][]{{1, 2}, {3, 4}}));
        root.addContent(XMLFile.toElement("d1", new double[]{5, 6}));
        root.addContent(XMLFile.toElement("i1", new int[]{7, 8}));
        XMLFile.save(file, root, true);

        Element loaded = XMLFile.loadElement(file);
        assertEquals(4.0, XMLFile.toDouble2DArray(loaded.getChild("d2"), 2, 2)[1][1], 0);
        assertArrayEquals(new double[]{5, 6}, XMLFile.toDoubleArray(loaded.getChild("d1")), 0);
        assertArrayEquals(new int[]{7, 8}, XMLFile.toIntArray(loaded.getChild("i1")));
        // loadDocument gives null for a file that isn't there.
        assertNull(XMLFile.loadDocument(new File(tmp.getRoot(), "missing.xml").getPath()));

        // The graph and research packages keep their own copies of the same file class.
        String other = new File(tmp.getRoot(), "b.xml").getPath();
        // The array element is saved as the root itself, so loadElement returns it and the array
        // reader takes it directly.
        library.graph.dot.XMLFile.save(other, library.graph.dot.XMLFile.toElement("v", new int[]{1, 2}), false);
        assertArrayEquals(new int[]{1, 2}, library.graph.dot.XMLFile.toIntArray(library.graph.dot.XMLFile.loadElement(other)));
        library.misc.research.XMLFile.save(other, library.misc.research.XMLFile.toElement("v", new double[]{3}), false);
        assertArrayEquals(new double[]{3}, library.misc.research.XMLFile.toDoubleArray(library.misc.research.XMLFile.loadElement(other)), 0);
    }

    /**
     * Every new Member takes the next value of the static counter as its id, so ids depend on how
     * many Members were made before; load replaces id and text from the element's attributes.
     */
    public static class Member implements DatabaseMember {
        static int next = 0;
        int id = next++;
        String text;

        public Element save() {
            Element e = new Element("member");
            e.setAttribute("id", "" + id);
            e.setAttribute("text", text);
            return e;
        }

        public void load(Element e) {
            id = Integer.parseInt(e.getAttributeValue("id"));
            text = e.getAttributeValue("text");
        }
    }

    @Test
    public void databaseSavesAndLoadsItsMembers() throws Exception {
        String file = new File(tmp.getRoot(), "db.xml").getPath();
        // The Member given to the constructor draws from the shared counter too, so a and b get
        // ids one and two above it.
        Database db = new Database(new Member());
        Member a = new Member();
        a.text = "first";
        Member b = new Member();
        b.text = "second";
        db.add(a);
        db.add(b);
        db.saveAs(file);

        Element saved = XMLFile.loadElement(file);
        // Only the two added members are written, not the one passed to the constructor.
        assertEquals(2, saved.getChildren().size());
        Database loaded = new Database(new Member());
        loaded.load(file);
        loaded.saveAs(file);
        assertEquals("second", ((Element) XMLFile.loadElement(file).getChildren().get(1)).getAttributeValue("text"));

        // Each member takes the place its id gives, whatever the order in the file.
        TextFile.write(file, "<db><member id=\"1\" text=\"second\"/><member id=\"0\" text=\"first\"/></db>");
        // The file lists id 1 before id 0, yet after reload and save "second" comes back as the
        // second child.
        loaded.load(file);
        loaded.saveAs(file);
        assertEquals(2, XMLFile.loadElement(file).getChildren().size());
        assertEquals("second", ((Element) XMLFile.loadElement(file).getChildren().get(1)).getAttributeValue("text"));

        // Ids with a gap, as a caller's are after a member was deleted, save back as they were.
        TextFile.write(file, "<db><member id=\"0\" text=\"kick\"/><member id=\"2\" text=\"snare\"/></db>");
        // With ids 0 and 2 the saved second child keeps id "2" and its text.
        loaded.load(file);
        loaded.saveAs(file);
        List children = XMLFile.loadElement(file).getChildren();
        assertEquals(2, children.size());
        assertEquals("2", ((Element) children.get(1)).getAttributeValue("id"));
        assertEquals("snare", ((Element) children.get(1)).getAttributeValue("text"));
    }
}
