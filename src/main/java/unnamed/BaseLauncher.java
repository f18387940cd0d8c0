/*
 * Starts the program in a fixed order: the subclass makes the runner from the arguments, runs the
 * application with it, and then exits with the returned code. A null argument array is treated as
 * empty.
 */
package unnamed;

/**
 * The base of the program's start: {@link #launch} makes the runner, runs the application with it and exits
 * with the result. It is a {@link Runnable} too, whose {@link #run()} launches with no arguments.
 */
public abstract class BaseLauncher implements Runnable {

	public static void launch(BaseLauncher launcher, String[] args) {
		String[] arguments = args == null ? new String[0] : args;
		AppContext4 runner = launcher.createRunner(arguments);
		ExitCode code = launcher.runApplication(runner, arguments);
		launcher.exitWith(code);
	}

	@Override
	public void run() {
		launch(this, new String[0]);
	}

	protected abstract void exitWith(ExitCode code);

	protected abstract AppContext4 createRunner(String[] args);

	protected abstract ExitCode runApplication(AppContext3 context, String[] args);
}
