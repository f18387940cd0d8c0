/*
 * The constructor only stores the owner, the kind and the repository. A subclass must call
 * initComponents, which adds the buttons and then calls buildTabs, and afterwards finishLayout to
 * size and place the window. Selection changes go through setSelection, which tells every
 * registered listener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.EventListenerList;

/**
 * A tabbed edit dialog of the schedule, owned by the main window, over the repository the host holds:
 * its tabs come from {@link #buildTabs()}, OK calls {@link #save()} and Cancel {@link #onCancel()}.
 */
public abstract class BaseEditDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	protected final MainFrame2 mainFrame;
	protected final byte kind;
	protected final Checks3 geo;
	protected final Annotations annotations = new Annotations();
	protected KeyframeTab keyframeTab;
	protected JTabbedPane tabbedPane;
	protected JButton okButton;
	protected JButton cancelButton;
	private final EventListenerList selectionListeners = new EventListenerList();
	private Object[] selection;

	public BaseEditDialog(String title, MainFrame2 mainFrame, byte kind) {
		super(mainFrame, title);
		this.mainFrame = mainFrame;
		this.kind = kind;
		// Taken once at construction, so the dialog keeps this repository even if the host later
		// holds another.
		this.geo = AppHost.current().getRepository();
		// Closing the window disposes of the dialog, while Cancel only hides it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** Builds the tabs and the OK and Cancel buttons. */
	protected void initComponents() {
		getContentPane().setLayout(new BorderLayout());
		tabbedPane = new JTabbedPane();
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(Messages.get("ok"));
		okButton.addActionListener(e -> save());
		buttons.add(okButton);
		cancelButton = new JButton(Messages.get("cancel"));
		cancelButton.addActionListener(e -> onCancel());
		buttons.add(cancelButton);
		// describe runs during initComponents, so an override sees only the state set before that
		// call.
		buttons.setToolTipText(describe());
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Called last, so subclasses find tabbedPane and both buttons already made.
		buildTabs();
	}

	/** Sizes the dialog to its tabs and centres it on its owner. */
	protected void finishLayout() {
		pack();
		setLocationRelativeTo(mainFrame);
	}

	protected abstract void buildTabs();

	protected abstract void save();

	protected void onCancel() {
		setVisible(false);
	}

	public String describe() {
		return "";
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(SelectionListener.class, listener);
	}

	public Object[] getSelection() {
		return selection;
	}

	public void setSelection(Object[] newSelection) {
		// The array is stored as given and passed to each listener in turn.
		selection = newSelection;
		for (SelectionListener listener : selectionListeners.getListeners(SelectionListener.class)) {
			listener.selectionChanged(newSelection);
		}
	}

	/** The panels that show marks in the scene while the dialog is open. */
	public static class Annotations {

		private final ArrayList<Object> registered = new ArrayList<>();

		public void register(Object annotation) {
			registered.add(annotation);
		}

	}
}
