package breakage.morph;

import breakage.data.Pattern;
import breakage.gui2.MainFrame;

/**
 * MorphManager takes care of creating the correct
 * morphs, and lists the different morphing options.
 * Any new morphs must register themselves here.
 */
public class MorphManager {

    private static String[] morphNames = {"Fade to", "Add", "Subtract"};

    public static String[] getMorphNames(){
        // Returns the array itself, so changes made by callers alter the list.
        return morphNames;
    }
    
    /**
     * Names must match morphNames exactly. Any other name, even an unknown one, yields
     * SubtractMorph.
     */
    public static Morph createMorph(String type, int steps, Pattern target,
                                     MainFrame frame){
        Morph morph;
        if(type.equals("Fade to")){
            morph = new FadeToMorph(steps, target, frame);
        }else if(type.equals("Add")){
            morph = new AddMorph(steps, target, frame);
        }else{
            morph = new SubtractMorph(steps, target, frame);
        }
        return morph;
    }

}
