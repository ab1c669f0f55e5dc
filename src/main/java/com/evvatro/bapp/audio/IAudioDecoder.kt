/*
 * Declares asynchronous conversion of a voice URL into text for a work order.
 */
package com.evvatro.bapp.audio

interface IAudioDecoder {
    fun decode(workOrderId:String, voiceUrl: String, callback: AudioCallback<AudioText>)
}
