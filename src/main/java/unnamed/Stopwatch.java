/*
 * Measures wall-clock milliseconds from startTime and logs a warning with the elapsed duration
 * when it reaches a threshold. The reset variants then move startTime to the time of that check.
 * The class also holds a static ErrorReporter array, set to three empty slots when the class
 * loads.
 */
package unnamed;

import annotations.Nullable;

public class Stopwatch {

	protected long startTime = System.currentTimeMillis();

	public long checkpoint(@Nullable String message) {
		return this.checkpointIfOver(message, 0L);
	}

	/**
	 * Returns the current time, not the elapsed span. With a threshold of 0, logging happens on
	 * every call unless the clock has moved backwards.
	 */
	public long checkpointIfOver(@Nullable String message, long atLeastMillis) {
		long currentTime = System.currentTimeMillis();
		long elapsed = currentTime - this.startTime;
		if (elapsed >= atLeastMillis) {
			this.logElapsed(elapsed, message);
		}

		return currentTime;
	}

	public long elapsedMillis() {
		return System.currentTimeMillis() - this.startTime;
	}

	public long resetTimer(@Nullable String message) {
		return this.resetTimerIfOver(message, 0L);
	}

	/**
	 * The timer restarts whether or not the threshold was met, because startTime always takes the
	 * returned current time.
	 */
	public long resetTimerIfOver(@Nullable String message, long atLeastMillis) {
		this.startTime = this.checkpointIfOver(message, atLeastMillis);
		return this.startTime;
	}

	protected void logElapsed(long elapsed, @Nullable String message) {
		// A null message is replaced by a fixed table entry, and table entry 0 separates the
		// message from the formatted duration.
		if (message == null) {
			message = strings[1];
		}

		Log.logger.warn(message + strings[0] + Log.formatDuration(elapsed));
	}
	private static ErrorReporter[] registry;

	public static void setRegistry(ErrorReporter[] inputRegistry) {
		registry = inputRegistry;
	}

	/**
	 * Returns the stored array itself, so callers share and can change its slots.
	 */
	public static ErrorReporter[] getRegistry() {
		return registry;
	}

  private static final String[] strings;
  static {
    String[] decoded = new String[2];
    int count = 0;
    // The registry is set before the string table is built, so it is ready once class loading
    // finishes.
    setRegistry(new ErrorReporter[3]);
    // length-prefixed chunks, each chunk xor-ed with a fixed key and a rotating mask
    String data = "";
    int chunkLength = 2;
    int position = -1;
    while (!data.isEmpty()) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 121;
            break;
          case 3:
            mask = 82;
            break;
          case 4:
            mask = 4;
            break;
          case 5:
            mask = 111;
            break;
          default:
            mask = 28;
            break;
        }
        // Each character is xor-ed with 56 combined with a mask chosen from seven values by its
        // index modulo 7. The character after each chunk gives the next chunk's length.
        chars[index] = (char) (chars[index] ^ (56 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position >= data.length()) {
        break;
      }
      chunkLength = data.charAt(position);
    }
    strings = decoded;
  }

}
