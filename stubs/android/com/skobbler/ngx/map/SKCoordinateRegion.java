// Stand-in for the map SDK (no registry serves it): SKCoordinateRegion, passed to map listener methods only.
package com.skobbler.ngx.map;

public class SKCoordinateRegion {
}
