package library.net.floatnet;

/**
 * Trains the net one epoch after another on its own thread, until the thread is interrupted.
 */
public class FloatTrainer extends Thread{

	private Float3LP net;
	private FloatNetListener listener;
	
	private float eta 			= 0.4f;
	private float error 		= 2.f;	
	private int epoch 			= 0;

	float[][] trainingSignals;
	float[][] trainingTargets;
	float[][] testSignals;
	float[][] testTargets;

	boolean DEBUG = false;

	public FloatTrainer( Float3LP n , FloatNetListener l)
	{
		super("Trainer");
		listener = l;
		net = n;
	}

	/**
	 * Specify the training data that should be used
	 */
	public void setTrainingData(FloatSet data){
		this.trainingSignals 	= data.signals;
		this.trainingTargets 	= data.targets;
	}
	
	/**
	 * Set the learning rate
	 * @param e
	 */
	public void setLearningRate(float e){
		eta = e;
	}
	
	
	private volatile boolean pause = false;
	
	/**
	 * Loops until interrupted. While paused it only idles in 500 ms sleeps.
	 */
	public void run()
	{
		while(!isInterrupted()){
			
			if (pause){
				try{
					sleep(500);
				} catch (InterruptedException ie){
					return;
				}
			}
			else {		
				// setTrainingData must be called before start, or this first epoch throws on the
				// null arrays.
				trainEpoch();
			}
			
			yield();			
		}
		
	}

	
	public boolean isPaused(){
		return pause;
	}
	
	public void pause(){
		if (!pause) this.pause = true;
	}

	public void unpause(){
		if (pause) {
			this.pause = false;
		}
	}

	
	
	private boolean learning = true;
	
	private void trainEpoch(){
		
		error = 0.f;
		// Online learning: the weights change after each sample, not once per epoch.
		for (int j = 0 ; j < trainingSignals.length ; j++){

			net.feedFwd( trainingSignals[j] );
			float thisError = backprop( trainingTargets[j] );
			
			error += thisError;
			
		}
		
		
		error = error / trainingSignals.length;

		epoch++;
		
		listener.setMsse(error);
						
	}

	
	private float backprop( float[] targets )
	{
		
		float[] delta_hidden 	= new float[net.hid+1];
		float[] delta_outputs = new float[net.out];

		// calculate outputs deltas
		for (int i = 0 ; i < net.out ; i++ )
		{
			// The output delta uses o(1-o), the logistic slope expressed through the output
			// itself.
			delta_outputs[i] =  net.outputs[i] * (1.f-net.outputs[i]) * (targets[i] - net.outputs[i]);
		}

		// calculate hidden layer deltas
		for (int i = 0 ; i < net.hid + 1 ; i++)
		{
			// Also covers the bias slot, whose delta is always 0 because hidden[hid] is 1, so
			// 1*(1-1) = 0.
			float error = 0.f;
			for (int j = 0 ; j < net.out ; j++)
			{
				error += net.h_to_o_wts[i][j] * delta_outputs[j];
			}
			delta_hidden[i] = net.hidden[i] * (1.f-net.hidden[i])  * error;
		}

		/** array for temporarily storing changes to the weights */
		float[][] delta_i_to_h_wts = new float[net.in+1][net.hid];		
		float[][] delta_h_to_o_wts = new float[net.hid+1][net.out];

		// hidden to output weight learning
		for (int i = 0 ; i < net.out ; i++){
			for (int j = 0 ; j < net.hid+1 ; j++)
			{
				// The hidden deltas above were computed before this update, so they reflect the
				// old weights.
				delta_h_to_o_wts[j][i] = eta * delta_outputs[i] * net.hidden[j];
				net.h_to_o_wts[j][i] += delta_h_to_o_wts[j][i];
			}
		}

		// input to hidden weight learning
		for (int i = 0 ; i < net.hid ; i++){
			for (int j = 0 ; j < net.in+1 ; j++)
			{
				delta_i_to_h_wts[j][i] = eta * delta_hidden[i] * net.inputs[j];
				net.i_to_h_wts[j][i] += delta_i_to_h_wts[j][i];
			}
		}


		// mean squared error over the outputs
		float error = 0.f;
		for (int i = 0 ; i < net.out ; i++)
		{
			// Uses the outputs from the forward pass, taken before these weight changes.
			error += (targets[i] - net.outputs[i]) * (targets[i] - net.outputs[i]);
		}
		
	    error /= net.out;
		
		return error;

	}

	
}
