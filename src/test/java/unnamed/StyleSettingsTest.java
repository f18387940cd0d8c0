package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

class StyleSettingsTest {

	/** A node with plain values. */
	static class Node implements ExpressionNode {
		final Map<ItemType2, Object> values = new HashMap<>();

		@Override
		public String getDescription() {
			return "a wall";
		}

		@Override
		public Object getValue(ItemType2 key) {
			return values.get(key);
		}

		@Override
		public boolean setValue(ItemType2 key, Object value, boolean finalized) {
			values.put(key, value);
			return true;
		}
	}

	@Test
	void buildsTheStyleSheetAndTextOfANodeAndRefreshesOnItsChanges() throws Exception {
		Node node = new Node();
		node.values.put(PropertyKey.NAME, "wall 1");
		node.values.put(StyleKind.DRAWN, 1);
		Swing.onEdt(() -> {
			StylePanel panel = new StylePanel(new AppContext3());
			panel.setExpression(node);
			panel.forceRefresh();
			List<JTextField> fields = Swing.all(panel, JTextField.class);
			assertEquals("wall 1", fields.get(0).getText());
			List<JToggleButton> toggles = Swing.all(panel, JToggleButton.class);
			assertTrue(toggles.stream().anyMatch(JToggleButton::isSelected), "the drawn option of the node is chosen");

			fields.get(0).setText("wall 2");
			fields.get(0).postActionEvent();
			assertEquals("wall 2", node.values.get(PropertyKey.NAME));

			Component sheet = panel.getComponent(0);
			ChangeEvent2 consumed = new ChangeEvent2(node);
			consumed.consume();
			panel.onChange(consumed);
			assertSame(sheet, panel.getComponent(0));
			panel.onChange(new ChangeEvent2(node));
			assertNotSame(sheet, panel.getComponent(0), "a change of the node builds its sheet anew");
			sheet = panel.getComponent(0);
			panel.setActive(true);
			panel.onResult(new ResultEvent(new ResultEvent.Result(node)));
			assertSame(sheet, panel.getComponent(0), "no refresh while the panel applies its own change");
		});
	}
}
