// Stand-in for the photo-filter library, which is not served here: adds the given amount to each
// channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubfilter implements SubFilter {
    private final int brightness;

    public BrightnessSubfilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Filter.clamp(((p >> 16) & 0xff) + brightness);
            int g = Filter.clamp(((p >> 8) & 0xff) + brightness);
            int b = Filter.clamp((p & 0xff) + brightness);
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }
}
