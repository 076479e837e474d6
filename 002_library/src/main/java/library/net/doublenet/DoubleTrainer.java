package library.net.doublenet;

import org.jdom.Element;

/**
 * Utility for training a neural net.<br/>
 *
 */
public class DoubleTrainer extends Thread
{
	private Double3LP net;
	private DoubleNetListener listener;

	// training params
	private double eta=.4;           // net learning rate
	private int epochs=2000;            // number of training iterations
	private double error = 2;
	private double minMsse=.005;
	private int epoch=0;// number of epochs trained in the background loop
	private int batch=200;
	private volatile boolean pause=false;

	double[][]trainingSignals;
	double[][]trainingTargets;
	double[][]testSignals;
	double[][]testTargets;

	boolean DEBUG=true;


	public DoubleTrainer(Double3LP n,DoubleNetListener l){
		super("Trainer");
		listener=l;
		net=n;
	}
	public DoubleTrainer(Element root,Double3LP n,DoubleNetListener l){
		super("Trainer");
		listener=l;
		net=n;
		load(root);
	}

	// setSignals
	public void setTrainingData(DoubleSet data){
		trainingSignals = data.signals;
		trainingTargets = data.targets;
	}

	// set eta
	public void setLearningRate(double e){
		eta = e;
	}

	public void setMinimumMsse(double goal){
		minMsse = goal;
	}

	public void setEpochs(int e){
		epochs = e;
	}

	public void setBatch(int e){
		batch = e;
	}

	/**
	 * Run will train while paused is false.
	 */
	public void run(){

		// Loops until interrupted; while paused it checks the flag every 500 ms.
		while(!isInterrupted()){

			if(pause){
				try{
					sleep(500);
				}catch(InterruptedException e){
					return;
				}
			}else{
			// The listener gets only the last epoch's average error out of each batch.
			for(int i=0;i<batch;i++){
				trainEpoch();
			}
				// Runs on this trainer thread, not the caller's.
				listener.setMsse(error);
			}
			yield();
		}

	}

	public boolean isPaused(){
		return pause;
	}
	public void pause(){
		pause=true;
	}
	public void unpause(){
		pause=false;
	}


	//-----------------------------------------------------------------------------
	//client code
	//-----------------------------------------------------------------------------
	public void trainBPToEpoch(){
		System.out.println("final error,epochs,learning rate");
		// epochs must be at least 1, or the last-element lookup throws.
		double[]errors = train(trainingSignals,trainingTargets);
		System.out.println(errors[errors.length-1]+","+epochs+","+eta);
	}

	public void trainBPToGoal(){
		System.out.println("final error,epochs,learning rate");
		train(trainingSignals,trainingTargets,minMsse);
	}

	private boolean learning=true;
	private void trainEpoch(){
		error = 0;
		for (int j=0;j<trainingSignals.length;j++) {
			net.feedFwd(trainingSignals[j]);
			double thisError = backprop(trainingTargets[j]);
			error += thisError;
		}
		// An empty training set divides by zero and yields NaN.
		error /= trainingSignals.length;
		epoch++;
	}
	// trains until the average error falls below msseGoal
	public void train(double[][]signals,double[][]targets,double msseGoal){
		boolean INFO=true;
		// Starts from fresh random weights, discarding earlier training; no epoch cap, so it runs
		// until the goal is met.
		net.randomizeWeights();
		int epoch=0;
		double bestError = 1;
		learning=true;
		while(learning){
			double error=0;
			for (int j=0;j<signals.length;j++) {
				net.feedFwd(signals[j]);
				double thisError = backprop(targets[j]);
				error += thisError;
			}
			error /= signals.length;
			if(DEBUG){
				System.out.println("training epoch="+epoch+" error="+error+" goal="+msseGoal);
			}
			if(error<msseGoal){
				System.out.println("reached goal");
				learning=false;
			}
			epoch++;
		}
	}

	// trains for the set number of epochs; returns the average error of each epoch
	public double[] train(double[][]signals,double[][]targets){
		double[]results = new double[epochs];
		// Also randomizes first, so results always describe a run from scratch.
		net.randomizeWeights();
		for (int i=0;i<epochs;i++) {
			double error=0;
			for (int j=0;j<signals.length;j++) {
				net.feedFwd(signals[j]);
				error += backprop(targets[j]);
			}
			error /= signals.length;
			results[i]=error;
		}
		return results;
	}

	//-----------------------------------------------------------------------------
	// backprop algorithm
	//-----------------------------------------------------------------------------
	private double backprop(double[]targets){
		double[]delta_hidden= new double[net.hid+1];
		double[]delta_outputs= new double[net.out];
		// output layer error
		for (int i=0;i<net.out;i++) {
			// Sigmoid slope written in terms of the output, o(1-o). Example: o=.8, t=1 gives
			// .8*.2*.2 = .032.
			delta_outputs[i]=net.outputs[i]*(1-net.outputs[i])*(targets[i]-net.outputs[i]);
		}
		// hidden layer error
		for (int i=0;i<net.hid+1;i++) {
			double error=0;
			for (int j=0;j<net.out;j++) {
				// Must use the output weights before they are updated below; updating them first
				// would mix new weights into the hidden error.
				error += net.h_to_o_wts[i][j]*delta_outputs[j];
			}
			// d-sigmoid[slope] function
			delta_hidden[i]=net.hidden[i]*(1-net.hidden[i])*error;
		}


		double[][]delta_i_to_h_wts=new double[net.in+1][net.hid];
		double[][]delta_h_to_o_wts=new double[net.hid+1][net.out];
		// update output layer weights
		for (int i=0;i<net.out;i++) {
			for (int j=0;j<net.hid+1;j++) {
				// Reads delta_outputs and the current activations, so these updates only need the
				// forward pass just done.
				delta_h_to_o_wts[j][i]=eta*delta_outputs[i]*net.hidden[j];
				net.h_to_o_wts[j][i]+=delta_h_to_o_wts[j][i];
			}
		}
		// update hidden layer weights
		for (int i=0;i<net.hid;i++) {
			for (int j=0;j<net.in+1;j++) {
				// Uses hidden deltas from the pre-update output weights computed above.
				delta_i_to_h_wts[j][i]=eta*delta_hidden[i]*net.inputs[j];
				net.i_to_h_wts[j][i]+=delta_i_to_h_wts[j][i];
			}
		}

		// calc msse
		double error=0.0;
		// Measures the outputs of the forward pass before this update, so it is the error prior to
		// learning from this sample.
		for (int i=0;i<net.out;i++) {
			error += (targets[i]-net.outputs[i])*(targets[i]-net.outputs[i]);
		}
		// Mean over outputs. Example: targets (1,0), outputs (.8,.1) give (.04+.01)/2 = .025.
		error /= net.out;

		return error;
	}

	/**
	 * Loads training settings from an element.<br/>
	 * @param root to read from.
	 * @return status of operation.
	 */
	public boolean load(Element root){
		// On any parse failure false is returned, but fields parsed before the failure keep their
		// new values; batch is neither loaded nor saved.
		boolean sucess=false;
		try{
			epoch = Integer.parseInt(root.getAttributeValue("epoch"));
			epochs = Integer.parseInt(root.getAttributeValue("epochs"));
			eta = Double.parseDouble(root.getAttributeValue("eta"));
			error = Double.parseDouble(root.getAttributeValue("error"));
			minMsse = Double.parseDouble(root.getAttributeValue("minMsse"));
			sucess=true;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return sucess;
	}

	/**
	 * Saves training settings to an element.<br/>
	 * @return the element holding the settings.
	 */
	public Element toElement(){
		Element root = new Element("Trainer");
		root.setAttribute("epoch",""+epoch);
		root.setAttribute("epochs",""+epochs);
		root.setAttribute("eta",""+eta);
		root.setAttribute("error",""+error);
		root.setAttribute("minMsse",""+minMsse);
		return root;
	}

}
