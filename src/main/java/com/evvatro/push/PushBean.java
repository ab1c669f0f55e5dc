/*
 * Gson target for a push payload, holding the message fields and voice-notice flags and mapping
 * them onto the Notificationer view that PushHelper renders.
 */
package com.evvatro.push;

public class PushBean implements Notificationer {
    private String messageContent;
    private String messageSubject;
    private String messageSummary;
    private boolean pushAll;
    /**
     * When true, titles outside the fixed set in QccrDsIntentService also play a sound, with
     * voiceNoticeType passed along.
     */
    private boolean voiceNotice;
    private int voiceNoticeType;

    public int getVoiceNoticeType() {
        return voiceNoticeType;
    }

    public void setVoiceNoticeType(int voiceNoticeType) {
        this.voiceNoticeType = voiceNoticeType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageSubject() {
        return messageSubject;
    }

    public void setMessageSubject(String messageSubject) {
        this.messageSubject = messageSubject;
    }

    public String getMessageSummary() {
        return messageSummary;
    }

    public void setMessageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
    }

    public boolean isPushAll() {
        return pushAll;
    }

    public void setPushAll(boolean pushAll) {
        this.pushAll = pushAll;
    }

    public boolean isVoiceNotice() {
        return voiceNotice;
    }

    public void setVoiceNotice(boolean voiceNotice) {
        this.voiceNotice = voiceNotice;
    }

    /**
     * The subject becomes the notification title and also decides in QccrDsIntentService whether a
     * sound plays.
     */
    @Override
    public String getTitle() {
        return getMessageSubject();
    }

    @Override
    public String getContent() {
        return getMessageSummary();
    }

    /**
     * The message content doubles as the link, parsed into the data URI of the intent opened on
     * tap.
     */
    @Override
    public String getLink() {
        return getMessageContent();
    }

    /**
     * Fixed mipmap name that PushHelper.reflectImg resolves to a resource id for both icons.
     */
    @Override
    public String getImg() {
        return "ic_launcher";
    }

    @Override
    public int getType() {
        return 0;
    }
}
