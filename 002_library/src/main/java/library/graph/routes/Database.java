package library.graph.routes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
*   Holds a list of Station, Line and Connection objects (@see Station, @see Line, @see Connection).
*   The class can load data from a given URL.
*/
public class Database
{
    private ArrayList stations; 
	private ArrayList lines;
    public boolean verbose = false;
    
    public Database()
    {
    	stations = new ArrayList();
		lines = new ArrayList();
    }

    /**
    *   Load the list of connection details from the given url.
    *   The url is supposed to point to a set of connection details
    *   formatted like:
    *   connection( bakerstreet , regents_park , metropolitan ).
    */
    public boolean loadStationConnections(String url)
    {
    	boolean sucess = true;
        ArrayList connections = new ArrayList();
        BufferedReader in = null;
        try
        {
        	URL u = new URL(url);
            // Any scheme URL can open works here, for example file: or http:.
            in = new BufferedReader(new InputStreamReader(u.openStream()));
            String buffer = new String();
            while((buffer = in.readLine()) != null)
            {
                // Every line goes to the parser, including blank or malformed ones.
                parseConnectionDetails(buffer);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            sucess = false;
        }
        finally
        {
            try { if(in != null) in.close(); } catch (IOException e) { }
        }
        return sucess;
    }

    /**
    *   Given a line of input from the data source file,
    *   extract the from, to and line fields and call addConnection
    *   to parse it.
    */
    private void parseConnectionDetails(String buffer)
    {
    	String from = "";
        String to = "";
        String line = "";
        // Needs exactly one whitespace character around each field, and ")" after the third.
        // "connection( bakerstreet , regents_park , metropolitan )." gives bakerstreet,
        // regents_park and metropolitan.
        Pattern p = Pattern.compile(".\\s(.*?)\\s,\\s(.*?)\\s,\\s(.*?)\\s\\)");
        Matcher m = p.matcher(buffer);
        // If several matches occur, the last one wins. If none match, the line adds nothing.
        boolean matched = false;
        while (m.find())
        {
            matched = true;
            from = m.group(1);
            to = m.group(2);
            line = m.group(3);
        }
        if(matched==false)
        {
            return;
        }
        addConnection(from,to,line);
        if(verbose==true)
        {
            System.out.println("Database added connection from="+from+" to="+to+" line="+line);
        }
    }

    /**
    *   Create a Connection between the stations named from and to on the Line named 
    *   line. The Line and each station are added to the lists if they don't exist already.
    */
    private boolean addConnection(String from, String to, String line)
    {
    	Line l = addLine(line);
        Station s1 = addStation(from);
        Station s2 = addStation(to);

        // Line.addStation ignores duplicates, so repeated input lines don't grow the stop list.
        l.addStation(s1);
        l.addStation(s2);

        // Connections are added in both directions, so the route graph has no direction.
        s1.addConnection(s2,l);
        s2.addConnection(s1,l);
        return true;
    }

    /**
    *   Add a line to the list of lines.
    *   If a line with that name already exists, then return that line.
    *   Likewise return a new Line if it wasn't already in the list.
    */
    private Line addLine(String name)
    {
        //see if the line already exists
        Line s = getLine(name);
        if(s==null)
        {
        	s = new Line(name);
        	lines.add(s);
        }
        return s;
    }

    /**
    *   Add a station to the list of stations.
    *   If a station with that name already exists, then return that station.
    *   Likewise return a new Station if it wasn't already in the list.
    */
    private Station addStation(String name)
    {
        Station s = getStation(name);
        if(s==null)
        {
        	s = new Station(name);
        	stations.add(s);
        }
        return s;
    }

    /**
    *   Return the line object with name name.
    *   @return null if the line doesn't exist.
    */
    public Line getLine(String name)
    {
    	for(int i=0;i<lines.size();i++)
    	{
    		Line s = (Line)lines.get(i);
    		// Names are compared case-sensitively by scanning the list in order, so each lookup is
    		// linear in the number of lines.
    		if(s.getName().equals(name)==true)
    		{
    			return s;
    		}
		}
    	return null;
    }

    /**
    *   Return the station object with name name.
    *   @return null if the station doesn't exist.
    */
    public Station getStation(String name)
    {
    	for(int i=0;i<stations.size();i++)
    	{
    		Station s = (Station)stations.get(i);
    		if(s.getName().equals(name)==true)
    		{
    			return s;
    		}
		}
    	return null;
    }

    /**
    *   Return a sorted string array of all the stations already
    *   loaded into the database.
    */
    public String[] getAllStationNames()
    {
        String[] result = new String[stations.size()];
        for(int i=0;i<stations.size();i++)
        {
            result[i] = ((Station)stations.get(i)).getName();
        }
        // Sorted ignoring case, so "aldgate" comes before "Bank".
        Arrays.sort(result, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((String)o1).toLowerCase().compareTo(((String)o2).toLowerCase());
            }
        });
        return result;
    }

    /**
    *   Print out a log of all stations and their connection details.
    */
	public void printAllStations()
    {
        for(int i=0;i<stations.size();i++)
        {
            System.out.println(((Station)stations.get(i)).toString());
        }
    }
    
    public void printAllLines()
	{
        for(int i=0;i<lines.size();i++)
        {
            System.out.println(((Line)lines.get(i)).toString());
        }
    }
}
