// Stand-in for the map SDK (no registry serves it): holds the Android view an annotation shows.
package com.skobbler.ngx.map;

import android.view.View;

public class SKAnnotationView {

    private View view;

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
