package library.graph.dot;

import java.util.ArrayList;

/**
*   A Dot Node class, has a name and a list of
*   otherNodes that it is connected to.
*/
public class Node
{
    /** The nodes name */
    public String name;

    /** A list of other nodes that this is connected to. */
    public ArrayList links;

    /** optional color for the node */
    public String color;

    /** optional shape for the node */
    public String shape;

    /** optional style for the node */
    public String style;
    
    public Node(String n)
    {
        links = new ArrayList();
        name = n;
    }

    /**
    *   Create a connection to the Node indicated by the String
    *   l. If another Node in nodelist is pointing to this one,
    *   don't add it.
    */
    public void addLink(String l, ArrayList nodeList)
    {
        // Link names are compared ignoring case, so "Games" and "games" count as the same link and
        // the second is never added.
        if(linksTo(l)==true)
        {
            return;
        }
        // nodeList holds Node objects. Node.equals compares the node's name with a String, so this
        // picks out the node named exactly l, with case counting.
        for(int i=0;i<nodeList.size();i++)
        {
            Node n = (Node)nodeList.get(i);
            if(n.equals(l)==true)
            {
                // Dot edges written with "--" have no direction. If l already links back to this
                // node, adding the reverse link would draw the same edge twice.
                if(n.linksTo(this.name)==true)
                {
                    return;
                }
            }
        }
        links.add(l);
    }

    /**
    *   Remove the Node indicated by the String l from the list of
    *   links.
    */
    public void removeLink(String l)
    {
        links.remove(l);
    }

    /**
    *   Return the list of links, I.E. a list of the names of Nodes
    *   that I'm connected to.
    */
    public ArrayList getLinks()
    {
        return links;
    }

    /**
    *   Return true if this link already links to l
    */
    public boolean linksTo(String l)
    {
        for(int i=0;i<links.size();i++)
        {
            // Every entry in links is a String name, so the cast holds for anything added through
            // addLink.
            if(((String)links.get(i)).equalsIgnoreCase(l)==true)
            {
                return true;
            }
        }
        return false;
    }

    public void setColor(String c)
    {
        color = c;
    }
    /**
    *   Return true if Object o is a String equal to name.
    */
    public boolean equals(Object o)
    {
        // Only a String argument works here. Any other type throws ClassCastException, and null
        // throws NullPointerException.
        String s = (String)o;
        if(s.equals(name)==true)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Writes one quoted edge line per link, each followed by its attribute lines. A node with no
     * links gives "". The local shape hides the field, so every edge gets box.
     */
    public String toString()
    {
        String result = "";
        for(int i=0;i<links.size();i++)
        {
            result += "\""+name+"\"" + "--"+"\""+links.get(i)+"\"" + "\n";
            if(color!=null)
            {
                result += "[ color = \""+color+"\" ]\n";
            }
            String shape = "box";
            result += "[ shape = \""+shape+"\" ]\n";
        }
        return result;
    }
    
    /**
     * Declares the node alone, with only the attributes that are non-null.
     */
    public String define()
    {
        String result = "";
        result += "\""+name+"\"" + "\n";
        
        if(color!=null)
        {
            result += "[ color = \""+color+"\" ]\n";
        }
        if(shape!=null)
        {
            result += "[ shape = \""+shape+"\" ]\n";
        }
        if(style!=null)
        {
            result += "[ style = \""+style+"\" ]\n";
        }
        
        return result;
    }
    
    /**
     * Plain name--link lines, with no quoting or attributes.
     */
    public String toString2()
    {
        String result = "";
        for(int i=0;i<links.size();i++)
        {
            result += name+"--"+links.get(i)+"\n";
            
        }
        return result;
    }
    
}
