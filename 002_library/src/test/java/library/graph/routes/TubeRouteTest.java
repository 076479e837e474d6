package library.graph.routes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class TubeRouteTest {

    static final String DATA = new File("src/main/java/library/graph/routes/tube_station_connections2.txt").toURI().toString();

    @Test
    public void findsTheCheapestRouteWhichChangesLine() {
        TubeRoute route = new TubeRoute(new String[]{"-data", DATA});
        assertEquals(8, route.getAllStationNames().length);
        assertEquals("baker_street", route.getAllStationNames()[0]);

        StationState goal = route.findRoute("baker_street", "victoria");
        StationState[] path = goal.getSolutionPathArray();
        assertEquals(4, path.length);
        assertEquals("bond_street line=jubilee cost=100.0", path[1].toString());
        assertEquals("victoria line=victoria cost=201.0", path[3].toString());

        // The same route with other costs: one stop on the line and two changes.
        route.setCostLineChange(1);
        route.setCostSameLine(5);
        assertEquals(7.0, route.findRoute("baker_street", "victoria").cost, 0);
        assertArrayEquals(new String[]{"regents_park bakerloo", "bond_street jubilee"}, route.getStation("baker_street").getConnectionNames());
    }
}
