package library.net.doublenet;

import library.data.XMLFile;

import org.jdom.Element;

/**
 * 3 layer perceptron (standard backprop) net that uses sigmoid function to calculate activations.<br/>
 *
 */
public class Double3LP
{
	public int in;// number of inputs
	public int hid;// number of hidden nodes
	public int out;// number of outputs

	// weight matrices

	public double[][]i_to_h_wts;	// weights from input layer to hidden layer
	public double[][]h_to_o_wts;	  // weights from hidden layer to output layer

	// activation levels

  public double[]inputs;
  public double[]hidden;
  public double[]outputs;

	// sigmoid flag, stored with the net when saved
	private boolean sigmoid=false;



	public Double3LP(int i,int h,int o,boolean s){
		sigmoid=s;

		in=i;
		hid=h;
		out=o;

		// Row in of i_to_h_wts and row hid of h_to_o_wts hold the bias unit's weights, hence the
		// extra row.
		i_to_h_wts=new double[in+1][hid];
		h_to_o_wts=new double[hid+1][out];

		// inputs and hidden carry one extra slot for a bias unit fixed at 1; outputs has none.
		inputs=new double[in+1];
		hidden=new double[hid+1];
		outputs=new double[out];

		// bias units
		inputs[in]=1;
		hidden[hid]=1;

		randomizeWeights();
	}
	public Double3LP(Element root){
		load(root);
	}
	/**
	 * loads topology, weights and activations from an XML element
	 * @param root
	 */
	public void load(Element root){
		// A missing sigmoid attribute parses as false.
		sigmoid=Boolean.valueOf(root.getAttributeValue("sigmoid"));
		Element units=root.getChild("units");
		in     = Integer.parseInt(units.getAttributeValue("in"));
		hid    = Integer.parseInt(units.getAttributeValue("hid"));
		out    = Integer.parseInt(units.getAttributeValue("out"));
		Element weights=root.getChild("weights");
		i_to_h_wts     = XMLFile.toDouble2DArray( weights.getChild("i2h"), in+1,hid);
		h_to_o_wts     = XMLFile.toDouble2DArray( weights.getChild("h2o"), hid+1,out);
		Element activations=root.getChild("activations");
		inputs = XMLFile.toDoubleArray(activations.getChild("inputs"));
		hidden = XMLFile.toDoubleArray(activations.getChild("hidden"));
		outputs = XMLFile.toDoubleArray(activations.getChild("outputs"));

		// Reset after loading so the bias slots feed 1 whatever the file held; the loaded arrays
		// must have at least in+1 and hid+1 entries.
		inputs[in]=1;
		hidden[hid]=1;
	}
	public Element toElement(){
		Element root=new Element("NeuralNet");
		root.setAttribute("sigmoid",""+sigmoid);
		Element units=new Element("units");
		units.setAttribute("in",""+in);
		units.setAttribute("hid",""+hid);
		units.setAttribute("out",""+out);
		root.addContent(units);
		Element weights=new Element("weights");
		weights.addContent(XMLFile.toElement("i2h",i_to_h_wts));
		weights.addContent(XMLFile.toElement("h2o",h_to_o_wts));
		root.addContent(weights);
		Element activations=new Element("activations");
		activations.addContent(XMLFile.toElement("inputs",inputs));
		activations.addContent(XMLFile.toElement("hidden",hidden));
		activations.addContent(XMLFile.toElement("outputs",outputs));
		root.addContent(activations);
		return root;
	}

	//=============================================================================
	//initialize weights randomly
	//=============================================================================
	public void randomizeWeights(){
		for(int i = 0;i < i_to_h_wts.length; i ++){
			for (int j = 0; j < i_to_h_wts[i].length; j++) {
				// Math.random() gives values in [0,1), so every starting weight is non-negative.
				i_to_h_wts[i][j] = Math.random();
			}
		}
		for(int i = 0;i < h_to_o_wts.length; i ++){
			for (int j = 0; j < h_to_o_wts[i].length; j++) {
				h_to_o_wts[i][j] = Math.random();
			}
		}

	}

	//=============================================================================
	//Feed forward activations
	//=============================================================================
	public double[]feedFwd(double[]signals){
		// Only signals.length entries are copied: a shorter array leaves earlier values in place,
		// and a length of in+1 overwrites the bias slot.
		for (int i=0;i<signals.length;i++) {
			inputs[i] = signals[i];
		}
		for (int i=0;i<hid;i++) {
			double sum=0;
			// j reaches in, so the bias row of weights is included in every sum.
			for (int j=0;j<in+1;j++) {
				sum += inputs[j] * i_to_h_wts[j][i];
			}
			hidden[i] = sigmoid(sum);
		}
		for (int i=0;i<out;i++) {
			double sum=0;
			for (int j=0;j<hid+1;j++) {
				sum += hidden[j] * h_to_o_wts[j][i];
			}
			outputs[i] = sigmoid(sum);
		}
		// The returned array is the net's own outputs and is overwritten by the next call.
		return outputs;
	}

	/**
	 * Runs each set of test signals through net to see what net output would be.<br/>
	 * Activations may be modified.
	 * @param test is the signals to test
	 * @return the output to test signals.
	 */
	public double[][] feedFwd(DoubleSet test){
		double[][]testSignals = test.signals;
		double[][]testOutput = new double[testSignals.length][outputs.length];
		for (int i=0;i<testSignals.length;i++) {
			feedFwd(testSignals[i]);
			// Copied row by row because outputs is reused on every feedFwd call.
			System.arraycopy(outputs,0,testOutput[i],0,outputs.length);
		}
		return testOutput;
	}

	public String getDescription(){
		String result = in+" in "+hid+" hidden "+out+" out";
		return result;
	}

	//=============================================================================
	//sigmoid function and its derivative
	//=============================================================================
	public static double sigmoid(double x){
		return DoubleSigmoid.sigmoid(x);
	}

	// and its derivative

	public static double sigmoidDerivative(double x){
		return DoubleSigmoid.sigmoidDerivative(x);
	}

	/**
	 * Gets all weights flattened into one array, input-to-hidden weights first.<br/>
	 *
	 * @return weights
	 */
	public double[] getWeights(){
		// Example: in=2, hid=3, out=1 gives 3*3 + 1*4 = 13 weights.
		double[] result = new double[(in+1)*hid+out*(hid+1)];
		int index=0;
		for(int i =0;i<i_to_h_wts.length;i++){
			for(int j =0;j<i_to_h_wts[i].length;j++){
				result[index]=i_to_h_wts[i][j];
				index++;
			}
		}
		for(int i =0;i<h_to_o_wts.length;i++){
			for(int j =0;j<h_to_o_wts[i].length;j++){
				result[index]=h_to_o_wts[i][j];
				index++;
			}
		}
		return result;
	}

	/**
	 * Moves argument weights to net weights.<br/>
	 * thus, assumes objects are same size
	 * @param weights
	 */
	public void setWeights(double[] weights){
		// Reads in the same order getWeights writes; weights needs at least as many entries as
		// getWeights returns.
		int index=0;
		for(int i =0;i<i_to_h_wts.length;i++){
			for(int j =0;j<i_to_h_wts[i].length;j++){
				i_to_h_wts[i][j]=weights[index];
				index++;
			}
		}
		for(int i =0;i<h_to_o_wts.length;i++){
			for(int j =0;j<h_to_o_wts[i].length;j++){
				h_to_o_wts[i][j]=weights[index];
				index++;
			}
		}
	}

}
