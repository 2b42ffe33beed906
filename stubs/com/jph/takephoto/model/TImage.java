// Stand-in for takephoto's TImage: a picked or taken picture as a local file (no compression here).
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return originalPath;
    }

    @Override
    public String toString() {
        return "TImage{" + originalPath + "}";
    }
}
