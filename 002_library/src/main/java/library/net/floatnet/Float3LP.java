package library.net.floatnet;

/**
 * Test of feedforward float network
 * 
 * TODO add momentum to learning algorithm
 */
public class Float3LP {


	/** layer of input nodes */
	public float[] 	inputs;
	/** layer of hidden nodes */
	public float[]	hidden;
	/** layer of output nodes */
	public float[] 	outputs;
	/** weights from input to hidden layer */
	public float[][] 	i_to_h_wts;
	/** weighs from hidden to output layer */
	public float[][] 	h_to_o_wts;

	public int 	 	in,hid,out;

	private boolean sigmoid;
	
	/**
	 * Builds a three-layer net. The inputs and hidden arrays each carry one extra last slot, held
	 * at 1, that acts as a bias node.
	 */
	public Float3LP( int inCount, int hidCount, int outCount , boolean sigmoidEnabled){

		this.sigmoid = sigmoidEnabled;
		
		in = inCount;
		hid = hidCount;
		out = outCount;
		
		// The extra row (index in or hid) holds the bias weights. For example, 2 inputs and 3
		// hidden give a 3x3 matrix.
		this.i_to_h_wts = new float[in+1][hid];
		this.h_to_o_wts = new float[hid+1][out];

		this.inputs = new float[in+1];
		this.hidden = new float[hid+1];
		this.outputs = new float[out];
		
		// initialize bias node to 1.0		
		inputs[in] = 1.f;
		hidden[hid] = 1.f;
		
		this.randomizeWeights();
	
	}

	public void randomizeWeights(){
		
		for (int i = 0 ; i < i_to_h_wts.length ; i++){
			for (int j = 0 ; j < i_to_h_wts[i].length ; j++){
				// Weights start uniform in [-0.5, 0.5), centred on zero.
				i_to_h_wts[i][j] = (float)Math.random() - 0.5f;
			}			
		}

		for (int i = 0 ; i < h_to_o_wts.length ; i++){
			for (int j = 0 ; j < h_to_o_wts[i].length ; j++){
				h_to_o_wts[i][j] = (float)Math.random() - 0.5f;
			}			
		}
		
	}
	
	
	public float[] feedFwd(float[] signals){
					
		// signals should hold exactly in values. A longer array overwrites the bias slot at index
		// in, and a shorter one leaves earlier inputs in place.
		for (int i = 0 ; i < signals.length ; i++){
			inputs[i] = signals[i];
		}
		
		// Stops at hid so hidden[hid], the bias, keeps its value of 1.
		for (int i = 0 ; i < hid ; i++){
			float sum = 0.f;
			for (int j = 0 ; j < in+1 ; j++){
				sum += this.inputs[j] * this.i_to_h_wts[j][i];
			}
			this.hidden[i] = sigmoid(sum);

		}		
		 
		for (int i = 0 ; i < out ; i++){
			float sum = 0.f;
			for (int j = 0 ; j < hid+1 ; j++){
				sum += this.hidden[j] * this.h_to_o_wts[j][i];
			}
			this.outputs[i] = sigmoid(sum);

		}		
		
		// Returns the internal array, which the next call overwrites.
		return this.outputs;
	}
	
	
	/**
	 * Helper method to feedForward a whole batch of test inputs
	 * 
	 * @param test a set of test inputs
	 */
	public float[][] feedFwd(FloatSet test){

		float[][] testSig 	= test.signals;
		float[][] testOut = new float[testSig.length][this.outputs.length];
		
		for (int i = 0 ; i < testSig.length ; i++){

			this.feedFwd( testSig[i]);
			// The copy is needed because every feedFwd call reuses the same outputs array.
			System.arraycopy(this.outputs, 0, testOut[i], 0, this.outputs.length);
			
		}
		
		return testOut;
		
	}
	
	/**
	 * Return a brief description of this net's architecture
	 */
	public String getDescription(){
		String result = this.in + " in " + this.hid + " hidden " + this.out + " out";
		return result;
	}


	public static float sigmoid(float x){	
		return FloatSigmoid.sigmoid(x);
	}
	public static float sigmoidDerivative( float x ){		
		return FloatSigmoid.sigmoidDerivative(x);		
	}

	public float[] getWeights(){
		// Flat layout: input-to-hidden rows first, then hidden-to-output rows. For example, 2, 3,
		// 1 gives 3*3 + 4*1 = 13 values.
		float[] result = new float[(this.in+1) * this.hid + (hid+1) * this.out];		
		
		int index = 0;
		for (int i = 0 ; i < this.i_to_h_wts.length ; i++){
			for (int j = 0 ; j < this.i_to_h_wts[i].length ; j++){
				result[index] = this.i_to_h_wts[i][j];
				index++;
			}
		}

		for (int i = 0 ; i < this.h_to_o_wts.length ; i++){
			for (int j = 0 ; j < this.h_to_o_wts[i].length ; j++){
				result[index] = this.h_to_o_wts[i][j];
				index++;
			}
		}
		
		
		return result;
	}
	
	
	/**
	 * Reads the layout that getWeights writes. The array needs at least that many values or
	 * indexing throws.
	 */
	public void setWeights(float[] weights){

		int index = 0;
		for (int i = 0 ; i < this.i_to_h_wts.length ; i++){
			for (int j = 0 ; j < this.i_to_h_wts[i].length ; j++){
				this.i_to_h_wts[i][j] = weights[index];
				index++;
			}
		}

		for (int i = 0 ; i < this.h_to_o_wts.length ; i++){
			for (int j = 0 ; j < this.h_to_o_wts[i].length ; j++){
				this.h_to_o_wts[i][j] = weights[index];
				index++;
			}
		}

	}
	
	
}
