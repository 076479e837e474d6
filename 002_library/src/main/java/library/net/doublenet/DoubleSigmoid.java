package library.net.doublenet;

/**
 * Double version
 */
public class DoubleSigmoid {

	/**
	 * Logistic function 1/(1+e^-x), with output in (0, 1). sigmoid(0) is 0.5.
	 */
	public static double sigmoid(double x){
		return 1.0/(1.0+Math.exp(-1.0 * x));
	}

	public static double sigmoidDerivative(double x){
		// The logistic slope s(1-s): 0.25 at zero.
		return sigmoid(x) * (1.0 - sigmoid(x));
	}

}
