package library.graph.dot;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
*   Reads a list of applications and categories that each
*   application is a member of from a formatted xml file and puts
*   this information into a list of Nodes.
*/
public class XMLToDot
{
    /**
    *   Read a list of applications and their associated categories from
    *   filename and return an ArrayList of constructed Nodes.
    */
    public static ArrayList readXml(String file)
    {
        ArrayList nodes = new ArrayList();
        Element root = XMLFile.loadElement(file);
        // A missing or unreadable file gives an empty list.
        if(root==null)
        {
            return nodes;
        }
        List styles = root.getChildren("style");
        for(int i=0;i<styles.size();i++)
        { 
            Element style = (Element)styles.get(i);
            String name = style.getChild("name").getTextNormalize();
            Node node = new Node(name);
            String cat = style.getChild("category").getTextNormalize();
            // The category is a slash path, and element 0 is always skipped. For example,
            // "/Games/Arcade" splits to "", "Games", "Arcade" and links to Games and Arcade.
            String[] cats = cat.split("/");
            for(int j=1;j<cats.length;j++)
            {
                // nodes holds only the styles read so far, so the back-link check in addLink sees
                // only earlier nodes.
                node.addLink(cats[j],nodes);   
            }
            nodes.add(node);
        }
        return nodes;
    }
    
}
