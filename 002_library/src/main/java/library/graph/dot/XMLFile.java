package library.graph.dot;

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

/**
*	A class to wrap loading and saving of JDOM XML documents. Also
*	has some conversion methods for arrays.
*
*	@see org.jdom.Document
*	@see org.jdom.Element
*/
public class XMLFile
{
    private boolean DEBUG = false;

	/**
	*	Construct a correctly formed JDOM Document from filename filename.
	*	@return null if filename doesn't exist or if there's a problem loading it.
	*/
	public static Document loadDocument(String filename)
	{
        Document doc = null;
		try
		{
			File source = new File(filename);
			// A missing file gives null instead of an exception, so callers must check for null.
			if(source.exists()==false)
			{
				return doc;
			}
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			try
			{
				// Both IOException and JDOMException are printed and end in null, so a failed read
				// looks the same as a missing file.
				doc = builder.build(source);
				return doc;
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			return null;
		}
		catch(JDOMException e)
		{
			e.printStackTrace();
			return doc;
		}
	}

	/**
	*	Return the rootElement of a JDOM Document, using the loadDocument method to load the
	*	Document from file filename.
	*	@see loadDocument(String)
	*	@return null if filename doesn't exist or if there's a problem loading it.
	*/
	public static Element loadElement(String filename)
	{
		Document doc = loadDocument(filename);
		if(doc==null)
		{
			return null;
		}
		return doc.getRootElement();
	}

	/**
	*	Save an Element in a JDOM XML document in filename filename.
	*
	*	@param humanReadable Set to true to indent and format the XML in a human friendly way.
	*/
	public static boolean save(String filename,Element el,boolean humanReadable)
	{
		try
		{
			//check to see if the file exists, if so, delete it.
			File oldFile = new File(filename);
			// FileWriter with append set to false would truncate the file anyway. Deleting it
			// first just means a failed write leaves no file at all.
			if(oldFile.exists()==true)
			{
				oldFile.delete();
			}
			XMLOutputter xo = new XMLOutputter();
			if(humanReadable==true)
				xo.setFormat(Format.getPrettyFormat());
			else
				xo.setFormat(Format.getCompactFormat());
			//create a new document, using the detatched element el.
			Document doc = new Document();
			// A JDOM element can have only one parent, so el is detached first. After saving, el
			// is no longer in the caller's tree.
			doc.addContent(el.detach());

			FileWriter writer = new FileWriter(filename, false);

			//stream the document to specified file.
			try
			{
				xo.output(doc,writer);
			}
			finally
			{
				writer.close();
			}
			return true;
		}
		catch(java.io.IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	*	Method to print out an Element to standard out.
	*/
	public static void print(Element el)
	{
		XMLOutputter xmlout = new XMLOutputter();
	    Format format = Format.getPrettyFormat();
	    xmlout.setFormat(format);
	    try
		{
	    	xmlout.output(el, System.out);
	    }
		catch(IOException ex)
			{ex.printStackTrace();}
	}

	/**
	 * Debug dump to standard out of the element name, its attributes, its direct children's names
	 * and its trimmed text.
	 */
	public static void inspect(Element e)
	{
		System.out.println("inspecting element "+e.getName());

		List attribs = e.getAttributes();
		for(int i=0;i<attribs.size();i++)
		{
			Attribute att = (Attribute)attribs.get(i);
			System.out.println("attrib "+att.getName()+", "+att.getValue());

		}

		List childs = e.getChildren();
		for(int i=0;i<childs.size();i++)
		{
			Element child = (Element)childs.get(i);
			System.out.println("child "+child.getName());
		}
		if(e.getText()!=null)
			System.out.println("text "+e.getTextTrim());
	}

	/**
	*	Convert an Element which is in the format produced by
	*	toElement(String,double[][]) to a 2D double array
	*/
	public static double[][] toDouble2DArray(Element e,int x,int y)
	{
		// x and y must be larger than every i and j in the items, or
		// ArrayIndexOutOfBoundsException is thrown. Cells with no item stay 0.0.
		double[][] result = new double[x][y];

		List children = e.getChildren();
		// Each item carries its own indices, so items may come in any order. A repeated (i,j)
		// keeps the last value.
		for(int ii=0;ii<children.size();ii++)
		{
			Element child = (Element)children.get(ii);
			int i = Integer.parseInt(child.getAttributeValue("i"));
			int j = Integer.parseInt(child.getAttributeValue("j"));
			double value = Double.parseDouble(child.getAttributeValue("value"));
			result[i][j]=value;
		}
		return result;
	}

    /**
    *   Convert a 2d double array to an Element.
    */
	public static Element toElement(String name,double[][] data)
	{
		Element result = new Element(name);

		for(int i=0;i<data.length;i++)
		{
			// The column count comes from data[0], so rows are taken to be equal length. For
			// example, a 2x3 array gives 6 item children.
			for(int j=0;j<data[0].length;j++)
			{
				Element e = new Element("item");
				e.setAttribute("i",""+i);
				e.setAttribute("j",""+j);
				e.setAttribute("value",""+data[i][j]);
				result.addContent(e);
			}
		}
		return result;
	}

	/**
	*	Convert an Element which is in the format produced by
	*	toElement(String,double[]) to a 1D double array
	*/
	public static double[] toDoubleArray(Element e)
	{
		List children = e.getChildren();
		// The length is the number of children, so the i values must be exactly 0..n-1. A
		// duplicate index leaves some slot at 0.0.
		double[] result = new double[children.size()];

		for(int ii=0;ii<children.size();ii++)
		{
			Element child = (Element)children.get(ii);
			int i = Integer.parseInt(child.getAttributeValue("i"));
			double value = Double.parseDouble(child.getAttributeValue("value"));
			result[i]=value;
		}
		return result;
	}

	/**
    *   Convert a 1d double array to an Element.
    */
	public static Element toElement(String name,double[] data)
	{
		Element result = new Element(name);

		for(int i=0;i<data.length;i++)
		{
			Element e = new Element("item");
			// For example, {4.5, 7} gives <item i="0" value="4.5"/> and <item i="1" value="7.0"/>.
			e.setAttribute("i",""+i);
			e.setAttribute("value",""+data[i]);
			result.addContent(e);
		}
		return result;
	}

	/**
	*	Convert an Element which is in the format produced by
	*	toElement(String,int[]) to a 1D int array
	*/
	public static int[] toIntArray(Element e)
	{
		List children = e.getChildren();
		int[] result = new int[children.size()];

		for(int ii=0;ii<children.size();ii++)
		{
			Element child = (Element)children.get(ii);
			int i = Integer.parseInt(child.getAttributeValue("i"));
			// The value must parse as an int. "7.0" throws NumberFormatException.
			int value = Integer.parseInt(child.getAttributeValue("value"));
			result[i]=value;
		}
		return result;
	}

	/**
    *   Convert a 1d int array to an Element.
    */
	public static Element toElement(String name,int[] data)
	{
		Element result = new Element(name);

		for(int i=0;i<data.length;i++)
		{
			Element e = new Element("item");
			e.setAttribute("i",""+i);
			e.setAttribute("value",""+data[i]);
			result.addContent(e);
		}
		return result;
	}
}
