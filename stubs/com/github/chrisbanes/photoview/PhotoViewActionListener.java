// Stand-in (chrisbanes PhotoView, com.github.chrisbanes.photoview; not served by any registry):
// the touches on a PhotoView that its host hears about, as the app's story screen forwards them.
package com.github.chrisbanes.photoview;

public interface PhotoViewActionListener {

    /** A finger went down on the photo. */
    void onActionDown();

    /** The last finger went up, or the gesture was cancelled. */
    void onActionUp();

    /** A single tap; x and y are shares (0..1) of the view's width and height. */
    void onTap(float x, float y);
}
