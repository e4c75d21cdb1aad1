// Stand-in for vosk-android's SpeechService (com.alphacephei:vosk-android is not served here; the
// vosk jar with org.vosk.Recognizer is): reads the microphone through AudioRecord on a thread of its
// own, feeds the samples to the Recognizer and reports its results on the main thread.
package org.vosk.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.vosk.Recognizer;

import java.io.IOException;

public class SpeechService {

    private static final float BUFFER_SIZE_SECONDS = 0.2f;

    private final Recognizer recognizer;
    private final int bufferSize;
    private final AudioRecord recorder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecognizerThread recognizerThread;

    public SpeechService(Recognizer recognizer, float sampleRate) throws IOException {
        this.recognizer = recognizer;
        int rate = (int) sampleRate;
        bufferSize = Math.round(rate * BUFFER_SIZE_SECONDS);
        recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, rate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
            recorder.release();
            throw new IOException("Failed to initialize recorder. Microphone might be already in use.");
        }
    }

    public boolean startListening(RecognitionListener listener) {
        return startListening(listener, -1);
    }

    public boolean startListening(RecognitionListener listener, int timeoutMillis) {
        if (recognizerThread != null) {
            return false;
        }
        recognizerThread = new RecognizerThread(listener, timeoutMillis);
        recognizerThread.start();
        return true;
    }

    private boolean stopRecognizerThread() {
        if (recognizerThread == null) {
            return false;
        }
        try {
            recognizerThread.interrupt();
            recognizerThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recognizerThread = null;
        return true;
    }

    public boolean stop() {
        return stopRecognizerThread();
    }

    public boolean cancel() {
        if (recognizerThread != null) {
            recognizerThread.cancel();
        }
        return stopRecognizerThread();
    }

    public void setPause(boolean paused) {
        if (recognizerThread != null) {
            recognizerThread.paused = paused;
        }
    }

    public void shutdown() {
        recorder.release();
    }

    private final class RecognizerThread extends Thread {
        private final RecognitionListener listener;
        private final int timeoutSamples;
        private int remainingSamples;
        private volatile boolean paused;
        private volatile boolean cancelled;

        RecognizerThread(RecognitionListener listener, int timeoutMillis) {
            this.listener = listener;
            this.timeoutSamples = timeoutMillis < 0 ? -1 : timeoutMillis * recorder.getSampleRate() / 1000;
            this.remainingSamples = timeoutSamples;
        }

        void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            recorder.startRecording();
            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                recorder.stop();
                IOException error = new IOException("Failed to start recording. Microphone might be already in use.");
                mainHandler.post(() -> listener.onError(error));
                return;
            }
            short[] buffer = new short[bufferSize];
            while (!interrupted() && (timeoutSamples == -1 || remainingSamples > 0)) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (paused) {
                    continue;
                }
                if (read < 0) {
                    RuntimeException error = new RuntimeException("error reading audio buffer");
                    mainHandler.post(() -> listener.onError(error));
                    break;
                }
                if (recognizer.acceptWaveForm(buffer, read)) {
                    String result = recognizer.getResult();
                    mainHandler.post(() -> listener.onResult(result));
                } else {
                    String partial = recognizer.getPartialResult();
                    mainHandler.post(() -> listener.onPartialResult(partial));
                }
                if (timeoutSamples != -1) {
                    remainingSamples -= read;
                }
            }
            recorder.stop();
            if (!cancelled) {
                if (timeoutSamples != -1 && remainingSamples <= 0) {
                    mainHandler.post(listener::onTimeout);
                } else {
                    String result = recognizer.getFinalResult();
                    mainHandler.post(() -> listener.onFinalResult(result));
                }
            }
        }
    }
}
