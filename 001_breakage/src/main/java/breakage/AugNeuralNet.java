/*
 * Predicts the second half of a pattern's flattened velocity grid from its first half with a
 * Float3LP network. Velocities are mapped to floats and split into input and target halves for
 * training, and generate joins the seed's first half to the net's output. Training runs through a
 * FloatTrainer that is given this object. setMsse keeps the best error seen and shows it in the
 * frame; when limiting is on, it pauses training once the error drops below errorLimit.
 */
package breakage;

import breakage.data.Pattern;

import java.util.ArrayList;

import library.net.floatnet.Float3LP;
import library.net.floatnet.FloatNetListener;
import library.net.floatnet.FloatSet;
import library.net.floatnet.FloatTrainer;
import library.net.floatnet.IntFloatConverter;

public class AugNeuralNet implements FloatNetListener, NeuralNet {
  
  private transient App app;
  
  private String type = "AugNeuralNet";
  private String desc = "Backprop MLP";
  
  private Float3LP net;
  private transient FloatTrainer trainer;
  private transient IntFloatConverter converter;
  
  private double lastMsse = 99999.0;
  private boolean limit = true;
  private double errorLimit = 0.005;
  
  public AugNeuralNet(App app){
    
    this.app = app;
    
    // Maps velocities 0 to 100 onto 0.0 to 1.0 for the conversions in both directions below.
    IntFloatConverter.setRange(0,100,0.0f,1.0f);
    
    int in = Settings.getChannels() * Settings.getChannelLength();
    // With 4 channels of 16 steps, in is 64 and the sizes are 32, 64 and 32, so input and output
    // each cover half the flattened pattern.
    this.net = new Float3LP(in/2, in, in/2, true);
    
  }
  
  public String getType(){
    return this.type;
  }
  
  public String getDesc(){
    return this.desc;
  }
  
  /**
   * Builds a new trainer on every call, from all training patterns in the project DB, and stops
   * the one before. trainPause needs a prior trainStart, since the trainer is created here.
   */
  public void trainStart(){
    
    if(this.trainer != null)
      this.trainer.interrupt();
    // The new run's errors are shown from its first epoch.
    this.lastMsse = 99999.0;
    this.trainer = new FloatTrainer(this.net, this);

    FloatSet data = convertTrainingData(this.app.project.db.getTrainingPatterns());
    this.trainer.setTrainingData(data);

    this.trainer.start();
    
  }
  
 	public void trainPause(){
 	  if(this.trainer.isPaused())
 	    this.trainer.unpause();
 	  else
 	    this.trainer.pause();
  }

  private FloatSet convertTrainingData(ArrayList patterns){
    
    int range = patterns.size();
    float[][] patternFloats = new float[range][];
    // The grid is flattened channel by channel, so with 4 channels of 16 steps half is 32:
    // channels 0 and 1 become the signals and channels 2 and 3 the targets.
    int half = (Settings.getChannels() * Settings.getChannelLength()) / 2;    
    float[][] sigs = new float[range][half];
    float[][] targs = new float[range][half];

    for(int i = 0; i < range; i++)
      patternFloats[i] = toFloatArray((Pattern)patterns.get(i));
  
    for(int i = 0; i < sigs.length; i++){
      for(int j = 0; j < half; j++){
        sigs[i][j] = patternFloats[i][j];
        targs[i][j] = patternFloats[i][j + half];
      }
    }

    return new FloatSet(sigs, targs);
    
  }
  
  public Pattern generate(Pattern seed){

    int half = (Settings.getChannels() * Settings.getChannelLength()) / 2;
    float[] in = new float[half];
    
    float[] data = toFloatArray(seed);
    for(int i=0; i< in.length; i++)
      in[i] = data[i];
      
    float[] out = this.net.feedFwd(in);

    float[] total = new float[(Settings.getChannels() * Settings.getChannelLength())];
    int count = 0;
    for(int i=0; i < in.length; i++){
      // The output lands in the second half, after the copied input, and the seed's pitches are
      // kept as they are.
      total[count] = in[i];
      total[count+half] = out[i];
      count++;
    }
    
    Pattern result = toPattern(total, seed.pitches);
    return result;
  
  }
  
  private float[] toFloatArray(Pattern p){
    
    float[] result = new float[(Settings.getChannels() * Settings.getChannelLength())];
    int count = 0;
    // Loops over the pattern's own dimensions while the result is sized from Settings, so the
    // pattern must match the current channel count and length.
    for(int i=0; i<p.velocities.length; i++){
      for(int j=0; j<p.velocities[0].length; j++){
        result[count] = this.converter.convertValue(p.velocities[i][j]);
        count++;
      }
    }
    
    return result;
    
  }

  private Pattern toPattern(float[] data, int[][] pitches){

    int count = 0;

    int[][] hits = new int[Settings.getChannels()][Settings.getChannelLength()];
    for(int i=0; i < Settings.getChannels(); i++){
      for(int j=0; j < Settings.getChannelLength(); j++){
        hits[i][j] = this.converter.convertValue(data[count]);
        count++;
      }
    }
    
    Pattern result = new Pattern(hits, pitches);
    
    return result;
    
  }
  
  public void setErrorLimit(double errorLimit){
    this.errorLimit = errorLimit;
  }
  
  public void setLimit(boolean limit){
    this.limit = limit;
  }
  
  public void setMsse(double msse){

    // Only improvements count: a value at or above the best so far changes nothing, not even the
    // display.
    if(msse < this.lastMsse){
      
      this.lastMsse = msse;
      if(this.limit){
        if(msse < this.errorLimit){
          this.trainPause();
        }
      }
      this.app.frame.setNetMsse(msse + "");
      
    }
    
  }
  
  public double getLastMsse(){
    return this.lastMsse;
  }
  
}
