/*
 * Wraps the platform SpeechRecognizer and turns each of its callbacks into the matching
 * IRecogListener call, building a RecogResult for results and errors. The constructor creates the
 * recognizer and attaches the listener. start() builds a free-form intent with partial results on
 * and hands it to startListening. release() cancels and destroys the recognizer and sets the field
 * to null, so a released object cannot start again; make a new one instead. A final result
 * produces two calls, onAsrFinalResult then onAsrFinish, while an error produces only
 * onAsrFinishError.
 */
package sybeto.huozhu.plugin_usercar.recog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Map;

import sybeto.huozhu.plugin_usercar.recog.listener.IRecogListener;

/**
 * Speech recognition over the platform's SpeechRecognizer, in Mandarin, told to an
 * IRecogListener. start() takes extra recognizer-intent values; release() ends the session.
 */
public class MyRecognizer {

    private final IRecogListener listener;
    private SpeechRecognizer recognizer;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
        // By platform rule a SpeechRecognizer is created and used on the main thread, so construct
        // this object there.
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                MyRecognizer.this.listener.onAsrReady();
            }

            @Override
            public void onBeginningOfSpeech() {
                MyRecognizer.this.listener.onAsrBegin();
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                // The platform reports about -2 to 10 dB.
                int percent = (int) Math.max(0, Math.min(100, (rmsdB + 2) * 100 / 12));
                // Worked values: -2 dB gives 0, 4 dB gives 6 * 100 / 12 = 50, and anything above
                // 10 dB is capped at 100. The raw dB is passed too, truncated toward zero.
                MyRecognizer.this.listener.onAsrVolume(percent, (int) rmsdB);
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
                MyRecognizer.this.listener.onAsrAudio(buffer, 0, buffer.length);
            }

            @Override
            public void onEndOfSpeech() {
                MyRecognizer.this.listener.onAsrEnd();
            }

            @Override
            public void onError(int error) {
                // The platform error code is passed both as errorCode and inside the result;
                // subErrorCode is always 0 and the result holds no texts.
                MyRecognizer.this.listener.onAsrFinishError(error, 0, "speech error " + error,
                        new RecogResult(new String[0], error, "speech error " + error));
            }

            @Override
            public void onResults(Bundle results) {
                String[] texts = texts(results);
                RecogResult result = new RecogResult(texts, 0, "final_result");
                // Order matters to listeners: first the texts, then the end of the session through
                // onAsrFinish with the same result object.
                MyRecognizer.this.listener.onAsrFinalResult(texts, result);
                MyRecognizer.this.listener.onAsrFinish(result);
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                String[] texts = texts(partialResults);
                MyRecognizer.this.listener.onAsrPartialResult(texts, new RecogResult(texts, 0, "partial_result"));
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
    }

    private static String[] texts(Bundle results) {
        // A null bundle and a bundle without the results key both give an empty array, so
        // listeners never receive null texts.
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null ? new String[0] : texts.toArray(new String[0]);
    }

    public void start(Map<String, Object> params) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN")
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        // Each extra is stored with String.valueOf, so an int or boolean value arrives as text,
        // e.g. true becomes "true". An entry under one of the keys set above replaces that
        // default.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            intent.putExtra(param.getKey(), String.valueOf(param.getValue()));
        }
        recognizer.startListening(intent);
    }

    public void release() {
        // The null check makes a second release do nothing, so onAsrExit fires at most once.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
            listener.onAsrExit();
        }
    }
}
