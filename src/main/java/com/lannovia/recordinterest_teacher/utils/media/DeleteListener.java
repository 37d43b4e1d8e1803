/*
 * IMAudioManager.delete calls exactly one of these, synchronously, on the caller's thread.
 */
package com.lannovia.recordinterest_teacher.utils.media;

/**
 * Result of clearing the voice cache.
 */
public interface DeleteListener {

    void success();

    void failed(String errMsg);
}
