/*
 * A Swing panel base class that follows one expression node and redraws through the subclass's
 * refresh when something concerns that node. setExpression stores the node, unwrapping some
 * wrapper nodes first, and sets the changed flag. The three event handlers call refresh only while
 * the panel is inactive and the event refers to the stored node by identity. The state array and
 * the converter map are static, so every panel shares them; the constructor may set the state and
 * createPanel reads it.
 */
package unnamed;

import annotations.Nullable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class AbstractFilterPanel
	extends JPanel
	implements ActionListener {
	
	private static final String[] strings;
	
	static {
		String[] decoded = new String[2];
		decode("", '\u001c', 70, decoded, 0);
		strings = decoded;
	}
	
	/**
	 * Decodes the length-prefixed chunks of an encoded string table into
	 * {@code out}, starting at {@code count}; returns the new count.
	 */
	private static int decode(String data, int chunkLength, int key, String[] out, int count) {
		int length = data.length();
		int pos = -1;
		while (length > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				// Each char is XORed with the key and a mask chosen by its position, which repeats
				// every seven chars.
				chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
				k++;
			} while (k < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) {
				return count;
			}
			// The char after a chunk holds the length of the next chunk.
			chunkLength = data.charAt(pos);
		}
		return count;
	}
	
	private static int mask(int position) {
		switch (position % 7) {
		case 0 : return 103;
		case 1 : return 67;
		case 2 : return 1;
		case 3 : return 44;
		case 4 : return 89;
		case 5 : return 97;
		default : return 21;
		}
	}
	
	protected static final String label = strings[1];
	protected ExpressionNode expression;
	protected boolean changed = false;
	private boolean active = false;
	protected AppContext3 appContext = null;
	
	public AppContext3 getAppContext() {
		return appContext;
	}
	
	public synchronized void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setExpression(@Nullable ExpressionNode expression) {
		if (expression != null) {
			ExpressionNode current = this.expression;
			expression = resolve(expression);
			// Passing the same resolved object again returns early and leaves changed as it was,
			// while null always overwrites the node and sets changed.
			if (current != null && current == expression) {
				return;
			}
		}
		this.expression = expression;
		changed = true;
	}
	
	/**
	 * A wrapper whose unwrapped target is a ColorCapableTarget with a list has that target's
	 * LIST_ASSEMBLY entry cleared, and the target is used in place of the wrapper; any other node
	 * comes back unchanged.
	 */
	private ExpressionNode resolve(ExpressionNode expr) {
		WrapperNode wrapper = (expr instanceof WrapperNode) ? 
				((WrapperNode) expr).unwrap() : null;
		if (wrapper instanceof ColorCapableTarget
				&& ((ColorCapableTarget) wrapper).hasList()) {
			((ColorCapableTarget) wrapper).set(
					ActionKey.LIST_ASSEMBLY, 
					(Object) null);
			expr = wrapper;
		}
		return expr;
	}
	
	public boolean replaceExpression(
			ExpressionNode oldExpr, ExpressionNode newExpr) {
		// This compares by identity, and the new node still goes through setExpression, so it is
		// resolved as well.
		if (expression == oldExpr) {
			setExpression(newExpr);
			return true;
		}
		return false;
	}
	
	/**
	 * The map is static, so a converter registered by any panel applies to all of them, and
	 * registering a class again replaces its converter.
	 */
	protected static Map<
		Class<? extends ExpressionNode>, NodeConverter> 
			converters = new HashMap<
				Class<? extends ExpressionNode>, NodeConverter>();
	
	protected void registerConverter(
			Class<? extends ExpressionNode> cls, NodeConverter converter) {
		converters.put(cls, converter);
	}
	
	public AbstractFilterPanel(AppContext3 context) {
		super();
		this.appContext = context;
		// The shared state becomes a zeroed array of five ints only when no error reporter is
		// active.
		if (ErrorReporter.active() == null) {
			setState(new int[5]);
		}
	}
	
	public static JPanel createPanel() {
		JPanel basePanel = new JPanel();
		basePanel.setLayout(new BoxLayout(
				basePanel, BoxLayout.PAGE_AXIS));
		final int[] flags = getState();
		basePanel.setOpaque(true);
		basePanel.setPreferredSize(new Dimension(300, 100));
		
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(true);
		basePanel.add(panel);
		
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(""), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		JLabel bulbsLabel = new JLabel(Messages.get(strings[0], new Object[0]), 
				SwingConstants.CENTER);
		bulbsLabel.setForeground(Color.red);
		panel.add(bulbsLabel, ChangeBinder.constraints(0, 0));
		
		// A report is made only if some constructor or setState call has already set the shared
		// state.
		if (flags != null) {
			ErrorReporter.report(new String[4]);
		}
		
		return basePanel;
	}
	
	public abstract void refresh();
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		
	}
	
	public void onExpressionSet(ExpressionNode expr) 
	{
		// Events are ignored while the panel is active.
		if (isActive()) {
			return;
		}
		else if (expr == expression) {
			refresh();
		}
	}
	
	public void onChange(ChangeEvent2 change) 
	{
		if (isActive()) {
			return;
		}
		else if (change == null || change.isConsumed()) {
			return;
		}
		else if (change.getSource() == expression) {
			refresh();
		}
	}
	
	public void onResult(ResultEvent call)
	{
		if (isActive()) {
			return;
		}
		else if (call == null || call.getResult() == null) {
			return;
		}
		else if (expression == call.getResult().getExpression()) {
			refresh();
		}
	}
	
	public void forceRefresh() {
		// Setting changed first means refresh sees a pending change even if the expression stayed
		// the same.
		changed = true;
		refresh();
	}
	
	
	/**
	 * This value is static and shared by every instance.
	 */
	private static int[] state = null;
	public static void setState(int[] state) {
		AbstractFilterPanel.state = state;
	}
	public static int[] getState() {
		return state;
	}
	
}
