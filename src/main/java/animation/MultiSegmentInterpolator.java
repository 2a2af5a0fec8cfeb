/*
 * Reshapes animation progress over time segments whose boundaries are in keyTimes. The only
 * constructor shown sets mode to 3 and stores a PathInterpolator in data, so getInterpolation
 * takes its default branch. That branch finds the segment holding the input, runs the wrapped
 * curve on the position inside that segment, and maps the result back into the segment's span.
 * Modes 0 to 2 instead read data as a float array of values, one per key time, binary-search for
 * the segment and blend its two bounding values.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import app.callback.ConfigStore;

public final class MultiSegmentInterpolator implements Interpolator
{
    /**
     * Chooses the branch of getInterpolation; fixed at construction.
     */
    public final int mode;

    /**
     * A TimeInterpolator for every mode outside 0 to 2, or a float array matching keyTimes index
     * for index in modes 0 to 2.
     */
    public Object data;
    /**
     * Ascending segment boundaries; both the binary search and the linear scan rely on that order.
     */
    public float[] keyTimes;

    public MultiSegmentInterpolator(PathInterpolator interpolator, float keyTimes[])
    {
        super();
        mode = 3;
        data = interpolator;
        this.keyTimes = keyTimes;
    }

    @Override
    public final float getInterpolation(float i)
    {
        switch(mode)
        {
            case 0:
                // Inputs at or beyond either end are clamped to 0 or 1 without touching keyTimes.
                if(i <= 0.0F)
                    return 0.0F;
                if(i >= 1.0F)
                    return 1.0F;

                int min = 0;

                // 根据keyTimes存放的规则来看, 数据距离index越大，值越大
                // 因此可以通过二分法查找，更快地找到结果

                int total = keyTimes.length - 1;
                // Halves the range until min and total are adjacent. Example: keyTimes {0, 0.25,
                // 0.5, 1} and i = 0.6 move min to 1, then to 2, leaving the segment 0.5 to 1.
                while(total - min > 1)
                {
                    int max = (total + min) / 2;

                    if(i < keyTimes[max])
                    {
                        total = max;
                        continue;
                    }

                    min = max;
                }

                // Despite the names, minTime is the segment's upper time and maxTime its lower
                // one; in the example the fraction is (0.6 - 0.5) / 0.5 = 0.2.
                float minTime = keyTimes[total];
                float maxTime = keyTimes[min];
                float deltta = minTime - maxTime;
                // Two equal key times would make the fraction divide by zero, so the value at min
                // is returned unchanged.
                if(deltta == 0.0F)
                {
                    return ((float[])data)[min];
                } else
                {
                    float f2 = ((float[])data)[min];
                    return ConfigStore.lerp(((float[])data)[total], f2, (i - maxTime) / deltta, f2);
                }
            // Same search and blend as mode 0.
            case 1:
                if(i <= 0.0F)
                    return 0.0F;
                if(i >= 1.0F)
                    return 1.0F;
                int min1 = 0;
                int max1;

                int total1 = keyTimes.length - 1;
                do
                {
                    if(total1 - min1 <= 1)
                        break;
                    max1 = (total1 + min1) / 2;
                    if(i < keyTimes[max1])
                    {
                        total1 = max1;
                        continue;
                    }
                    min1 = max1;
                } while(true);
                float minTime1 = keyTimes[total1];
                float maxTime1 = keyTimes[min1];
                float deltta1 = minTime1 - maxTime1;
                if(deltta1 == 0.0F)
                {
                    return ((float[])data)[min1];
                } else
                {
                    float f12 = ((float[])data)[min1];
                    return ConfigStore.lerp(((float[])data)[total1], f12, (i - maxTime1) / deltta1, f12);
                }
            // Same search and blend as mode 0.
            case 2:
                if(i <= 0.0F)
                    return 0.0F;
                if(i >= 1.0F)
                    return 1.0F;
                int min3 = 0;
                int max2;

                int total2 = keyTimes.length - 1;
                do
                {
                    if(total2 - min3 <= 1)
                        break;

                    max2 = (total2 + min3) / 2;
                    if(i < keyTimes[max2])
                    {
                        total2 = max2;
                        continue;
                    }
                    min3 = max2;
                } while(true);
                float minTime2 = keyTimes[total2];
                float maxTime2 = keyTimes[min3];
                float deltta2 = minTime2 - maxTime2;
                if(deltta2 == 0.0F)
                {
                    return ((float[])data)[min3];
                } else
                {
                    float f22 = ((float[])data)[min3];
                    return ConfigStore.lerp(((float[])data)[total2], f22, (i - maxTime2) / deltta2, f22);
                }
            default:
                // With zero or one boundary there is no segment, so the whole range goes straight
                // through the wrapped interpolator.
                if(keyTimes.length <= 1)
                {
                    return ((TimeInterpolator) (data)).getInterpolation(i);
                }
                int min2 = 0;
                // Segments are scanned in order and both ends are inclusive, so an input on a
                // shared boundary is handled by the earlier segment. Example: keyTimes {0, 0.5, 1}
                // and i = 0.75 give a local input of (0.75 - 0.5) / 0.5 = 0.5; if the curve
                // returns 0.8, the result is 0.5 + 0.5 * 0.8 = 0.9.
                for(; min2 < keyTimes.length - 1; min2++)
                {
                    float segmentStart = keyTimes[min2];
                    float segmentEnd = keyTimes[min2 + 1];
                    float segmentLength = segmentEnd - segmentStart;
                    if(i >= segmentStart && i <= segmentEnd)
                        return segmentStart + segmentLength * ((TimeInterpolator) (data)).getInterpolation((i - segmentStart) / segmentLength);
                }

                // Reached when the input lies outside every segment, for example below
                // keyTimes[0]; the curve then receives the raw input.
                return ((TimeInterpolator) (data)).getInterpolation(i);
        }

    }
}
