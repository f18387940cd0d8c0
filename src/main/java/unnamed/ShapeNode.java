/*
 * Models a drawable, pickable shape item that is either rectangular or round, chosen by comparing
 * a kind attribute against one string-table entry. onLoaded builds the nominal geometry (a box or
 * cylinder sub-object plus an outline) from the base frame, width, height and depth.
 * rebuildFromCorners and exportTexture produce or refine surface points, and rebuildVertices turns
 * them into a local frame, measured lengths and sample points once the node is snapped. Texts,
 * draw data, joined solids and maximum height pair this node with the counterpart from
 * AppSettings.findOtherOverload, with isReversed deciding which side comes first and which frame
 * is the reference. parseProperties and readState rerun onLoaded, rebuildVertices and
 * refreshGeometry in that order.
 */
package unnamed;

import geometry.Bounds;
import geometry.Vectorf;

import annotations.Localized;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;

public class ShapeNode
extends FileNode {
    public static final int TYPE_ID = 3504;
    /**
     * Corner outline returned by getCornerPoints. It starts as an empty list and is replaced in
     * onLoaded by either the four rectangle corners or a SEGMENTS-point circle polygon, both lists
     * of fixed size.
     */
    private List<geometry.Point32> outline = new ArrayList<>();
    /**
     * Sample points returned by getSurfacePoints. rebuildVertices sets this to null before
     * anything else and refills it only when the node is snapped and has enough surface points, so
     * callers must allow for null.
     */
    private List<geometry.Point32> samples = new ArrayList<>();
    /**
     * Nominal distance shape built in onLoaded. distanceTo uses it for the rectangular kind when
     * there is no fitted shape or the node is not snapped.
     */
    private DistanceShape outlineShape;
    /**
     * Lengths measured from the surface points in rebuildVertices. getEffectiveLengthU and
     * getEffectiveLengthV return these only while snapped and return width or height otherwise.
     */
    private double measuredLengthU;
    private double measuredLengthV;
    /**
     * 3D box or cylinder built by onLoaded; drawing, picking, bounds and distance all consult it
     * when it is not null.
     */
    private Primitive subObject = null;
    /**
     * Name attribute captured by onLoaded; getName returns it whenever the names list is empty.
     */
    private String fallbackName = null;
    /**
     * Number of polygon points used for every circle approximation: the outline, the round samples
     * and the cylinder meshes.
     */
    public static final int SEGMENTS = 32;
    private static final float SIZE_FACTOR = 0.15f;
    private static final String INTERNAL_NAME;
    public static final String TYPE_NAME;
    public static final String KIND_OTHER;
    /**
     * Key names that mapName keeps only on reversed nodes and hides on forward ones.
     */
    private static final Map<String, String> REVERSED_ONLY_NAMES;
    /**
     * Key names that mapName renames on forward nodes by substituting the mapped value; reversed
     * nodes get null for these keys.
     */
    private static final Map<String, String> FORWARD_RENAMES;
    private static final String[] strings;

    @Override
    public List<geometry.Point32> getCornerPoints() {
        return this.outline;
    }

    @Override
    public List<geometry.Point32> getSurfacePoints() {
        return this.samples;
    }

    public ShapeNode() {
    }

    public ShapeNode(AppContext3 context, Session session) {
        super(context, session);
    }

    @Override
    public void setUp(AppContext3 context, Session session) {
        super.setUp(context, session);
    }

    /**
     * Rebuilds the nominal geometry after load. If the primary attributes are missing it returns
     * before touching subObject, outline or outlineShape, so their previous values stay in place.
     */
    @Override
    public void onLoaded(EventDispatcher dispatcher) {
        int flag = Flags2.primary();
        super.onLoaded(dispatcher);
        if (this.primaryAttributes == null) {
            return;
        }
        this.subObject = null;
        // The cylinder axis runs from depth below the base frame origin up to the origin itself.
        // For example, depth 0.3 gives bottom at local z = -0.3 and top at z = 0.
        geometry.Vector32 bottom = this.baseFrame.toWorld(0.0, 0.0, -this.depth);
        geometry.Vector32 top = this.baseFrame.toWorld(0.0, 0.0, 0.0);
        String kind = this.getAttributeText(strings[93]);
        boolean cylinder = true;
        // A hash test is a quick pre-check; equals confirms the match, because different strings
        // can share a hash code.
        if (kind.hashCode() == 2223296 && kind.equals(strings[135])) {
            this.subObject = new BoxItem(null, this.getConverter());
            ((BoxItem)this.subObject).setBox(this.baseFrame, -this.width / 2.0, -this.height / 2.0, -this.depth, this.width / 2.0, this.height / 2.0, 0.0);
            // Faces 0, 1, 3 and 5 are marked open while 2 and 4 keep the default false; BoxItem
            // decides which face each index means.
            boolean[] faces = new boolean[6];
            faces[0] = true;
            faces[1] = true;
            faces[3] = true;
            faces[5] = true;
            ((BoxItem)this.subObject).setOpenFaces(faces);
            this.subObject.setVisible(true);
            this.outline = this.baseFrame.getCorners(0.0, 0.0, 0.0, this.width, this.height);
            this.outlineShape = new ParallelogramShape(this.outline.get(0), this.outline.get(1), this.outline.get(2));
            cylinder = flag == 0;
        }
        if (cylinder) {
            this.subObject = new CylinderItem(null, this.getConverter());
            ((CylinderItem)this.subObject).setAxis(bottom, top, 0.5 * this.width);
            // Both entries keep Java's default false, so both cylinder ends are passed as not
            // open.
            boolean[] ends = new boolean[2];
            ((CylinderItem)this.subObject).setOpenEnds(ends);
            this.subObject.update();
            this.subObject.setVisible(true);
            // The outline becomes a SEGMENTS-point polygon with radius half the width. For
            // example, width 0.4 gives a radius of 0.2 traced by 32 points.
            this.outline = Arrays.asList(CirclePolygons.create(this.baseFrame, 0.5 * this.width, SEGMENTS));
            this.outlineShape = new PolygonShape(this.outline, false);
        }
        // The same material, colour and label are applied whichever sub-object was built.
        if (this.subObject != null) {
            this.subObject.setMaterial(strings[122], false);
            this.subObject.setColor(Color.YELLOW, false, false);
            this.subObject.setLabel(strings[121]);
        }
        String name = (String)this.primaryAttributes.get(strings[38]);
        // Because getName falls back to fallbackName, a later onLoaded sees a non-empty earlier
        // fallback and does not overwrite the name. fallbackName itself is always refreshed.
        if (this.getName() == null || this.getName().isEmpty()) {
            this.setName(name, false);
        }
        this.fallbackName = name;
    }

    /**
     * Collects the base draw data and, when both frames exist, adds the in-plane offset between
     * this node and its counterpart.
     */
    @Override
    public PropertyMap buildDrawData() {
        PropertyMap properties = new PropertyMap();
        this.addDrawData(properties, -1, this.getSubType(), this.baseFrame, this.width, this.height, this.localFrame, this.getConverter());
        FileNode counterpart = AppSettings.findOtherOverload(this);
        Matrix counterpartFrame = counterpart != null ? counterpart.getFrame(1) : null;
        if (counterpartFrame != null && this.localFrame != null) {
            // The direction of the vector depends on isReversed, but only absolute components are
            // stored, so the sign does not matter. The reference frame does change: it is this
            // base frame when reversed and the counterpart's base frame otherwise.
            geometry.Vector32 from = this.isReversed() ? this.localFrame.getPosition() : counterpartFrame.getPosition();
            geometry.Vector32 to = this.isReversed() ? counterpartFrame.getPosition() : this.localFrame.getPosition();
            Matrix reference = this.isReversed() ? this.baseFrame : counterpart.baseFrame;
            geometry.Vector3 offset = Origin.vectorBetween(from, to);
            geometry.Vector3 localOffset = reference.toLocalVector(offset.x, offset.y, offset.z);
            // For example, a local offset of (-0.1, 0.25, 0.3) stores 0.1 and 0.25, and the z part
            // is ignored here.
            double offsetX = Math.abs(localOffset.x);
            double offsetY = Math.abs(localOffset.y);
            properties.putKey(ResourceKey.buildKey(strings[51], -1, -1, false, false, false, false, false), Double.valueOf(offsetX));
            properties.putKey(ResourceKey.buildKey(strings[7], -1, -1, false, false, false, false, false), Double.valueOf(offsetY));
        }
        return properties;
    }

    /**
     * Uses the same pairing as buildDrawData but keeps the absolute local z offset. The result is
     * scaled by AppSettings.heightScale and capped at AppSettings.maxHeight, and it is 0 when
     * either frame or the counterpart is missing.
     */
    @Override
    public double getMaxHeight() {
        if (this.localFrame != null && this.baseFrame != null) {
            FileNode counterpart = AppSettings.findOtherOverload(this);
            if (counterpart == null) {
                return 0.0;
            }
            Matrix counterpartFrame = counterpart != null ? counterpart.getFrame(1) : null;
            if (counterpartFrame == null) {
                return 0.0;
            }
            geometry.Vector32 from = this.isReversed() ? this.localFrame.getPosition() : counterpartFrame.getPosition();
            geometry.Vector32 to = this.isReversed() ? counterpartFrame.getPosition() : this.localFrame.getPosition();
            Matrix reference = this.isReversed() ? this.baseFrame : counterpart.baseFrame;
            geometry.Vector3 offset = Origin.vectorBetween(from, to);
            double height = Math.abs(reference.toLocalVector(offset.x, offset.y, offset.z).z);
            // For example, z = -0.4 with heightScale 2 and maxHeight 0.5 gives min(0.8, 0.5) =
            // 0.5.
            return Math.min(AppSettings.heightScale * height, AppSettings.maxHeight);
        }
        return 0.0;
    }

    @Override
    public boolean canEdit(App2 app, Filter filter) {
        if (this.isLocked()) {
            return false;
        }
        return true;
    }

    /**
     * Handles a drag by casting a pick ray and trying the rectangle or outline pickers. Any
     * successful pick triggers change notification, invalidation and a vertex rebuild, in that
     * order.
     */
    @Override
    public boolean applyDrag(App2 app, Filter filter, PointerState pointer, int x, int y, geometry.Vector32 point, boolean additive, Record record) {
        boolean picked = false;
        int flag = Flags2.secondary();
        EditMode viewMode = new EditMode(filter);
        int mode = viewMode.mode;
        // Section views pick in the filter's frame for this node. Otherwise the local frame is
        // used, which is null until rebuildVertices has produced one.
        Matrix pickFrame = viewMode.isSection() ? viewMode.frameFor(this) : this.localFrame;
        // The ray is built from both the given screen position and the pointer's position.
        PickRay ray = new PickRay(filter, new geometry.Point2d(x, y), new geometry.Point2d(pointer.x, pointer.y), this.getConverter());
        geometry.Vector32 start = ray.getStart();
        geometry.Vector32 end = ray.getEnd();
        boolean generalPick = true;
        // In mode 2 a rectangular kind first tries the rectangle picker without the alternate
        // modifier, and the flag decides whether the general pass also runs. In other modes the
        // general pass always runs.
        if (mode == 2) {
            String kind = this.getAttributeText(strings[93]);
            switch (kind.hashCode()) {
                case 2223296: {
                    if (!kind.equals(strings[135])) {
                        generalPick = false;
                        break;
                    }
                    picked = this.pickRectangle(app, pickFrame, start, end, false);
                    generalPick = flag != 0;
                    break;
                }
                default: {
                    generalPick = flag != 0;
                }
            }
        }
        if (generalPick) {
            String kind = this.getAttributeText(strings[93]);
            switch (kind.hashCode()) {
                case 2223296: {
                    if (!kind.equals(strings[135])) {
                        picked = this.pickOutline(app, pickFrame, start, end);
                        break;
                    }
                    // The general pass gives the rectangle picker the alternate modifier when
                    // modifiers are present; round kinds use the outline picker.
                    picked = this.pickRectangle(app, pickFrame, start, end, app.modifiers != null && app.modifiers.alternate);
                    if (flag != 0) {
                        picked = this.pickOutline(app, pickFrame, start, end);
                    }
                    break;
                }
                default: {
                    picked = this.pickOutline(app, pickFrame, start, end);
                }
            }
        }
        // rebuildVertices runs last so the local frame and samples reflect whatever the picker
        // changed.
        if (picked) {
            this.fireChanged();
            this.invalidate();
            this.rebuildVertices();
        }
        return picked;
    }

    @Override
    public TransformMode[] getHandles(Filter filter) {
        return TransformModes.STANDARD;
    }

    /**
     * Derives the local frame, measured lengths, sample points and margin from surfacePoints. Not
     * being snapped, or having too few points, leaves localFrame and samples null.
     */
    @Override
    public void rebuildVertices() {
        int flag = Flags2.primary();
        super.rebuildVertices();
        this.localFrame = null;
        this.samples = null;
        if (this.surfacePoints == null || !this.snapped) {
            return;
        }
        geometry.Point32 center;
        String kind = this.getAttributeText(strings[93]);
        if (kind.hashCode() == 2223296 && kind.equals(strings[135])) {
            // A rectangle needs exactly four points. U is the length of edge 0-1, V is the length
            // of edge 1-2, and the centre is the midpoint of diagonal 0-2. Corners (0,0), (2,0),
            // (2,1), (0,1) give U = 2, V = 1 and centre (1, 0.5).
            if (this.surfacePoints.size() != 4) {
                return;
            }
            this.measuredLengthU = Origin.distance(this.surfacePoints.get(0), this.surfacePoints.get(1));
            this.measuredLengthV = Origin.distance(this.surfacePoints.get(1), this.surfacePoints.get(2));
            center = Origin.midpoint(this.surfacePoints.get(0), this.surfacePoints.get(2));
        } else {
            // A round shape needs at least three points. The centre is the circle through the
            // first three, and U = V = the diameter. Points (1,0), (0,1), (-1,0) give the origin
            // as centre and U = 2.
            if (this.surfacePoints.size() <= 2) {
                return;
            }
            center = new geometry.Point32(CircleMath.center(this.surfacePoints.get(0), this.surfacePoints.get(1), this.surfacePoints.get(2)));
            this.measuredLengthU = 2.0F * Origin.distance(center, this.surfacePoints.get(0));
            this.measuredLengthV = this.measuredLengthU;
        }
        this.localFrame = new Matrix();
        this.localFrame.setOriginFloat(center);
        // The normal comes from a plane fit over all the surface points. The base frame's X and Y
        // axes, projected onto that plane and normalised, become the local axes, so the measured
        // plane keeps the base orientation.
        geometry.Vector3 normal = PlaneFit.normal(this.surfacePoints);
        geometry.Vector3 axisU = Origin.projectDirection(this.baseFrame.getXAxis(), normal, false);
        axisU.normalize();
        geometry.Vector3 axisV = Origin.projectDirection(this.baseFrame.getYAxis(), normal, false);
        axisV.normalize();
        this.localFrame.setAxes(axisU, axisV, false, false);
        String kind2 = this.getAttributeText(strings[93]);
        if (kind2.hashCode() == 2223296 && kind2.equals(strings[135])) {
            // A rectangle reuses the surfacePoints list object itself rather than a new list;
            // round shapes get a fresh circle polygon sized from the measured diameter.
            this.samples = this.surfacePoints;
            if (flag == 0) {
                this.samples = Arrays.asList(CirclePolygons.create(this.localFrame, this.getEffectiveLengthU() / 2.0, SEGMENTS));
            }
        } else {
            this.samples = Arrays.asList(CirclePolygons.create(this.localFrame, this.getEffectiveLengthU() / 2.0, SEGMENTS));
        }
        // The margin is 15% of the larger measured length; U = 2 and V = 1 give 0.3. updateBounds
        // runs after the margin is set.
        this.margin = 0.15f * (float)Math.max(this.measuredLengthU, this.measuredLengthV);
        this.updateBounds();
    }

    @Override
    public Primitive getSubObject() {
        return this.subObject;
    }

    /**
     * Adds this node's scene graph content: the section outline, then the 3D sub-object with its
     * corner outline and plane indicator, then the snapped surface outline and finally the
     * overlay.
     */
    @Override
    public void addToScene(BranchGroup group, Filter filter, SceneCallback context) {
        int flag = Flags2.primary();
        int level = this.getColourMode(true);
        String style = this.getDetails(filter.getId());
        if (new EditMode(filter).isSection()) {
            this.addOutlineGroup(group, this.getSurfacePoints(), this.getCornerPoints(), this.baseFrame, filter, AppSettings.show3d, false, false, true, this.lineStyle(), "", true, this.isSelected(), this.isHighlighted(), level, this.getOwnColour(), -1);
            if (flag != 0) {
                this.addOverlay(group, filter);
                return;
            }
        }
        // Colour mode 1 and 0 each pick their own outline style; any other level uses a third
        // style.
        String outlineStyle = level == 1 ? strings[62] : (level == 0 ? strings[73] : strings[13]);
        Color color = SelectionAppearances.vectorToColor(Filter.appearance(SelectionState.UNSELECTED, outlineStyle, null, filter));
        if (AppSettings.show3d && this.subObject != null) {
            SceneNode node = this.subObject.createView(filter, this).node;
            if (node != null) {
                group.addChild(node);
            }
            OutlineRenderer.add(group, this.getCornerPoints(), color, strings[48], true, false, 0.0f, false, filter, this.isSelected(), this.isHighlighted(), style);
            // The indicator axis is 30% of the smaller target dimension; for example, 1.0 and 0.5
            // give 0.15.
            double axisLength = 0.3 * Math.min(this.getTargetWidth(), this.getTargetHeight());
            this.addPlaneIndicator(group, filter, this.baseFrame, axisLength, 1, strings[9], this.getOwnColour(), this.isSelected(), this.isHighlighted(), style);
        }
        // At least three surface points are required to draw a closed surface outline.
        if (this.snapped && this.getSurfacePoints() != null && this.getSurfacePoints().size() >= 3) {
            OutlineRenderer.add(group, this.getSurfacePoints(), color, outlineStyle, true, false, 0.0f, false, filter, this.isSelected(), this.isHighlighted(), style);
        }
        this.addOverlay(group, filter);
    }

    /**
     * Draws vertex markers only when world points and a base frame exist and more than one item is
     * selected. Labels are drawn in every case.
     */
    @Override
    public void drawHandles(Filter filter, Graphics2D graphics) {
        Flags2.primary();
        Color color = SelectionAppearances.colorFor(SelectionState.SELECTED_VERTEX, "", this.getOwnColour(), null);
        List list = this.toWorld(this.surfacePoints);
        if (StringUtils.isEmpty(list) || this.baseFrame == null || this.getSelectionCount() <= 1) {
            this.drawLabels(filter, graphics);
            return;
        }
        if (new EditMode(filter).isSection() || this.isSelected()) {
            for (int index = 0; index < list.size(); ++index) {
                // The selected vertex is drawn at 12 pixels with half opacity; other vertices are
                // drawn at 6 pixels with the faint composite.
                int size = index != this.getSelectedIndex() ? 6 : 12;
                Composite composite = index != this.getSelectedIndex() ? SelectionAppearances.faintComposite : SelectionAppearances.halfOpacityComposite;
                IconUtil.drawMarker((geometry.Vector32)list.get(index), size, filter, graphics, this.getOwnColour(), color, true, true, composite, false);
            }
        }
        this.drawLabels(filter, graphics);
    }

    @Override
    public List<String> describeProperties() {
        return super.describeProperties();
    }

    /**
     * After parsing, onLoaded must run first so the outline and sub-object match the parsed
     * dimensions before the vertices and geometry are rebuilt.
     */
    @Override
    public void parseProperties(List<String> list, ParseContext context) {
        super.parseProperties(list, context);
        this.onLoaded((EventDispatcher)null);
        this.rebuildVertices();
        this.refreshGeometry();
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    /**
     * Returns the distance to the shape and, when the sub-object is nearer in absolute terms, that
     * signed sub-object distance instead. Snapped nodes measure in the local frame and others in
     * the base frame.
     */
    @Override
    public double distanceTo(double x, double y, double z) {
        int flag = Flags2.secondary();
        Matrix reference = this.snapped ? this.localFrame : this.baseFrame;
        double distance = Double.POSITIVE_INFINITY;
        String kind = this.getAttributeText(strings[93]);
        if (kind.hashCode() == 2223296 && kind.equals(strings[135])) {
            // The fitted shape is preferred once snapped. If the chosen shape is missing or
            // invalid, the distance stays infinite unless the sub-object supplies one.
            DistanceShape shape = this.snapped && this.fittedShape != null ? this.fittedShape : this.outlineShape;
            if (shape != null && shape.isValid()) {
                distance = shape.distance(x, y, z);
                if (flag != 0) {
                    distance = Math.abs(CircleMath.distance(reference.localX(x, y, z), reference.localY(x, y, z), 0.0, 0.0, this.getEffectiveLengthU() / 2.0));
                }
            }
        } else {
            // Round kinds measure against a circle of radius half the effective U length, in plane
            // coordinates of the reference frame.
            distance = Math.abs(CircleMath.distance(reference.localX(x, y, z), reference.localY(x, y, z), 0.0, 0.0, this.getEffectiveLengthU() / 2.0));
        }
        if (this.subObject != null) {
            double subDistance = this.subObject.distance(x, y, z);
            // For example, an outline distance of 0.3 and a sub-object distance of -0.1 return
            // -0.1.
            if (Math.abs(subDistance) < Math.abs(distance)) {
                distance = subDistance;
            }
        }
        return distance;
    }

    /**
     * Combines the sub-object bounds with the bounds of the surface points. With neither present,
     * the Bounds stays freshly constructed.
     */
    @Override
    public Bounds getBounds() {
        Bounds bounds = new Bounds();
        if (this.subObject != null) {
            bounds.include(this.subObject.getBounds());
        }
        if (!StringUtils.isEmpty(this.getSurfacePoints())) {
            bounds.include(BoundsBuilder.fromPoints(this.getSurfacePoints()));
        }
        return bounds;
    }

    @Override
    public List<geometry.Vector32> intersectPoints(geometry.Vector32 point) {
        return null;
    }

    /**
     * Never returns null: the first name is used, then fallbackName, then an empty string.
     */
    @Override
    public String getName() {
        if (StringUtils.isEmpty(this.names)) {
            return this.fallbackName != null ? this.fallbackName : "";
        }
        return this.names.get(0);
    }

    /**
     * Looks up seven display keys in a fixed order and returns the first priority that differs
     * from 1; if none does, it returns 1.
     */
    @Override
    public int getPriority() {
        int index = this.getPriorityOf(ResourceKey.toDisplayKey(strings[12]));
        if (index != 1) {
            return index;
        }
        index = this.getPriorityOf(ResourceKey.toDisplayKey(strings[33]));
        if (index != 1) {
            return index;
        }
        index = this.getPriorityOf(ResourceKey.toDisplayKey(strings[63]));
        if (index != 1) {
            return index;
        }
        index = this.getPriorityOf(ResourceKey.toDisplayKey(strings[134]));
        if (index != 1) {
            return index;
        }
        index = this.getPriorityOf(ResourceKey.toDisplayKey(strings[1]));
        if (index != 1) {
            return index;
        }
        index = this.getPriorityOf(ResourceKey.toDisplayKey(strings[69]));
        if (index != 1) {
            return index;
        }
        index = this.getPriorityOf(ResourceKey.toDisplayKey(strings[85]));
        if (index != 1) {
            return index;
        }
        return 1;
    }

    /**
     * A first attribute that matches one entry case-insensitively wins. Otherwise a second
     * attribute maps two values to fixed kinds, and everything else falls back to the subtype.
     */
    @Override
    @Deprecated
    public String getKind() {
        String value = this.getAttributeText(strings[26]);
        if (value != null && strings[95].equalsIgnoreCase(value)) {
            return strings[84];
        }
        value = this.getAttributeText(strings[67]);
        // String.equalsIgnoreCase returns false for a null argument, so a missing attribute simply
        // falls through.
        if (strings[100].equalsIgnoreCase(value)) {
            return strings[31];
        }
        if (strings[78].equalsIgnoreCase(value)) {
            return strings[135];
        }
        return this.getSubType();
    }

    /**
     * Both dates use the current time. When placed, a reversed node reports only a start date and
     * a forward node only an end date, and an unplaced node reports neither.
     */
    @Override
    public Date getStartDate() {
        return this.isPlaced() && this.isReversed() ? new Date() : null;
    }

    @Override
    public Date getEndDate() {
        return this.isPlaced() && !this.isReversed() ? new Date() : null;
    }

    /**
     * Reversal is a suffix test on the code; it orders paired texts and selects the reference
     * frame in the offset calculations.
     */
    public boolean isReversed() {
        return this.getCode().endsWith(strings[14]);
    }

    /**
     * Maps a resource key according to direction. Forward nodes rename keys listed in
     * FORWARD_RENAMES and hide those in REVERSED_ONLY_NAMES; reversed nodes do the opposite; other
     * keys pass through unchanged.
     */
    @Override
    protected ResourceKey mapName(ResourceKey key) {
        ResourceKey mapped;
        if (key == null) {
            return null;
        }
        boolean reversed = this.isReversed();
        String replacement = FORWARD_RENAMES.get(key.simpleName);
        if (replacement != null) {
            // String.replace substitutes every occurrence of the simple name in the raw name. For
            // example, raw "grp.len" with simple name "len" and replacement "size" gives
            // "grp.size".
            mapped = reversed ? null : new ResourceKey(key.rawName.replace(key.simpleName, replacement));
        } else if (REVERSED_ONLY_NAMES.containsKey(key.simpleName)) {
            mapped = reversed ? key : null;
        } else {
            mapped = key;
        }
        return mapped == null ? null : mapped;
    }

    @Override
    public String getPrimaryText() {
        FileNode counterpart = AppSettings.findOtherOverload(this);
        // Joins this node's and the counterpart's localized kinds with a separator, ordered by
        // isReversed.
        return ShapeNode.joinPair(this.getLocalizedKind0(), counterpart != null ? counterpart.getLocalizedKind0() : null, this.isReversed(), strings[106]);
    }

    /**
     * Pairs the two comments in the same order as joinPair. It returns null when both are null and
     * an empty string when both are exactly empty.
     */
    @Override
    public String getDetailText() {
        int flag = Flags2.secondary();
        boolean reversed = this.isReversed();
        FileNode counterpart = AppSettings.findOtherOverload(this);
        String first;
        String second;
        if (reversed) {
            first = this.getComment();
            second = counterpart != null ? counterpart.getComment() : null;
        } else {
            first = counterpart != null ? counterpart.getComment() : null;
            second = this.getComment();
        }
        if (first == null && second == null) {
            return null;
        }
        if ("".equals(first) && "".equals(second)) {
            return "";
        }
        String text = !Checks.isBlank(first) ? first : "";
        if (!Checks.isBlank(second)) {
            if (!Checks.isBlank(text)) {
                text = text + "\n" + second;
                if (flag == 0) {
                    return text;
                }
            }
            text = second;
        }
        return text;
    }

    @Override
    public String getSecondaryText() {
        FileNode counterpart = AppSettings.findOtherOverload(this);
        return ShapeNode.joinPair(this.getSubtitle(), counterpart != null ? counterpart.getSubtitle() : null, this.isReversed(), "");
    }

    /**
     * A reversed node puts its own text first; otherwise the counterpart's text comes first. A
     * null or blank side becomes an empty string before the join. For example, own "A", other "",
     * reversed false and separator " / " give " / A".
     */
    private static String joinPair(String own, String other, boolean reversed, String separator) {
        String first;
        String second;
        if (reversed) {
            first = own;
            second = other;
        } else {
            first = other;
            second = own;
        }
        if (first == null && second == null) {
            return null;
        }
        if ("".equals(first) && "".equals(second)) {
            return "";
        }
        if (Checks.isBlank(first)) {
            first = "";
        }
        if (Checks.isBlank(second)) {
            second = "";
        }
        return first + separator + second;
    }

    @Override
    @Localized
    public String getTypeName() {
        return strings[91];
    }

    /**
     * Switches on the hash of getKind and confirms with equals. Three kinds have their own
     * messages, and any other kind, or a failed equals, uses the default message.
     */
    @Override
    @Localized
    public String getDescription() {
        String kind = this.getKind();
        switch (kind.hashCode()) {
            case -966519004: {
                if (!kind.equals(strings[8])) break;
                return Messages.format(strings[64], new Object[0]);
            }
            case 2196294: {
                if (!kind.equals(strings[31])) break;
                return Messages.format(strings[52], new Object[0]);
            }
            case 2223296: {
                if (!kind.equals(strings[135])) break;
                return Messages.format(strings[97], new Object[0]);
            }
        }
        return Messages.format(strings[103], new Object[0]);
    }

    /**
     * Returns null without a base frame. Otherwise it fills the exported item settings, using the
     * same folder path, the export folder plus this id, as both source and target.
     */
    @Override
    public PropertyMap fillProperties(String name, PropertyMap properties) {
        if (this.baseFrame == null) {
            return null;
        }
        PropertyMap exported = super.fillProperties(name, properties);
        ItemType settings = (ItemType)exported.get(strings[10]);
        settings.enabled = true;
        Path path = Paths.get(Workspace.current().getExportFolder(), Long.toString(this.getId()));
        settings.sourcePath = path;
        settings.format = strings[111];
        settings.targetPath = path;
        Matrix placement = new Matrix(this.baseFrame);
        // Placement is a copy of the base frame moved to mid-depth; depth 0.2 puts the origin at
        // local z = -0.1.
        placement.setOrigin(this.baseFrame.toWorld(0.0, 0.0, -0.5 * this.depth));
        settings.setFrame(placement);
        settings.setFrameInSystem(placement, this.getConverter());
        settings.setLineColor(AppSettings.exportLineColor);
        settings.setFillColor(AppSettings.exportFillColor);
        settings.setLineWidth(AppSettings.exportLineWidth);
        settings.setTransparency(AppSettings.exportTransparency);
        settings.closed = true;
        // Filling is allowed only for transparent nodes, and then follows the export setting.
        settings.filled = this.isTransparent() ? AppSettings.exportFilled : false;
        settings.smooth = AppSettings.exportSmooth;
        settings.layered = AppSettings.exportLayers;
        settings.labeled = AppSettings.exportLabels;
        settings.dimensions = 2;
        return exported;
    }

    /**
     * Generates nominal surface points on the surface matrix, snaps the node, and refines the
     * points through exportTexture. It returns false without touching anything when either frame
     * is missing.
     */
    @Override
    public boolean rebuildFromCorners() {
        int flag = Flags2.secondary();
        if (this.baseFrame == null) {
            return false;
        }
        Matrix faceFrame = this.getSurfaceMatrix();
        if (faceFrame == null) {
            return false;
        }
        String kind = this.getAttributeText(strings[93]);
        boolean circle = true;
        if (kind.hashCode() == 2223296 && kind.equals(strings[135])) {
            // A rectangular kind takes the width by height corners of the face frame as its
            // surface points.
            this.surfacePoints = faceFrame.getCorners(0.0, 0.0, 0.0, this.width, this.height);
            circle = flag != 0;
        }
        if (circle) {
            double radius = 0.5 * this.width;
            this.surfacePoints = new ArrayList<>();
            // Three points on the circle, 120 degrees apart.
            double angle0 = 0.0;
            this.surfacePoints.add(new geometry.Point32(faceFrame.toWorld(radius * Math.cos(angle0), radius * Math.sin(angle0), 0.0)));
            // 2.0943951023931953 and 4.1887902047863905 are 2π/3 and 4π/3 radians. Three points
            // are enough because the round branch of rebuildVertices uses only the first three.
            double angle1 = 2.0943951023931953;
            this.surfacePoints.add(new geometry.Point32(faceFrame.toWorld(radius * Math.cos(angle1), radius * Math.sin(angle1), 0.0)));
            double angle2 = 4.1887902047863905;
            this.surfacePoints.add(new geometry.Point32(faceFrame.toWorld(radius * Math.cos(angle2), radius * Math.sin(angle2), 0.0)));
        }
        // snapped must be set before rebuildVertices, which returns early otherwise; that first
        // rebuild also creates the local frame exportTexture requires.
        this.snapped = true;
        this.rebuildVertices();
        this.exportTexture();
        // The second rebuild picks up any points exportTexture changed, and that state is then
        // saved as the reference vertex state.
        this.rebuildVertices();
        this.savedVertexState = this.vertexState;
        this.snapped = true;
        this.setModified(true);
        return true;
    }

    /**
     * Traces the texture image around the shape, fits a plane to the traced points, and projects
     * every surface point onto it. Each failed step returns false.
     */
    @Override
    public boolean exportTexture() {
        Flags2.primary();
        if (!this.isPlaced()) {
            return false;
        }
        if (this.localFrame == null) {
            return false;
        }
        ImageInfo imageInfo = this.getTextureRecord();
        if (imageInfo == null) {
            return false;
        }
        Matrix faceFrame = this.getSurfaceMatrix();
        BufferedImage image = null;
        String imagePath = imageInfo.path;
        if (imagePath != null) {
            try {
                // A read error is logged and leaves image null, which ends the method with false.
                image = ImageIO.read(new File(imagePath));
            }
            catch (IOException exception) {
                Log.logger.error(strings[46] + imagePath);
            }
        }
        if (image == null) {
            return false;
        }
        int width = image.getWidth();
        // Scale is the physical size per pixel; a physical width of 0.5 over 1000 pixels gives
        // 0.0005.
        double scale = imageInfo.physicalWidth / width;
        String kind = this.getAttributeText(strings[93]);
        List traced;
        if (kind.hashCode() == 2223296 && kind.equals(strings[135])) {
            // The trace region is the shape enlarged by the trace margin on every side, doubled
            // for the rectangle's full extent and added once to the circle's radius.
            geometry.Point2d size = new geometry.Point2d(this.width + 2.0 * AppSettings.traceMargin, this.height + 2.0 * AppSettings.traceMargin);
            traced = ImageTracer.traceRectangle(image, scale, faceFrame, AppSettings.traceThreshold, null, size, null);
        } else {
            double radius = 0.5 * this.width + AppSettings.traceMargin;
            traced = ImageTracer.traceCircle(image, scale, faceFrame, AppSettings.traceThreshold, null, radius, 0.0);
        }
        if (StringUtils.isEmpty(traced)) {
            return false;
        }
        PlaneFit fit = PlaneFit.fit(traced, Tolerances.planeFit, true);
        // Only a nearly exact plane is accepted: the fit error must not exceed 1e-5 and the fit
        // must have a normal.
        if (fit.error > 1.0E-5 || fit.normal == null) {
            return false;
        }
        ArrayList<geometry.Point32> projected = new ArrayList<geometry.Point32>();
        for (geometry.Point32 point : this.surfacePoints) {
            // Each point is moved along the fitted normal onto the plane. The new list replaces
            // surfacePoints only after every point projects, so a failure leaves the old points
            // intact.
            geometry.Vector32 onPlane = Origin.intersectPlane(fit.point, fit.normal, point, fit.normal);
            if (onPlane == null) {
                return false;
            }
            projected.add(new geometry.Point32(onPlane));
        }
        this.surfacePoints = projected;
        this.rebuildVertices();
        this.savedVertexState = this.vertexState;
        this.snapped = true;
        this.setModified(true);
        this.invalidate();
        return true;
    }

    /**
     * Returns -1 for no surface points; otherwise returns the index of the nearest world-space
     * vertex within tolerance.
     */
    @Override
    public int hitTestVertex(int x, int y, Filter filter, geometry.Vector32 point, double tolerance) {
        if (StringUtils.isEmpty(this.surfacePoints)) {
            return -1;
        }
        return HitTest.nearestIndex(x, y, this.toWorld(this.surfacePoints), null, filter, tolerance);
    }

    @Override
    public PropertyMap getVertexData() {
        PropertyMap state = super.getVertexData();
        Flags2.primary();
        // Stores new Point32 objects built from each surface point rather than the live list, plus
        // the layer index when a layer exists.
        ArrayList<geometry.Point32> copies = new ArrayList<geometry.Point32>(this.surfacePoints.size());
        for (geometry.Point32 point : this.surfacePoints) {
            copies.add(new geometry.Point32(point));
        }
        state.put(strings[61], copies);
        LayerInfo layer = this.getLayerInfo();
        if (layer != null) {
            state.put(strings[89], Integer.valueOf(this.layerIndex(layer.getId())));
        }
        return state;
    }

    /**
     * Applies a transform to the edited points named in the event. The event must carry a point
     * list and a target, and the missing index defaults to -1.
     */
    @Override
    public void applyTransform(EditEvent event, geometry.Matrix4 transform) {
        if (transform == null || event == null) {
            return;
        }
        ArrayList list = (ArrayList)event.get(strings[140]);
        if (list == null) {
            return;
        }
        int index = event.getInt(strings[23], -1);
        PointerState pointer = event.getPointer();
        if (event.getTarget() == null) {
            return;
        }
        // Holding the constrain modifier disables the free-movement flag. Only a reported change
        // triggers invalidation, a vertex rebuild and notification.
        if (PointEditor.apply(list, transform, index, -1, !pointer.constrained, null, this.surfacePoints)) {
            this.invalidate();
            this.rebuildVertices();
            this.fireChanged();
        }
    }

    @Override
    public boolean hasBaseSurface() {
        if (this.baseFrame != null) {
            return true;
        }
        return false;
    }

    @Override
    public Matrix getBaseSurface() {
        return this.baseFrame;
    }

    /**
     * Exceptions from the base read propagate unchanged through sneakyThrow. Failures during the
     * rebuild sequence are logged at debug level and reported as false.
     */
    @Override
    public boolean readState(DataInputStream dataInputStream, String name, String version) {
        try {
            super.readState(dataInputStream, name, version);
        }
        catch (Exception exception) {
            throw ShapeNode.<RuntimeException>sneakyThrow(exception);
        }
        String format = name != null ? name : strings[74];
        format.trim().toLowerCase();
        try {
            this.onLoaded((EventDispatcher)null);
            this.rebuildVertices();
            this.refreshGeometry();
            return true;
        }
        catch (Exception exception) {
            Log.logger.debug(Log.stackTrace(exception));
            return false;
        }
    }

    /**
     * Adds display names for fourteen shape attributes: the three centre coordinates, the two
     * lengths and nine direction components.
     */
    @Override
    public Map<ItemType2, String> getAttributeNames() {
        Map<ItemType2, String> map = super.getAttributeNames();
        map.put(ShapeAttribute.CENTER_X, strings[144]);
        map.put(ShapeAttribute.CENTER_Y, strings[0]);
        map.put(ShapeAttribute.CENTER_Z, strings[118]);
        map.put(ShapeAttribute.LENGTH_U, strings[128]);
        map.put(ShapeAttribute.LENGTH_V, strings[49]);
        map.put(ShapeAttribute.DIR_X_X, strings[108]);
        map.put(ShapeAttribute.DIR_X_Y, strings[123]);
        map.put(ShapeAttribute.DIR_X_Z, strings[112]);
        map.put(ShapeAttribute.DIR_Y_X, strings[99]);
        map.put(ShapeAttribute.DIR_Y_Y, strings[70]);
        map.put(ShapeAttribute.DIR_Y_Z, strings[32]);
        map.put(ShapeAttribute.DIR_Z_X, strings[79]);
        map.put(ShapeAttribute.DIR_Z_Y, strings[55]);
        map.put(ShapeAttribute.DIR_Z_Z, strings[16]);
        return map;
    }

    /**
     * Values come from frame 1 converted to display coordinates. The lengths reported are the
     * measured ones, not the effective ones, and without frame 1 only the base values remain.
     */
    @Override
    public Map<ItemType2, String> getAttributeValues() {
        Map<ItemType2, String> map = super.getAttributeValues();
        CoordinateSystem system = this.getConverter();
        Matrix placement = this.getFrame(1);
        if (placement != null) {
            geometry.Vector32 position = system.toDisplayPoint(placement.getOrigin(), true);
            Vectorf axisX = placement.getXAxis();
            Vectorf axisY = placement.getYAxis();
            Vectorf axisZ = placement.getZAxis();
            geometry.Vector3 directionX = system.toDisplayVector(axisX, true);
            geometry.Vector3 directionY = system.toDisplayVector(axisY, true);
            geometry.Vector3 directionZ = system.toDisplayVector(axisZ, true);
            ReportExporter.putValue(ShapeAttribute.CENTER_X, Double.valueOf(position.x), map);
            ReportExporter.putValue(ShapeAttribute.CENTER_Y, Double.valueOf(position.y), map);
            ReportExporter.putValue(ShapeAttribute.CENTER_Z, Double.valueOf(position.z), map);
            ReportExporter.putValue(ShapeAttribute.LENGTH_U, Double.valueOf(this.measuredLengthU), map);
            ReportExporter.putValue(ShapeAttribute.LENGTH_V, Double.valueOf(this.measuredLengthV), map);
            ReportExporter.putValue(ShapeAttribute.DIR_X_X, Double.valueOf(directionX.x), map);
            ReportExporter.putValue(ShapeAttribute.DIR_X_Y, Double.valueOf(directionX.y), map);
            ReportExporter.putValue(ShapeAttribute.DIR_X_Z, Double.valueOf(directionX.z), map);
            ReportExporter.putValue(ShapeAttribute.DIR_Y_X, Double.valueOf(directionY.x), map);
            ReportExporter.putValue(ShapeAttribute.DIR_Y_Y, Double.valueOf(directionY.y), map);
            ReportExporter.putValue(ShapeAttribute.DIR_Y_Z, Double.valueOf(directionY.z), map);
            ReportExporter.putValue(ShapeAttribute.DIR_Z_X, Double.valueOf(directionZ.x), map);
            ReportExporter.putValue(ShapeAttribute.DIR_Z_Y, Double.valueOf(directionZ.y), map);
            ReportExporter.putValue(ShapeAttribute.DIR_Z_Z, Double.valueOf(directionZ.z), map);
        }
        return map;
    }

    /**
     * Classifies by the normal's Y component: above 0.9999 gives one label, below -0.9999 another,
     * and anything else a third. For example, 0.99995 gives the first and 0.9 the third; a null
     * normal gives an empty string.
     */
    @Override
    public String getOrientationLabel() {
        geometry.Vector3 normal = this.getNormal();
        if (normal == null) {
            return "";
        }
        if (normal.y > 0.9999) {
            return strings[17];
        }
        if (normal.y < -0.9999) {
            return strings[29];
        }
        return strings[24];
    }

    @Override
    public Stream<ItemType2> getAllAttributeKeys() {
        return Stream.concat(super.getAllAttributeKeys(), Stream.of(ShapeAttribute.values()));
    }

    /**
     * Shape attributes cannot be read through this path: the call logs an error and returns null.
     * Every other key is delegated.
     */
    @Override
    public Object getProperty(ItemType2 key) {
        ShapeAttribute attribute = key.unwrap(ShapeAttribute.class);
        if (attribute == null) {
            return super.getProperty(key);
        }
        Log.logger.error(strings[126] + this.getClass().getSimpleName() + strings[77] + key + "");
        return null;
    }

    /**
     * Shape attributes cannot be written through this path: the call logs an error and returns
     * false. Every other key is delegated.
     */
    @Override
    public boolean setProperty(ItemType2 key, Object value, boolean notify) {
        ShapeAttribute attribute = key.unwrap(ShapeAttribute.class);
        if (attribute == null) {
            return super.setProperty(key, value, notify);
        }
        Log.logger.error(strings[129] + this.getClass().getSimpleName() + strings[76] + key + "");
        return false;
    }

    /**
     * Builds the mesh from the surface points when present, falling back to the corner outline.
     */
    @Override
    public SolidMesh createMesh(boolean highQuality, boolean includeCaps, double tolerance, int segments, double angleLimit, boolean merge, boolean flip) {
        return MeshBuilder.fromOutline(this.getSurfacePoints() != null ? this.getSurfacePoints() : this.getCornerPoints(), null);
    }

    /**
     * Uses frame 0 when placed, otherwise the base matrix. Rectangles become a box of the
     * effective lengths; other kinds become a single cylinder of radius half the effective U
     * length.
     */
    public SolidMesh createSolid() {
        Matrix matrix = this.isPlaced() ? this.getFrame(0) : this.getBaseMatrix();
        String kind = this.getAttributeText(strings[93]);
        if (kind.hashCode() == 2223296 && kind.equals(strings[135])) {
            return MeshBuilder.box(matrix, this.getEffectiveLengthU(), this.getEffectiveLengthV());
        }
        ArrayList<Matrix> frames = new ArrayList<Matrix>();
        frames.add(matrix);
        ArrayList<Double> radii = new ArrayList<Double>();
        radii.add(Double.valueOf(this.getEffectiveLengthU() / 2.0));
        return MeshBuilder.cylinders(frames, radii, SEGMENTS, true);
    }

    /**
     * Needs a ShapeNode counterpart, otherwise returns null. Both frames are copies, local or else
     * base, so inverting the counterpart's copy leaves its own frame untouched.
     */
    public SolidMesh createJoinedSolid() {
        if (!(AppSettings.findOtherOverload(this) instanceof ShapeNode other)) {
            return null;
        }
        Matrix ownFrame = new Matrix(this.localFrame != null ? this.localFrame : this.baseFrame);
        Matrix otherFrame = new Matrix(other.localFrame != null ? other.localFrame : other.baseFrame);
        otherFrame.invert();
        String kind = this.getAttributeText(strings[93]);
        if (kind.hashCode() == 2223296 && kind.equals(strings[135])) {
            return MeshBuilder.joinedBox(ownFrame, this.getEffectiveLengthU(), this.getEffectiveLengthV(), otherFrame, other.getEffectiveLengthU(), other.getEffectiveLengthV(), false);
        }
        ArrayList<Matrix> frames = new ArrayList<Matrix>();
        frames.add(ownFrame);
        frames.add(otherFrame);
        ArrayList<Double> radii = new ArrayList<Double>();
        radii.add(Double.valueOf(this.getEffectiveLengthU() / 2.0));
        radii.add(Double.valueOf(other.getEffectiveLengthU() / 2.0));
        return MeshBuilder.cylinders(frames, radii, SEGMENTS, false);
    }

    /**
     * A snapped width 0.4 with a measured diameter of 0.38 gives 0.38; unsnapped, it gives 0.4.
     */
    public double getEffectiveLengthU() {
        return this.snapped ? this.measuredLengthU : this.width;
    }

    public double getEffectiveLengthV() {
        return this.snapped ? this.measuredLengthV : this.height;
    }

    /**
     * Builds label/value rows. Every section gets the common rows, and the section string decides
     * whether counterpart and group rows follow.
     */
    @Override
    public List<Pair<String, String>> getProperties(String section) {
        FileNode counterpart = AppSettings.findOtherOverload(this);
        this.getKind();
        ArrayList<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
        list.add(new Pair<String, String>(strings[142], this.getTitle()));
        String kindKey = strings[93];
        int flag = Flags2.secondary();
        list.add(new Pair<String, String>(kindKey, this.getAttributeText(kindKey)));
        String secondKey = strings[66];
        list.add(new Pair<String, String>(secondKey, this.getAttributeText(secondKey)));
        list.add(new Pair<String, String>(strings[102], this.getDetailText()));
        // Depth and width are truncated to thousandths and concatenated with no separator; depth
        // 0.25 and width 0.4 give "250400".
        int depthValue = (int)(1000.0 * this.depth);
        int lengthValue = (int)(1000.0 * this.width);
        String size = depthValue + "" + lengthValue;
        list.add(new Pair<String, String>(strings[22], size));
        String value = this.formatAttribute(strings[104]);
        // The value is blanked for an unsnapped node in the empty section, or when a counterpart
        // exists but is unplaced in one named section.
        if (!this.snapped && section.equals("") || counterpart != null && !counterpart.isPlaced() && section.equals(strings[107])) {
            value = "";
        }
        list.add(new Pair<String, String>(strings[92], value));
        boolean withCounterpart;
        switch (section.hashCode()) {
            case 80: {
                if (!section.equals("")) {
                    return list;
                }
                list.add(new Pair<String, String>(strings[53], this.getLocalizedKind0()));
                list.add(new Pair<String, String>(strings[44], this.formatAttribute(strings[113])));
                list.add(new Pair<String, String>(strings[3], this.formatAttribute(strings[6])));
                list.add(new Pair<String, String>(strings[143], this.formatAttribute(strings[40])));
                list.add(new Pair<String, String>(strings[30], this.formatAttribute(strings[82])));
                list.add(new Pair<String, String>(strings[132], this.formatAttribute(strings[72])));
                list.add(new Pair<String, String>(strings[18], this.formatAttribute(strings[83])));
                if (flag == 0) {
                    return list;
                }
                withCounterpart = true;
                break;
            }
            case 2622: {
                if (!section.equals(strings[94])) {
                    return list;
                }
                withCounterpart = true;
                break;
            }
            case 2044322: {
                if (!section.equals(strings[138])) {
                    return list;
                }
                withCounterpart = false;
                break;
            }
            default: {
                return list;
            }
        }
        if (withCounterpart) {
            // Counterpart rows use empty strings when there is no counterpart, so the row count
            // does not depend on the pairing.
            list.add(new Pair<String, String>(strings[47], counterpart != null ? counterpart.getLocalizedKind0() : ""));
            list.add(new Pair<String, String>(strings[117], counterpart != null ? counterpart.formatAttribute(strings[5]) : ""));
            list.add(new Pair<String, String>(strings[45], counterpart != null ? counterpart.formatAttribute(strings[68]) : ""));
            list.add(new Pair<String, String>(strings[114], counterpart != null ? counterpart.formatAttribute(strings[35]) : ""));
            list.add(new Pair<String, String>(strings[20], counterpart != null ? counterpart.formatAttribute(strings[34]) : ""));
            list.add(new Pair<String, String>(strings[120], counterpart != null ? counterpart.formatAttribute(strings[37]) : ""));
            list.add(new Pair<String, String>(strings[2], counterpart != null ? counterpart.formatAttribute(strings[41]) : ""));
            if (flag == 0) {
                return list;
            }
        }
        // Group-dependent rows: the primary text is added when either group matches, followed by
        // one attribute row for each group that matches.
        if (AppSettings.matchesGroupFor(strings[110], this) || AppSettings.matchesGroupFor(strings[105], this)) {
            list.add(new Pair<String, String>(strings[47], this.getPrimaryText()));
            if (AppSettings.matchesGroupFor(strings[110], this)) {
                list.add(new Pair<String, String>(strings[15], this.formatAttribute(strings[25])));
            }
            if (AppSettings.matchesGroupFor(strings[105], this)) {
                list.add(new Pair<String, String>(strings[116], this.formatAttribute(strings[141])));
            }
        }
        return list;
    }

    /**
     * Returns null for non-editable nodes or when no sub-object exists; otherwise returns the
     * sub-object's pick along the ray.
     */
    @Override
    public Hit findHit(geometry.Vector32 origin, geometry.Vector3 direction) {
        if (!this.isEditable()) {
            return null;
        }
        Hit handle = null;
        if (this.subObject != null) {
            handle = this.subObject.pick(origin, direction);
        }
        return handle;
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, is rethrown as it is.
     * The declared return type lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T)thrown;
    }

    static {
        // Decodes the string table.
        String[] decoded = new String[145];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 8;
        int offset = -1;
        int keyBase = 4;
        boolean secondBlock = false;
        // Each chunk's characters are XORed with keyBase combined with a mask chosen by the index
        // modulo 7. The character after a chunk gives the next chunk's length. When the first
        // block runs out, a second block with its own chunk length and key base is read, and the
        // loop ends after it.
        while (dataLength > 0) {
            String chunk = data.substring(++offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    case 4:
                        mask = 10;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[index] = (char)(chars[index] ^ (keyBase ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 9;
            offset = -1;
            keyBase = 82;
            secondBlock = true;
        }
        strings = decoded;
        // KIND_OTHER is the same table entry every kind comparison in this class tests against,
        // and TYPE_NAME is the kind getKind returns for its second attribute match.
        KIND_OTHER = strings[135];
        INTERNAL_NAME = strings[131];
        TYPE_NAME = strings[31];
        REVERSED_ONLY_NAMES = new HashMap<String, String>();
        REVERSED_ONLY_NAMES.put(strings[58], strings[65]);
        REVERSED_ONLY_NAMES.put(strings[90], strings[139]);
        REVERSED_ONLY_NAMES.put(strings[136], strings[124]);
        REVERSED_ONLY_NAMES.put(strings[27], strings[125]);
        REVERSED_ONLY_NAMES.put(strings[80], strings[127]);
        REVERSED_ONLY_NAMES.put(strings[130], strings[109]);
        REVERSED_ONLY_NAMES.put(strings[86], strings[137]);
        REVERSED_ONLY_NAMES.put(strings[56], strings[71]);
        REVERSED_ONLY_NAMES.put(strings[88], strings[60]);
        REVERSED_ONLY_NAMES.put(strings[96], strings[115]);
        FORWARD_RENAMES = new HashMap<String, String>();
        FORWARD_RENAMES.put(strings[4], strings[54]);
        FORWARD_RENAMES.put(strings[75], strings[42]);
        FORWARD_RENAMES.put(strings[57], strings[59]);
        FORWARD_RENAMES.put(strings[36], strings[119]);
        FORWARD_RENAMES.put(strings[87], strings[133]);
        FORWARD_RENAMES.put(strings[101], strings[28]);
        FORWARD_RENAMES.put(strings[43], strings[19]);
        FORWARD_RENAMES.put(strings[50], strings[39]);
        FORWARD_RENAMES.put(strings[98], strings[21]);
        FORWARD_RENAMES.put(strings[81], strings[11]);
    }
}
