// Stand-in for the map SDK (no registry serves it): told the path of each captured map image.
package com.skobbler.ngx.map;

public interface SKMapScreenCaptureListener {

    void onNewMapScreenAvailable(int width, int height, String path);
}
