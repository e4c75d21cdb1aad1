// Stand-in for vosk-android's RecognitionListener (com.alphacephei:vosk-android is not served
// here): hears the recognizer's results while SpeechService listens.
package org.vosk.android;

public interface RecognitionListener {
    void onPartialResult(String hypothesis);

    void onResult(String hypothesis);

    void onFinalResult(String hypothesis);

    void onError(Exception exception);

    void onTimeout();
}
