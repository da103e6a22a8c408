// Stand-in for the photo-filter library, which is not served here: darkens the photo towards its
// edges, untouched in the centre and by alpha / 255 at the corners.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubfilter implements SubFilter {
    private final float strength;

    /**
     * The context is ignored here, unlike the library, which draws a vignette image from its
     * resources over the photo.
     */
    public VignetteSubfilter(Context context, int alpha) {
        this.strength = alpha / 255f;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        float cx = width / 2f;
        float cy = height / 2f;
        float corner = cx * cx + cy * cy;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = x + 0.5f - cx;
                float dy = y + 0.5f - cy;
                float keep = 1 - strength * (dx * dx + dy * dy) / corner;
                int p = pixels[y * width + x];
                int r = (int) (((p >> 16) & 0xff) * keep);
                int g = (int) (((p >> 8) & 0xff) * keep);
                int b = (int) ((p & 0xff) * keep);
                pixels[y * width + x] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        }
    }
}
