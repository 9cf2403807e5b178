// Stand-in for the map SDK (no registry serves it): map data version events.
package com.skobbler.ngx.versioning;

public interface SKMapVersioningListener {

    void onNewVersionDetected(int newVersion);

    void onMapVersionSet(int version);

    void onVersionFileDownloadTimeout();

    void onNoNewVersionDetected();
}
