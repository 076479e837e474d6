package breakage.morph;

import com.illposed.osc.OSCListener;

/**
 * Morph is an abstract class that all morphs extend.
 * It implements OSCListener so that it can act on the
 * next position
 */
public abstract class Morph implements OSCListener{
}
