/*
 * Static helpers that read an XML file into a JDOM tree, write an element out as a whole document,
 * dump elements to the console, and convert int and double arrays to and from elements. Each array
 * converter stores one "item" child per cell, with index attributes "i" (and "j" for 2D) and a
 * "value" attribute. The readers place values by those attributes, not by child order, so a
 * toElement output read back by the matching reader rebuilds the same array.
 */
package library.misc.research;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XMLFile {

	private boolean DEBUG = false;

	/**
	 * Returns null in three cases: the file does not exist, reading fails with IOException, or
	 * parsing fails with JDOMException, where doc is still null when the exception is caught.
	 */
	public static Document loadDocument(String filename) {
		Document doc=null;
		try {
			File source = new File(filename);

			if(!source.exists())				
				return doc;
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			try {
				doc = builder.build(source);
			}
			catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		return doc;
	}
	

	public static Element loadElement(String filename) {
		// null when the file is missing or does not parse.
		Document doc = loadDocument(filename);
		if(doc==null)
			return null;
		return doc.getRootElement();
	}

	/**
	 * Returns true once the document is written and false on any IOException.
	 */
	public static boolean save(String filename, Element el,boolean humanReadable) {
		try {
			//check if file exists
			File oldFile = new File(filename);
			// Any existing file is removed before writing, so a failed write can leave no file at
			// all.
			if(oldFile.exists())
				oldFile.delete();

			XMLOutputter xo = new XMLOutputter();
			if(humanReadable)
				xo.setFormat(Format.getPrettyFormat());
			else
				xo.setFormat(Format.getCompactFormat());

			Document doc = new Document();
			// detach takes el out of its current parent, because a JDOM element can belong to only
			// one parent at a time. After saving, the caller's original tree no longer contains
			// el.
			doc.addContent(el.detach());
			// false opens the file to overwrite rather than append.
			FileWriter writer = new FileWriter(filename, false);
			try {
				xo.output(doc, writer);
			} finally {
				// Closing in finally releases the file handle even when output throws.
				writer.close();
			}

		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * prints out contents of element and its descendants
	 * @param el element to print
	 */
	public static void print(Element el) {
		XMLOutputter xmlout = new XMLOutputter();
		Format format = 	Format.getPrettyFormat();
		xmlout.setFormat(format);
		try {
			xmlout.output(el, System.out);
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Prints the element name, each attribute as a name and value pair, and the names of its
	 * direct children only, without recursing.
	 */
	public static void inspect(Element e) {
		System.out.println("inspecting element "+e.getName());
		List attribs = e.getAttributes();
		for (int i=0;i<attribs.size();i++){
			Attribute att = (Attribute) attribs.get(i);
			System.out.println("attrib "+att.getName()+", "+att.getValue());
		}
		List childs = e.getChildren();
		for (int i=0;i<childs.size();i++){
			Element child = (Element) childs.get(i);
			System.out.println("child "+child.getName());
		}
		if(e.getText()!=null){
			System.out.println("text "+e.getTextTrim());
		}
	}
	
	
	
	
	
	
	/**
	 * x and y must exceed every i and j found in the children, or an
	 * ArrayIndexOutOfBoundsException is thrown. Cells with no child stay 0.0. For example, x=2,
	 * y=2 and one child i=1, j=0, value=5 gives {{0,0},{5,0}}.
	 */
	public static double[][] toDouble2DArray(Element e, int x, int y) {
		double[][] result = new double[x][y];
		List children = e.getChildren();
		for(int ii=0; ii<children.size(); ii++) {
			Element child = (Element)children.get(ii);
			int i = Integer.parseInt(child.getAttributeValue("i"));
			int j = Integer.parseInt(child.getAttributeValue("j"));
			double value = Double.parseDouble(child.getAttributeValue("value"));
			result[i][j] = value;
		}
		return result;
	}
	
	public static Element toElement(String name, double[][] data) {
		Element result = new Element(name);
		for(int i=0; i<data.length; i++) {
			// Every row is assumed to be as long as row 0. An empty outer array skips the loop, so
			// data[0] is never read.
			for(int j=0; j<data[0].length; j++) {
				Element e = new Element("item");
				e.setAttribute("i", i+"");
				e.setAttribute("j", j+"");
				e.setAttribute("value", data[i][j]+"");
				result.addContent(e);
			}
		}
		return result;
	}

	/**
	 * The array is sized by the number of children, so each "i" must be below that count. A
	 * repeated "i" overwrites the earlier value and leaves some other slot at 0.0.
	 */
	public static double[] toDoubleArray(Element e) {
		List children = e.getChildren();
		double[] result = new double[children.size()];
		for(int ii=0; ii<children.size(); ii++) {
			Element child = (Element)children.get(ii);
			int i = Integer.parseInt(child.getAttributeValue("i"));
			double value = Double.parseDouble(child.getAttributeValue("value"));
			result[i] = value;
		}
		return result;
	}
	
	/**
	 * An array of length 3 becomes three "item" children with i = 0, 1 and 2.
	 */
	public static Element toElement(String name, double[] data) {
		Element result = new Element(name);
		for(int i=0; i<data.length; i++) {
			Element e = new Element("item");
			e.setAttribute("i", i+"");
			e.setAttribute("value", data[i]+"");
			result.addContent(e);
		}
		return result;
	}
	
	public static int[] toIntArray(Element e) {
		List children = e.getChildren();
		int[] result = new int[children.size()];
		for(int ii=0; ii<children.size(); ii++) {
			Element child = (Element)children.get(ii);
			int i = Integer.parseInt(child.getAttributeValue("i"));
			int value = Integer.parseInt(child.getAttributeValue("value"));
			result[i] = value;
		}
		return result;
	}
	
	public static Element toElement(String name, int[] data) {
		Element result = new Element(name);
		for(int i=0; i<data.length; i++) {
			Element e = new Element("item");
			e.setAttribute("i", i+"");
			e.setAttribute("value", data[i]+"");
			result.addContent(e);
		}
		return result;
	}




}
