/*
 * Checks small utilities: AutoUpdate reading a version from a file URL, the bounds of
 * NumberHelper.random, Debug.print's format, mp3manager comparing two folders, and research Main
 * listing a folder. Each test builds its files in a JUnit TemporaryFolder, which is removed after
 * the test.
 */
package library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import library.Capture;
import library.data.TextFile;
import library.misc.research.Main;
import library.mp3.mp3manager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SmallToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void autoUpdateComparesTheFirstLineWithTheVersion() throws Exception {
        File site = tmp.newFile("version.txt");
        TextFile.write(site.getPath(), "1.5\nnotes");
        // A file URI lets checkForUpdate read through a URL without a server.
        String url = site.toURI().toString();
        assertTrue(AutoUpdate.checkForUpdate(url, 1.4f));
        // The first line, 1.5, counts as an update over 1.4 but not over an equal 1.5.
        assertFalse(AutoUpdate.checkForUpdate(url, 1.5f));

        for (int i = 0; i < 100; i++) {
            int n = NumberHelper.random(3);
            // Every one of the 100 draws must fall within 0 to 2.
            assertTrue(n >= 0 && n < 3);
        }
        // Output is the first argument's class in brackets, then the message; "source" does not
        // appear.
        assertEquals("[java.lang.String] hello" + System.lineSeparator(), Capture.out(new Capture.Block() {
            public void run() { Debug.print("hello", "source"); }
        }));
    }

    @Test
    public void mp3managerPrintsMatchForNamesInBothFolders() throws Exception {
        final File a = tmp.newFolder("a");
        final File b = tmp.newFolder("b");
        new File(a, "Song.mp3").createNewFile();
        new File(a, "other.mp3").createNewFile();
        // This name differs from Song.mp3 only in case, and exactly one match is expected;
        // other.mp3 has no counterpart.
        new File(b, "song.MP3").createNewFile();
        String printed = Capture.out(new Capture.Block() {
            public void run() { mp3manager.main(new String[]{a.getPath(), b.getPath()}); }
        });
        // The -1 limit keeps trailing empty pieces, so the piece count minus one is the number of
        // "match" occurrences.
        assertEquals(1, printed.split("match", -1).length - 1);
    }

    @Test
    public void researchMainListsItsFolder() throws Exception {
        final Main main = new Main();
        // folder is private, so reflection points it at the temporary directory.
        Field folder = Main.class.getDeclaredField("folder");
        folder.setAccessible(true);
        File dir = tmp.newFolder("library");
        new File(dir, "paper.pdf").createNewFile();
        folder.set(main, dir.getPath());
        assertEquals("0 paper.pdf" + System.lineSeparator(), Capture.out(new Capture.Block() {
            public void run() { main.readFolder(); }
        }));
    }
}
