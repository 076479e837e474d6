package library.graph.routes;

import java.util.ArrayList;

/**
*   Implementation of a* search algorithm.
*/

public class TubeRoute
{

    /** database of tube stations and connections. */
    private Database dbase;

    /** default url to load data from. */
    private static final String defaultUrl = "file:///home/user/coding/code/Library/src/library/graph/routes/tube_station_connections2.txt";

    /** url to load xy positions of stations from. */
    private static final String defaultXYUrl = "http://tube.example/~user/tube_xy.txt";

    /** url from which we should load the data that the program will run with. */
    private String url = defaultUrl;

    /** switch on verbose debugging. */
    private boolean verbose = false;

    /**
    *   The cost in fake units that it costs to change the line you're on.
    */
    double costChangeLine = 100.0;

    /**
    *   The cost in units that it costs to move between stations on the same line.
    */
    double costSameLine = 1.0;

    /**
    *   Create a new TubeRoute calculator with the given args
    *   (@see parseArgs for details on how arguments are parsed).
    */
    public static void main(String[] args)
    {
		new TubeRoute(args);
    }

    public TubeRoute(String[] args)
    {
    	// Arguments must be parsed before the Database is built, so that verbose and a -data url
    	// are already set.
    	parseArgs(args);
		dbase = new Database();
        dbase.verbose = verbose;

		// The GUI opens even when loading fails, with an empty Database.
		if(dbase.loadStationConnections(url)==false)
        {
			System.out.println("init: couldn't load data, quitting");
		}
        else
        {
            System.out.println("init: loaded data from ["+url+"]");
        }

		TubeRouteFrame gui = new TubeRouteFrame(this);
		gui.setVisible(true);
    }

    /**
    *   Parse arguments to set verbose debugging, switch proxy cache on, load different data.
    */
    private void parseArgs(String[] args)
    {
		int i = 0;
        // Parsing stops at the first argument not starting with "-". Unknown dash options are
        // skipped without a message.
        while ((i < args.length) && args[i].startsWith("-"))
        {
			String arg = args[i++];
			if (arg.equals("-verbose"))
            {
				System.out.println("parsed argument: verbose mode on");
                verbose = true;
            }
            else if (arg.equals("-sussexcache"))
            {
				System.out.println("parsed argument: using http proxy wwwcache.example:8080");
				// Set before any URL is opened, because loading happens only after parseArgs
				// returns.
				System.getProperties().put("proxyHost", "wwwcache.example");
				System.getProperties().put("proxyPort", "8080");
            }
            else if(arg.equals("-data"))
            {
            	// -data with nothing after it keeps the default url.
            	if(i<args.length)
				{
            		url = args[i++];
            	}
				else
            	{
            		System.out.println("parsed argument: -data requires a url");
				}
            	if(verbose==true)
				{
            		System.out.println("parsed argument: -data source="+url);
            	}
            }
		}
    }

    public Station getStation(String name)
    {
    	return dbase.getStation(name);
    }

    public String[] getAllStationNames()
    {
        return dbase.getAllStationNames();
    }

    public void setCostLineChange(double cost)
    {
    	costChangeLine = cost;
    }

    public void setCostSameLine(double cost)
    {
    	costSameLine = cost;
    }

    public StationState findRoute(String fromStation,String toStation)
    {
        // Lookups are exact and case-sensitive, and an unknown name gives null.
        Station from = dbase.getStation(fromStation);
        Station to = dbase.getStation(toStation);

        if(verbose)System.out.println("finding route using a*");
        StationState goal = aStarSearch(from,to);

        if(goal!=null)
        {
        	ArrayList solutionPath = goal.getSolutionPathList();
            if(verbose)
            {
                System.out.println("found solution");
                for(int i=0;i<solutionPath.size();i++)
                {
                    StationState s = (StationState)solutionPath.get(i);
                    System.out.println( s.toString() );
                }
            }
        }
        else
        {
        	System.out.println("Didn't find a route");
        }

        return goal;
    }

    /**
    *   Search from start to goal, always expanding the open state
    *   with the lowest path cost. Returns the cheapest goal state found,
    *   or null if there is none.
    */
    private StationState aStarSearch(Station start,Station goal)
    {
        ArrayList open = new ArrayList(),
        closed = new ArrayList();
        StationState solution = null;

        // The start state has no parent and no line, and its cost is 0.0.
        open.add( new StationState(start,null,0.0,null) );

        while(open.isEmpty()==false)
        {
            // More than 200 open states ends the search with the cheapest goal found so far, if any.
            if(open.size()>200)
            {
                return solution;
            }
            if(verbose)
            {
               System.out.println("\n==================new iteration==================");
                System.out.print("open="+open.size()+" ");
                for(int v=0;v<open.size();v++)
                {
                    System.out.print("["+((StationState)open.get(v)).toString()+"] ");
                }
                System.out.println();
                System.out.print("closed="+closed.size()+" ");
                for(int v=0;v<closed.size();v++)
                {
                    System.out.print("["+((StationState)closed.get(v)).toString()+"] ");
                }
                System.out.println();
            }

            //pick the open state with the lowest cost
            int index = 0;
            StationState i = (StationState)open.get(0);
            // Only states cheaper than 9999.0 can be chosen. If none is, the state at index 0 is
            // taken. The strict < keeps the earliest of tied states.
            double lowestCost = 9999.0;
            for(int v=0;v<open.size();v++)
            {
                StationState s = (StationState)open.get(v);
                if(s.cost<lowestCost)
                {
                    lowestCost = s.cost;
                    i = s;
                    index=v;
                }
            }

            // States are chosen by path cost alone, with no heuristic term, so the order is
            // uniform-cost.
            open.remove(index);
            closed.add(i);

            // A goal state is not expanded. The search goes on until open is empty and keeps the
            // cheapest goal reached.
            if(i.getStation().equals(goal))
            {
                System.out.println("found solution, cost="+i.cost);
                // The first goal reached is kept, and it is replaced only by a strictly cheaper
                // one.
                if(solution==null)
                {
                    solution = i;
                }
                if(solution.cost>i.cost)
                {
                    solution = i;
                }
            }
            else
            {
                ArrayList sucessors = i.getSucessors(costSameLine,costChangeLine);
                    if(verbose)
                    {
                        System.out.println("Selected ["+i.toString()+"] for expansion," +
                        "has ["+sucessors.size()+"] sucessors");
                    }
                for(int x=0;x<sucessors.size();x++)
                {
                    StationState j = (StationState)sucessors.get(x);

                    boolean onOpen = false,onClosed = false;
                    ArrayList previous = new ArrayList();
                    // Matching is by station name, and every copy in open or closed is collected.
                    for(int q=0;q<open.size();q++)
                    {
                        if( ((StationState)open.get(q)).equals(j)==true)
                        {
                            onOpen = true;
                            previous.add(open.get(q));
                        }
                    }

                    for(int q=0;q<closed.size();q++)
                    {
                        if( ((StationState)closed.get(q)).equals(j)==true)
                        {
                            onClosed = true;
                            previous.add(closed.get(q));
                        }
                    }

                    if(onOpen==false && onClosed==false)
                    {
                        if(verbose==true) System.out.println("Sucessor ["+j.toString()+"] not seen before, adding to open list");

                        open.add( j );
                    }
                    else
                    {
                        if(verbose==true) System.out.println("Sucessor ["+j.toString()+"] has been found before");

                        //if the new sucessor has a lower cost than any of
                        //the copies found in open or closed then store the new one.
                        for(int z=0;z<previous.size();z++)
                        {
                            StationState s = (StationState)previous.get(z);
                            if(j.cost<s.cost)
                            {
                                if(verbose==true) System.out.println("New route to ["+j.toString()+"] is faster, replacing");

                                // The new state replaces the old copy, on open or on closed, and
                                // goes on open.
                                open.remove(s);
                                closed.remove(s);
                                if(open.contains(j)==false)
                                {
                                    open.add(j);
                                }
                            }
                        }
                    }
                }
            }
        }
        // null if the goal was never taken from open.
        return solution;
    }

}
