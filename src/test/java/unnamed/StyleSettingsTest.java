/*
 * Drives a StylePanel on the event thread with a ColorCapableTarget. It checks the fields the
 * sheet shows, that editing the name writes back to the node, that a sheet with only the colour
 * row shows the node's colour, and when onChange and onResult rebuild the sheet.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class StyleSettingsTest {

	@Test
	void buildsTheStyleSheetAndTextOfANodeAndRefreshesOnItsChanges() throws Exception {
		ColorCapableTarget node = new ColorCapableTarget();
		node.setName("wall 1");
		node.setUser("ann");
		node.setColor(Color.RED);
		Swing.onEdt(() -> {
			StylePanel panel = new StylePanel(new AppContext3());
			panel.setExpression(node);
			panel.forceRefresh();
			List<JTextField> fields = Swing.all(panel, JTextField.class);
			assertEquals(List.of("wall 1", "ann", node.getCreationDate().toString()),
					fields.stream().map(JTextField::getText).toList());

			// postActionEvent fires the field's action as pressing Enter would, and that is what
			// commits the text to the node.
			fields.get(0).setText("wall 2");
			fields.get(0).postActionEvent();
			assertEquals("wall 2", node.getName());
			// a sheet that shows the colour row shows the target's colour
			JComponent colour = ComponentBuilder.build(new StyleSettingsProvider() {
			}.buildItemList(node, ControlState.HIDDEN, ControlState.ENABLED, ControlState.HIDDEN, ControlState.HIDDEN,
					ControlState.HIDDEN, ControlState.HIDDEN, ControlState.HIDDEN, ControlState.HIDDEN).toArray(new Element2[0]));
			assertTrue(Swing.all(colour, JButton.class).stream().anyMatch(b -> Color.RED.equals(b.getBackground())));

			Component sheet = panel.getComponent(0);
			ChangeEvent2 consumed = new ChangeEvent2(node);
			consumed.consume();
			// A consumed ChangeEvent2 leaves the sheet in place; only an unconsumed one replaces
			// component 0.
			panel.onChange(consumed);
			assertSame(sheet, panel.getComponent(0));
			panel.onChange(new ChangeEvent2(node));
			assertNotSame(sheet, panel.getComponent(0), "a change of the node builds its sheet anew");
			sheet = panel.getComponent(0);
			// setActive(true) marks the panel as the source of the change, so the result event
			// that follows leaves the sheet alone.
			panel.setActive(true);
			panel.onResult(new ResultEvent(new ResultEvent.Result(node)));
			assertSame(sheet, panel.getComponent(0), "no refresh while the panel applies its own change");
		});
	}
}
