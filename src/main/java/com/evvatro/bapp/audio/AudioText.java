/*
 * Holds a voice URL and the word text for it, the result type of decode; the empty constructor and
 * setters let it be filled field by field.
 */
package com.evvatro.bapp.audio;

public class AudioText {

    private String voiceUrl;
    private String word;

    public AudioText() {
    }

    public AudioText(String voiceUrl, String word) {
        this.voiceUrl = voiceUrl;
        this.word = word;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
