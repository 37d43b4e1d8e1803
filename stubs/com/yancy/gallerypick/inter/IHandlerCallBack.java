// Stand-in for GalleryPick's IHandlerCallBack (com.yancy.gallerypick.inter), which can't be had
// here: what became of one open() of the picker. onStart comes first; then onSuccess with the
// chosen paths, onCancel or onError; then onFinish.
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
