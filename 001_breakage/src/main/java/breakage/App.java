/*
 * Starts the program: sets the Metal look and feel, ignoring any failure, then builds the
 * clipboard, the OSC link, the main window and the project's network, in that order.
 */
package breakage;

import breakage.gui2.MainFrame;

import com.thoughtworks.xstream.XStream;

import javax.swing.UIManager;

public class App {

  public OscComm osc;
  public MainFrame frame;
  public Clipboard clipboard;
  
  public Project project = new Project(this);

public XStream xstream = new XStream();
  
  public static void main(String args[]){
    
    try { 
      UIManager.setLookAndFeel ("javax.swing.plaf.metal.MetalLookAndFeel"); 
    }  
    catch (Exception e) {}
  
    new App();

  }

  public App(){
    
    this.clipboard = new Clipboard();

    this.osc = new OscComm(2000,3000); 
    
    this.frame = new MainFrame(this);
    this.frame.setVisible(true);
    
    // Runs only after the frame exists, since restartNet writes the net's description into it.
    this.project.restartNet();

  }
  
  public void restartClipboard(){
    this.clipboard = new Clipboard();
  }
  
  public void restartFrame(){
    this.frame.dispose();
    this.frame = new MainFrame(this);
    this.frame.setVisible(true);
  }
  
  public void updatePatternPanel(){
    this.frame.updatePatternPanel();
  }
  
  public Clipboard getClipboard(){
    return this.clipboard;
  }
  
}
