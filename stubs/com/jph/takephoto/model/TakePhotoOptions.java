// Stand-in for TakePhoto 4.x (not served): options, taken and not used, as this stand-in does not correct images.
package com.jph.takephoto.model;

public class TakePhotoOptions {
    public static class Builder {
        public Builder setCorrectImage(boolean correctImage) {
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions();
        }
    }
}
