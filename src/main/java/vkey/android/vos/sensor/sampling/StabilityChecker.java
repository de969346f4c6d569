/*
 * Decides whether a run of sensor samples stayed unchanged. It counts consecutive pairs with no
 * change, divides by the sample count minus one, and compares that share against threshold.
 */
package vkey.android.vos.sensor.sampling;

public class StabilityChecker
{
    public static final double defaultThreshold = 0.99D;
    public static final int defaultWindow = 3;
    /**
     * Minimum fraction of unchanged pairs, compared with >=.
     */
    public double threshold;
    /**
     * How many of the three axes must be exactly unchanged for a pair to count in the array
     * overload.
     */
    public int window;

    public StabilityChecker()
    {
        this(0.99D, 3);
    }

    public StabilityChecker(double threshold)
    {
        this(threshold, 3);
    }

    public StabilityChecker(double threshold, int window)
    {
        this.threshold = threshold;
        this.window = window;
    }

    public boolean isStable(float[] samples, String which)
    {
        int neutrals = 0;

        for (int i = 0; i < samples.length; i++) {

            if (i == 0)
            {
                // The first sample has no predecessor to compare against.
                float x = samples[i];
            }
            else {
                float xx = samples[i - 1];
                if (samples[i] - xx == 0.0F)
                    neutrals++;
            }
        }
        int size = samples.length;
        int windowAdjustedSize = size - 1;
        // Example at threshold 0.99: five equal samples give 4/4 = 1.0, which is true, and one
        // change gives 3/4, which is false. A single change fails unless there are at least 101
        // samples. One sample gives 0/0 = NaN and empty input gives 0/-1, and both are false at
        // this threshold.
        double percent = neutrals / (double) windowAdjustedSize;
        return percent >= this.threshold;
    }

    public boolean isStable(float[][] samples, String which)
    {
        int neutrals = 0;

        for (int i = 0; i < samples.length; i++) {

            if (i == 0)
            {
                // The first sample has no predecessor to compare against.
                float[] first = samples[i];
                // Reading these requires the first sample to have at least three values, as every
                // later sample does.
                float x = first[0];
                float y = first[1];
                float z = first[2];
            }
            else {
                float[] previous = samples[(i - 1)];
                float x = previous[0];
                float y = previous[1];
                float z = previous[2];
                float[] current = samples[i];
                float xx = current[0] - x;
                float yy = current[1] - y;
                float zz = current[2] - z;
                // flags counts unchanged axes. With window 3 a pair counts only if x, y and z are
                // all exactly equal, and a NaN difference never counts.
                int flags = 0;
                if (xx == 0.0F)
                    flags++;
                if (yy == 0.0F)
                    flags++;
                if (zz == 0.0F)
                    flags++;
                if (flags >= this.window)
                    neutrals++;
            }
        }
        int size = samples.length;
        int windowAdjustedSize = size - 1;
        double percent = neutrals / (double) windowAdjustedSize;
        return percent >= this.threshold;
    }
}
