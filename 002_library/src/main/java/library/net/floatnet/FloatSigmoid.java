package library.net.floatnet;

/**
 * Float version
 */
public class FloatSigmoid {

	
	private static float theta = 0.0f;
	private static float elast = 1.0f;

	/**
	 * Logistic function 1/(1+e^-x), with output in (0, 1). sigmoid(0) is 0.5.
	 */
	public static float sigmoid(float x){	
		return 1.f/(1.f+ (float)Math.exp(-1.f  * x ));
	}

	public static float sigmoidDerivative( float x ){		
		// The logistic slope s(1-s): 0.25 at zero.
		return sigmoid(x) * (1.f - sigmoid(x));
	}

	
}
