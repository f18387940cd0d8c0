package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ZoomPanelTest {

	@Test
	void viewsTheNodeFollowsTheModelAndHandsTheNodeToTheSite() throws Exception {
		AppContext3 context = new AppContext3();
		Metadata node = new Metadata(new ViewSettings());
		AudioDevice model = new AudioDevice("plan", "plan.dat");
		CompletableFuture<Object> sent = new CompletableFuture<>();
		Swing.onEdt(() -> {
			ZoomPanel panel = new ZoomPanel(context, node, model);
			SceneView view = panel.getView();
			assertSame(node, view.getTarget());
			assertTrue(view.getNameLabel().endsWith("plan") && view.getFileLabel().endsWith("plan.dat"));
			assertTrue(view.isActive());
			assertEquals(1, context.getViews().size());
			context.fireModelChanged(this);
			assertEquals(1, view.getChanges(), "the panel's own view follows the model");

			JButton first = Swing.buttons(panel).get(0);
			first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
			assertEquals(Cursor.HAND_CURSOR, model.getEditor().getCursor().getType());

			model.getDispatcher().setHandler(CommandType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, sent::complete, Boolean.FALSE);
			panel.notifyTarget(node);
		});
		Map<?, ?> args = (Map<?, ?>) sent.get(5, TimeUnit.SECONDS);
		assertTrue(args.containsValue(node), "run in the background when the site asks for it");
	}

	@Test
	void aPanelWithoutAModelTakesOneLaterAndShowsTheHandCursorOnIt() throws Exception {
		AppContext3 context = new AppContext3();
		AudioDevice model = new AudioDevice("plan", "plan.dat");
		Swing.onEdt(() -> {
			ZoomPanel panel = new ZoomPanel(context, new Metadata(new ViewSettings()), null);
			JButton first = Swing.buttons(panel).get(0);
			first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
			first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));

			panel.setModel(model);
			first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
			assertEquals(Cursor.HAND_CURSOR, model.getEditor().getCursor().getType());
		});
	}
}
