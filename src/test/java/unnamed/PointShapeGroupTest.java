package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 6: the point-cloud node and its shader values. */
class PointShapeGroupTest {

	@Test
	void nodeStopsAtTheHiddenShaderValueNames() {
		// Java3D takes no shader value without a name, and the names are hidden text in this copy (DESIGN 2)
		NullPointerException stop = assertThrows(NullPointerException.class,
				() -> new PointShapeGroup(List.of(new DataItem(0, 0, 0, 0xff0000)), new ItemType()));
		assertEquals("org.jogamp.java3d.ShaderAttribute", stop.getStackTrace()[0].getClassName());
	}

	@Test
	void globalPointSettingsApplyToTheSharedAttributes() {
		PointShapeGroup.setPointSettings(4f, true);
		assertEquals(4f, PointShapeGroup.getPointAttributes().getPointSize());
		assertTrue(PointShapeGroup.getPointAntialiasing());
		PointShapeGroup.setPointSettings(1f, false);
		assertFalse(PointShapeGroup.getPointAntialiasing());
	}
}
