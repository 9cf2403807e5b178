// Stand-in for the map SDK (no registry serves it): a map style, named by its folder and file.
package com.skobbler.ngx.map;

public class SKMapViewStyle {

    private final String resourceFolderPath;
    private final String styleFileName;

    public SKMapViewStyle(String resourceFolderPath, String styleFileName) {
        this.resourceFolderPath = resourceFolderPath;
        this.styleFileName = styleFileName;
    }

    public String getStyleFileName() {
        return styleFileName;
    }
}
