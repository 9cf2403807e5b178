package com.zalvator.mapit.mapit.routeModule;

/*
 * Plays the navigator's spoken advice. The advisor's sound files are not shipped with this build,
 * so no advice is played: playAdvice and stop do nothing.
 */

public class SKToolsAdvicePlayer {

    private static SKToolsAdvicePlayer instance;

    private SKToolsAdvicePlayer() {
    }

    public static SKToolsAdvicePlayer getInstance() {
        if (instance == null) {
            instance = new SKToolsAdvicePlayer();
        }
        return instance;
    }

    /**
     * The advice arrives as the names of the advisor's sound files, in the order they are spoken.
     */
    public void playAdvice(String[] audioFiles, int priority) {
    }

    public void stop() {
    }
}
