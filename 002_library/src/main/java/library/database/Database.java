package library.database;

import java.util.ArrayList;
import java.util.List;

import library.data.XMLFile;

import org.jdom.Element;

/**
 * A database parser and container to hold DatabaseMember objects.
 */
public class Database<T extends DatabaseMember> {

   private String filename;
   private ArrayList<T> members = new ArrayList<T>();
   /**
    * Used only for its runtime class; each loaded member is a fresh instance of that class.
    */
   private T type;

   /**
    * Constructor.
    *
    * @param type the type of objects to store in the database.
    */
   public Database(T type) {
      this.type = type;
   }

   /**
    * add an object to the database
    * 
    * @param member
    */
   public void add(T member) {
      members.add(member);
   }

   /**
    * parse the DB data into the model.<br>
    * the model is an array of objects - all with a common ancestor (DatabaseMember).<br>
    * the model is initialised to empty and then filled with database pieces when parsing the XML.
    * the model can then easily access an element based on it's known DB ID.
    * DatabaseMember.load is called when an element is parsed - and it sets up the object.
    */
   public void load(String filename) {
      this.filename = filename;
      // Any members held before loading are discarded.
      members = new ArrayList<T>();
      Element db = XMLFile.loadElement(filename);
      List children = db.getChildren();
      for (int i = 0; i < children.size(); i++) {
         Element child = (Element) children.get(i);
         int id = Integer.parseInt(child.getAttributeValue("id"));
         T member;
         try {
            // The member class needs a public no-argument constructor for newInstance.
            member = (T) type.getClass().newInstance();
            member.load(child);
            // id is the list position, whatever the document order; positions not reached yet
            // are held open until their member comes.
            while (members.size() <= id) {
               members.add(null);
            }
            members.set(id, member);
         } catch (Exception e) {
            // just make sure the Class is public, and not abstract!!
            e.printStackTrace();
         }
      }
   }

   /**
    * save the database back to disk
    */
   public void save() {
      Element db = new Element("db");
      // Members are written in list order; load takes each position from the child's id attribute.
      // Positions that load held open for ids not in the file are passed over.
      for (int i = 0; i < members.size(); i++) {
         if (members.get(i) != null) {
            db.addContent(members.get(i).save());
         }
      }
      // filename is set only by load or saveAs.
      XMLFile.save(filename, db, false);
   }

   /**
    * save the database to a new file.
    * this takes into account all the changes up to this point.
    * 
    * @param filename the new filename.
    */
   public void saveAs(String filename) {
      this.filename = filename;
      save();
   }
}
