// Stand-in for the photo-filter library, which is not served here: moves each channel away from
// the pixel's grey level by the given factor (0 gives grey, 1 leaves the photo as it is).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter implements SubFilter {
    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = (p & 0xff000000) | (Filter.clamp(grey + (r - grey) * level) << 16)
                    | (Filter.clamp(grey + (g - grey) * level) << 8) | Filter.clamp(grey + (b - grey) * level);
        }
    }
}
