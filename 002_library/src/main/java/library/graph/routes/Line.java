package library.graph.routes;

import java.util.ArrayList;

/**
*   A single line in the underground system.
*   Each Line stores the name of the Line and a list of Stations that
*   the Line stops at.
*/
public class Line
{
    /** The name of this Line. */
    private String name = "empty";

    /** The list of Stations that the line stops at. */
    private ArrayList stations;

    public Line(String name)
    {
        this.name = name;
        stations = new ArrayList();
    }

    /**
     *   Add a Station into the list of stops that this Line
     *   makes.
     */
    public void addStation(Station s)
    {
        // Station overloads equals(Station) but does not override Object.equals, so contains
        // compares references. Database keeps one Station object per name.
        if(stations.contains(s)==false)
        {
            stations.add(s);
        }
    }

    /**
     *   Returns the name of the Line.
     */
    public String getName()
    {
        return name;
    }

    /**
     *   Returns the list of Stations that this Line connects to.
     */
    public ArrayList getStations()
    {
        // Returns the live list, so changes made by the caller change this Line.
        return stations;
    }

    /**
     *   Returns information about this line and the stops that this
     *   line makes.
     */
    public String toString()
    {
        String result = "Line name="+name+" stations:\n";
        for(int i=0;i<stations.size();i++)
        {
            Station c = (Station)stations.get(i);
            result += "\t"+c.getName()+"\n";
        }
        return result;
    }

}
