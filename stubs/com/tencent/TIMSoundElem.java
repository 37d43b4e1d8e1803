/*
 * Stand-in for the Tencent IM SDK's TIMSoundElem (IM service, com.tencent), which can't be had here:
 * a voice element. The sound stays on this device, so getSound answers with the bytes given or
 * the file at the path given.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TIMSoundElem extends TIMElem {

    private static final int ERR_NO_SOUND = 4;

    private byte[] data;
    private String path;
    private long duration;

    public TIMSoundElem() {
        super(TIMElemType.Sound);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Unlike the SDK, which downloads the voice data from the IM server, this stub never uses the
     * network. A missing sound or an unreadable file gives error code 4, posted to the main
     * thread.
     */
    public void getSound(final TIMValueCallBack<byte[]> callBack) {
        byte[] sound = data;
        String error = null;
        if (sound == null) {
            if (path == null) {
                error = "no sound in this element";
            } else {
                File file = new File(path);
                sound = new byte[(int) file.length()];
                try (FileInputStream in = new FileInputStream(file)) {
                    int off = 0;
                    int n;
                    while (off < sound.length && (n = in.read(sound, off, sound.length - off)) > 0) {
                        off += n;
                    }
                } catch (IOException e) {
                    sound = null;
                    error = "can't read " + path + ": " + e.getMessage();
                }
            }
        }
        final byte[] result = sound;
        final String desc = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    callBack.onError(ERR_NO_SOUND, desc);
                } else {
                    callBack.onSuccess(result);
                }
            }
        });
    }
}
