package breakage.data;

import breakage.Settings;

import java.util.ArrayList;

/**
 * The patterns of a session, found by name. Saved and loaded by XStream under the alias
 * "patterns"; channels and channelLength record the dimensions of the patterns held.
 */
public class PatternDB {

    public int channels;
    public int channelLength;

    ArrayList patterns = new ArrayList();

    // Made by the first addListener, new DB or one read back from a file; not saved with the
    // patterns.
    transient ArrayList listeners;

    /**
     * A new DB takes its dimensions from Settings.
     */
    public PatternDB() {
        channels = Settings.getChannels();
        channelLength = Settings.getChannelLength();
    }

    /**
     * Sets the dimensions from the first pattern held. An empty DB keeps the ones it has.
     */
    public void calcDimensions() {
        if (patterns.size() > 0) {
            Pattern p = (Pattern) patterns.get(0);
            channels = p.velocities.length;
            channelLength = p.velocities[0].length;
        }
    }

    public void addListener(PatternDBListener l) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(l);
    }

    /**
     * A pattern whose name is already there replaces the old one in its place. Either way the
     * listeners are told its name.
     */
    public void addPattern(Pattern p) {
        Pattern old = getPattern(p.name);
        if (old == null) {
            patterns.add(p);
        } else {
            patterns.set(patterns.indexOf(old), p);
        }
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            ((PatternDBListener) listeners.get(i)).firePatternDBChanged(p.name);
        }
    }

    /**
     * Returns null when no pattern has that name.
     */
    public Pattern getPattern(String name) {
        for (int i = 0; i < patterns.size(); i++) {
            Pattern p = (Pattern) patterns.get(i);
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    public void deletePattern(String name) {
        patterns.remove(getPattern(name));
    }

    public String[] getPatternNames() {
        String[] names = new String[patterns.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((Pattern) patterns.get(i)).name;
        }
        return names;
    }

    public int getPatternCount() {
        return patterns.size();
    }

    /**
     * The patterns whose train flag is set, in DB order.
     */
    public ArrayList getTrainingPatterns() {
        ArrayList result = new ArrayList();
        for (int i = 0; i < patterns.size(); i++) {
            Pattern p = (Pattern) patterns.get(i);
            if (p.train) {
                result.add(p);
            }
        }
        return result;
    }
}
