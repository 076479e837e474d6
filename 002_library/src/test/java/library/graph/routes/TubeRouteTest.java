/*
 * Runs the tube route finder on connection files: the stored station data through its window,
 * whose parts are reached by their index in the content pane, and small generated files through
 * findRoute. The results show the default pricing: each change of line, including the first hop,
 * costs 100 and each further stop on the same line costs 1. So baker_street to victoria sums 100 +
 * 1 + 100 = 201.
 */
package library.graph.routes;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TubeRouteTest {

    /**
     * The path is relative, so it resolves against the working directory the tests run from.
     */
    static final String DATA = new File("src/main/java/library/graph/routes/tube_station_connections2.txt").toURI().toString();

    @Test
    public void windowFindsTheCheapestRouteAndShowsAStationsConnections() throws Exception {
        // The constructor shows its window; the frame is then picked out of all open frames by
        // type, the last showing one winning.
        new TubeRoute(new String[]{"-data", DATA});
        TubeRouteFrame frame = null;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] instanceof TubeRouteFrame && frames[i].isShowing()) {
                frame = (TubeRouteFrame) frames[i];
            }
        }
        final Container pane = frame.getContentPane();
        // Index 2 and 3 are the start and end choices, 4 the search button, 5 the scrolled result
        // list, 6 the button that opens the station dialog, and the last child the cost fields.
        final JComboBox from = (JComboBox) pane.getComponent(2);
        final JComboBox to = (JComboBox) pane.getComponent(3);
        final Container costs = (Container) pane.getComponent(pane.getComponentCount() - 1);
        final JList routes = (JList) ((JScrollPane) pane.getComponent(5)).getViewport().getView();
        assertEquals(8, from.getItemCount());
        assertEquals("baker_street", from.getItemAt(0));

        // invokeAndWait runs the clicks on the event thread and blocks until they finish, so the
        // asserts see the new results.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                from.setSelectedItem("baker_street");
                to.setSelectedItem("victoria");
                ((JButton) pane.getComponent(4)).doClick();
            }
        });
        assertEquals(4, routes.getModel().getSize());
        assertEquals("bond_street line=jubilee cost=100.0", routes.getModel().getElementAt(1).toString());
        assertEquals("victoria line=victoria cost=201.0", routes.getModel().getElementAt(3).toString());

        // Other costs, entered in the fields: the same route, one stop on a line and two changes.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < costs.getComponentCount(); i++) {
                    Component c = costs.getComponent(i);
                    if (c instanceof JTextField) {
                        JTextField field = (JTextField) c;
                        // Each field holding 1 becomes 5 and every other becomes 1, so a stop now
                        // costs 5 and a change 1: the same route sums 1 + 5 + 1 = 7.
                        field.setText(field.getText().equals("1") ? "5" : "1");
                        // Fires the field's action so its listeners pick up the new text before
                        // the search runs.
                        field.postActionEvent();
                    }
                }
                ((JButton) pane.getComponent(4)).doClick();
                ((JButton) pane.getComponent(6)).doClick();
            }
        });
        assertEquals("victoria line=victoria cost=7.0", routes.getModel().getElementAt(3).toString());

        Window[] windows = frame.getOwnedWindows();
        // The station dialog opened by button 6 is taken as the frame's most recently owned
        // window.
        StationDialog dialog = (StationDialog) windows[windows.length - 1];
        JList connections = (JList) ((JScrollPane) dialog.getContentPane().getComponent(3)).getViewport().getView();
        // Each connection is listed as the neighbouring station and its line.
        assertEquals("regents_park bakerloo", connections.getModel().getElementAt(0));
        assertEquals("bond_street jubilee", connections.getModel().getElementAt(1));
        frame.dispose();
    }

    /**
     * Writes the data to a temporary file and passes it as a URI, then disposes every open frame,
     * not only the new one.
     */
    private static TubeRoute route(String data) throws Exception {
        File file = File.createTempFile("connections", ".txt");
        file.deleteOnExit();
        library.data.TextFile.write(file.getPath(), data);
        TubeRoute route = new TubeRoute(new String[]{"-data", file.toURI().toString()});
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            frames[i].dispose();
        }
        return route;
    }

    @Test
    public void searchKeepsTheCheaperOfTwoOpenRoutesAndSkipsBlankLines() throws Exception {
        // a to d: via b changes line twice (200), via c stays on line y (101).
        TubeRoute route = route("connection( a , b , x ).\n\nconnection( b , d , z ).\nconnection( a , c , y ).\nconnection( c , d , y ).\n");
        // Four stations a to d; the blank line adds none.
        assertEquals(4, route.getAllStationNames().length);
        assertEquals(101.0, route.findRoute("a", "d").cost, 0);

        // Past 200 open states the search gives up and returns, leaving the program running.
        String star = "";
        // A star of 201 spokes from hub, with s200 the last one written.
        for (int i = 0; i < 201; i++) {
            star += "connection( hub , s" + i + " , x ).\n";
        }
        assertEquals(null, route(star).findRoute("hub", "s200"));
    }
}
