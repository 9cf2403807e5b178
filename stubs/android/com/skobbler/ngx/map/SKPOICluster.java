// Stand-in for the map SDK (no registry serves it): SKPOICluster, passed to map listener methods only.
package com.skobbler.ngx.map;

public class SKPOICluster {
}
