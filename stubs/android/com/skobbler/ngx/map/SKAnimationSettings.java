// Stand-in for the map SDK (no registry serves it): annotation animation kinds (not animated here).
package com.skobbler.ngx.map;

public class SKAnimationSettings {

    public static final int ANIMATION_NONE = 0;
    public static final int ANIMATION_POP_OUT = 1;
}
