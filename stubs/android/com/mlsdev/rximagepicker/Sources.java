/*
 * Stand-in for RxImagePicker's Sources (the library is not served by any registry here): where
 * the picture comes from.
 */
package com.mlsdev.rximagepicker;

public enum Sources {
    CAMERA,
    GALLERY
}
