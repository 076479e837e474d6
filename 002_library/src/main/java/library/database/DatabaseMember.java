package library.database;

import org.jdom.Element;

/**
 * Class which can export and import XML data.
 */
public interface DatabaseMember {

   /**
    * Converts an object to an XML representation.
    */
   Element save();

   /**
    * Converts an XML representation of an object to a local object.
    */
   void load(Element db);
}
