/*
 * Pairs a label and value kind with a getter, a setter and a status function, so callers can read,
 * write and show a task option without knowing its types.
 */
package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** An option of a tool task: its kind and label, how it is read from and written to the task, and how its control is shown. */
public class TaskOption<T, V> implements ItemType2 {

	private final ValueKind kind;
	private final String label;
	private final Function<T, V> getter;
	private final BiConsumer<T, V> setter;
	private final Function<V, ControlState> status;

	public TaskOption(ValueKind kind, String label, Function<T, V> getter, BiConsumer<T, V> setter, Function<V, ControlState> status) {
		this.kind = kind;
		this.label = label;
		this.getter = getter;
		this.setter = setter;
		this.status = status;
	}

	/**
	 * The label, not an enum constant name, serves as the ItemType2 name.
	 */
	@Override
	public String name() {
		return label;
	}

	/**
	 * The casts are unchecked: a task or value of the wrong type fails with ClassCastException
	 * inside the getter, setter or status function, not here.
	 */
	@SuppressWarnings("unchecked")
	public V read(Object task) {
		return getter.apply((T) task);
	}

	@SuppressWarnings("unchecked")
	public void write(Object task, Object value) {
		setter.accept((T) task, (V) value);
	}

	@SuppressWarnings("unchecked")
	public ControlState getStatus(Object value) {
		return status.apply((V) value);
	}
}
