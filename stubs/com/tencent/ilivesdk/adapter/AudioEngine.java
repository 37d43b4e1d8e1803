/*
 * Stand-in for Tencent iLive SDK's AudioEngine (live video service, com.tencent.ilivesdk), which
 * can't be had here. It keeps the chosen output (headset or speaker); no audio is played.
 */
package com.tencent.ilivesdk.adapter;

import com.tencent.ilivesdk.ILiveCallBack;

public class AudioEngine {

    public enum AudioOutputMode {
        AudioHeadset, AudioSpeader
    }

    private AudioOutputMode outputMode = AudioOutputMode.AudioSpeader;

    public synchronized AudioOutputMode getOutputMode() {
        return outputMode;
    }

    public void setOutputMode(AudioOutputMode mode, ILiveCallBack callBack) {
        synchronized (this) {
            outputMode = mode;
        }
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }
}
