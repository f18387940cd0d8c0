/*
 * A group renders its children either as indented text lines or as a panel laid out by MigLayout
 * when a config is given, and by a horizontal or vertical BoxLayout otherwise. Null children are
 * skipped in both cases. Without an expansion flag the panel gets a titled border; with one, a
 * toggle header shows and hides the content and writes each new state back to the shared flag.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

/**
 * A group of rows, with an optional title and layout. A collapsible group keeps its open state in a shared flag, so
 * the state lasts when the sheet is built for another node.
 */
public class ElementGroup extends Element2 {

	private final Messages title;
	private final int mode;
	private final GroupConfig layout;
	private final Element2[] elements;
	private AtomicBoolean expanded;

	public ElementGroup(Messages title, Element2[] elements) {
		this(title, 0, null, elements);
	}

	public ElementGroup(Messages title, List<Element2> elements) {
		this(title, 0, null, elements.toArray(new Element2[0]));
	}

	public ElementGroup(Messages title, int mode, Element2[] elements) {
		this(title, mode, null, elements);
	}

	public ElementGroup(Messages title, int mode, GroupConfig layout, Element2... elements) {
		this.title = title;
		this.mode = mode;
		this.layout = layout;
		this.elements = elements;
		// The group's own cell constraint comes from its config, and a parent group with a layout
		// uses it to place this group.
		cell = layout == null ? null : layout.getConstraints();
	}

	/** Makes the group collapsible; the flag holds whether it is open. */
	public ElementGroup withExpanded(AtomicBoolean flag) {
		expanded = flag;
		return this;
	}

	@Override
	public void appendDescription(List<String> lines, int indent) {
		String shown = text(title);
		int inner = indent;
		// An empty title adds no line and no extra indent, so the children stay at the group's
		// level. Example: the title "Axes" at indent 1 writes "  Axes" and puts its children at
		// indent 2.
		if (!shown.isEmpty()) {
			lines.add(indent(indent) + shown);
			inner++;
		}
		for (Element2 element : elements) {
			if (element != null) {
				element.appendDescription(lines, inner);
			}
		}
	}

	@Override
	public JComponent createComponent() {
		JPanel content = new JPanel();
		if (layout != null) {
			content.setLayout(new MigLayout(layout.getLayout(), layout.getColumns(), layout.getRows()));
		} else {
			// Mode 1 lays the children side by side; any other value stacks them.
			content.setLayout(new BoxLayout(content, mode == 1 ? BoxLayout.LINE_AXIS : BoxLayout.PAGE_AXIS));
		}
		for (Element2 element : elements) {
			if (element != null) {
				// Each child's cell is passed as the add constraint; MigLayout places the child by
				// it, and BoxLayout ignores it.
				content.add(element.createComponent(), element.cell);
			}
		}
		String shown = text(title);
		// Without a flag the group cannot collapse, and the title, if there is one, becomes a
		// border.
		if (expanded == null) {
			if (!shown.isEmpty()) {
				content.setBorder(BorderFactory.createTitledBorder(shown));
			}
			return content;
		}
		JPanel group = new JPanel(new BorderLayout());
		// The header and the content both start from the flag's current value, so a rebuilt sheet
		// opens in the last state.
		JToggleButton header = new JToggleButton(shown, expanded.get());
		content.setVisible(expanded.get());
		header.addActionListener(e -> {
			// Writing to the shared flag is what carries the state to the next build; revalidate
			// lays the group out again after the visibility change.
			expanded.set(header.isSelected());
			content.setVisible(header.isSelected());
			group.revalidate();
		});
		group.add(header, BorderLayout.NORTH);
		group.add(content, BorderLayout.CENTER);
		return group;
	}
}
