/*
 * Twenty-three callbacks, one for each clock or repository event, all receiving a TickEvent. None
 * has a default body, so every implementer must define all of them, even the events it ignores.
 */
package unnamed;

/** Observes the steps of the application clock and the repository's changes. */
public interface StepObserver {

	void onClockTick(TickEvent tick);

	void onPause(TickEvent tick);

	void onStop(TickEvent tick);

	void onLoad(TickEvent tick);

	void onSave(TickEvent tick);

	void onReset(TickEvent tick);

	void onUpdate(TickEvent tick);

	void onRefresh(TickEvent tick);

	void onClockStart(TickEvent tick);

	void onEnter(TickEvent tick);

	void onExit(TickEvent tick);

	void onSelect(TickEvent tick);

	void onDeselect(TickEvent tick);

	void onOpen(TickEvent tick);

	void onClose(TickEvent tick);

	void onSkip(TickEvent tick);

	void onError(TickEvent tick);

	void onStart(TickEvent tick);

	void onFinish(TickEvent tick);

	void onResume(TickEvent tick);

	void onCancel(TickEvent tick);

	void onChange(TickEvent tick);

	void onSync(TickEvent tick);
}
