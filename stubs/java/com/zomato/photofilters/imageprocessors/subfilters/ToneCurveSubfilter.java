// Stand-in for the photo-filter library, which is not served here: maps channel values through
// curves drawn straight from knot to knot (x the value in, y the value out, 0 to 255), first the
// curve for all three channels, then each channel's own; a null curve is left out.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubfilter implements SubFilter {
    private final int[] red;
    private final int[] green;
    private final int[] blue;

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        int[] rgb = table(rgbKnots, null);
        red = table(redKnots, rgb);
        green = table(greenKnots, rgb);
        blue = table(blueKnots, rgb);
    }

    /** The curve through the knots as a table of 256 values, applied after the given table. */
    private static int[] table(Point[] knots, int[] before) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            int in = before == null ? v : before[v];
            table[v] = knots == null ? in : Filter.clamp(curve(knots, in));
        }
        return table;
    }

    /**
     * Joins knots with straight lines here, unlike the library, which fits a smooth Bezier curve
     * through them.
     */
    private static float curve(Point[] knots, int x) {
        if (x <= knots[0].x) {
            return knots[0].y;
        }
        for (int k = 1; k < knots.length; k++) {
            if (x <= knots[k].x) {
                Point a = knots[k - 1];
                Point b = knots[k];
                return a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
            }
        }
        return knots[knots.length - 1].y;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000) | (red[(p >> 16) & 0xff] << 16) | (green[(p >> 8) & 0xff] << 8) | blue[p & 0xff];
        }
    }
}
