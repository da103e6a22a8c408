// Stand-in for the photo-filter library, which is not served here: applies its sub-filters in
// the order they were added to a mutable bitmap, and returns that bitmap.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public Bitmap processFilter(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels, width, height);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Keeps a channel value within 0 to 255. */
    public static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
