/*
 * Five states the recording dialog moves through, from ready to finalizing.
 */
package unnamed;

/** The states of the recording dialog. */
public enum RecordingState {
	READY, REINITIALIZING, RECORDING, PAUSED, FINALIZING
}
