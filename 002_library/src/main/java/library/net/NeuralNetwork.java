/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package library.net;

public class NeuralNetwork
{
}
