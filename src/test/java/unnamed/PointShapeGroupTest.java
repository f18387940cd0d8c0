/*
 * Builds a point-cloud node from one data item and expects a NullPointerException. The exception
 * must be thrown in Java3D's ShaderAttribute, reached from AppearanceFactory2.createProperty
 * during the node's constructor.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The point-cloud node and its shader values. */
class PointShapeGroupTest {

	@Test
	void nodeStopsAtTheHiddenShaderValueNames() {
		// Java3D takes no shader value without a name, and the names are hidden text in this copy
		NullPointerException stop = assertThrows(NullPointerException.class,
				() -> new PointShapeGroup(List.of(new DataItem(0, 0, 0, 0xff0000)), new ItemType()));
		// Frame 0 is the throwing method, so the exception comes from inside the library, not from
		// the project's code.
		assertEquals("org.jogamp.java3d.ShaderAttribute", stop.getStackTrace()[0].getClassName());
		Stops.assertStopsAt("AppearanceFactory2.createProperty < PointShapeGroup.<init>", stop);
	}
}
