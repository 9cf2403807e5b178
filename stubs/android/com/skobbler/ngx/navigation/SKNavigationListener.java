// Stand-in for the map SDK (no registry serves it): navigation events. The stand-in reports the
// navigation state, via points reached and the destination reached, on the main thread.
package com.skobbler.ngx.navigation;

public interface SKNavigationListener {

    void onDestinationReached();

    void onSignalNewAdviceWithInstruction(String instruction);

    void onSignalNewAdviceWithAudioFiles(String[] audioFiles, boolean specialSoundFile);

    void onSpeedExceededWithAudioFiles(String[] audioFiles, boolean speedExceeded);

    void onSpeedExceededWithInstruction(String instruction, boolean speedExceeded);

    void onUpdateNavigationState(SKNavigationState navigationState);

    void onReRoutingStarted();

    void onFreeDriveUpdated(String countryCode, String streetName, String streetType,
                            SKNavigationState.SKStreetType streetTypeEnum, double currentSpeed,
                            double speedLimit);

    void onViaPointReached(int index);

    void onVisualAdviceChanged(boolean firstChanged, boolean secondChanged,
                               SKNavigationState navigationState);

    void onTunnelEvent(boolean tunnelEntered);
}
