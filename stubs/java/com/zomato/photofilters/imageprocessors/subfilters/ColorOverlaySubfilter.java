// Stand-in for the photo-filter library, which is not served here: blends a colour over every
// pixel; depth (0 to 255) is how much of the colour shows, red, green and blue run from 0 to 1.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubfilter implements SubFilter {
    private final float amount;
    private final float red;
    private final float green;
    private final float blue;

    public ColorOverlaySubfilter(int depth, float red, float green, float blue) {
        this.amount = depth / 255f;
        this.red = red * 255;
        this.green = green * 255;
        this.blue = blue * 255;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Filter.clamp(((p >> 16) & 0xff) * (1 - amount) + red * amount);
            int g = Filter.clamp(((p >> 8) & 0xff) * (1 - amount) + green * amount);
            int b = Filter.clamp((p & 0xff) * (1 - amount) + blue * amount);
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }
}
