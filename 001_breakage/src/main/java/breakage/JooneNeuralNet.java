/*
 * Maps patterns the same way as AugNeuralNet, using doubles and an RProp network: the first half
 * of each flattened velocity grid is the input and the second half the target. Each trainStart
 * rebuilds the training set from the project's patterns and hands it to the net together with the
 * current errorLimit. RProp is given this object, and setMsse records and displays every error
 * value passed to it without comparing it to earlier ones.
 */
package breakage;

import breakage.data.Pattern;
import breakage.net.RProp;

import java.util.ArrayList;

import library.net.doublenet.DoubleSet;
import library.net.doublenet.IntDoubleConverter;
import library.util.Debug;

public class JooneNeuralNet implements NeuralNet {
  
  private transient App app;
  
  private String type = "JooneNeuralNet";
  private String desc = "RProp MLP";
  
  private transient RProp net;

  private double lastMsse;
  private double errorLimit = 0.005;

  public JooneNeuralNet(App app){
    
    this.app = app;

    // Maps velocities 0 to 100 onto 0.0 to 1.0 through the static IntDoubleConverter used by the
    // conversions below.
    IntDoubleConverter.setRange(0,100,0.0,1.0);
    
    this.net = new RProp(this);
    
  }

  public String getType(){
    return this.type;
  }
  
  public String getDesc(){
    return this.desc;
  }
  
 	public void trainStart(){
 	  
    // The data goes in before initNeuralNet and the limit before train; a later setErrorLimit
    // takes effect only on the next trainStart.
    DoubleSet data = convertTrainingData(this.app.project.db.getTrainingPatterns());

    this.net.setInputData(data.signals);
    this.net.setTargetOutputData(data.targets);
    this.net.initNeuralNet();
    
    this.net.setErrorLimit(this.errorLimit);
    
    this.net.train();

  }

  public void trainPause(){
    this.net.pause();
  }

  private DoubleSet convertTrainingData(ArrayList patterns){
    
    int range = patterns.size();
    double[][] patternFloats = new double[range][];
    int half = (Settings.getChannels() * Settings.getChannelLength()) / 2;    
    double[][] sigs = new double[range][half];
    double[][] targs = new double[range][half];

    for(int i = 0; i < range; i++)
      patternFloats[i] = toDoubleArray((Pattern)patterns.get(i));
  
    // With 4 channels of 16 steps, half is 32: values 0 to 31 (channels 0 and 1) are signals and
    // 32 to 63 the targets.
    for(int i = 0; i < sigs.length; i++){
      for(int j = 0; j < half; j++){
        sigs[i][j] = patternFloats[i][j];
        targs[i][j] = patternFloats[i][j + half];
      }
    }

    return new DoubleSet(sigs, targs);
    
  }
  
  public Pattern generate(Pattern seed){

    int half = (Settings.getChannels() * Settings.getChannelLength()) / 2;
    double[] in = new double[half];
    
    double[] data = toDoubleArray(seed);
    for(int i=0; i< in.length; i++)
      in[i] = data[i];
      
    double[] out = this.net.query(in);

    double[] total = new double[(Settings.getChannels() * Settings.getChannelLength())];
    int count = 0;
    for(int i=0; i < in.length; i++){
      total[count] = in[i];
      total[count+half] = out[i];
      count++;
    }
    
    Pattern result = toPattern(total, seed.pitches);
    return result;
  
  }
  
  private double[] toDoubleArray(Pattern p){
    
    double[] result = new double[(Settings.getChannels() * Settings.getChannelLength())];
    int count = 0;
    for(int i=0; i<p.velocities.length; i++){
      for(int j=0; j<p.velocities[0].length; j++){
        result[count] = IntDoubleConverter.convertValue(p.velocities[i][j]);
        count++;
      }
    }
    
    return result;
    
  }

  private Pattern toPattern(double[] data, int[][] pitches){

    int count = 0;

    int[][] hits = new int[Settings.getChannels()][Settings.getChannelLength()];
    for(int i=0; i < Settings.getChannels(); i++){
      for(int j=0; j < Settings.getChannelLength(); j++){
        hits[i][j] = IntDoubleConverter.convertValue(data[count]);
        count++;
      }
    }
    
    Pattern result = new Pattern(hits, pitches);
    
    return result;
    
  }
  
  public void setErrorLimit(double errorLimit){
    this.errorLimit = errorLimit;
  }
  
  /**
   * Limiting cannot be switched here; the error limit is always passed to RProp when training
   * starts.
   */
  public void setLimit(boolean limit){
    Debug.print("can't turn on error limiting", this);
  }
  
  public void setMsse(double msse){

    this.lastMsse = msse;
    this.app.frame.setNetMsse(msse + "");
      
  }
  
  public double getLastMsse(){
    return this.lastMsse;
  }
  
}
