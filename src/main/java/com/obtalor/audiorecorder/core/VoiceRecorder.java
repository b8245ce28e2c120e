package com.obtalor.audiorecorder.core;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

/**
 * Records voice messages (AMR-NB, mono) into a file with MediaRecorder.
 */
public class VoiceRecorder {

    /** Longest voice message, in seconds. */
    public static int audioRecordMaxTime = 60;

    private MediaRecorder recorder;
    private String path;
    private long startTime;

    /** Starts recording into {@code path}; returns false when the recorder could not start. */
    @SuppressWarnings("deprecation")
    public boolean start(String path) {
        discard();
        this.path = path;
        try {
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setMaxDuration(audioRecordMaxTime * 1000);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            discard();
            return false;
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public String getPath() {
        return path;
    }

    /** Stops and returns the length in whole seconds (at most audioRecordMaxTime), or -1 on failure. */
    public int stop() {
        if (recorder == null) return -1;
        int seconds = (int) Math.min(audioRecordMaxTime, (SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting fails and leaves no usable file.
            seconds = -1;
        }
        recorder.release();
        recorder = null;
        return seconds;
    }

    /** Stops a running recording without keeping its file. */
    public void discard() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
        }
        recorder.release();
        recorder = null;
        new File(path).delete();
    }
}
