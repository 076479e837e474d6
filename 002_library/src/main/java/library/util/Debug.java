/*
 * Prints messages tagged with the caller's class name while the static debug flag is true.
 */
package library.util;

public class Debug {


  public static boolean debug = true;

  public static void print(String msg, Object source){

    if (debug)
      System.out.println("[" + source.getClass().getName() + "] " + msg);

  }



}
