package library.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class AutoUpdate {


    /**
     * Reads only the first line from site and parses it as a float, returning true only if it is
     * strictly greater than version. An empty or non-numeric reply throws.
     */
    public static boolean checkForUpdate(String site, float version) throws Exception{

        // Create a URL for the desired page
        URL url = new URL(site);

        // Read the first line returned by the server
        BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
        String inputLine = in.readLine();
        in.close();
        float latestVersion = Float.parseFloat(inputLine);

        boolean result = false;
        if (latestVersion  > version)
            result = true;

        return result;

    }

}
