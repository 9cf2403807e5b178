// Stand-in for the map SDK (no registry serves it): while capture is enabled, writes the map view
// as a plain JPEG (the view's size) into the given folder and reports the file to the listener.
package com.skobbler.ngx.map;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SKMapScreenCaptureManager {

    private static final SKMapScreenCaptureManager INSTANCE = new SKMapScreenCaptureManager();

    private SKMapScreenCaptureListener listener;
    private String folder;
    SKMapSurfaceView surface;

    public static SKMapScreenCaptureManager getInstance() {
        return INSTANCE;
    }

    public void enableMapScreenCapture(SKMapScreenCaptureListener listener, String folder) {
        this.listener = listener;
        this.folder = folder;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        });
    }

    public void disableMapScreenCapture() {
        listener = null;
        folder = null;
    }

    void capture() {
        if (listener == null || surface == null) {
            return;
        }
        Bitmap bitmap = surface.capture();
        File file = new File(folder, "map_screen_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        listener.onNewMapScreenAvailable(bitmap.getWidth(), bitmap.getHeight(), file.getAbsolutePath());
    }
}
