/*
 * Entry point whose main does nothing.
 */
package breakage;

public class Test {

  public static void main(String args[]){
  }
  
}
