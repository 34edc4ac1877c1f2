// Stand-in for ML Kit's selfie Segmenter (not served here). The model is not rebuilt: the mask is computed
// from the image itself. Pixels joined to the image border through colours close to the border's mean colour
// are background (confidence 0); all others are foreground (confidence 1). Runs on a worker thread.
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Segmenter {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    /** Squared RGB distance under which a pixel counts as the same colour as the border. */
    private static final int BACKGROUND_DISTANCE = 60 * 60;

    public Task<SegmentationMask> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap.getWidth() < 32 || bitmap.getHeight() < 32) {
            return Tasks.forException(new IllegalArgumentException("InputImage width and height should be at least 32!"));
        }
        return Tasks.call(EXECUTOR, () -> mask(bitmap));
    }

    static SegmentationMask mask(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                r += (px[i] >> 16) & 0xff; g += (px[i] >> 8) & 0xff; b += px[i] & 0xff; n++;
            }
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
        boolean[] background = new boolean[px.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && near(px[i], br, bg, bb)) {
                background[i] = true;
                queue.add(i);
            }
        }
        while (!queue.isEmpty()) {
            int i = queue.poll(), x = i % w, y = i / w;
            int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
            for (int j : next) {
                if (j >= 0 && !background[j] && near(px[j], br, bg, bb)) {
                    background[j] = true;
                    queue.add(j);
                }
            }
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(px.length * 4).order(ByteOrder.nativeOrder());
        for (boolean isBackground : background) buffer.putFloat(isBackground ? 0f : 1f);
        buffer.rewind();
        return new SegmentationMask(buffer, w, h);
    }

    private static boolean near(int c, int r, int g, int b) {
        int dr = ((c >> 16) & 0xff) - r, dg = ((c >> 8) & 0xff) - g, db = (c & 0xff) - b;
        return ((c >>> 24) < 128) || dr * dr + dg * dg + db * db < BACKGROUND_DISTANCE;
    }

    public void close() {
    }
}
