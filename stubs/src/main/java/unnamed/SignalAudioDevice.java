package unnamed;

import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

/**
 * Stand-in for a sound input device, used where the machine has no input line: it supplies a generated
 * signal, a 440 Hz sine tone, in the recording format, in real time, until it is closed.
 */
public class SignalAudioDevice extends AudioDevice {

	private volatile boolean open;

	public SignalAudioDevice() {
		super("Generated signal (440 Hz)", (Mixer.Info) null);
	}

	@Override
	public AudioInputStream open() {
		open = true;
		InputStream samples = new InputStream() {
			private final long start = System.nanoTime();
			private long frame;
			private int pendingHigh = -1;

			@Override
			public int read() {
				if (pendingHigh >= 0) {
					int high = pendingHigh;
					pendingHigh = -1;
					return high;
				}
				if (!open) {
					return -1;
				}
				// keep to real time: wait until this frame is due
				long due = start + frame * 1_000_000_000L / (long) FORMAT.getSampleRate();
				long wait = due - System.nanoTime();
				if (wait > 1_000_000) {
					try {
						Thread.sleep(wait / 1_000_000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return -1;
					}
				}
				short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * frame++ / FORMAT.getSampleRate()));
				pendingHigh = (sample >> 8) & 0xFF;
				return sample & 0xFF;
			}
		};
		return new AudioInputStream(samples, FORMAT, AudioSystem.NOT_SPECIFIED);
	}

	@Override
	public void close() {
		open = false;
	}
}
