package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.Normalizer;

/** Names as the program stores them, the saved language, and this machine's host name. */
public final class PathNormalizer {

	public PathNormalizer() {
	}

	/** A name fit for a file or folder: trimmed, accents removed, characters that paths reserve replaced by '_'. */
	public static String normalize(String name) {
		String plain = Normalizer.normalize(name.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return plain.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
	}

	/** The language saved in the settings, "" where none is saved. */
	public static String savedLanguage() {
		return Settings.current().get(Settings.LANGUAGE, "");
	}

	public static void setLanguage(String code) {
		Settings.setLanguage(code);
	}

	public String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}
}
