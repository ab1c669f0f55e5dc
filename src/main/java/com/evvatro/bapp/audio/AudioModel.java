/*
 * Asks the server to turn a voice recording into text: decode posts the work order id and voice
 * URL to the AUDIO_2_TEXT endpoint through an HttpRequestProxy bound to the host given at
 * construction, and the result goes to the caller's callback.
 */
package com.evvatro.bapp.audio;

import com.google.gson.reflect.TypeToken;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.request.HttpRequestProxy;
import com.evvatro.superapi.http.HttpRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AudioModel implements IAudioDecoder {

    private final HttpRequestProxy http;

    public AudioModel(String host) {
        this.http = new HttpRequestProxy(host);
    }

    @Override
    public void decode(String workOrderId, String voiceUrl, AudioCallback<AudioText> callback) {

        Map<String, Object> params = new HashMap<>(2);
        params.put("workOrderId", workOrderId);
        params.put("voiceUrl", voiceUrl);

        // The anonymous TypeToken keeps the full generic TwlResponse<AudioText> type, which a
        // plain class literal would erase.
        Type type = new TypeToken<TwlResponse<AudioText>>(){}.getType();
        http.request(HttpRequest.POST, HttpUrl.INSTANCE.getAUDIO_2_TEXT(), params, type, callback);
    }
}
