package library.graph.routes;

import java.util.ArrayList;

/**
*   A station on the underground
*/
public class Station
{
    /** Name of this station. */
    private String name = "empty";

    /** List of Connections departing from this station. */
    private ArrayList connections;

    /**
    *   Construct a new station with the given name.
    */
    public Station(String n)
    {
        name = n;
        connections = new ArrayList();
    }

    /**
    *   Check if a Connection from this station to the Station
    *   to already exists.
    *   If no Connection exists, create a new Connection and
    *   add to to the list of connections.
    */
    public void addConnection(Station to, Line line)
    {
        for(int i=0;i<connections.size();i++)
        {
            Connection c = (Connection)connections.get(i);
            // Every stored connection was built with this station as from, so only the target name
            // decides. A second line between the same pair is not recorded, and the first line
            // seen wins.
            if(equals(c.from)==true && to.equals(c.to)==true)
            {
                return;
            }
        }
        // The cost starts at 0.0. The search overwrites it later.
        connections.add(new Connection(this,to,line,0.0));
    }

    /**
    *   Return the Station's name.
    */
    public String getName()
    {
    	return name;
    }

    /**
    *   Return a list of Connections that depart from this Station.
    */
    public ArrayList getConnections()
    {
        return connections;
    }

    /**
    *   Return an array of strings that are the name of the station
    *   connected to and the name of the line that makes the connection.
    */
    public String[] getConnectionNames()
    {
    	String[] results = new String[connections.size()];
    	for(int i=0;i<connections.size();i++)
    	{
    		Connection c = (Connection)connections.get(i);
    		// Each entry looks like "regents_park metropolitan".
    		results[i] = c.to.getName()+" "+c.line.getName();
    	}
    	return results;
    }

    /**
    *   Check to see if s has the same name as this station.
    */
    public boolean equals(Station s)
    {
        return s.getName().equals(name);
    }

    /**
    *   Return a logging string containing the name of this
    *   station and all the connections departing from it.
    */
    public String toString()
    {
        String result = "Station name="+name+" connections: ";
        for(int i=0;i<connections.size();i++)
        {
            Connection c = (Connection)connections.get(i);
            result += "["+c.to.getName()+"] ";
        }
        return result;
    }
}
