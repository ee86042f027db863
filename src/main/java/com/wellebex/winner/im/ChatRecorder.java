package com.wellebex.winner.im;

import android.media.MediaRecorder;

/**
 * Records one voice message to a file (AMR) and tells how long it ran.
 */
public class ChatRecorder {

	private final String path;
	private MediaRecorder recorder;
	private long startTime;
	private long duration;

	public ChatRecorder(String path) {
		this.path = path;
	}

	/** False when the microphone could not be started. */
	public boolean start() {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			release();
			return false;
		}
	}

	/** Stops recording; the file holds the voice of getDuration() ms. */
	public void stop() {
		if (recorder != null) {
			duration = System.currentTimeMillis() - startTime;
			try {
				recorder.stop();
			} catch (Exception e) {
				duration = 0;
			}
			release();
		}
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	public String getPath() {
		return path;
	}

	public long getDuration() {
		return duration;
	}
}
