/*
 * Stand-in for Tencent AV SDK's AVAudioCtrl (live video service, com.tencent.av.sdk), which can't be
 * had here. Audio data callbacks are registered per source type; no audio flows, so they get no
 * frames.
 */
package com.tencent.av.sdk;

import java.util.HashMap;
import java.util.Map;

public class AVAudioCtrl {

    /** One frame of audio data. */
    public static class AudioFrameWithByteBuffer {
    }

    public abstract static class RegistAudioDataCompleteCallbackWithByteBuffer {
        public abstract int onComplete(AudioFrameWithByteBuffer audioFrame, int srcType);
    }

    private final Map<Integer, RegistAudioDataCompleteCallbackWithByteBuffer> callbacks = new HashMap<>();

    /** Returns 0 (success), as the SDK does. */
    public synchronized int registAudioDataCallbackWithByteBuffer(int srcType,
            RegistAudioDataCompleteCallbackWithByteBuffer callback) {
        callbacks.put(srcType, callback);
        return 0;
    }
}
