/*
 * Creates scene nodes through FileNode.create by type id (3501 gives a PlanarQuad, 3503 a
 * DualAxisObject, 3504 a ShapeNode) and checks their geometry. The checks cover the design shape
 * made from width and height, fitting to measured points, dragging, snapping, and round trips
 * through binary state and text properties. node() gives a node a base frame raised to z and a
 * design size. loaded() gives the bare node a loader reads into, and saveAndLoad writes a node's
 * state to bytes and reads them into a fresh node of the same type id. EPS is the tolerance for
 * every compared coordinate.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point32;
import geometry.Vector32;

/** The scene nodes, made by their type ids as a loader makes them. */
class SceneNodesTest {

	private static final double EPS = 1e-4;

	/** A node of the type id on a base frame at the height z, with its design size and the kind attribute. */
	private static FileNode node(int typeId, double z, double width, double height) {
		FileNode node = loaded(typeId);
		// The new Matrix has its axes unrotated, so with origin (0, 0, z) the design corners lie
		// in the plane at height z.
		node.baseFrame = new Matrix();
		node.baseFrame.setOrigin(new Vector32(0, 0, z));
		node.width = width;
		node.height = height;
		node.depth = 0.2;
		return node;
	}

	/** A node of the type id as a loader makes it, before its state is read: with the kind attribute only. */
	private static FileNode loaded(int typeId) {
		FileNode node = FileNode.create(typeId, new AppContext4(), new Session());
		node.primaryAttributes.put((String) null, "kind"); // the kind's attribute name is hidden text: the key is null here
		return node;
	}

	private static FileNode saveAndLoad(FileNode node) throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		// The binary state goes through a DataOutputStream. readState returns true when the read
		// succeeds, which the assertion requires before the loaded node is used.
		node.writeState(new StateWriter(new java.io.DataOutputStream(bytes)));
		FileNode loaded = loaded(node.getTypeId());
		assertTrue(loaded.readState(new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())), "node", null));
		return loaded;
	}

	@Test
	void shapeNodeBuildsTheCylinderFitsMeasuredPointsAndExportsItsSolid() {
		FileNode node = node(3504, 0, 1.0, 1.0);
		ShapeNode shape = assertInstanceOf(ShapeNode.class, node);
		// onLoaded builds the design shape: 32 corners for a diameter of 1.0, so the first corner
		// lies at the radius, 0.5, from the origin.
		shape.onLoaded(null);
		// the kind text is hidden, so the design shape is the cylinder of diameter width
		assertInstanceOf(CylinderItem.class, shape.getSubObject());
		assertEquals(32, shape.getCornerPoints().size());
		assertEquals(0.5, Origin.distance(shape.getCornerPoints().get(0), new Point32(0, 0, 0)), EPS);

		// three measured points on a circle of radius 0.6 around (1, 2, 0)
		shape.surfacePoints = new ArrayList<>(List.of(new Point32(1.6f, 2, 0), new Point32(1, 2.6f, 0),
				new Point32(0.4f, 2, 0)));
		shape.snapped = true;
		shape.rebuildVertices();
		assertEquals(1.2, shape.getEffectiveLengthU(), EPS);
		assertEquals(1.0, shape.getFrame(1).getPivot().x, EPS);
		assertEquals(2.0, shape.getFrame(1).getPivot().y, EPS);
		assertEquals(32, shape.getSurfacePoints().size());
		// The margin is 0.6 × 0.15 × 2 = 0.18, that is twice 15 percent of the fitted radius.
		assertEquals(0.6 * 0.15 * 2, shape.margin, EPS);
		// saved as text lines and loaded into a new node: the base, sizes and measured points come back, and it is fitted again
		ShapeNode loaded = (ShapeNode) loaded(3504);
		// The text lines from describeProperties, parsed into a fresh node, give the same fit: U
		// of 1.2 and pivot y of 2.
		loaded.parseProperties(shape.describeProperties(), new ParseContext());
		assertEquals(1.2, loaded.getEffectiveLengthU(), EPS);
		assertEquals(2.0, loaded.getFrame(1).getPivot().y, EPS);
		assertEquals("ShapeNode", loaded.getSubType());

		SolidMesh solid = shape.createSolid();
		// A 32-gon fans into 32 − 2 = 30 triangles per cap.
		assertEquals(2 * 30, solid.getTriangleCount()); // the two caps of a 32-gon
		// (1.6, 2, 0) is one of the measured points, so it lies on the fitted surface at distance
		// close to 0.
		assertEquals(0.0, shape.distanceTo(1.6, 2, 0), 1e-3);

		// the export entry (under its hidden key) is filled from the node and the export settings
		PropertyMap entries = new PropertyMap();
		ItemType entry = new ItemType(0, 0);
		// fillProperties looks up the entry under the null key, so the entry is stored there.
		entries.put((String) null, entry);
		shape.fillProperties("export", entries);
		assertTrue(entry.enabled && entry.closed);
		assertEquals(entry.sourcePath, entry.targetPath);
		assertEquals(-0.1, entry.getFrame().getPivot().z, EPS);
		assertEquals(AppSettings.exportLineColor, entry.getLineColor());
	}

	@Test
	void withoutAKindAShapeStopsAndTheNodesTextsStopAtTheirHiddenNames() {
		// The node is created without the kind attribute that loaded() adds, and onLoaded throws
		// without it. The calls below use full nodes from node().
		FileNode bare = FileNode.create(3504, new AppContext4(), new Session());
		bare.baseFrame = new Matrix();
		Stops.assertStopsAt("ShapeNode.onLoaded", assertThrows(NullPointerException.class, () -> bare.onLoaded(null)));
		ShapeNode shape = (ShapeNode) node(3504, 0, 1.0, 1.0);
		Stops.assertStopsAt("ShapeNode.getKind", assertThrows(NullPointerException.class, shape::getDescription));
		Stops.assertStopsAt("ShapeNode.isReversed", assertThrows(NullPointerException.class, shape::getDetailText));
		PlanarQuad quad = (PlanarQuad) node(3501, 0, 2.0, 1.0);
		Stops.assertStopsAt("PlanarQuad.exportTexture", assertThrows(NullPointerException.class, quad::exportTexture));
		Stops.assertStopsAt("PlanarQuad.parseProperties", assertThrows(NullPointerException.class, () -> quad.parseProperties(List.of("a b"), null)));
		Stops.assertStopsAt("PlanarQuad.getKind", assertThrows(NullPointerException.class, quad::getLabel));
	}

	@Test
	void dualAxisObjectIsDraggedInItsPlaneAndSavedAndLoaded() throws Exception {
		DualAxisObject axes = assertInstanceOf(DualAxisObject.class, node(3503, 1.0, 0.5, 0.5));
		// rebuildFromCorners places the axes on the base frame at z = 1.
		assertTrue(axes.rebuildFromCorners()); // placed on its base frame
		App2.current().getSessionProperties().clear();
		Filter view = new Filter("top");
		view.setScale(0.01); // a pixel is 1 cm; the view looks along z onto the plane z = 1
		PointerState pointer = new PointerState();
		// At 0.01 per pixel, a drag of (10, −5) pixels moves the pivot to (0.1, 0.05). x follows
		// the pixel x, y is the negated pixel y, and z stays on the plane at 1.0.
		assertTrue(axes.applyDrag(App2.current(), view, pointer, 10, -5, null, false, null));
		Vector32 pivot = axes.getFrame(1).getPivot();
		assertEquals(0.1, pivot.x, EPS);
		assertEquals(0.05, pivot.y, EPS);
		assertEquals(1.0, pivot.z, EPS);

		// snapped onto the nearest plane of the scene: a placed quad 5 mm above
		PlanarQuad floor = (PlanarQuad) node(3501, 1.005, 2.0, 2.0);
		// The floor is placed at z = 1.005 and added to the scene. exportTexture then snaps the
		// axes' pivot z onto it. The finally block removes the floor from the shared AppContext3
		// node list so later tests do not see it.
		floor.onLoaded(null);
		floor.layoutCorners(floor.baseFrame, 0, 0);
		AppContext3.getInstance().getNodes().add(floor);
		try {
			assertTrue(axes.exportTexture());
			assertEquals(1.005, axes.getFrame(1).getPivot().z, EPS);
		} finally {
			AppContext3.getInstance().getNodes().remove(floor);
		}
		// The local origin is reset to the dragged position before saving, and the loaded pivot is
		// compared against it.
		axes.localFrame.setOrigin(new Vector32(0.1, 0.05, 1.0));

		// its two parts are drawn in the colours of SelectionAppearances, whose loading stops at a hidden text

		// the text save stops at its hidden line prefix; the binary state is saved and loaded
		Stops.assertStopsAt("DualAxisObject.describeProperties", assertThrows(NullPointerException.class, axes::describeProperties));
		// The binary round trip keeps the pivot, the base surface at z 1.0, and the target width
		// of 0.5 from the design size.
		FileNode loaded = saveAndLoad(axes);
		assertEquals(0.1, loaded.getFrame(1).getPivot().x, EPS);
		assertEquals(0.05, loaded.getFrame(1).getPivot().y, EPS);
		assertEquals(1.0, loaded.getBaseSurface().getPivot().z, EPS);
		assertEquals(0.5, loaded.getTargetWidth(), EPS);
	}

	@Test
	void planarQuadSnapsToTheDesignRectangleNearestItsCornersAndChecksItsSize() throws Exception {
		PlanarQuad quad = assertInstanceOf(PlanarQuad.class, node(3501, 0, 2.0, 1.0));
		// A 2 × 1 rectangle gives four corners.
		quad.onLoaded(null);
		assertEquals(4, quad.getCornerPoints().size());
		// the same rectangle seen from its opposite corner: the half-turn that matches the corners is taken
		Matrix turned = new Matrix();
		turned.setOrigin(new Vector32(2, 1, 0));
		turned.setAxes(new geometry.Vector3(-1, 0, 0), new geometry.Vector3(0, -1, 0), false, false);
		quad.layoutCorners(turned, 0, 0);
		assertTrue(quad.isPlaced());
		for (int k = 0; k < 4; k++) {
			assertEquals(0.0, Origin.distance(quad.getSurfacePoints().get(k), quad.getCornerPoints().get(k)), EPS);
		}
		assertEquals(1.0, quad.getFrame(1).getPivot().x, EPS);
		assertEquals(0.5, quad.getFrame(1).getPivot().y, EPS);
		assertEquals(1.0, quad.getFrame(1).getXAxis().x, EPS);
		// the raw corners' attribute name is hidden text, so no measured edge matches the design size
		assertEquals(0, quad.checkStatus());

		// saved and loaded: placed again on its base, with its corners and its node type's sub type
		PlanarQuad loaded = (PlanarQuad) saveAndLoad(quad);
		assertTrue(loaded.isPlaced());
		assertEquals(quad.getSurfacePoints(), loaded.getSurfacePoints());
		assertEquals(1.0, loaded.getFrame(1).getPivot().x, EPS);
		assertEquals("PlanarQuad", loaded.getTypeName());
	}

	@Test
	void aSquareQuadTakesTheQuarterTurnThatMatchesItsCorners() {
		// A 1 × 1 square. The frame with origin (1, 0, 0), x axis (0, 1, 0) and y axis (−1, 0, 0)
		// is a quarter turn, and the surface points must still land on the corners.
		PlanarQuad quad = (PlanarQuad) node(3501, 0, 1.0, 1.0);
		quad.onLoaded(null);
		// the same square seen a quarter turn on: only the four-rotation search of squares matches its corners
		Matrix turned = new Matrix();
		turned.setOrigin(new Vector32(1, 0, 0));
		turned.setAxes(new geometry.Vector3(0, 1, 0), new geometry.Vector3(-1, 0, 0), false, false);
		quad.layoutCorners(turned, 0, 0);
		for (int k = 0; k < 4; k++) {
			assertEquals(0.0, Origin.distance(quad.getSurfacePoints().get(k), quad.getCornerPoints().get(k)), EPS);
		}
	}
}
