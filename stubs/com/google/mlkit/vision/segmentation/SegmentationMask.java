// Stand-in for ML Kit's SegmentationMask (not served here): one float a pixel, the foreground confidence 0..1, row by row.
package com.google.mlkit.vision.segmentation;

import java.nio.ByteBuffer;

public class SegmentationMask {
    private final ByteBuffer buffer;
    private final int width, height;

    public SegmentationMask(ByteBuffer buffer, int width, int height) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    public ByteBuffer getBuffer() { return buffer; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
