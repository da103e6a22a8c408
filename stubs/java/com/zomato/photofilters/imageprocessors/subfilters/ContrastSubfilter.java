// Stand-in for the photo-filter library, which is not served here: stretches each channel away
// from mid grey by the given factor (1 leaves the photo as it is).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubfilter implements SubFilter {
    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Filter.clamp((((p >> 16) & 0xff) - 128) * contrast + 128);
            int g = Filter.clamp((((p >> 8) & 0xff) - 128) * contrast + 128);
            int b = Filter.clamp(((p & 0xff) - 128) * contrast + 128);
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }
}
