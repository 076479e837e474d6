package library.graph.routes;

/**
*   Definition of a connection between to Stations on the same Line.
*/
public class Connection
{
	/** Station this connection is from. */
    public Station from;
    /** Station this connection goes to. */
	public Station to;
    /** Line this Connection joins the two stations on. */
	public Line line;
    /** Cost of getting from from-station to to-station. */
    public double cost;
	/**
	 * cost is overwritten by StationState.getSucessors on every expansion, so it holds the last
	 * computed path cost, not a fixed edge weight.
	 */
	public Connection(Station from,Station to,Line line,double cost)
	{
		this.line = line;
        this.from = from;
        this.to = to;
        this.cost = cost;
	}
}
