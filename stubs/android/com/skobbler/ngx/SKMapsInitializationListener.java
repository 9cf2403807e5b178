// Stand-in for the map SDK (no registry serves it): told when the library is initialised.
package com.skobbler.ngx;

public interface SKMapsInitializationListener {

    void onLibraryInitialized(boolean isSuccessful);
}
