/*
 * Keeps process-wide settings in static fields, so getChannels and the other static getters work
 * from anywhere, while each instance tracks which changes still need applying. The setters raise a
 * flag only when the value actually changes. updateApp then applies the flags; a pattern-size
 * change rebuilds everything and clears the other two. Directory paths live in the user
 * preferences node for this package and are reset on construction to a projects folder under the
 * working directory.
 */
package breakage;

import java.io.File;
import java.util.prefs.Preferences;

public class Settings {

  private transient static Preferences prefs;
  private transient App app;
  private transient Project project;
  
  public Settings(App app, Project project){

    this.app = app;
    this.project = project;
    
    // prefs is assigned only here, so getDir and setRootDir need a Settings to have been built
    // first.
    prefs = Preferences.userNodeForPackage(this.getClass());
    
    File dir1 = new File (".");
    String sep = System.getProperty("file.separator");
    
    try {
      setRootDir(dir1.getCanonicalPath() + sep + "projects" + sep);
    }
    catch(Exception ex){
      ex.printStackTrace();
    }
   
  }
  
  public static String getDir(String dir){
    String result = prefs.get(dir, "");
    return result;
  }
  
  /**
   * root must end with a separator, since names are appended directly: with separator / and root
   * R/, nets becomes R/nets/.
   */
  public static void setRootDir(String root){
    
    String sep = System.getProperty("file.separator");
    
    prefs.put("nets", root + "nets" + sep);
    prefs.put("patterns", root + "patterns" + sep);
    prefs.put("samples", root + "samples" + sep);
    prefs.put("projects", root);
    
  }
  
  boolean updatedNet = false;
  boolean updatedDisplay = false;
  boolean updatedPatterns = false;
  
  public void updateApp(){
    
    if(this.updatedPatterns){

      // Order matters: the clipboard and database take the new sizes first, and the frame is
      // rebuilt before restartNet writes the net label into it.
      this.app.restartClipboard();
      this.project.restartPatternDB();
      this.app.restartFrame();
      this.project.restartNet();
      this.app.osc.setPatternDimensions(channels, channelLength);
      
      // The full rebuild already covers a net change and a redraw, so those flags are dropped.
      this.updatedNet = false;
      this.updatedDisplay = false;
      this.updatedPatterns = false;
    
    }
    
    if(this.updatedNet){
      
      this.project.restartNet();
      this.updatedNet = false;
      
    }
    
    if(this.updatedDisplay){
      
      this.app.updatePatternPanel();
      this.updatedDisplay = false;
      
    }
    
  }
    
  /**
   * The defaults of 4 channels of 16 steps give 64 values per pattern.
   */
  private static int channels = 4;
  private static int channelLength = 16;

  public void setChannels(int value){
    if(Settings.channels != value){
      Settings.channels = value;
      this.updatedPatterns = true;
    }
  }

  public void setChannelLength(int value){

    if(Settings.channelLength != value){
      Settings.channelLength = value;
      this.updatedPatterns = true;
    }

  }
  
  public static int getChannels(){
    return Settings.channels;
  }
  
  public static int getChannelLength(){
    return Settings.channelLength;
  }

  public final static int AUG_NET = 0;
  public final static int JOONE_NET = 1;
  
  private static int netType = JOONE_NET;

  public static final int boxWidth = 22;
  public static final int boxHeight = 23;
  public static final int circleBorderInset = 2;
  public static final int circleBorderHeight = 19;
  public static final int circleBorderWidth = 19;
  public static final int circleInset = 5;
  public static final int circleHeight = 13;
  public static final int circleWidth = 13;
  public static final int fontPointSize = 9;

  public static int getNetType(){
    return Settings.netType;
  }

  public void setNetType(int value){

    if(Settings.netType != value){
      Settings.netType = value;
      this.updatedNet = true;
    }

  }

  private static boolean showVelocityLabels = false;
  
  public final static int VELOCITY = 0;
  public final static int PITCH = 1;
  public final static int PAN = 2;
  public final static int LENGTH = 3;
  public final static int GUIDE = 4;
  
  public void setShowVelocityLabels(boolean value){
    
    if(showVelocityLabels == value)
      return;
    
    Settings.showVelocityLabels = value;
    this.updatedDisplay = true;
    
  }
  
  public static boolean getShowVelocityLabels(){
    return Settings.showVelocityLabels;
  }
    
}
