package axis;

/**
 * An axis' tick settings and the ticks worked out for it: entries holds entryCount values
 * (the array may be longer), decimals how many decimals their labels need.
 */
public class AxisModel {
    public int labelCount = 6;
    public boolean forceLabels;
    public float granularity = 1.0f;
    public float[] entries = new float[0];
    public int entryCount;
    public int decimals;
}
