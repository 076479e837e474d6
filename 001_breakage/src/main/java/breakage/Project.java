/*
 * Holds the app's current settings, pattern database and network, and saves or loads them as XML.
 * A save writes three side files named after the project (patterns, net and sample kit) into
 * directories taken from Settings, then writes the project object itself to the given file.
 * loadProject reads only the three side files. Each load parses through a type whitelist and
 * prints any failure. Loading patterns of a different size can, on confirmation, rebuild the
 * clipboard, frame and net around the new dimensions.
 */
package breakage;

import breakage.data.PatternDB;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Collection;
import java.util.Map;

import javax.swing.JOptionPane;

import library.data.XMLFile;

import org.jdom.Element;

public class Project {
 
  public transient Settings settings;
  public transient PatternDB db;
  public transient NeuralNet net;

  public transient XStream xstream;
  
  public transient App app;
  
  public Project(App app){
  
    this.app = app;
    
    this.settings = new Settings(this.app, this);
    this.db = new PatternDB();
    
	}
  
  public void restartPatternDB(){
    this.db = new PatternDB();
  }
  
  /**
   * Starts from no allowed types, then admits null, primitives, arrays, collections, maps, strings
   * and any class under the breakage or library packages. A type outside this list makes fromXML
   * throw, which each loader catches and prints.
   */
  private static void restrictTypes(XStream xstream){
    xstream.addPermission(NoTypePermission.NONE);
    xstream.addPermission(NullPermission.NULL);
    xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
    xstream.addPermission(ArrayTypePermission.ARRAYS);
    xstream.allowTypeHierarchy(Collection.class);
    xstream.allowTypeHierarchy(Map.class);
    xstream.allowTypes(new Class[]{ String.class });
    xstream.allowTypesByWildcard(new String[]{ "breakage.**", "library.**" });
  }
 
  public void restartNet(){
    // Any value other than AUG_NET gives the RProp net; the frame must already exist for the label
    // update.
    if(this.settings.getNetType() == Settings.AUG_NET)
      this.net = new AugNeuralNet(this.app);
    else
      this.net = new JooneNeuralNet(this.app);
    this.app.frame.updateNetType("Neural network: " + this.net.getDesc());
  }
  
  public void saveProject(String file, String name){
  
    // For a project named demo, the patterns go to the patterns directory plus demo_patterns.xml.
    // Failures in these three saves are only printed, while a failed project file shows a dialog.
    savePatterns(this.settings.getDir("patterns") + name + "_patterns.xml");
    saveNet(this.settings.getDir("nets") + name + "_net.xml");
    saveSamples(this.settings.getDir("samples") + name + "_samples.xml");
    
    try {

      XStream xstream = new XStream();
      FileWriter out = new FileWriter(file);
      xstream.toXML(this, out);
      out.close();
      
    }
    catch(Exception ex){
      ex.printStackTrace();
      JOptionPane.showMessageDialog(this.app.frame, "The project could not be saved: " + ex.getMessage(),
        "Project save", JOptionPane.ERROR_MESSAGE);
    }
      
  }
  
  public void loadProject(String file, String name){
    
    loadPatterns(this.settings.getDir("patterns") + name + "_patterns.xml");
    loadNet(this.settings.getDir("nets") + name + "_net.xml");
    loadSamples(this.settings.getDir("samples") + name + "_samples.xml");
       
  }
  
  public void savePatterns(String file){
    
    try {

      XStream xstream = new XStream();
      xstream.alias("patterns", PatternDB.class);
      FileWriter out = new FileWriter(file);
      xstream.toXML(this.db, out);
      out.close();
      
    }
    catch(Exception ex){
      ex.printStackTrace();
    }
    
  }

  public void loadPatterns(String file){
    
    // The current dimensions are taken before loading so the loaded database can be compared
    // against them.
    int ch = this.db.channels;
    int chL = this.db.channelLength;
    
    try {
      
      XStream xstream = new XStream(new DomDriver());
      restrictTypes(xstream);
      xstream.alias("patterns", PatternDB.class);
      
      FileInputStream in = new FileInputStream(file);
      byte[] data = new byte[in.available()];
      in.read(data);
      in.close();
      
      PatternDB loadDb = (PatternDB)xstream.fromXML(new String(data));
      // Dimensions are recomputed from the loaded patterns before the comparison.
      loadDb.calcDimensions();
      
      if((ch == loadDb.channels) && (chL == loadDb.channelLength)){
        this.db = loadDb;
      }
      else {
        int n = JOptionPane.showConfirmDialog(
          this.app.frame,
          "The loaded patterns have different channel dimensions, change settings to match?",
          "Pattern loader warning",
          JOptionPane.OK_CANCEL_OPTION,
          JOptionPane.WARNING_MESSAGE);

        if(n == JOptionPane.OK_OPTION){

          this.db = loadDb;
          this.settings.setChannels(this.db.channels);
          this.settings.setChannelLength(this.db.channelLength);
          // setChannels and setChannelLength raised this flag; clearing it stops a later updateApp
          // from calling restartPatternDB and discarding the database just loaded.
          this.settings.updatedPatterns = false;
          this.app.restartClipboard();
          // The clipboard was rebuilt first so it picks up the new static length, and the frame is
          // rebuilt before restartNet, which writes into it.
          this.app.restartFrame();
          this.restartNet();
          this.app.osc.setPatternDimensions(this.db.channels, this.db.channelLength);
          
        }
        
      }
      
      // Reached on a match, on OK and on Cancel; on Cancel the database is unchanged.
      this.app.frame.updatePatternDB();
    }
    catch(Exception e){
      e.printStackTrace();
    }
    
  }

  public void saveNet(String file){
    
    try {
    
      XStream xstream = new XStream();

      // The root element becomes net and the private type field is written as a type child, which
      // loadNet reads to pick the class.
      if(this.net instanceof AugNeuralNet)
        xstream.alias("net", AugNeuralNet.class);
      else if(this.net instanceof JooneNeuralNet)
        xstream.alias("net", JooneNeuralNet.class);
      
      FileWriter out = new FileWriter(file);
      xstream.toXML(this.net, out);
      out.close();
    
    }
    catch(Exception e){
      e.printStackTrace();  
    }
    
  }

  public void loadNet(String file){

    try {
      
      // Read separately first, because the "type" text decides which class the "net" alias maps
      // to. Unknown types leave the current net in place, and so does a missing file or type.
      Element netXml = XMLFile.loadElement(file);
      String type = netXml.getChild("type").getText();

      XStream xstream = new XStream(new DomDriver());
      restrictTypes(xstream);

      if(type.equals("AugNeuralNet"))
        xstream.alias("net", AugNeuralNet.class);
      else if(type.equals("JooneNeuralNet"))
        xstream.alias("net", JooneNeuralNet.class);

      FileInputStream in = new FileInputStream(file);
      byte[] data = new byte[in.available()];
      in.read(data);
      in.close();
      
      // The saved values fill a net made for this app, so its transient parts are in place.
      if(type.equals("AugNeuralNet"))
        this.net = (AugNeuralNet)xstream.fromXML(new String(data), new AugNeuralNet(this.app));
      else if(type.equals("JooneNeuralNet"))
        this.net = (JooneNeuralNet)xstream.fromXML(new String(data), new JooneNeuralNet(this.app));

      this.app.frame.setNetMsse(this.net.getLastMsse() + "");
      this.app.frame.updateNetType("Neural network: " + this.net.getDesc());
      
      
    }
    catch(Exception e){
      e.printStackTrace();
    }
    
  }
  
  public void saveSamples(String file){
    
    String[] kit = this.app.frame.getKit();
    
    try {
  		
      XStream xstream = new XStream();
      
      // The kit is the frame's string array, written under a samples root so loadSamples can alias
      // it back.
      xstream.alias("samples", String[].class);
      FileWriter out = new FileWriter(file);
      xstream.toXML(kit, out);
      out.close();
      
		}
		catch(Exception ex){
		  ex.printStackTrace();
		}
    
  }
  
  public void loadSamples(String file){
    
    try {
      
      XStream xstream = new XStream(new DomDriver());
      restrictTypes(xstream);
      xstream.alias("samples", String[].class);
      
      FileInputStream in = new FileInputStream(file);
      byte[] data = new byte[in.available()];
      in.read(data);
      in.close();
      String[] kit = (String[])xstream.fromXML(new String(data));
      
      // The loaded array replaces the frame's kit as it is.
      this.app.frame.setKit(kit);
      
    }
    catch(Exception e){
      e.printStackTrace();
    }
    
  }
  
}
