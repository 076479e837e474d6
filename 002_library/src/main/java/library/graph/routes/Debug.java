package library.graph.routes;

/**
 *   A wrapper class for debugging calls.
 */
public class Debug
{
    /** Switch on and off all debugging. */
    public static final boolean debug = true;
    
    /** switch on writing to system out. */
    public static final boolean sout = true;
    
    /** switch on writing to log file. */
    public static final boolean file = false;
    
    
    /**
     * Tags the message with the class name of from. The debug, sout and file flags are not read by
     * any method here.
     */
    public static void print(String msg,Object from)
    {
        System.out.println("["+from.getClass().getName()+"] "+msg);
    }
    
    public static void print(String msg,String from)
    {
        System.out.println("["+from+"] "+msg);
    }
    
    /**
     * Uses from's toString, not its class name as print does.
     */
    public static void error(String msg,Object from)
    {
        System.out.println("ERROR ["+from+"] "+msg);
    }
    
    public static void error(String msg,String from)
    {
        System.out.println("ERROR ["+from+"] "+msg);
    }
    
    public static String toString(double[] array)
    {
        String a = "";
        for(int i=0;i<array.length;i++)
       {
           // For example, {1.5, 2} gives "0=[1.5] 1=[2.0] ".
           a += i+"=["+array[i]+"] ";
       }
        return a;
    }
    
    public static String toString(int[] array)
    {
        String a = "";
        for(int i=0;i<array.length;i++)
       {
           a += i+"=["+array[i]+"] ";
       }
        return a;
    }
}
