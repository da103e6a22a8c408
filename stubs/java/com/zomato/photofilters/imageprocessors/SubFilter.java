// Stand-in for the photo-filter library, which is not served here: one step of a Filter, working
// on the bitmap's ARGB pixels in place.
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {
    /**
     * Takes a pixel array here, unlike the library's sub-filter, which takes and returns a Bitmap.
     */
    void process(int[] pixels, int width, int height);
}
