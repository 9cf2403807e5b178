// Stand-in for the map SDK (no registry serves it): an intermediate stop of a route.
package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

public class SKViaPoint {

    final int uniqueId;
    final SKCoordinate position;

    public SKViaPoint(int uniqueId, SKCoordinate position) {
        this.uniqueId = uniqueId;
        this.position = position;
    }
}
