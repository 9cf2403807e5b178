// Stand-in for the map SDK (no registry serves it): voice advice settings, kept as plain state.
package com.skobbler.ngx.navigation;

public class SKAdvisorSettings {

    /**
     * English and audio files only; the SDK's enums also list other languages and text-to-speech.
     */
    public enum SKAdvisorLanguage { LANGUAGE_EN }

    public enum SKAdvisorType { AUDIO_FILES }

    private SKAdvisorLanguage language = SKAdvisorLanguage.LANGUAGE_EN;
    private SKAdvisorType advisorType = SKAdvisorType.AUDIO_FILES;
    private String advisorConfigPath;
    private String resourcePath;
    private String advisorVoice;

    public void setLanguage(SKAdvisorLanguage language) {
        this.language = language;
    }

    public void setAdvisorType(SKAdvisorType advisorType) {
        this.advisorType = advisorType;
    }

    public void setAdvisorConfigPath(String advisorConfigPath) {
        this.advisorConfigPath = advisorConfigPath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setAdvisorVoice(String advisorVoice) {
        this.advisorVoice = advisorVoice;
    }
}
