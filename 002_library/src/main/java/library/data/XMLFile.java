package library.data;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import library.util.Debug;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * XML Load/Save
 */
public class XMLFile {

   private boolean DEBUG = false;

   /**
    * Loads an xml file into a JDOM document.
    *
    * @param filename the XML file
    *
    * @return the document.
    */
   public static Document loadDocument(String filename) {
      // Stays null when the file is missing or fails to parse, so callers get null instead of an
      // exception.
      Document doc = null;
      try {
         File source = new File(filename);
         if (source.exists()) {
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities or external DTDs
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            try {
               // An IOException returns null here; a JDOMException falls to the outer catch and
               // doc stays null.
               doc = builder.build(source);
            } catch (IOException e) {
               e.printStackTrace();
               return null;
            }
         } else {
            Debug.print("couldn't load file <" + filename + ">",
                  "XMLFile");
         }
      } catch (JDOMException e) {
         e.printStackTrace();
      }
      return doc;
   }

   /**
    * Loads an XML file and returns the root JDOM element.
    *
    * @param filename the file to load
    */
   public static Element loadElement(String filename) {
      // loadDocument gives null for a missing or unparsable file, and this call then throws
      // NullPointerException.
      return loadDocument(filename).getRootElement();
   }

   /**
    * Saves an element to XML.
    *
    * @param filename the file to save to
    * @param el the finished element
    * @param humanReadable format elements in the XML file
    * 
    * @return completed successfully
    */
   public static boolean save(String filename, Element el,
         boolean humanReadable) {
      try {
         File oldFile = new File(filename);
         // The old file is removed before writing; the writer below also opens with append set to
         // false.
         if (oldFile.exists()) {
            oldFile.delete();
         }

         XMLOutputter xo = new XMLOutputter();
         if (humanReadable) {
            xo.setFormat(Format.getPrettyFormat());
         } else {
            xo.setFormat(Format.getCompactFormat());
         }

         Document doc = new Document();
         // A JDOM element can have only one parent, so detach moves el out of the caller's tree
         // into this new document.
         doc.addContent(el.detach());
         FileWriter writer = new FileWriter(filename, false);
         try {
            xo.output(doc, writer);
         } finally {
            writer.close();
         }
         return true;
      } catch (IOException e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Outputs XML to the console.
    *
    * @param el the element
    */
   public static void print(Element el) {
      XMLOutputter xmlout = new XMLOutputter();
      Format format = Format.getPrettyFormat();
      xmlout.setFormat(format);
      try {
         xmlout.output(el, System.out);
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Prints debugging information about an XML JDOM element.
    *
    * @param e the element
    */
   public static void inspect(Element e) {
      System.out.println("inspecting element " + e.getName());
      List attribs = e.getAttributes();
      for (int i = 0; i < attribs.size(); i++) {
         Attribute att = (Attribute) attribs.get(i);
         System.out.println("attrib " + att.getName() + ", " + att.getValue());
      }
      List childs = e.getChildren();
      for (int i = 0; i < childs.size(); i++) {
         Element child = (Element) childs.get(i);
         System.out.println("child " + child.getName());
      }
      if (e.getText() != null) {
         System.out.println("text " + e.getTextTrim());
      }
   }

   /**
    * Converts an XML structure into a 2 dimensional array of doubles.
    *
    * @param e the root XML element
    * @param x dimensions
    * @param y dimensions
    *
    * @return result
    */
   public static double[][] toDouble2DArray(Element e, int x, int y) {
      // x and y must exceed the largest i and j in the XML; cells with no item stay 0.0.
      double[][] result = new double[x][y];
      List children = e.getChildren();
      for (int ii = 0; ii < children.size(); ii++) {
         Element child = (Element) children.get(ii);
         // A missing attribute passes null to parseInt, which throws NumberFormatException.
         int i = Integer.parseInt(child.getAttributeValue("i"));
         int j = Integer.parseInt(child.getAttributeValue("j"));
         double value = Double.parseDouble(child.getAttributeValue("value"));
         result[i][j] = value;
      }
      return result;
   }

   /**
    * Converts a 2 dimensional array of doubles to an XML structure.
    *
    * @param name the xml element to use as the parent/root element
    * @param data the array
    *
    * @return the xml element
    */
   public static Element toElement(String name, double[][] data) {
      Element result = new Element(name);
      for (int i = 0; i < data.length; i++) {
         // The column count comes from the first row, so every row must be at least that long.
         for (int j = 0; j < data[0].length; j++) {
            Element e = new Element("item");
            e.setAttribute("i", "" + i);
            e.setAttribute("j", "" + j);
            e.setAttribute("value", "" + data[i][j]);
            result.addContent(e);
         }
      }
      return result;
   }

   /**
    * Converts an XML structure to a 1 dimensional array of doubles.
    *
    * @param e the element
    *
    * @return dimensionalised array
    */
   public static double[] toDoubleArray(Element e) {
      List children = e.getChildren();
      // The array is sized by child count, so the i values must be 0 to n-1; children may appear
      // in any order.
      double[] result = new double[children.size()];
      for (int ii = 0; ii < children.size(); ii++) {
         Element child = (Element) children.get(ii);
         int i = Integer.parseInt(child.getAttributeValue("i"));
         double value = Double.parseDouble(child.getAttributeValue("value"));
         result[i] = value;
      }
      return result;
   }

   public static Element toElement(String name, double[] data) {
      Element result = new Element(name);
      for (int i = 0; i < data.length; i++) {
         Element e = new Element("item");
         e.setAttribute("i", "" + i);
         e.setAttribute("value", "" + data[i]);
         result.addContent(e);
      }
      return result;
   }

   /**
    * Converts an XML structure into a 1 dimensional array of integers.
    *
    * @param e the element
    *
    * @return dimensionalised array
    */
   public static int[] toIntArray(Element e) {
      List children = e.getChildren();
      // The array is sized by child count, so the i values must be 0 to n-1; children may appear
      // in any order.
      int[] result = new int[children.size()];
      for (int ii = 0; ii < children.size(); ii++) {
         Element child = (Element) children.get(ii);
         int i = Integer.parseInt(child.getAttributeValue("i"));
         int value = Integer.parseInt(child.getAttributeValue("value"));
         result[i] = value;
      }
      return result;
   }

   public static Element toElement(String name, int[] data) {
      Element result = new Element(name);
      for (int i = 0; i < data.length; i++) {
         Element e = new Element("item");
         e.setAttribute("i", "" + i);
         e.setAttribute("value", "" + data[i]);
         result.addContent(e);
      }
      return result;
   }
}
