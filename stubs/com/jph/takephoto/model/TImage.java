// Stand-in for TakePhoto 4.x (not served): a picked image.
package com.jph.takephoto.model;

public class TImage {
    public enum FromType {
        CAMERA, OTHER
    }

    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path, FromType fromType) {
        // The fromType is dropped here; the library keeps it.
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
