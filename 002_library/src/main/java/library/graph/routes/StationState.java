package library.graph.routes;

import java.util.ArrayList;

/**
*   Represents a state in the a* search for routes around the
*   tube. An a* state looks like:
*   class State {
*       state = current point in game space
*       ancestor = link to previous state in solution path
*       f = evaluation function value for this state
*       g = path cost so far from start to this state
*       h = heuristic estimate for path length from this state to goal
*   }
*/
public class StationState
{
	/** station that this state is on. */
    private Station station;
    
    /** parent state. */
    private StationState parent;
    
    /** path cost so far. */
    public double cost = 0.0;
    
    /** line used to reach this station. */
    private Line line;
    
    public StationState(Station s,StationState p,double c,Line l)
    {
        line = l;
        station = s;
        parent = p;
        cost = c;
    }
    
    /**
     *   Equality test, compares station objects
     *   of the two StationStates.
     */
    public boolean equals(StationState s)
    {
        // States match by station name only, ignoring line and cost. The search treats arriving at
        // a station on different lines as the same state.
        return station.equals(s.getStation());
    }
    
    public String toString()
    {
        String str;
        if(line==null)
        {
            str=station.getName()+" cost="+cost;
        }
        else
        {
			str=station.getName()+" line="+line.getName()+" cost="+cost;
        }
        return str;
    }
    
    public Station getStation()
    {
        return station;
    }
    
    /**
    *   First part of an a* algorithm. Iterate over all
    *   the connections to stations that the current
    *   station has. For each connection, add costSameLine
    *   to the path cost so far if the connection stays on
    *   the current line, or costChangeLine if it changes line.
    */
    public ArrayList getSucessors(double costSameLine,double costChangeLine)
    {
        ArrayList connections = station.getConnections();
        ArrayList sucessors = new ArrayList();
        for(int i=0;i<connections.size();i++)
        {
			Connection c = (Connection)connections.get(i);
            // Line does not override equals, so this compares references. Database keeps one Line
            // per name. The start state's line is null, so the first move always costs
            // costChangeLine.
            if(c.line.equals(line))
            {	
                c.cost = cost+costSameLine;
            }
            else
            {
                c.cost = cost+costChangeLine;
            }
            sucessors.add(new StationState(c.to,this,c.cost,c.line));
        }
        return sucessors;
    }
    
    /**
    *   Return an ordedered list of the station states that construct
    *   the solution path returned by an a* search.
    */
    public ArrayList getSolutionPathList()
    {
        ArrayList result = new ArrayList();
        if(parent==null)
        {
            result.add(this);
        }
        else
        {
            // Recursion depth equals the path length. The list runs from the start state to this
            // one.
            result = parent.getSolutionPathList();
            result.add(this);
        }
        return result;
    }
    
    /**
    *   Return the solution path in order as an array of states
    *   rather than a list, StationState[0] is the first point of
    *   departure, StationState[n] is the last.
    */
    public StationState[] getSolutionPathArray()
    {
        ArrayList path = getSolutionPathList();
        StationState[] results = new StationState[path.size()];
        for(int i=0;i<path.size();i++)
        {
            StationState s = (StationState)path.get(i);
            results[i] = s;
        }
        return results;
    }
}
