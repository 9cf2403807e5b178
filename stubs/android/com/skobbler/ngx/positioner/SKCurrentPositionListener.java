// Stand-in for the map SDK (no registry serves it): receives the device's position fixes.
package com.skobbler.ngx.positioner;

public interface SKCurrentPositionListener {

    void onCurrentPositionUpdate(SKPosition position);
}
