package library.graph.dot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Pattern;

import library.data.TextFile;

/**
 * Graphviz format of dot is like:
 * <br><code>
 * graph aca_grapher {<br>
 *    "Command" -- "Acting"<br>
 *    "hello" -- "Music"<br>
 * }<br></code><br>
 */
public class Graph {

   String writefile;
   private final String header = "graph ai_grapher {\n";
   private final String footer = "}";
   ArrayList file;
   ArrayList nodeNames;
   ArrayList allNodes;

   /**
    * Constructor.
    *
    * @param readfile Graphviz readable format file
    * @param write Graphviz writable format file
    */
   public Graph(String readfile, String write) {
      //load a graphviz format file
      writefile = write;


      // Only names ending in "dot" or "xml" are read; any other name leaves file, nodeNames and
      // allNodes null.
      if (readfile.endsWith("dot")) {
         try {
            file = TextFile.readFile(readfile);
         } catch (Exception ex) {
            ex.printStackTrace();
            // An unreadable file gives an empty graph.
            file = new ArrayList();
         }
         //create a list of node names
         nodeNames = readAllNodes(file);
         //load the model into memory - a list of nodes with edges from each node to other nodes represented as children
         allNodes = loadModel();
      } else if (readfile.endsWith("xml")) {
         allNodes = XMLToDot.readXml(readfile);
         //create a list of node names
         nodeNames = new ArrayList();
         for (int i = 0; i < allNodes.size(); i++) {
            nodeNames.add(((Node) allNodes.get(i)).name);
         }
      }
   }

   private void go() {
      String[] filters = {"Musicians"};
      ArrayList nodes = filterList(allNodes, filters);
      //order the nodes, leaving the filtered nodes at the top
      nodes = orderList(nodes, filters);

      // print out all names - now all ready for drawing
      printAllNodeNames();
   }

   /**
    * Filter a node list get a sublist of that items that match.
    *
    * @param nodes the full class Nodes
    * @param filters list of filter strings
    *
    * @return the sublist
    */
   public ArrayList filterList(ArrayList nodes, String[] filters) {
      ArrayList filter = new ArrayList();
      for (int i = 0; i < filters.length; i++) {
         // Each filter's matches are appended as they are, so a node matching several filters
         // appears more than once.
         filter.addAll(select(nodes, filters[i], "blue"));
      }
      return filter;
   }

   /**
    * Order a list of nodes around each of the filter nodes.
    *
    * @param nodes the full class Nodes
    * @param filters list of filter strings
    *
    * @return the sublist
    */
   public ArrayList orderList(ArrayList nodes, String[] filters) {
      // With no filters the input comes back unchanged; order mutates and returns the same list,
      // so each pass works on the previous pass's result.
      ArrayList result = nodes;
      for (int i = 0; i < filters.length; i++) {
         result = order(nodes, filters[i], "green");
      }
      return result;
   }

   /**
    * Returns the entire full list of all node names
    *
    * @return list of all node names
    */
   public ArrayList getAllNodeNames() {
      return nodeNames;
   }

   /**
    * returns a shallow copy of the AllNodes list.
    * WARNING: you can modify the class graph by editing the returned objects - make sure you know what you're doing.
    *
    * @return all nodes
    */
   public ArrayList getAllNodes() {
      return (ArrayList) allNodes.clone();
   }

   /**
    * for each node in allNodes remove the color field.
    */
   public void cleanAllNodes() {
      for (int i = 0; i < allNodes.size(); i++) {
         Node n = (Node) allNodes.get(i);
         n.color = null;
      }
   }

   /**
    * print a list of all nodes and nothing else, useful for when viewing the whole diagram
    */
   public void printAllNodeNames() {
      System.out.println("graph ai_grapher {");
      for (int i = 0; i < nodeNames.size(); i++) {
         // Names are wrapped in double quotes, the same form readAllNodes parses.
         System.out.println('"' + (String) nodeNames.get(i) + '"');
      }
      System.out.println(footer);
   }

   /**
    * print a list of nodes to a file.
    *
    * @param nodes the nodes
    */
   public void printNodes(ArrayList nodes) {
      String nodeText = "";
      for (int i = 0; i < nodes.size(); i++) {
         Node n = (Node) nodes.get(i);
         nodeText += n + "\n";
      }
      // Output is the header, one node per line through Node.toString, then the closing brace.
      String text = header + nodeText + footer;
      TextFile.write(writefile, text);
   }

   /**
    * print a node details to a file
    * 
    * @param n the node
    */
   public void printNodeDetails(Node n) {
      //for input this should be the details of only that node
      n.setColor(null);
      String text = header + n + footer;
      TextFile.write(writefile, text);
   }

   /**
    * return all the details about one node.
    * this should be a 1-level filter and order of the node.
    *
    * @param nodes the full list of nodes, default is nodes == allNodes
    * @param name name of node to display details about
    *
    * @return details about the node
    */
   public Node detail(ArrayList nodes, String name) {
      // A one-element array lets filterList and orderList treat this name as the only filter.
      String[] names = {name};
      nodes = filterList(nodes, names);
      nodes = orderList(nodes, names);
      Node node = getNode(name, nodes);
      // null when the name is not in nodes.
      if (node != null) {
         node.setColor(null);
      }
      return node;
   }

   /**
    * order all nodes to flow from this node, with a given edge color.
    *
    * @param nodes list of nodes to render
    * @param order the node to start with
    * @param color the color to make all nodes in the links
    *
    * @return the ordered list of nodes
    */
   public ArrayList order(ArrayList nodes, String order, String color) {
      // getNode returns null when the name is not in nodes, which are then left as they are.
      Node first = getNode(order, nodes);
      if (first == null) {
         return nodes;
      }
      first.setColor(color);
      for (int i = 0; i < nodes.size(); i++) {
         Node n = (Node) nodes.get(i);
         //if node links to order then add order as a link, and remove order as a link
         if (n.linksTo(order)) {
            n.removeLink(order);
            nodes.set(i, n);
            first.addLink(n.name, nodes);
         }
      }
      return nodes;
   }

   /**
    * remove all the nodes which do not link directly to a filter, also, color the
    * nodes linking to the filter red.
    *
    * @param nodes full list of nodes
    * @param filter filter string
    * @param color color for the node named by the filter
    *
    * @return list of filtered nodes
    */
   public ArrayList select(ArrayList nodes, String filter, String color) {
      ArrayList result = new ArrayList();
      for (int i = 0; i < nodes.size(); i++) {
         Node n = (Node) nodes.get(i);
         // The link test comes first, so a node that links to the filter is coloured red rather
         // than with the given color.
         if (n.linksTo(filter)) {
            n.setColor("red");
            result.add(n);
         } else if (n.equals(filter)) {        //node is other node which is listed in filter
            n.setColor(color);
            result.add(n);
            for (int j = 0; j < n.links.size(); j++) {
               result.add(getNode((String) n.links.get(j), nodes));
            }
         }
      }
      return result;
   }

   /**
    * get a node with a set name in a list of nodes.
    *
    * @param name name of node to search for
    * @param nodes list of nodes to scan
    *
    * @return node with the name "name".
    */
   public Node getNode(String name, ArrayList nodes) {
      for (int i = 0; i < nodes.size(); i++) {
         Node n = (Node) nodes.get(i);
         if (n.equals(name)) {
            return n;
         }
      }
      return null;
   }

   private ArrayList readAllNodes(ArrayList file) {
      ArrayList rawNodes = new ArrayList();
      for (int i = 0; i < file.size(); i++) {
         String s = (String) file.get(i);
         // Splitting on double quotes turns a line like   "A" -- "B" into ["  ", "A", " -- ",
         // "B"], so words[1] and words[3] are the two ends. Header, footer and other lines give a
         // different count and are skipped.
         String[] words = Pattern.compile("\"").split(s);
         if (words.length == 4) {
            rawNodes.add(words[1]);
            rawNodes.add(words[3]);
         }
      }
      //Process: add one of the node names and if the node already exists then miss out adding
      ArrayList nodes = new ArrayList();
      for (int i = 0; i < rawNodes.size(); i++) {
         // contains is case-sensitive, so "Music" and "music" are both kept even though the sort
         // ignores case.
         if (!nodes.contains(rawNodes.get(i))) {
            nodes.add(rawNodes.get(i));
         }
      }

      //Now sort the array list (and ignore case)
      Object[] nodeObjects = nodes.toArray();
      // Arrays.sort on objects is stable, so names equal apart from case keep their first-seen
      // order.
      Arrays.sort(nodeObjects,
            new Comparator() {
               public int compare(Object o1, Object o2) {
                  return ((String) o1).compareToIgnoreCase((String) o2);
               }
            });
      nodes = new ArrayList();
      for (int i = 0; i < nodeObjects.length; i++) {
         nodes.add(i, nodeObjects[i]);
      }
      return nodes;
   }

   private ArrayList loadModel() {
      ArrayList nodes = new ArrayList();
      for (int i = 0; i < nodeNames.size(); i++) {
         String name = (String) nodeNames.get(i);
         Node node = new Node(name);
         for (int j = 0; j < file.size(); j++) {
            String s = (String) file.get(j);
            String[] words = Pattern.compile("\"").split(s);
            if (words.length == 4) {
               // Edges have no direction here: the node gains a link to the other end whichever
               // side of "--" it is on, matching names without regard to case.
               if (words[1].equalsIgnoreCase(name)) {
                  node.addLink(words[3], nodes);
               } else if (words[3].equalsIgnoreCase(name)) {
                  node.addLink(words[1], nodes);
               }
            }
         }
         nodes.add(node);
      }
      return nodes;
   }
}
