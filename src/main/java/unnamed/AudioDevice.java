package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

/** A sound input device: a mixer of the machine with an input line (javax.sound.sampled). */
public class AudioDevice {

	/** The format the program records in: 16-bit mono PCM at 44.1 kHz. */
	public static final AudioFormat FORMAT = new AudioFormat(44100f, 16, 1, true, false);

	private final String name;
	private final Mixer.Info mixer;

	protected AudioDevice(String name, Mixer.Info mixer) {
		this.name = name;
		this.mixer = mixer;
	}

	/** The machine's input devices; the generated-signal stand-in where it has none. */
	public static List<AudioDevice> list() {
		List<AudioDevice> devices = new ArrayList<>();
		DataLine.Info line = new DataLine.Info(TargetDataLine.class, FORMAT);
		for (Mixer.Info info : AudioSystem.getMixerInfo()) {
			try {
				if (AudioSystem.getMixer(info).isLineSupported(line)) {
					devices.add(new AudioDevice(info.getName(), info));
				}
			} catch (RuntimeException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		if (devices.isEmpty()) {
			devices.add(new SignalAudioDevice());
		}
		return devices;
	}

	public String getName() {
		return name;
	}

	/** Opens and starts the device's input line; the stream ends once {@link #close} is called. */
	public AudioInputStream open() throws LineUnavailableException {
		TargetDataLine line = (TargetDataLine) AudioSystem.getMixer(mixer)
				.getLine(new DataLine.Info(TargetDataLine.class, FORMAT));
		line.open(FORMAT);
		line.start();
		this.line = line;
		return new AudioInputStream(line);
	}

	private TargetDataLine line;

	/** Stops the open input line, so its stream ends. */
	public void close() {
		if (line != null) {
			line.stop();
			line.close();
			line = null;
		}
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof AudioDevice && ((AudioDevice) other).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
