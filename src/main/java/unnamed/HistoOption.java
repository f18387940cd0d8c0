/*
 * An option row whose control is the owner panel's label. Showing a value ignores the value and
 * only repaints that label.
 */
package unnamed;

import javax.swing.JComponent;

/** A row that shows the preview image of the render options. */
public class HistoOption extends BaseItem2 {

	private final RenderOptionsPanel owner;

	public HistoOption(RenderOptionsPanel owner, Messages label, ItemType2 key, ExpressionNode node) {
		super(label, key, node);
		this.owner = owner;
	}

	@Override
	protected JComponent createControl() {
		return owner.label;
	}

	@Override
	protected void showValue(JComponent control, Object value) {
		control.repaint();
	}
}
