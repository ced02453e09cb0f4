/*
 * Callbacks for one recognition session. MyRecognizer never calls onAsrOnlineNluResult,
 * onAsrLongFinish, onOfflineLoaded or onOfflineUnLoaded, so an implementation must still declare
 * them but may leave them empty.
 */
package sybeto.huozhu.plugin_usercar.recog.listener;

import sybeto.huozhu.plugin_usercar.recog.RecogResult;

/**
 * What a speech recognition session tells, from ready to exit.
 */
public interface IRecogListener {
    void onAsrReady();

    void onAsrBegin();

    void onAsrEnd();

    void onAsrPartialResult(String[] results, RecogResult recogResult);

    void onAsrOnlineNluResult(String nluResult);

    void onAsrFinalResult(String[] results, RecogResult recogResult);

    void onAsrFinish(RecogResult recogResult);

    void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult);

    void onAsrLongFinish();

    void onAsrVolume(int volumePercent, int volume);

    void onAsrAudio(byte[] data, int offset, int length);

    void onAsrExit();

    void onOfflineLoaded();

    void onOfflineUnLoaded();
}
