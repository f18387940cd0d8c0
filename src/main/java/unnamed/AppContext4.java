package unnamed;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** The context the launcher makes for a run: the running context with its windows and key handlers. */
public class AppContext4 extends AppContext3 {

	/** What a context shows: its principal component, in its frame. */
	public interface View {
		Component getComponent();

		default JFrame getFrame() {
			Component c = getComponent();
			return c instanceof JFrame ? (JFrame) c : (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, c);
		}
	}

	private View view;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
