/*
 * Runs one recording at a time. start opens the device and spawns a thread that writes the stream
 * to the file; stop closes the device and clears the running mark, and the thread reports 100 when
 * its write ends. writer is the running mark that both synchronized methods test.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;

/**
 * Records from an input device into a WAV file on a thread of its own. While it finishes after {@link #stop()},
 * it reports progress in percent to its callback, 100 when the file is complete.
 */
public class Recorder {

	private AudioDevice device;
	private final Consumer<Float> progress;
	private Thread writer;
	private AudioDevice recording;

	public Recorder(AudioDevice device, Consumer<Float> progress) {
		this.device = device;
		this.progress = progress;
	}

	public AudioDevice getDevice() {
		return device;
	}

	/** Changes the device; a running recording goes on with the device it started with. */
	public void setDevice(AudioDevice device) {
		this.device = device;
	}

	/** Starts recording into the file; false where the device can't be opened or a recording runs. */
	public synchronized boolean start(Path file) {
		if (writer != null || device == null) {
			return false;
		}
		AudioInputStream stream;
		try {
			stream = device.open();
		} catch (LineUnavailableException | RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
		recording = device;
		// Local copy for the thread, so a later setDevice cannot change which device it closes.
		AudioDevice recording = device;
		writer = new Thread(() -> {
			try {
				AudioSystem.write(stream, AudioFileFormat.Type.WAVE, file.toFile());
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			} finally {
				recording.close();
				progress.accept(100f);
			}
		}, "Recorder");
		writer.start();
		return true;
	}

	/** Stops the recording; the file is completed in the background. False where none runs. */
	public synchronized boolean stop() {
		if (writer == null) {
			return false;
		}
		progress.accept(0f);
		recording.close();
		// Clearing writer lets start run again at once, while the earlier thread may still be
		// finishing its file.
		writer = null;
		return true;
	}
}
