package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import geometry.Vector2;

class TransformPanelTest {

	@AfterEach
	void clear() {
		App.getInstance().setSelectedUnit(Unit.METER);
		App.setSelectedShape(null);
		Selection2.setCurrent(null);
	}

	@Test
	void theStepIsReadInTheDisplayUnitAndNothingMovesWithoutASelection() throws Exception {
		Swing.onEdt(() -> {
			TransformPanel panel = new TransformPanel(new AppContext3(), null, "", 0, 0);
			panel.findTextField(panel.getSpinner()).setText("2,5 cm");
			App.getInstance().setSelectedUnit(Unit.CENTIMETER);
			assertEquals(0.025, panel.parseValue(TransformMode.TRANSLATE), 1e-12);
			assertEquals(2.5, panel.parseValue(TransformMode.ROTATE), 1e-12);
			assertNull(panel.parseValue(TransformMode.DEFAULT));

			Shape shape = new Shape("s");
			App.setSelectedShape(shape);
			List<JButton> buttons = Swing.buttons(panel);
			buttons.get(buttons.size() - 1).doClick();
			assertEquals(0f, shape.getMatrix().m03, "no selection, no step");
		});
	}

	@Test
	void theSpinnerStepStaysPositiveWithTheCaretPastThePoint() throws Exception {
		Swing.onEdt(() -> {
			TransformPanel panel = new TransformPanel(new AppContext3(), null, "", 0, 0);
			JFormattedTextField field = panel.findTextField(panel.getSpinner());
			field.setText("1.25");
			field.setCaretPosition(3);
			// the step is set, then its report stops at a hidden text
			Stops.assertStopsAt("TransformPanel.updateStepSize",
					assertThrows(NullPointerException.class, panel::updateStepSize));
			assertEquals(2.0, ((SpinnerNumberModel) panel.getSpinner().getModel()).getNextValue());
		});
	}

	@Test
	void aStepMovesTheSelectedShapesAlongTheAxisOrRotatesThemAboutIt() {
		Transformer2 t = new Transformer2();
		Shape shape = new Shape("s");
		Shape other = new Shape("o");
		Selection2 selection = new Selection2(List.of(shape, other));
		t.prepare(shape, TransformMode.TRANSLATE, Transformer2.Reference.PIVOT);
		t.apply(shape, new Vector2(t.getMatrix().getRightAxis()), 2, selection);
		Transformer2.commit(shape, selection.getItems(), true);
		assertEquals(2f, other.getMatrix().m03, 1e-6);
		assertSame(shape, Transformer2.getCommitted());

		t.prepare(shape, TransformMode.ROTATE, Transformer2.Reference.PIVOT);
		t.apply(shape, new Vector2(t.getMatrix().getUpAxis()), Math.PI, new Selection2(List.of()));
		assertEquals(2f, shape.getMatrix().m03, 1e-5, "rotates about its own position");
		assertEquals(-1f, shape.getMatrix().m00, 1e-6);
	}
}
