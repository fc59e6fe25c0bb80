// Stand-in for the esafirm image picker's media kinds (com.esafirm.imagepicker.features; not
// served by any registry). The app's calls name a picker-mode enum with IMAGE, VIDEO and GIF that
// no released version has under a readable name; this is it. ImagePicker.mediaTypes() takes them.
package com.esafirm.imagepicker.features;

public enum MediaType {
    IMAGE,
    VIDEO,
    GIF
}
