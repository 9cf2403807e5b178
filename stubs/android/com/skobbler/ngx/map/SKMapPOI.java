// Stand-in for the map SDK (no registry serves it): SKMapPOI, passed to map listener methods only.
package com.skobbler.ngx.map;

public class SKMapPOI {
}
