/*
 * Tests the converters between AWT or geometry types and the CAD SDK's data. A colour, alpha
 * included, goes to an appearance and back. A missing colour gives null. Points are copied into a
 * point list through an optional matrix. The IFC writer factory returns a writer with a fixed
 * length unit and fixed representation flags.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import cadex.Base_LengthUnit;
import cadex.IFC_Writer;
import cadex.IFC_WriterParameters;
import cadex.ModelData_Appearance;
import cadex.ModelData_Color;
import cadex.ModelData_PointList;
import geometry.Matrix4;
import geometry.Vector3;
import geometry.Vector32;

/** Colours, points and vectors to the CAD SDK's data, and the configured IFC writer. */
class CadConvertersTest {

	@Test
	void colourGoesToAnAppearanceAndBack() {
		// Alpha 40 is set so that the round trip proves the fourth channel survives, not only RGB.
		Color color = new Color(10, 20, 30, 40);
		assertEquals(color, AppearanceConverter.colorFromAppearance(AppearanceConverter.appearanceFromColor(color)));
		ModelData_Color data = AppearanceConverter.colorDataFromColor(Color.ORANGE);
		assertEquals(Color.ORANGE, new Color(data.R(), data.G(), data.B(), data.A()));
	}

	@Test
	void appearanceWithoutColourGivesNoColour() {
		assertNull(AppearanceConverter.colorFromAppearance(new ModelData_Appearance()));
		// A null colour gives an appearance whose colour reads back as null. A null appearance
		// also gives null.
		assertNull(AppearanceConverter.colorFromAppearance(AppearanceConverter.appearanceFromColor(null)));
		assertNull(AppearanceConverter.colorFromAppearance(null));
	}

	@Test
	void pointsAreTransformedOnTheWayAndLeftAloneWithoutMatrix() {
		Matrix4 move = new Matrix4();
		move.setIdentity();
		// With translation (1, 2, 3), point (1, 1, 1) becomes (2, 3, 4) and point (-1, 0, 5)
		// becomes (0, 2, 8). The X, Y and Z checks below sample these results.
		move.setTranslation(new Vector3(1, 2, 3));
		Vector32[] points = {new Vector32(1, 1, 1), new Vector32(-1, 0, 5)};
		ModelData_PointList list = new ModelData_PointList();
		GeometryConverter.addPoints(list, points, move);
		assertEquals(2, list.size());
		assertEquals(2.0, list.get(0).X());
		assertEquals(2.0, list.get(1).Y());
		assertEquals(8.0, list.get(1).Z());
		// addPoints writes transformed copies into the list and leaves the input array unchanged.
		assertEquals(1.0, points[0].x, "the given points stay as they were");

		ModelData_PointList plain = new ModelData_PointList();
		// Without a matrix the points are copied as they are, so the second point keeps z = 5.
		GeometryConverter.addPoints(plain, points, null);
		assertEquals(5.0, plain.get(1).Z());
	}

	@Test
	void ifcWriterIsConfiguredForMetresAndBRepOnly() throws Exception {
		// createWriter returns a general writer type, which is cast here to reach the IFC
		// parameters.
		IFC_Writer writer = (IFC_Writer) new IfcWriterFactory().createWriter();
		IFC_WriterParameters parameters = writer.Parameters();
		assertSame(Base_LengthUnit.Base_LU_Meters, parameters.LengthUnit());
		assertTrue(parameters.WriteBRepRepresentation());
		assertFalse(parameters.WritePolyRepresentation());
	}
}
