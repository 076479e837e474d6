/*
 * Two-way OSC link to localhost: commands go out on the send port, and /currentStep messages
 * arriving on the receive port are passed to each registered listener in the order they were
 * added. The setters turn integer settings into floats where needed, and all of them send through
 * sendMsg. Failures to open the ports or to send are printed and never thrown.
 */
package breakage;

import com.illposed.osc.OSCListener;
import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCPortIn;
import com.illposed.osc.OSCPortOut;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;

public class OscComm implements OSCListener {

  private OSCPortOut oscOutPort;
  private OSCPortIn oscInPort;
  
  private String addr = "localhost";
  private int sendPort;
  private int recvPort;
  
  ArrayList listeners = new ArrayList();
  
  public final static int START = 0;
  public final static int STOP = 1;
  public final static int PAUSE = 2;
  
  /**
   * App opens it with 2000 for sending and 3000 for receiving; if either port fails, construction
   * still completes.
   */
  public OscComm(int send, int recv){
    
    this.sendPort = send;
    this.recvPort = recv;
    
  	try {
  		this.oscOutPort = new OSCPortOut(InetAddress.getByName(this.addr), this.sendPort);
  		this.oscInPort = new OSCPortIn(this.recvPort);

  		this.oscInPort.addListener("/currentStep", this);
  		this.oscInPort.startListening();
  	}
  	catch(Exception ex){
  		ex.printStackTrace();
  	}

  }

  public void addListener(OSCListener l){
    this.listeners.add(l);
  }
  
  public void removeListener(OSCListener l){
    this.listeners.remove(l);
  }
  
  public void acceptMessage(Date time, OSCMessage message){
    
    for(int i = 0; i < this.listeners.size(); i++)
      ((OSCListener)this.listeners.get(i)).acceptMessage(time, message);
  
  }
  
  public void setStepVelocity(int channel, int step, int value){

    // Velocity 0 to 100 becomes 0.0 to 1.0: 75 is sent as 0.75.
    float floatValue = (float)value / 100;
    Object[] args = { new Integer(channel), new Integer(step), new Float(floatValue)};
    sendMsg("/setStepVelocity", args);
  
  }
  
  public void setStepPitch(int channel, int step, int pitch){
    
    Object[] args = { new Integer(channel), new Integer(step), new Integer(pitch) };
    sendMsg("/setStepPitch", args);

  }
  
  public void setBPM(int bpm){
  
    Object[] args = { new Float(bpm) };
    sendMsg("/setBpm", args);
    
  }

  public void setSwing(int s){

    float swing = s / 100f;
    Object[] args = { new Float(swing) };
    sendMsg("/setSwing", args);
    
  }

  public void setMasterVolume(int volume){

    // Divides by 50, not 100: 50 is sent as 1.0 and 100 as 2.0.
    float v = volume / 50f;
    Object[] args = { new Float(v) };
    sendMsg("/setMasterVolume", args);
    
  }
  
  public void setChannelVolume(int channel, float volume){

    Object[] args = { new Integer(channel), new Float(volume) };
    sendMsg("/setChannelVolume", args);

  }
  
  public void setChannelSample(int channel, String file){
    
    Object[] args = { new Integer(channel), file };
    sendMsg("/setChannelSample", args);
    
  }
 
  public void setPatternDimensions(int channels, int length){
    
    Object[] args = { new Integer(channels), new Integer(length) };
    sendMsg("/setPatternDimensions", args);
    
  }
  
  /**
   * mode goes out as a plain integer; START, STOP and PAUSE are the codes this class defines for
   * it.
   */
  public void play(int mode){
  
    Object[] args = { new Integer(mode) };
    sendMsg("/play", args);
  
  }
  
  /**
   * The caller gets no sign of failure; a send exception is only printed.
   */
  private void sendMsg(String msg, Object[] args){
  
    OSCMessage m = new OSCMessage(msg, args);
    
    try {
      this.oscOutPort.send(m);
    }
    catch(Exception ex){
      ex.printStackTrace();
    }

  }
  
  private void printMsg(OSCMessage msg){
  
    System.out.print(msg.getAddress() + " ");
    Object[] objs = msg.getArguments();
    for(int i=0; i < objs.length; i++)
      System.out.print(objs[i] + " ");
    System.out.println();
  
  }
  
}
