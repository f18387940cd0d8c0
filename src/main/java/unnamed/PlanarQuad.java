package unnamed;

import geometry.Bounds;
import geometry.Matrix4;
import geometry.Point2d;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vectorf;

import annotations.Experimental;
import annotations.NotNull;

import options.FilterType;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;

public class PlanarQuad extends FileNode {

	public static final int TYPE_ID = 3501;
	private static final float MARGIN_RATIO = 0.15f;

	private boolean autoSized = true;

	private int divisionCount = 1;

	private List<Point32> offsetPoints = new ArrayList();
	private List<Point32> basePoints = new ArrayList();
	private List<Point32> cornerPoints = null;
	private PlaneShape boundSurface;

	private String nameOverride = null;

	// edge lengths between the raw corners
	private double edgeLength1 = 0;
	private double edgeLength2 = 0;
	// four corners parsed from a text attribute
	private List<Vector32> rawCorners = null;

	/** Frame spanned by the first two edges of the raw corners */
	private Matrix frame = null;

	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[121];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\r';
		int position = -1;
		int key = 15;
		boolean secondPart = false;
		while(packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch(index % 7) {
					case 0:
						mask = 35;
						break;
					case 1:
						mask = 113;
						break;
					case 2:
						mask = 77;
						break;
					case 3:
						mask = 113;
						break;
					case 4:
						mask = 56;
						break;
					case 5:
						mask = 3;
						break;
					default:
						mask = 35;
						break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if(secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0007';
			position = -1;
			key = 92;
			secondPart = true;
		}
		strings = decoded;
	}

	public PlanarQuad() {
		super();
	}

	public PlanarQuad(AppContext3 context3, Session session) {
		super(context3, session);
	}

	@Override
	public void setUp(AppContext3 context3, Session session) {
		super.setUp(context3, session);
	}

	@Override
	public void onLoaded(EventDispatcher ed) {
		super.onLoaded(ed);
		if(primaryAttributes == null) {
			return;
		}
		String hAttribute = (String)primaryAttributes.get(strings[60]);
		if(this.getName() == null || this.getName().isEmpty()) {
			setName(hAttribute, false);
		}
		nameOverride = hAttribute;
		if(baseFrame != null) {
			cornerPoints = baseFrame.getCorners(0.0, 0.0, 0.0, width, height);
			boundSurface = new TrianglePlane(cornerPoints.get(0), cornerPoints.get(1), cornerPoints.get(2));
		}
	}

	@Override
	public void refreshGeometry() {
		super.refreshGeometry();
		edgeLength1 = 0;
		edgeLength2 = 0;
		rawCorners = null;
		frame = null;
		if(!hasCornerAttribute()) {
			return;
		}
		String hidden = (String)extraAttributes.get(strings[45]);
		rawCorners = new ArrayList();
		hidden = hidden.trim();
		String[] coordinates = hidden.split(" ");
		int coord = 0;
		rawCorners.add(new Vector32(-(Double.parseDouble(coordinates[coord].trim())),
				Double.parseDouble(coordinates[coord+2].trim()), Double.parseDouble(coordinates[coord+1].trim())));
		coord += 3;
		rawCorners.add(new Vector32(-(Double.parseDouble(coordinates[coord].trim())),
				Double.parseDouble(coordinates[coord+2].trim()), Double.parseDouble(coordinates[coord+1].trim())));
		coord += 3;
		rawCorners.add(new Vector32(-(Double.parseDouble(coordinates[coord].trim())),
				Double.parseDouble(coordinates[coord+2].trim()), Double.parseDouble(coordinates[coord+1].trim())));
		coord += 3;
		rawCorners.add(new Vector32(-(Double.parseDouble(coordinates[coord].trim())),
				Double.parseDouble(coordinates[coord+2].trim()), Double.parseDouble(coordinates[coord+1].trim())));
		coord += 3;
		edgeLength1 = Origin.distance(rawCorners.get(0), rawCorners.get(1));
		edgeLength2 = Origin.distance(rawCorners.get(1), rawCorners.get(2));
		frame = new Matrix();
		Vector3 dir1 = new Vector3(rawCorners.get(1).x - rawCorners.get(0).x,
				rawCorners.get(1).y - rawCorners.get(0).y, rawCorners.get(1).z - rawCorners.get(0).z);
		dir1.normalize();
		Vector3 dir2 = new Vector3(rawCorners.get(2).x - rawCorners.get(1).x,
				rawCorners.get(2).y - rawCorners.get(1).y, rawCorners.get(2).z - rawCorners.get(1).z);
		dir2.normalize();
		Vector3 dirN = Origin.cross(dir1, dir2);
		dirN = Origin.cross(dirN, dir1);
		frame.setAxes(dir1, dirN, false, false);
		frame.setOrigin(Origin.midpoint(new Vector32(rawCorners.get(0)), new Vector32(rawCorners.get(2))));
	}

	@Override
	public PropertyMap buildDrawData() {
		PropertyMap drawMap = new PropertyMap();
		addDrawData(drawMap, -1, getSubType(), baseFrame, width, height, localFrame, getConverter());

		if(localFrame != null) {
			localFrame.getXAxis();
			localFrame.getYAxis();
			Vector3 px = localFrame.toWorldVector(width, 0.0, 0.0);
			Vector3 py = localFrame.toWorldVector(0.0, height, 0.0);
			double dx = baseFrame.distanceTo(px.x,  px.y,  px.z);
			double dy = baseFrame.distanceTo(py.x,  py.y,  py.z);
			String key = strings[98];
			drawMap.put(ResourceKey.buildKey(key, -1, -1, false, false, false, false, false), dx);
			key = strings[92];
			drawMap.put(ResourceKey.buildKey(key, -1, -1, false, false, false, false, false), dy);
		}
		if(strings[31].equals(getSubType())) {
			FileNode other = AppSettings.findOtherOverload(this);
			if(other != null && other instanceof PlanarQuad) {
				if(strings[31].equals(other.getSubType())) {
					PlanarQuad otherQuad = (PlanarQuad)other;
					PropertyMap deltaMap = OverlapCheck.compare(baseFrame, otherQuad.getBaseMatrix(),
							localFrame, otherQuad.getFrame(1),
							width, height, otherQuad.getTargetWidth(), otherQuad.getTargetHeight(), getConverter());
					if(deltaMap != null) {
						drawMap.putAll(deltaMap);
					}
				}
			}
		}
		return drawMap;
	}

	@Override
	public int checkStatus() {
		if(!hasTargetSize()) {
			if(getPlacement() == 0) {
				return 1;
			}
			return -1;
		} else {
			if(!SizeCheck.matches(width, height, edgeLength1, edgeLength2, AppSettings.sizeTolerance, null)) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	/** Snaps the surface points onto the corners of the given matrix,
	 *  rotated so that they lie closest to the corner points. */
	@Override
	public void layoutCorners(Matrix coordinateSystem, double baseDeltaX, double baseDeltaY) {
		int diagonal = Flags2.primary();
		if(cornerPoints.size() != 4) {
			return; // no work
		}
		double leftRight = getTargetWidth();
		double frontBack = getTargetHeight();
		List<Point32> edgePoints = coordinateSystem.getCorners(0.0, 0.0, 0.0, leftRight, frontBack);
		int start = 0;
		if(leftRight == frontBack) {
			// mean squared corner distance for each of the four rotations
			double[] meanSquares = new double[4];
			for(int rotation=0; rotation<4; rotation++) {
				meanSquares[rotation] = 0.0;
				for(int k=0; k<4; k++) {
					double distance = Origin.distance(edgePoints.get((k + rotation) % 4), cornerPoints.get(k));
					meanSquares[rotation] += distance*distance;
				}
				meanSquares[rotation] /= 4.0;
			}
			start = 0;
			double minDiag = meanSquares[start];
			for(int k=1; k<4; k++) {
				if(meanSquares[k] < minDiag) {
					start = k;
					minDiag = meanSquares[k];
				}
			}
		}
		if(leftRight != frontBack || diagonal == 0) {
			// mean squared corner distance for the two half-turn rotations
			double[] meanSquares = new double[2];
			for(int rotation=0; rotation<2; rotation++) {
				meanSquares[rotation] = 0.0;
				for(int k=0; k<4; k++) {
					double distance = Origin.distance(edgePoints.get((k + 2*rotation) % 4), cornerPoints.get(k));
					meanSquares[rotation] += distance*distance;
				}
				meanSquares[rotation] /= 4.0;
			}
			start = 0;
			if(meanSquares[1] < meanSquares[0]) {
				start = 2;
			}
		}
		surfacePoints = new ArrayList();
		for(int k=0; k<4; k++) {
			surfacePoints.add(edgePoints.get((k + start) % 4));
		}
		divisionCount = 1;
		rebuildVertices();
		savedVertexState = vertexState;
		snapped = true;
		setModified(true);
	}

	@Override
	public List<Point32> getCornerPoints() {
		return cornerPoints;
	}

	@Override
	public List<Point32> getSurfacePoints() {
		return surfacePoints;
	}

	@Override
	public boolean canEdit(App2 app, Filter f) {
		if(isLocked()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean applyDrag(
			App2 app, Filter f,
			PointerState dragInfo,
			int dropX, int dropY,
			Vector32 surfacePoint,
			boolean mouseDown,

			Record action) {
		int surfaceIndex = Flags2.secondary();
		boolean change = false;
		EditMode ann = new EditMode(f);
		int selectedEditMode = ann.mode;
		Matrix textureMatrix = ann.isActive() ? ann.getFrame(this) : localFrame;
		DragProjector transformer = new DragProjector(f,
				new Point2d(dropX, dropY),
				new Point2d(dragInfo.x, dragInfo.y),
				getConverter());
		Vector32 start = transformer.getStart();
		Vector32 end = transformer.getEnd();
		List<Point32> bPoints = surfacePoints;
		if((app != null ? app.getView() : null) == null) {
			return change;
		}
		Vector32 startLoc = textureMatrix.toLocal(start);
		Vector32 endLoc = textureMatrix.toLocal(end);
		textureMatrix.toWorldVector(endLoc.x - startLoc.x, endLoc.y - startLoc.y, 0.0);
		boolean precision = app.options != null && app.options.precise;
		switch(selectedEditMode) {
			case 0:
			case 1:
			default:
				change = moveBy(app, textureMatrix, start, end, precision);
				break;
			case 2:
				change = moveBy(app, textureMatrix, start, end, false);
				if(surfaceIndex != 0) {
					change = moveBy(app, textureMatrix, start, end,
							app.options != null && app.options.precise);
				}
				break;
		}
		if(change) {
			fireChanged();
			invalidate();
			rebuildVertices();
		}
		return change;
	}

	/** Recompute points along edges and width, height */
	@Override
	public void rebuildVertices() {
		super.rebuildVertices();
		offsetPoints.clear();
		int majorCRV = Flags2.primary();
		basePoints.clear();
		localFrame = null;
		double es = getOffset();
		if(surfacePoints == null || surfacePoints.size() <= 3) {
			return;
		}
		List<Point32> pointBlock = new ArrayList();
		pointBlock.add(getSurfacePoint(0));
		pointBlock.add(getSurfacePoint(1));
		pointBlock.add(getSurfacePoint(2));
		Vector3 normalBlock = PlaneFit.normal(pointBlock);
		Vectorf frontNormal = normalBlock != null ? new Vectorf(normalBlock) : null;
		// align the normal with the z-axis of the base frame
		if(Origin.dot(frontNormal, baseFrame.getZAxis()) < 0.0F) {
			frontNormal.negate();
		}
		Vectorf dx = Origin.direction(getSurfacePoint(0), getSurfacePoint(1));
		Vectorf dy = Origin.direction(getSurfacePoint(1), getSurfacePoint(2));
		double lift = es*divisionCount;

		for(int k=0; k<4; k++) {
			offsetPoints.add(new Point32(
					(float)(getSurfacePoint(k).x - lift*frontNormal.x),
					(float)(getSurfacePoint(k).y - lift*frontNormal.y),
					(float)(getSurfacePoint(k).z - lift*frontNormal.z)));
		}

		for(int k=0; k<4; k++) {
			basePoints.add(new Point32(getSurfacePoint(k).x, getSurfacePoint(k).y, getSurfacePoint(k).z));
		}

		localFrame = null;
		if(dx != null && dy != null) {
			Vectorf vx = baseFrame.getXAxis();
			Vectorf vy = baseFrame.getYAxis();
			if(Origin.dot(dx, vx) < 0.0F || Origin.dot(dy, vy) < 0.0F) {
				dx.negate();
				dy.negate();
			}
			localFrame = new Matrix();
			localFrame.setAxesFloat(dx, dy, false, false);
			localFrame.setOriginFloat(Origin.midpoint(getSurfacePoint(0), getSurfacePoint(2)));
		}
		Point32 p;
		Point32 point;
		double minX = Double.POSITIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double minZ = Double.POSITIVE_INFINITY;

		double maxX = Double.NEGATIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		double maxZ = Double.NEGATIVE_INFINITY;

	 	for(Iterator<Point32> it=surfacePoints.iterator(); it.hasNext();) {
	 		point = it.next();
	 		p = localFrame.toLocalPoint(point);
	 		if(p.x < minX) {
				minX = p.x;
			}
	 		if(p.y < minY) {
				minY = p.y;
			}
	 		if(p.z < minZ) {
				minZ = p.z;
			}
	 		if(p.x > maxX) {
				maxX = p.x;
			}
	 		if(p.y > maxY) {
				maxY = p.y;
			}
	 		if(p.z > maxZ) {
	 			maxZ = p.z;
	 		}
	 	}

		margin = MARGIN_RATIO*(float)Math.max(maxX - minX,
				Math.max(maxY - minY, maxZ - minZ));
		updateBounds();
		return;
	}

	@Override
	public void drawHandles(Filter f, Graphics2D gc) {
		int displayCRV = Flags2.primary();
		App app = App.getInstance();
		Color color = SelectionAppearances.colorFor(SelectionState.SELECTED_VERTEX, "", getOwnColour(), null);
		App2 appAccess = App2.current();
		List<Vector32> points = toWorld(surfacePoints);
		if(StringUtils.isEmpty(points)) {
			drawLabels(f, gc);
			return;
		}
		if(baseFrame == null) {
			drawLabels(f, gc);
			return;
		}
		EditMode ann = new EditMode(f);
		int action = ann.mode;
		int side = ann.side;
		int segment = ann.segment;
		if(ann.isActive()) {
			int vertexSize;
			for(int tv=0; tv < points.size(); tv++) {
				vertexSize = tv != getSelectedIndex() ? 6 : 12;
				Composite comp = tv != getSelectedIndex() ? SelectionAppearances.halfOpacityComposite : SelectionAppearances.faintComposite;
				IconUtil.drawVertex(points.get(tv),
						vertexSize, f, gc, getOwnColour(), color,
						true,
						true,
						comp
				);
			}
			switch(action) {
				case 1:
					if(!appAccess.hideHandles) {
						boolean edgesDrawn = false;
						if(strings[31].equals(getSubType())) {
							IconUtil.drawLine(points.get(0), points.get(1),
									0.01, Color.white, f, gc);
							edgesDrawn = displayCRV != 0;
						}
						if(!edgesDrawn) {
							for(int k=0; k<points.size(); k++) {
								if(k < points.size()-1 || points.size() == 4) {
									IconUtil.drawLine(
											points.get(k), points.get((k+1) % surfacePoints.size()),
											0.01, Color.white, f, gc
									);
								}
							}
						}
						if(getHoveredEdge() != -1) {
							IconUtil.drawEdge(getEdge(getHoveredEdge()),
									null, // draw all
									app.getEdgeStroke(),
									getColour(SelectionState.SELECTED),
									f,
									gc
							);
						}
						// connect each frame corner with its corner point
						if(baseFrame != null && AppSettings.showGuides) {
							for(int k=0; k<surfacePoints.size(); k++) {
								if(!strings[31].equals(getSubType()) || k == 0 || k == 1 || displayCRV == 0) {
									Vector32 p1 = getCorner(k);
									Point32 p2 = cornerPoints.get(k);
									Vector32 surfaceCornerLoc = baseFrame.toLocal(p1);
									Vector32 corner = baseFrame.toWorld(surfaceCornerLoc.x, surfaceCornerLoc.y, 0.0);
									drawGuide(new Point32(corner), p2, baseFrame, f, gc, Color.cyan);
								}
							}
							if(cornerPoints != null && snapped && surfacePoints.size() > 2 && !strings[31].equals(getSubType())) {
								// connect the diagonal midpoints
								Point32 p1 = Origin.midpoint(surfacePoints.get(0), surfacePoints.get(2));
								Point32 p2 = Origin.midpoint(cornerPoints.get(0), cornerPoints.get(2));
								Vector32 surfaceCornerLoc = baseFrame.toLocal(new Vector32(p1));
								Vector32 corner = baseFrame.toWorld(surfaceCornerLoc.x, surfaceCornerLoc.y, 0.0);
								drawGuide(new Point32(corner), p2, baseFrame, f, gc, Color.cyan);
							}
						}
					}
					drawLabels(f, gc);
					return;
				case 2:
					if(!appAccess.hideHandles && baseFrame != null && AppSettings.showGuides) {
						Bounds intrinsicBounds = Bounds.of(localFrame, baseFrame, width, height);
						if(Bounds.isValid(intrinsicBounds)) {
							double min_x = intrinsicBounds.getMin().x;
							double min_y = intrinsicBounds.getMin().y;
							double min_z = intrinsicBounds.getMin().z;
							double max_x = intrinsicBounds.getMax().x;
							double max_y = intrinsicBounds.getMax().y;
							double max_z = intrinsicBounds.getMax().z;
							if(!strings[31].equals(getSubType())) {
								Vector32 baseCorner1 = baseFrame.toWorld(min_x, min_y, min_z);
								Vector32 baseCorner2 = baseFrame.toWorld(min_x, min_y, max_z);
								drawGuide(new Point32(baseCorner1), new Point32(baseCorner2), baseFrame, f, gc, Color.cyan);
								baseCorner1 = baseFrame.toWorld(min_x, max_y, min_z);
								baseCorner2 = baseFrame.toWorld(min_x, max_y, max_z);
								drawGuide(new Point32(baseCorner1), new Point32(baseCorner2), baseFrame, f, gc, Color.cyan);
								baseCorner1 = baseFrame.toWorld(max_x, max_y, min_z);
								baseCorner2 = baseFrame.toWorld(max_x, max_y, max_z);
								drawGuide(new Point32(baseCorner1), new Point32(baseCorner2), baseFrame, f, gc, Color.cyan);
								baseCorner1 = baseFrame.toWorld(max_x, min_y, min_z);
								baseCorner2 = baseFrame.toWorld(max_x, min_y, max_z);
								drawGuide(new Point32(baseCorner1), new Point32(baseCorner2), baseFrame, f, gc, Color.cyan);
								if(displayCRV != 0) {
									drawLabels(f, gc);
									return;
								}
							}
							Vector32 baseCorner1 = baseFrame.toWorld(min_x, min_y, min_z);
							Vector32 baseCorner2 = baseFrame.toWorld(min_x, min_y, max_z);
							drawGuide(new Point32(baseCorner1), new Point32(baseCorner2), baseFrame, f, gc, Color.cyan);
							baseCorner1 = baseFrame.toWorld(max_x, max_y, min_z);
							baseCorner2 = baseFrame.toWorld(max_x, max_y, max_z);
							drawGuide(new Point32(baseCorner1), new Point32(baseCorner2), baseFrame, f, gc, Color.cyan);
						}
					}
					drawLabels(f, gc);
					return;
				default:
					if(displayCRV != 0) {
						drawLabels(f, gc);
						return;
					}
					break;
			}
		}
		if(!isPaired()) {
			drawLabels(f, gc);
			return;
		}
		if(getSelectionCount() <= 1) {
			drawLabels(f, gc);
			return;
		}
		for(int k=0; k<points.size(); k++) {
			int vertexSize = k != getSelectedIndex() ? 6 : 12;
			Composite comp = k != getSelectedIndex() ? SelectionAppearances.halfOpacityComposite : SelectionAppearances.faintComposite;
			IconUtil.drawVertex(points.get(k),
					vertexSize, f, gc, getOwnColour(), color,
					true,
					true,
					comp
			);
			if(appAccess.hideHandles) {
				continue;
			}
			if(k < points.size()-1 || points.size() == 4) {
				IconUtil.drawLine(points.get(k), points.get((k+1) % surfacePoints.size()),
						0.01, Color.white, f, gc
				);
			}
		}

		if(appAccess.hideHandles) {
			drawLabels(f, gc);
			return;
		}
		if(getHoveredEdge() != -1) {
			IconUtil.drawEdge(getEdge(getHoveredEdge()),
					null, // draw all
					app.getEdgeStroke(),
					getColour(SelectionState.SELECTED),
					f,
					gc
			);
		}
		drawLabels(f, gc);
		return;
	}

	@Override
	@Deprecated
	public void drawPlaceholder(Filter f, Graphics2D gc, int angle, int axis) {
		return;
	}

	@Override
	public List<String> describeProperties() {
		List<String> result = super.describeProperties();
		result.add(strings[112] + divisionCount);
		result.add(strings[49] + (autoSized ? "" : ""));
		return result;
	}

	@Override
	public void parseProperties(List<String> propertyDescriptions, ParseContext map) {
		int conditional = Flags2.secondary();
		super.parseProperties(propertyDescriptions, map);
		autoSized = true;
		for(Iterator<String> i=propertyDescriptions.iterator(); i.hasNext();) {
			String line = i.next();
			String[] splittedLine = line.split(strings[88]);
			String property = splittedLine[0];
			String value = "";
			if(splittedLine.length == 2) {
				value = splittedLine[1];
				if(conditional != 0) {
					value = "";
				}
			}
			if(property.equals(strings[11])) {
				divisionCount = Integer.parseInt(value.trim());
				if(conditional == 0) {
					continue;
				}
			} else if(!property.equals(strings[59])) {
				continue;
			}
			if(value.trim().equals("")) {
				autoSized = true;
				if(conditional != 0) {
					autoSized = false;
				}
			} else {
				autoSized = false;
			}
		}
		onLoaded(null);
		rebuildVertices();
		refreshGeometry();
	}

	@Override
	public int getTypeId() {
		return TYPE_ID;
	}

	/** Distance along a ray; before snapping the corner plane is used. */
	@Override
	public double distanceTo(double rayX, double rayY, double rayZ) {
		if(snapped) {
			return super.distanceTo(rayX, rayY, rayZ);
		}
		if(boundSurface != null && boundSurface.isValid()) {
			return boundSurface.distanceTo(rayX, rayY, rayZ);
		} else {
			return Double.POSITIVE_INFINITY;
		}
	}

	@Override
	public Bounds getBounds() {
		if(snapped && !StringUtils.isEmpty(surfacePoints)) {
			return BoundsBuilder.fromPoints(surfacePoints);
		} else {
			return BoundsBuilder.fromPoints(cornerPoints);
		}
	}

	@Override
	public List<Vector32> intersectPoints(Vector32 location) {
		int actionCRP = Flags2.secondary();
		if(snapped) {
			return super.intersectPoints(location);
		} else {
			ArrayList<Vector32> corners = new ArrayList();
			for(Iterator<Point32> i=cornerPoints.iterator(); i.hasNext();) {
				Point32 nextPoint = i.next();
				corners.add(new Vector32(nextPoint));
			}
			return corners;
		}
	}

	/** Before snapping, tests the corner plane against the bounds. */
	@Override
	public boolean intersects(Bounds b) {
		if(snapped) {
			return super.intersects(b);
		} else {
			if(boundSurface != null && boundSurface.isValid()) {
				return boundSurface.intersects(b);
			}
			return false;
		}
	}

	@Override
	public String getName() {
		if(StringUtils.isEmpty(names)) {
			if(nameOverride != null) {
				return nameOverride;
			}
			return "";
		} else {
			return names.get(0);
		}
	}

	@Override
	public int getPriority() {
		int result;
		result = getPriorityOf(ResourceKey.toDisplayKey(strings[55]));
		if(result != 1) {return result;}
		result = getPriorityOf(ResourceKey.toDisplayKey(strings[104]));
		if(result != 1) {return result;}
		result = getPriorityOf(ResourceKey.toDisplayKey(strings[96]));
		if(result != 1) {return result;}
		result = getPriorityOf(ResourceKey.toDisplayKey(strings[2]));
		if(result != 1) {return result;}
		result = getPriorityOf(ResourceKey.toDisplayKey(strings[8]));
		if(result != 1) {return result;}
		result = getPriorityOf(ResourceKey.toDisplayKey(strings[6]));
		if(result != 1) {return result;}
		result = getPriorityOf(ResourceKey.toDisplayKey(strings[37]));
		if(result != 1) {return result;}
		result = getPriorityOf(ResourceKey.toDisplayKey(strings[69]));
		if(result != 1) {return result;}
		result = getPriorityOf(ResourceKey.toDisplayKey(strings[119]));
		if(result != 1) {return result;}
		result = getPriorityOf(ResourceKey.toDisplayKey(strings[53]));
		if(result != 1) {return result;}
		return 1;
	}

	@Override
	@Experimental
	public String getTypeName() {
		String type = getSubType();
		if(type.equals(strings[31])) {
			return strings[22];
		}
		if(type.equals(strings[50])) {
			return strings[13];
		}
		return super.getTypeName();
	}

	@Override
	@Experimental
	public String getDescription() {
		String type = getSubType();
		if(type.equals(strings[31])) {
			return Messages.format(strings[46], new Object[0]);
		}
		if(type.equals(strings[50])) {
			return Messages.format(strings[36], new Object[0]);
		}
		return Messages.format(strings[27], new Object[0]);
	}

	@Override
	public PropertyMap fillProperties(String outputFormat, PropertyMap descriptions) {
		int choice = Flags2.primary();
		PropertyMap map = super.fillProperties(outputFormat, descriptions);
		TextureStyle style = (TextureStyle)map.get(strings[34]);
		if(getSubType().equals(strings[31])) {
			style.setScaleX(AppSettings.floorScaleX);
			style.setScaleY(AppSettings.floorScaleY);
			style.setOffsetX(AppSettings.floorOffsetX);
			style.setOffsetY(AppSettings.floorOffsetY);
			style.frontFace = true;
			style.backFace = false;
			style.layer = 2;
			style.filterType = FilterType.STANDARD;
			style.cullFaces = true;
			style.backFaceColour = isTransparent() ? AppSettings.floorBackFace : false;
			style.ambient = AppSettings.floorAmbient;
			style.weight = AppSettings.weightA1;
			style.shininess = AppSettings.floorShininess;
			if(choice != 0) {return map;}
		}
		style.setOffsetX(AppSettings.decalOffsetX);
		style.setOffsetY(AppSettings.decalOffsetY);
		style.setScaleX(AppSettings.decalScaleX);
		style.setScaleY(AppSettings.decalScaleY);

		// widen the texture to the bounds of the parallel sibling surfaces
		String enclosingObjectType = (String)getAttribute(strings[67]);
		if(enclosingObjectType != null) {
			List<FileNode> siblings = AppSettings.findByName(enclosingObjectType);
			if(siblings != null) {
				boolean enclosed = true;
				Matrix baseMatrix = this.baseFrame;
				Bounds boundingBox = new Bounds(baseMatrix);
				for(Iterator<FileNode> i=siblings.iterator(); i.hasNext();) {
					FileNode b = i.next();
					if(!(b instanceof PlanarQuad)) {
						enclosed = false;
						if(choice != 0) {
							break;
						}
					}
					if(b == this || ((PlanarQuad)b).getBaseMatrix().isParallel(
							baseMatrix, AppSettings.cosOneDegree, 0.05)
						) {
						boundingBox.include(((PlanarQuad)b).getCornerPoints());
					} else {
						enclosed = false;
						if(choice != 0) {
							break;
						}
						boundingBox.include(((PlanarQuad)b).getCornerPoints());
					}
				}
				if((enclosed && boundingBox.isFinite()) || choice == 0) {
					double max_width = 2.0*(boundingBox.getHalfWidth());
					double max_height = 2.0*(boundingBox.getHalfHeight());
					style.setScaleX(Math.max(max_width/width, AppSettings.decalScaleX));
					style.setScaleY(Math.max(max_height/height, AppSettings.decalScaleY));
				}
			}
		}
		style.depthOffset = 0.0;
		style.frontFace = false;
		style.backFace = true;
		style.layer = 3;
		style.filterType = FilterType.STANDARD;
		style.backFaceColour = isTransparent() ? AppSettings.decalBackFace : false;
		style.ambient = AppSettings.decalAmbient;
		style.weight = AppSettings.weightA2;
		style.shininess = AppSettings.decalShininess;
		return map;
	}

	/** Replaces the surface points by the corners of the surface matrix,
	 *  rotated so that they lie closest to the corner points. */
	@Override
	public boolean rebuildFromCorners() {
		int diagonal = Flags2.secondary();
		if(cornerPoints.size() != 4) {
			return false;
		}
		Matrix baseMatrix = getSurfaceMatrix();
		if(baseMatrix == null) {
			return false;
		}
		double leftRight = getTargetWidth();
		double frontBack = getTargetHeight();
		List<Point32> edgePoints = baseMatrix.getCorners(0.0, 0.0, 0.0, getTargetWidth(), getTargetHeight());
		int start = 0;
		if(leftRight == frontBack) {
			// mean squared corner distance for each of the four rotations
			double[] meanSquares = new double[4];
			for(int rotation=0; rotation<4; rotation++) {
				meanSquares[rotation] = 0.0;
				for(int k=0; k<4; k++) {
					double distance = Origin.distance(edgePoints.get((k + rotation) % 4), cornerPoints.get(k));
					meanSquares[rotation] += distance*distance;
				}
				meanSquares[rotation] /= 4.0;
			}
			start = 0;
			double minDiag = meanSquares[start];
			for(int k=1; k<4; k++) {
				if(meanSquares[k] < minDiag) {
					start = k;
					minDiag = meanSquares[k];
				}
			}
		}
		if(leftRight != frontBack || diagonal != 0) {
			// mean squared corner distance for the two half-turn rotations
			double[] meanSquares = new double[2];
			for(int rotation=0; rotation<2; rotation++) {
				meanSquares[rotation] = 0.0;
				for(int k=0; k<4; k++) {
					double distance = Origin.distance(edgePoints.get((k + 2*rotation) % 4), cornerPoints.get(k));
					meanSquares[rotation] += distance*distance;
				}
				meanSquares[rotation] /= 4.0;
			}
			start = 0;
			if(meanSquares[1] < meanSquares[0]) {
				start = 2;
			}
		}
		surfacePoints = new ArrayList();
		for(int k=0; k<4; k++) {
			surfacePoints.add(edgePoints.get((k+start) % 4));
		}
		divisionCount = 1;
		snapped = true;
		rebuildVertices();
		savedVertexState = vertexState;
		setModified(true);
		return true;
	}

	/** Finds the surface vertex near x, y.
	* @return vertex index, or -1 without surface points
	*/
	@Override
	public int hitTestVertex(
			int x, int y,
			Filter f,
			Vector32 surfacePoint,
			double tolerance) {
		if(StringUtils.isEmpty(surfacePoints)) {
			return -1;
		}
		return HitTest.findVertex(x, y, toWorld(surfacePoints), null,
				true, f, tolerance);
	}

	/** Finds the surface edge near x, y.
	 * @return edge index, or -1 without surface points
	 */
	@Override
	public int hitTestEdge(
			int x, int y,
			Filter f,
			Vector32 surfacePoint,
			double tolerance
	) {
		if(StringUtils.isEmpty(surfacePoints)) {
			return -1;
		}
		return HitTest.findEdge(x, y, toWorld(surfacePoints), null, f, tolerance);
	}

	/** Copies the surface points into the vertex data. */
	@Override
	public PropertyMap getVertexData() {
		int combine = Flags2.primary();
		PropertyMap map = super.getVertexData();
		if(surfacePoints == null) {
			return map;
		}
		List<Point32> points = new ArrayList();
		for(int k = 0; k < surfacePoints.size(); k++) {
			points.add(new Point32(getSurfacePoint(k)));
		}
		map.put(strings[17], points);
		return map;
	}

	/** Sets the surface points to the stored vertices of aligningNode,
	* transformed by restorePoint.
	*/
	@Override
	public void applyTransform(EditEvent aligningNode, Matrix4 restorePoint) {
		int rc = Flags2.secondary();
		if(restorePoint == null || aligningNode == null) {
			return;
		}
		List<Point32> vertices = (List<Point32>)aligningNode.get(strings[99]);
		if(vertices == null) {
			return;
		}
		for(int k=0; k < surfacePoints.size(); k++) {
			Point32 originalSurfacePoint = vertices.get(k);
			Point32 p = new Point32(originalSurfacePoint);
			restorePoint.transform(p);
			surfacePoints.get(k).set(p);
		}
		invalidate();
		rebuildVertices();
		fireChanged();
		return;
	}

	@Override
	public boolean hasBaseSurface() {
		if(baseFrame != null) {
			return true;
		} else {
			return false;
		}
	}

	/** The base surface, if available */
	@Override
	public Matrix getBaseSurface() {
		return baseFrame;
	}

	/** Writes the contents of this PlanarQuad to OUT
	 * @param out The stream for data transfer
	 */
	@Override
	public void writeState(@NotNull StateWriter out) {
		super.writeState(out);
		try {
			out.getStream().writeInt(divisionCount);
			out.getStream().writeBoolean(autoSized);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** Reads the state written by writeState.
	 * @return true if successful
	 */
	@Override
	public boolean readState(DataInputStream in, String recordName, String backingClass) {
		super.readState(in, recordName, backingClass);
		recordName = recordName != null ? recordName : strings[82];
		recordName = recordName.trim().toLowerCase();
		try {
			divisionCount = in.readInt();
			autoSized = in.readBoolean();
			onLoaded(null);
			rebuildVertices();
			refreshGeometry();
			return true;
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
			return false;
		}
	}

	@Override
	public Map<ItemType2, String> getAttributeNames() {
		Map<ItemType2, String> attrNames = super.getAttributeNames();
		attrNames.put(CenterKey.CENTER_X, strings[95]);
		attrNames.put(CenterKey.CENTER_Y, strings[5]);
		attrNames.put(CenterKey.CENTER_Z, strings[78]);
		attrNames.put(SurfaceKey.DIR_X_X, strings[93]);
		attrNames.put(SurfaceKey.DIR_X_Y, strings[97]);
		attrNames.put(SurfaceKey.DIR_X_Z, strings[39]);
		attrNames.put(SurfaceKey.DIR_Y_X, strings[79]);
		attrNames.put(SurfaceKey.DIR_Y_Y, strings[87]);
		attrNames.put(SurfaceKey.DIR_Y_Z, strings[73]);
		attrNames.put(SurfaceKey.DIR_Z_X, strings[70]);
		attrNames.put(SurfaceKey.DIR_Z_Y, strings[4]);
		attrNames.put(SurfaceKey.DIR_Z_Z, strings[118]);
		attrNames.put(SurfaceKey.WIDTH, strings[100]);
		attrNames.put(SurfaceKey.DEPTH, strings[33]);
		attrNames.put(SurfaceKey.HEIGHT, strings[18]);
		return attrNames;
	}

	@Override
	public Map<ItemType2, String> getAttributeValues() {
		Map<ItemType2, String> attrValues = super.getAttributeValues();
		Matrix matrix = getFrame(1);
		if(matrix != null) {
			Point32 p = matrix.getOrigin();
			Vector32 pt = getConverter().toDisplayPoint(p, true);
			Vectorf x = matrix.getXAxis();
			Vectorf y = matrix.getYAxis();
			Vectorf z = matrix.getZAxis();
			Vector3 vt_x = getConverter().toDisplayVector(x, true);
			Vector3 vt_y = getConverter().toDisplayVector(y, true);
			Vector3 vt_z = getConverter().toDisplayVector(z, true);
			ReportExporter.putValue(CenterKey.CENTER_X, pt.x, attrValues);
			ReportExporter.putValue(CenterKey.CENTER_Y, pt.y, attrValues);
			ReportExporter.putValue(CenterKey.CENTER_Z, pt.z, attrValues);
			ReportExporter.putValue(SurfaceKey.DIR_X_X, vt_x.x, attrValues);
			ReportExporter.putValue(SurfaceKey.DIR_X_Y, vt_x.y, attrValues);
			ReportExporter.putValue(SurfaceKey.DIR_X_Z, vt_x.z, attrValues);
			ReportExporter.putValue(SurfaceKey.DIR_Y_X, vt_y.x, attrValues);
			ReportExporter.putValue(SurfaceKey.DIR_Y_Y, vt_y.y, attrValues);
			ReportExporter.putValue(SurfaceKey.DIR_Y_Z, vt_y.z, attrValues);
			ReportExporter.putValue(SurfaceKey.DIR_Z_X, vt_z.x, attrValues);
			ReportExporter.putValue(SurfaceKey.DIR_Z_Y, vt_z.y, attrValues);
			ReportExporter.putValue(SurfaceKey.DIR_Z_Z, vt_z.z, attrValues);
			ReportExporter.putValue(SurfaceKey.WIDTH, width, attrValues);
			ReportExporter.putValue(SurfaceKey.HEIGHT, height, attrValues);
			ReportExporter.putValue(SurfaceKey.DEPTH, thickness, attrValues);
		}
		return attrValues;
	}

	/** Maps the texture image onto the surface points and, when present,
	 *  realigns the raw corners and writes them back to their attribute.
	 */
	@Override
	public boolean exportTexture() {
		int castsNotONLYR = Flags2.secondary();
		String type = getSubType();
		if(!strings[103].equals(type) && !strings[31].equals(type)) {
			return false;
		}
		if(!hasTexture()) {
			return false;
		}
		if(localFrame == null) {
			return false;
		}
		ImageInfo tr = getTextureRecord();
		if(tr == null) {
			return false;
		}
		Matrix baseMatrix = getSurfaceMatrix();
		BufferedImage image = null;
		String fileName = tr.path;
		if(fileName != null) {
			try {
				File imageFile = new File(fileName);
				image = ImageIO.read(imageFile);
			} catch(IOException e) {
				Log.logger.error(strings[120] + fileName);
			}
		}
		if(image == null) {
			return false;
		}
		double surfaceScale = tr.physicalWidth/image.getWidth();
		boolean success = exportImage(image, surfaceScale, baseMatrix, localFrame, surfacePoints, width, height, type);
		if(!success) {
			return false;
		}
		if(rawCorners != null && extraAttributes != null && getPlacement()==1) {
			Vector32 o1 = localFrame.getPosition();
			Vector3 dx1 = localFrame.getDirection();
			Vector3 dx2 = baseMatrix.getDirection();
			List<Point32> basePoints = new ArrayList();
			for(Iterator<Vector32> i=rawCorners.iterator(); i.hasNext();) {
				Vector32 rawCorner = i.next();
				basePoints.add(new Point32(rawCorner));
			}
			TextureStyle.alignCorners(dx1, o1, dx2, basePoints, edgeLength1, edgeLength2);
			rawCorners.clear();
			for(Iterator<Point32> i=basePoints.iterator(); i.hasNext();) {
				Point32 point = i.next();
				rawCorners.add(new Vector32(point));
			}
			String hiddenAttributeValue = "";
			double factor = 1000.0;
			for(Iterator<Vector32> i=rawCorners.iterator(); i.hasNext();) {
				Vector32 rawCorner = i.next();
				double dx = ((double)Math.round(rawCorner.x*factor))/factor;
				double dy = ((double)Math.round(rawCorner.y*factor))/factor;
				double dz = ((double)Math.round(rawCorner.z*factor))/factor;
				// same axis order as parsed in refreshGeometry
				String entry = Double.valueOf(-dx) + " " + Double.valueOf(dz) + " " + Double.valueOf(dy);
				if(hiddenAttributeValue.equals("")) {
					hiddenAttributeValue = entry;
					if(castsNotONLYR == 0) {
						continue;
					}
				}
				hiddenAttributeValue += " " + entry;
			}
			extraAttributes.put(strings[44], hiddenAttributeValue);
			refreshGeometry();
		}
		invalidate();
		rebuildVertices();
		return true;
	}

	/**
	 * @param image
	 * @param surfaceScale
	 * @param s1 Surface matrix
	 * @param m1 Local frame
	 * @param surfacePoints
	 * @param m1_width
	 * @param m1_height
	 * @return false if a matrix, the points or the image are missing, or the size is too small
	 */
	private static boolean exportImage(BufferedImage image,
			double surfaceScale,
			Matrix s1,
			Matrix m1,
			List<Point32> surfacePoints,
			double m1_width,
			double m1_height,
			String surfaceType) {
		if(m1 != null && s1 != null && surfacePoints != null && image != null) {
			Object unusedA = null;
			Object unusedB = null;
			Point2d topLeft;
			Point2d originInTexture;
			if(strings[35].equals(surfaceType)) {
				topLeft = new Point2d(0.5*m1_width + AppSettings.scaleG + AppSettings.scaleH,
						0.5*m1_height + AppSettings.scaleG + AppSettings.scaleH);
				originInTexture = new Point2d(0.5*m1_width + AppSettings.scaleG,
						0.5*m1_height + AppSettings.scaleG);
			} else {
				if(m1_width < 2.0*AppSettings.scaleF) {
					return false;
				}
				if(m1_height < 2.0*AppSettings.scaleF) {
					return false;
				}
				topLeft = new Point2d(0.5*m1_width - AppSettings.scaleF,
						0.5*m1_height - AppSettings.scaleF);
				originInTexture = null;
			}
			return TextureStyle.mapImage(image, surfaceScale,
					s1, AppSettings.scaleI,
					m1, surfacePoints,
					m1_width, m1_height,
					topLeft, originInTexture);
		}
		return false;
	}

	/** Returns a label of this type for display in a table */
	@Override
	@Deprecated
	public String getKind() {
		String type = getSubType();
		if(strings[31].equals(type) && AppSettings.findOtherOverload(this) != null) {
			type = strings[102];
		}
		return type;
	}

	@Override
	public String getLabel() {
		int surfaceCR = Flags2.secondary();
		String type = getKind();
		if(type.equals(strings[31])) {
			return strings[30];
		}
		if(type.equals(strings[50])) {
			if(width == height) {
				int size = (int)Math.max(width*1000.0, height*1000.0);
				if(surfaceCR == 0) {
					return "" + size;
				}
			}
			return strings[108] + (int)Math.min(width*1000.0, height*1000.0);
		}
		if(type.equals(strings[76])) {
			return strings[51];
		}
		return "";
	}

	@Override
	public String getOrientationLabel() {
		Vector3 normal = getNormal();
		if(normal == null) {
			return "";
		}
		if(normal.y > 0.9999) {
			return strings[114];
		} else if(normal.y < -0.9999) {
			return strings[56];
		} else {
			return strings[65];
		}
	}

	@Override
	public Stream<ItemType2> getAllAttributeKeys() {
		return Stream.concat(super.getAllAttributeKeys(), Stream.of(SurfaceKey.values()));
	}

	@Override
	public Object getProperty(ItemType2 key) {
		SurfaceKey surfaceProperty = key.unwrap(SurfaceKey.class);
		if(surfaceProperty == null) return super.getProperty(key);
		Log.logger.error(strings[71]
			+ getClass().getSimpleName()
			+ strings[101] + key);
		return null;
	}

	@Override
	public boolean setProperty(ItemType2 key, Object value, boolean resetting) {
		SurfaceKey surfaceProperty = key.unwrap(SurfaceKey.class);
		if(surfaceProperty == null) return super.setProperty(key, value, resetting);
		Log.logger.error(strings[54]
			+ getClass().getSimpleName()
			+ strings[111] + key);
		return false;
	}

	@Override
	public List<Pair<String, String>> getProperties(String outputFormat) {
		int matrixDisassembled = Flags2.primary();
		List<Pair<String, String>> properties = new ArrayList();
		properties.add(new Pair(strings[113], getTitle()));
		List<String> rounded = new ArrayList();
		rounded.add(strings[89]);
		rounded.add(strings[25]);
		for(Iterator<String> i=rounded.iterator(); i.hasNext();) {
			String key = i.next();
			String value = getAttributeText(key);
			if(value == null) {
				value = "";
			}
			properties.add(new Pair(key, value));
		}
		properties.add(new Pair(strings[106], getCategory()));
		properties.add(new Pair(strings[12], getGroupName()));
		String attributeValue = "";
		String type = getSubType();
		if(type.equals(strings[50])) {
			attributeValue = ((int)(1000.0*width)) + "" + ((int)(1000.0*height));
		}
		if(type.equals(strings[31]) || (type.equals(strings[50]) && matrixDisassembled == 0)) {
			attributeValue = ((int)(1000.0*width)) + "" + ((int)(1000.0*height)) + "" + ((int)(1000.0*depth));
		}
		properties.add(new Pair(strings[85], attributeValue));
		properties.add(new Pair(strings[14], formatAttribute(strings[38])));
		type = getSubType();
		if(type.equals(strings[50])) {
			properties.add(new Pair(strings[80], formatAttribute(strings[68])));
			properties.add(new Pair(strings[3], formatAttribute(strings[26])));
			properties.add(new Pair(strings[84], formatAttribute(strings[116])));
			properties.add(new Pair(strings[109], formatAttribute(strings[90])));
			properties.add(new Pair(strings[110], formatAttribute(strings[10])));
			properties.add(new Pair(strings[94], formatAttribute(strings[20])));
			properties.add(new Pair(strings[48], formatAttribute(strings[115])));
			properties.add(new Pair(strings[81], formatAttribute(strings[107])));
			properties.add(new Pair(strings[86], formatAttribute(strings[32])));
			if(matrixDisassembled != 0) {
				return properties;
			}
		} else if(!type.equals(strings[31])) {
			return properties;
		}
		properties.add(new Pair(strings[83], formatAttribute(strings[74])));
		properties.add(new Pair(strings[9], formatAttribute(strings[47])));
		properties.add(new Pair(strings[77], formatAttribute(strings[0])));
		properties.add(new Pair(strings[43], formatAttribute(strings[28])));
		properties.add(new Pair(strings[29], formatAttribute(strings[117])));
		properties.add(new Pair(strings[57], formatAttribute(strings[72])));
		properties.add(new Pair(strings[40], formatAttribute(strings[16])));
		properties.add(new Pair(strings[64], formatAttribute(strings[75])));
		properties.add(new Pair(strings[1], formatAttribute(strings[61])));
		properties.add(new Pair(strings[41], formatAttribute(strings[52])));
		properties.add(new Pair(strings[21], formatAttribute(strings[62])));
		properties.add(new Pair(strings[58], formatAttribute(strings[66])));
		properties.add(new Pair(strings[15], formatAttribute(strings[105])));
		properties.add(new Pair(strings[7], formatAttribute(strings[23])));
		return properties;
	}

	/** Corner of the local frame rectangle, starting at (-w/2, -h/2) */
	private Vector32 getCorner(int index) {
		if(localFrame == null) {
			return null;
		}
		if(index == 0) {
			return localFrame.toWorld(-0.5*width, -0.5*height, 0.0);
		} else if(index == 1) {
			return localFrame.toWorld(0.5*width, -0.5*height, 0.0);
		} else if(index == 2) {
			return localFrame.toWorld(0.5*width, 0.5*height, 0.0);
		} else if(index == 3) {
			return localFrame.toWorld(-0.5*width, 0.5*height, 0.0);
		} else {
			return null;
		}
	}

	@Override
	public void addToScene(BranchGroup panel, Filter f, SceneCallback callback) {
		addGeometry(panel, f,
				AppSettings.showGuides, true, true,
				true,
				false,
				false,
				true
		);
		addOverlay(panel, f);
	}

	private boolean addGeometry(BranchGroup panel,
			Filter f,
			boolean addCompactTrace,
			boolean addContours,
			boolean drawCorners,

			boolean addHullPoints,
			boolean isTemporary,
			boolean changed,
			boolean packScene) {
		boolean paired = !isTemporary ? isPaired() : false;
		boolean operand = !isTemporary ? isOperand() : false;
		String details = (!changed && f != null) ? getDetails(f.getId()) : "";
		return addSurfaceGeometry(
				panel, baseFrame, localFrame,
				width, height, depth,
				width, height, depth,
				f,
				addCompactTrace,
				addContours, drawCorners,
				addHullPoints,
				isHighlighted(),
				details,
				packScene,
				paired,
				operand,
				getColourMode(true),
				getOwnColour(),
				getSelectedIndex(),
				getSubType(),
				divisionCount
		);
	}

	@Override
	public void addSelectionGraphics(BranchGroup panel, Filter f, int angle, int assignedColour) {
		super.addSelectionGraphics(panel, f, angle, assignedColour);
		if(f == null) {
			return;
		}
		String defaultColour = strings[63];
		if(getColourMode(true) == 1) {
			defaultColour = strings[19];
		}
		boolean paired = isPaired();
		boolean operand = isOperand();
		String identity = getDetails(f.getId());
		OutlineBuilder.addOutline(panel, surfacePoints, getOwnColour(), defaultColour,
			true, false, 0.0F,
			false,
			f,
			paired,
			operand, identity
		);
		if(cornerPoints != null && AppSettings.showGuides) {
			defaultColour = strings[24];
			boolean ghosted = false;
			if(paired || operand) {
				defaultColour = strings[42];
				ghosted = true;
			}
			OutlineBuilder.addOutline(panel, cornerPoints, getOwnColour(), defaultColour,
				true, false, 0.0F,
				ghosted,
				f,
				paired,
				operand,
				identity
			);
			double planeWidth = 0.3*Math.min(getTargetWidth(), getTargetHeight());
			addPlaneIndicator(panel, f, baseFrame, planeWidth,
					divisionCount, strings[91],
					getOwnColour(),
					paired,
					operand,
					getDetails(f.getId())
			);
		}
		addOverlay(panel, f);
		return;
	}
}
