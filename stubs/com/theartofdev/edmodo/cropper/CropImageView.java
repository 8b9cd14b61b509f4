// Stand-in for the image cropper's CropImageView (the library is not served here): only the
// guideline setting that the app passes.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
