/*
 * Models a scene object built around two frames: baseFrame, drawn as a ghost circle, and
 * localFrame, drawn as a solid circle, both with radius RADIUS and SEGMENTS segments, plus an
 * AxisPart helper for each. Dragging, applyTransform and exportTexture move localFrame's origin,
 * then call invalidate, rebuildVertices and fireChanged so that the circles, secondPart,
 * surfacePoints and bounds follow the new frame. onLoaded builds firstPart around getPivot(), and
 * rebuildVertices builds or reuses secondPart around localFrame's pivot. Hit testing, distance and
 * bounds combine both parts, and intersectPoints prefers secondPart. Persistence writes a presence
 * flag and then the localFrame values, and readState reads them back in the same order.
 */
package unnamed;

import geometry.Bounds;
import annotations.NotNull;
import annotations.Stable;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point2d;
import geometry.Point32;
import geometry.Position2;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vectorf;

import options.FilterType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.apache.logging.log4j.Logger;
import org.jogamp.java3d.BranchGroup;

public class DualAxisObject extends FileNode {
  /**
   * Cached DirectionKey lookup built by getDirOrdinalMap; volatile so that a reader sees a fully
   * filled array, and two threads racing to build it produce equal arrays.
   */
  private static volatile int[] dirOrdinalMap;
  /**
   * String table filled once by the static block below and read by index throughout the class.
   */
  private static final String[] strings;

  // Decodes the string table used by this class.
  static {
    // Holds up to 58 entries, and count advances by one for each decoded chunk.
    String[] decoded = new String[58];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = 8;
    int pos = -1;
    int key = 76;
    boolean lastBlob = false;

    while (blobLength > 0) {
      pos++;
      // pos is incremented at the top of each pass, so it skips the length character that precedes
      // every chunk after the first.
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk, so index 9 uses 9 % 7
        // = 2 and mask 101, and every character is XORed with key ^ mask.
        switch (index % 7) {
          case 0:
            mask = 46;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 101;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 52;
            break;
          case 5:
            mask = 102;
            break;
          default:
            mask = 9;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();

      pos += chunkLength;
      // The character right after a chunk gives the length of the next chunk, so the blob is read
      // as alternating lengths and payloads.
      if (pos < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }

      // A second blob, with key 113 and a first chunk length of 6, is processed once, and lastBlob
      // stops the loop after it runs out.
      if (lastBlob) {
        break;
      }

      blob = "";
      blobLength = blob.length();
      chunkLength = 6;
      pos = -1;
      key = 113;
      lastBlob = true;
    }

    strings = decoded;
  }

  public static final int TYPE_ID = 3503;
  public static final double RADIUS = 0.05;
  public static final double MINOR_RADIUS = 0.03;
  public static final double MAJOR_RADIUS = 0.08;
  public static final int SEGMENTS = 32;

  /**
   * ghostMeshes is the circle around baseFrame and solidMeshes the circle around localFrame; both
   * stay empty until rebuildVertices runs, and Arrays.asList gives fixed-size lists, so callers
   * cannot add to them.
   */
  private List<Point32> ghostMeshes = new ArrayList<>();
  private List<Point32> solidMeshes = new ArrayList<>();

  /**
   * firstPart is recreated on every onLoaded that finds an owner; secondPart is created once in
   * rebuildVertices and then reused with updated centre and settings.
   */
  private AxisPart firstPart;
  private AxisPart secondPart;

  public DualAxisObject() {
    // Both constructors start vertexState at 1.
    this.vertexState = 1;
  }

  public DualAxisObject(AppContext3 context, Session session) {
    super(context, session);
    this.vertexState = 1;
  }

  @Override
  public int getTypeId() {
    return TYPE_ID;
  }

  @Override
  @Stable
  public String getTypeName() {
    return strings[0xa];
  }

  @Override
  @Stable
  public String getDescription() {
    return Localizer.translate(strings[0x1f]);
  }

  @Override
  public String getLabel() {
    return safeLabel();
  }

  @Override
  public String getOrientationLabel() {
    // Only the y component of the normal is tested, with a 0.9999 threshold, so a y of 0.99995
    // picks the first label, -0.99995 the second, and anything between them the third; a missing
    // normal gives an empty label.
    Vector3 normal = getNormal();

    if (normal == null) {
      return "";
    }

    if (normal.y > 0.9999) {
      return strings[0x23];
    }

    if (normal.y < -0.9999) {
      return strings[0x2d];
    }

    return strings[0x34];
  }

  @Override
  public PropertyMap fillProperties(String label, PropertyMap tree) {
    AxisProperty handle;
    PropertyMap rootProperty = super.fillProperties(label, tree);

    // The cast assumes the superclass map already holds an AxisProperty under this key.
    handle = (AxisProperty) rootProperty.get(strings[0xc]);
    handle.setXColor(AppSettings.xColor);
    handle.setYColor(AppSettings.yColor);
    handle.setZColor(AppSettings.zColor);
    handle.setAxisColor(AppSettings.axisColor);
    handle.scale = 0.0;
    handle.visible = false;
    handle.enabled = true;
    handle.order = 3;
    handle.filterType = FilterType.STANDARD;
    // Highlighting is on only when the object is transparent and the global setting allows it.
    handle.highlight = isTransparent() ? AppSettings.highlightEnabled : false;
    handle.lineSetting = AppSettings.lineAttrs;
    handle.pointSetting = AppSettings.pointAttrs;
    handle.polySetting = AppSettings.polyAttrs;

    return rootProperty;
  }

  @Override
  public void onLoaded(EventDispatcher context) {
    String storedName;

    super.onLoaded(context);

    // Without primaryAttributes neither the stored name nor firstPart is restored.
    if (primaryAttributes == null) {
      return;
    }

    storedName = (String) primaryAttributes.get(strings[0x28]);

    String currentSource = getName();
    // The stored name is used only when no name is set, so an existing name wins.
    if (currentSource == null || currentSource.isEmpty()) {
      setName(storedName, false);
    }

    if (getOwner() == null) {
      return;
    }

    // firstPart is built only when an owner exists, and is centred on getPivot() with half
    // transparency.
    firstPart = new AxisPart(null, getConverter());

    firstPart.setRadius(RADIUS, false);
    firstPart.setCenter(getPivot(), false);
    firstPart.setTransparency(0.5f, false);
    firstPart.update();
  }

  @Override
  public PropertyMap buildDrawData() {
    PropertyMap rootProperty = new PropertyMap();
    // The index -1 and the current label, frames, size and converter are passed to addDrawData to
    // fill a fresh map.
    addDrawData(rootProperty, -1, getLabel(), baseFrame, width, height, localFrame, getConverter());
    return rootProperty;
  }

  @Override
  public boolean applyDrag(App2 frame, Filter filter, PointerState source, int oldX, int oldY, Vector32 vec1,
                           boolean isDirChanges, Record trackItem) {
    boolean hit;
    PickRequest request;
    Vector32 vec2;
    Vector32 vec3;
    Vector32 vec4;
    Vector32 vec5;
    Matrix localState;
    Probe probe;
    PropertyMap rootProperty;

    hit = false;

    if (localFrame == null) {
      return hit;
    }

    // The drag plane is kept in the session properties, so a frame with no session map makes the
    // drag a no-op.
    rootProperty = frame != null ? frame.getSessionProperties() : null;
    if (rootProperty == null) {
      return hit;
    }

    probe = new Probe(filter);

    // The plane comes from the probe's matrix when the probe is active; otherwise it comes from
    // the session entry, which the first drag creates from localFrame and stores so that later
    // drag steps reuse the same plane.
    localState = probe.isActive() ? probe.getMatrix(this) : (Matrix) rootProperty.get(strings[0x2f]);
    if (localState == null) {
      localState = new Matrix(localFrame);
      rootProperty.put(strings[0x2f], localState);
    }

    request = new PickRequest(filter, new Point2d(oldX, oldY),
        new Point2d(source.x, source.y), getConverter());
    vec2 = request.getEndOrigin();
    vec3 = request.getStartOrigin();

    vec5 = request.startDirection;
    // The start ray and the end ray are each intersected with that plane, and a null result (no
    // intersection) from either aborts the drag without changes.
    vec1 = Origin.intersectPlane(localState.getPivot(), localState.getNormal(), vec3, vec5);
    if (vec1 == null) {
      return hit;
    }

    vec4 = request.endDirection;
    vec3 = Origin.intersectPlane(localState.getPivot(), localState.getNormal(), vec2, vec4);
    if (vec3 == null) {
      return hit;
    }

    // The new origin is derived from the stored pivot and the offset between the two plane hits,
    // so each step is measured from the drag's starting frame and not added onto the previous
    // step.
    vec1 = Origin.difference(localState.getPivot(), Origin.difference(vec1, vec3));
    this.localFrame.setOrigin(vec1);
    hit = true;

    if (hit) {
      fireChanged();
      invalidate();
      rebuildVertices();
    }

    return hit;
  }

  @Override
  public void rebuildVertices() {
    super.rebuildVertices();

    // The ghost circle needs baseFrame, and everything after it also needs localFrame.
    if (baseFrame == null) {
      return;
    }

    ghostMeshes = Arrays.asList(CirclePolygons.create(baseFrame, RADIUS, SEGMENTS));

    if (localFrame == null) {
      return;
    }

    // surfacePoints is reset to a single point, the centre of localFrame.
    surfacePoints = new ArrayList<>();

    surfacePoints.add(localFrame.getCenter());

    snapped = true;

    solidMeshes = Arrays.asList(CirclePolygons.create(this.localFrame, RADIUS, SEGMENTS));

    if (secondPart == null) {
      secondPart = new AxisPart(null, getConverter());
    }

    secondPart.setRadius(RADIUS, false);
    secondPart.setCenter(localFrame.getPivot(), false);
    secondPart.setTransparency(0.5f, false);
    secondPart.update();

    // The margin is 1.1 times the larger of width and height; width 2 and height 3 give 3.3.
    margin = (float) Math.max(width, height) * 1.1f;
    updateBounds();
  }

  @Override
  public void addToScene(BranchGroup parentNode, Filter filter, SceneCallback renderConfig) {
    boolean selected;
    Position2 position;
    Color color;
    Color partColor;
    int currentId;
    String colorKey;
    int linkage;

    currentId = Flags2.primary();
    color = getOwnColour();
    selected = isSelected();
    linkage = getColourMode(true);

    notifyDisplay(filter.getView());

    // While the probe is active the two meshes are drawn, and with a non-zero Flags2.primary()
    // only the overlay follows, so the AxisPart views are skipped.
    if (new Probe(filter).isActive()) {
      addMeshes(parentNode, solidMeshes, ghostMeshes, null, filter, AppSettings.showReference, false, false, true,
          selected, "", true, getCaption(), getRenderStyle(), linkage, color, -1);
      if (currentId != 0) {
        addOverlay(parentNode, filter);
        return;
      }
    }

    // The colour key depends on linkage: 1 picks one entry, 0 another, and any other value a
    // third.
    colorKey = linkage == 1 ? strings[0x20] : linkage == 0 ? strings[2] : strings[0x18];

    position = Filter.appearance(SelectionState.UNSELECTED, colorKey, null, filter);
    // When the filter supplies no appearance, the object's own colour is used.
    partColor = position != null ? SelectionAppearances.vectorToColor(position) : getOwnColour();

    // firstPart is shown only when reference display is on.
    if (AppSettings.showReference && firstPart != null) {
      SceneNode tmpGroup;

      tmpGroup = firstPart.createView(filter, this).node;
      if (tmpGroup != null) {
        parentNode.addChild(tmpGroup);
      }
    }

    if (secondPart != null) {
      SceneNode tmpGroup;

      // secondPart is recoloured and reset to half transparency on every render, so the colour
      // follows the current selection appearance.
      secondPart.setColor(partColor, false, false);
      secondPart.setTransparency(0.5f, false);

      tmpGroup = secondPart.createView(filter, this).node;
      if (tmpGroup != null) {
        parentNode.addChild(tmpGroup);
      }
    }

    // The overlay is added last so it sits after both parts in the group.
    addOverlay(parentNode, filter);
  }

  @Override
  public void drawHandles(Filter filter, Graphics2D g) {
    Color color;
    Color color1;
    Color color2;
    App2 mainFrame;
    Probe probe;
    boolean hasHit;
    int basePolarity;

    mainFrame = App2.current();

    // The plain state uses the unselected colour with a dark gray outline; a highlighted object
    // swaps to its own colour and the selected-vertex colour.
    color2 = SelectionAppearances.colorFor(SelectionState.SELECTED_VERTEX, "", getOwnColour(), null);
    color1 = Color.DARK_GRAY;

    color = SelectionAppearances.colorFor(SelectionState.UNSELECTED, "", getOwnColour(), null);

    probe = new Probe(filter);
    hasHit = isHighlighted(filter.getView(), false, true);
    probe.isActive();

    if (hasHit) {
      color = getOwnColour();
      color1 = color2;
    }

    if (!mainFrame.hideHandles) {
      // The icon size is 12 at level 0 and 6 otherwise, and labels are drawn even when handles are
      // hidden.
      basePolarity = getLevelValue() == 0 ? 12 : 6;
      IconUtil.drawIcon(getIconPosition(), basePolarity, filter, g, color, color1, true, true,
          SelectionAppearances.faintComposite);
    }

    drawLabels(filter, g);
  }

  @Override
  public List<String> describeProperties() {
    List<String> listToBuild;

    listToBuild = super.describeProperties();

    // A line with localFrame's formatted values is added only when localFrame exists.
    if (localFrame != null) {
      listToBuild.add(new StringBuilder(strings[7]).append(localFrame.format()).toString());
    }

    return listToBuild;
  }

  @Override
  public void parseProperties(List<String> props, ParseContext context) {
    String value;
    String key;
    boolean useMapping;
    String[] tmpArr;
    int currentId;

    currentId = Flags2.primary();

    super.parseProperties(props, context);

    // With a zero mode the first entry is read before checking for more.
    useMapping = currentId != 0;
    Iterator<String> iterator = props.iterator();

    while (!useMapping || iterator.hasNext()) {
      useMapping = true;
      // Each entry is split on a separator from the table, and entries that do not split into
      // exactly two parts get an empty value.
      tmpArr = iterator.next().split(strings[3]);
      key = tmpArr[0];
      if (tmpArr.length == 2) {
        value = tmpArr[1];
        if (currentId == 0) {
          value = "";
        }
      } else {
        value = "";
      }

      switch (key.hashCode()) {
        case 1513131974:
          if (key.equals(strings[0x10])) {
            // A matching key replaces localFrame with a new Matrix parsed from the trimmed value.
            localFrame = new Matrix();
            localFrame.parse(value.trim());
          }
          break;
        default:
          break;
      }
    }

    // onLoaded, rebuildVertices and refreshGeometry rebuild the parts, circles and geometry from
    // the parsed frame.
    onLoaded((EventDispatcher) null);
    rebuildVertices();
    refreshGeometry();
  }

  @Override
  public double distanceTo(double x, double y, double z) {
    double bestDist;
    double tmpDist;

    bestDist = Double.POSITIVE_INFINITY;

    if (firstPart != null) {
      tmpDist = firstPart.distance(x, y, z);
      // Parts are compared by absolute distance, but the signed value of the nearer part is
      // returned; -0.2 and 0.3 give -0.2, and with no parts the result is positive infinity.
      if (Math.abs(tmpDist) < Math.abs(bestDist)) {
        bestDist = tmpDist;
      }
    }

    if (secondPart != null) {
      tmpDist = secondPart.distance(x, y, z);
      if (Math.abs(tmpDist) < Math.abs(bestDist)) {
        bestDist = tmpDist;
      }
    }

    return bestDist;
  }

  @Override
  public Bounds getBounds() {
    Bounds masterBounds;
    Bounds partBounds;

    // Only valid part bounds are merged, so with no parts an empty Bounds is returned.
    masterBounds = new Bounds();

    if (firstPart != null) {
      partBounds = firstPart.getBounds();
      if (Bounds.isValid(partBounds)) {
        masterBounds.include(partBounds);
      }
    }

    if (secondPart != null) {
      partBounds = secondPart.getBounds();
      if (Bounds.isValid(partBounds)) {
        masterBounds.include(partBounds);
      }
    }

    return masterBounds;
  }

  @Override
  public List<Vector32> intersectPoints(Vector32 fallback) {
    // secondPart, which follows localFrame, takes precedence; null is returned when neither part
    // exists.
    if (secondPart != null) {
      return secondPart.getPathPoints(fallback);
    }

    if (firstPart != null) {
      return firstPart.getPathPoints(fallback);
    }

    return null;
  }

  @Override
  public int getPriority() {
    int score;

    // Seven keys are tried in a fixed order, the first score other than 1 is returned, and 1 is
    // the result when every key yields 1.
    score = getPriorityOf(ResourceKey.toDisplayKey(strings[0x1b]));
    if (score != 1) {
      return score;
    }

    score = getPriorityOf(ResourceKey.toDisplayKey(strings[0xe]));
    if (score != 1) {
      return score;
    }

    score = getPriorityOf(ResourceKey.toDisplayKey(strings[0xf]));
    if (score != 1) {
      return score;
    }

    score = getPriorityOf(ResourceKey.toDisplayKey(strings[0x26]));
    if (score != 1) {
      return score;
    }

    score = getPriorityOf(ResourceKey.toDisplayKey(strings[4]));
    if (score != 1) {
      return score;
    }

    score = getPriorityOf(ResourceKey.toDisplayKey(strings[0x22]));
    if (score != 1) {
      return score;
    }

    score = getPriorityOf(ResourceKey.toDisplayKey(strings[0xd]));
    if (score != 1) {
      return score;
    }

    return 1;
  }

  @Override
  public boolean rebuildFromCorners() {
    Matrix saved;

    saved = null;
    // The surface matrix is used when primary attributes exist, otherwise baseFrame, and with
    // neither the method reports failure.
    if (primaryAttributes != null) {
      saved = getSurfaceMatrix();
    } else {
      saved = baseFrame;
    }

    if (saved == null) {
      return false;
    }

    localFrame = new Matrix(saved);
    snapped = true;
    rebuildVertices();
    // savedVertexState is recorded after the rebuild, together with the modified flag.
    savedVertexState = vertexState;
    setModified(true);

    return true;
  }

  @Override
  public int hitTestVertex(int x, int y, Filter filter, Vector32 errIndicator, double tolerance) {
    Vector32 line;

    if ((localFrame == null) || (getConverter() == null)) {
      return -1;
    }

    // The only vertex is localFrame's pivot, taken through the converter before the screen test.
    line = new Vector32(localFrame.getPivot());
    getConverter().transform(line, false);

    // Any finite screen distance counts as a hit on vertex 0; infinity means no vertex was hit.
    return Picker.screenDistance(x, y, line.x, line.y, line.z, filter, tolerance) != Double.POSITIVE_INFINITY ? 0 : -1;
  }

  @Override
  public PropertyMap getVertexData() {
    PropertyMap rootProperty;

    rootProperty = super.getVertexData();

    // The localFrame data is stored under its own key on top of the superclass vertex data.
    rootProperty.put(strings[0x2a], new Matrix(localFrame));

    return rootProperty;
  }

  @Override
  public void applyTransform(EditEvent tool, Matrix4 anchorTransform) {
    Matrix reference;

    if (anchorTransform == null || tool == null) {
      return;
    }

    if (localFrame == null) {
      return;
    }

    // This is the same key that applyDrag uses for its session plane matrix.
    reference = (Matrix) tool.get(strings[0x2f]);
    if (reference == null) {
      return;
    }

    tool.update();
    if (tool.current() == null) {
      return;
    }

    // The transform is applied to the reference pivot and not to the current origin, so repeated
    // calls during one edit do not compound.
    localFrame.setOrigin(Transforms.apply(reference.getPivot(), anchorTransform));

    invalidate();
    rebuildVertices();
    fireChanged();
  }

  @Override
  public boolean hasBaseSurface() {
    return baseFrame != null ? true : false;
  }

  @Override
  public Matrix getBaseSurface() {
    return baseFrame;
  }

  @Override
  public boolean readState(DataInputStream inputStream, String nodeName, String metaBlock) {
    String userLabel;
    boolean hasMatrix;

    // The superclass state is read first, so this data must follow it in the stream.
    super.readState(inputStream, nodeName, metaBlock);

    if (nodeName == null) {
      nodeName = strings[0x13];
    }
    userLabel = nodeName.trim().toLowerCase();

    try {

      // A boolean flag says whether matrix values follow, mirroring writeState.
      hasMatrix = inputStream.readBoolean();
      if (hasMatrix) {
        Matrix42 tmpMatrix = Arrays2.read(inputStream, false);

        localFrame = new Matrix(tmpMatrix);
      }

      onLoaded((EventDispatcher) null);
      rebuildVertices();
      refreshGeometry();

      return true;
    } catch (Exception e) {
      Log.logger.debug(Log.stackTrace(e));
    }

    return false;
  }

  @Override
  public void writeState(@NotNull StateWriter context) {
    boolean hasMatrix;
    DataOutputStream out;

    super.writeState(context);

    try {
      out = context.getStream();

      // The flag is written before the values so that readState knows whether to read a matrix.
      hasMatrix = localFrame != null;
      out.writeBoolean(hasMatrix);
      if (hasMatrix) {
        Arrays2.write(localFrame.getValues(), out);
      }
    } catch (Exception e) {
      Log.logger.error(Log.stackTrace(e));
    }
  }

  @Override
  public Point32 getAnchor() {
    // With no localFrame there is no anchor.
    if (localFrame == null) {
      return null;
    }

    return localFrame.getCenter();
  }

  @Override
  public Map<ItemType2, String> getAttributeNames() {
    Map<ItemType2, String> labelMap;

    labelMap = super.getAttributeNames();

    // Three centre keys and nine direction keys are labelled, one per axis component.
    labelMap.put(PositionKey.CENTER_X, strings[0]);
    labelMap.put(PositionKey.CENTER_Y, strings[0x12]);
    labelMap.put(PositionKey.CENTER_Z, strings[0x17]);

    labelMap.put(DirectionKey.DIR_X_X, strings[0x30]);
    labelMap.put(DirectionKey.DIR_X_Y, strings[0x24]);
    labelMap.put(DirectionKey.DIR_X_Z, strings[5]);

    labelMap.put(DirectionKey.DIR_Y_X, strings[0x31]);
    labelMap.put(DirectionKey.DIR_Y_Y, strings[0x38]);
    labelMap.put(DirectionKey.DIR_Y_Z, strings[1]);

    labelMap.put(DirectionKey.DIR_Z_X, strings[0x16]);
    labelMap.put(DirectionKey.DIR_Z_Y, strings[0x37]);
    labelMap.put(DirectionKey.DIR_Z_Z, strings[0x2e]);

    return labelMap;
  }

  @Override
  public Map<ItemType2, String> getAttributeValues() {
    Map<ItemType2, String> valueMap;
    Point32 tmpPoint;
    Vector32 tmpVec;
    Vectorf vecX, vecY, vecZ;
    Vector3 dirVec, dirVec2, dirVec3;

    valueMap = super.getAttributeValues();

    if (localFrame == null) {
      return valueMap;
    }

    tmpPoint = localFrame.getCenter();
    // The centre is converted to display coordinates, and each axis below is converted as a
    // direction, so the converter must be set.
    tmpVec = getConverter().toDisplayPoint(tmpPoint, true);

    vecX = localFrame.getXAxis();
    vecY = localFrame.getYAxis();
    vecZ = localFrame.getZAxis();
    dirVec = getConverter().toDisplayVector(vecX, true);
    dirVec2 = getConverter().toDisplayVector(vecY, true);
    dirVec3 = getConverter().toDisplayVector(vecZ, true);

    ReportExporter.putValue(PositionKey.CENTER_X, tmpVec.x, valueMap);
    ReportExporter.putValue(PositionKey.CENTER_Y, tmpVec.y, valueMap);
    ReportExporter.putValue(PositionKey.CENTER_Z, tmpVec.z, valueMap);
    ReportExporter.putValue(DirectionKey.DIR_X_X, dirVec.x, valueMap);
    ReportExporter.putValue(DirectionKey.DIR_X_Y, dirVec.y, valueMap);
    ReportExporter.putValue(DirectionKey.DIR_X_Z, dirVec.z, valueMap);

    ReportExporter.putValue(DirectionKey.DIR_Y_X, dirVec2.x, valueMap);
    ReportExporter.putValue(DirectionKey.DIR_Y_Y, dirVec2.y, valueMap);
    ReportExporter.putValue(DirectionKey.DIR_Y_Z, dirVec2.z, valueMap);

    ReportExporter.putValue(DirectionKey.DIR_Z_X, dirVec3.x, valueMap);
    ReportExporter.putValue(DirectionKey.DIR_Z_Y, dirVec3.y, valueMap);
    ReportExporter.putValue(DirectionKey.DIR_Z_Z, dirVec3.z, valueMap);

    return valueMap;
  }

  @Override
  public boolean exportTexture() {
    boolean hit;
    Raycast rayHit;

    // Alignment runs only for placed objects that have a localFrame.
    if (!isPlaced()) {
      return false;
    }

    if (localFrame == null) {
      return false;
    }

    hit = false;

    // A ray is cast from localFrame's pivot into the scene, and only a hit closer than 0.01 that
    // carries a normal counts.
    rayHit = Raycast.cast(localFrame.getPivot(), getConverter(), 1e-01, AppHost.getScene(),
        2, null, false, 0, true, true);

    if ((rayHit != null) && (rayHit.normal != null)) {
      if (rayHit.distance < 0.01) {
        hit = true;
        // The frame is first aligned to the surface normal at its pivot, and then its origin is
        // moved along the frame axis by the hit point's offset so that it sits on the surface.
        localFrame = localFrame.alignedTo(localFrame.getPivot(), rayHit.normal);
        double factor = localFrame.offsetAlongAxis(rayHit.point);
        localFrame.setOrigin(localFrame.toWorld(0, 0, factor));
      }
    }

    if (hit) {
      invalidate();
      rebuildVertices();
      return true;
    }

    return false;
  }

  @Override
  public Stream<ItemType2> getAllAttributeKeys() {
    // The superclass keys are followed by every DirectionKey value.
    return Stream.concat(
        super.getAllAttributeKeys(),
        Stream.of(DirectionKey.values())
    );
  }

  @Override
  public Object getProperty(ItemType2 key) {
    DirectionKey dirKey;
    Logger logger;

    // Keys that do not unwrap to a DirectionKey are handled by the superclass.
    dirKey = key.unwrap(DirectionKey.class);
    if (dirKey == null) {
      return super.getProperty(key);
    }

    switch (getDirOrdinalMap()[dirKey.ordinal()]) {
      case 1: // fall through
      case 2: // fall through
      case 3: // fall through
      case 4: // fall through
      case 5: // fall through
      case 6: // fall through
      case 7: // fall through
      case 8: // fall through
      case 9: // fall through
      default:
        logger = Log.logger;
        String[] strings = DualAxisObject.strings;
        logger.error(new StringBuilder(strings[0x36]).append(getClass().getSimpleName()).append(strings[0x25])
            .append(key).toString());

        return null;
    }
  }

  @Override
  public boolean setProperty(ItemType2 key, Object value, boolean forceUpdate) {
    DirectionKey dirKey;
    Logger logger;

    // Keys that do not unwrap to a DirectionKey are handled by the superclass.
    dirKey = key.unwrap(DirectionKey.class);
    if (dirKey == null) {
      return super.setProperty(key, value, forceUpdate);
    }

    switch (getDirOrdinalMap()[dirKey.ordinal()]) {
      case 1: // fall through
      case 2: // fall through
      case 3: // fall through
      case 4: // fall through
      case 5: // fall through
      case 6: // fall through
      case 7: // fall through
      case 8: // fall through
      case 9: // fall through
      default:
        logger = Log.logger;
        String[] strings = DualAxisObject.strings;
        logger.error(new StringBuilder(strings[0x11]).append(getClass().getSimpleName()).append(strings[0x19])
            .append(key).toString());

        return false;
    }
  }

  @Override
  public List<Pair<String, String>> getProperties(String message) {
    List<Pair<String, String>> dataPairs;
    List<String> importantFields;

    Flags2.secondary();
    dataPairs = new ArrayList<>();

    // The list starts with the title, then two attribute texts with an empty fallback, then
    // category, group and seven formatted attributes, in that order.
    dataPairs.add(new Pair(strings[6], getTitle()));

    importantFields = new ArrayList<>();
    importantFields.add(strings[0x32]);
    importantFields.add(strings[0x14]);

    for (String tmpKey : importantFields) {
      message = tmpKey;
      String value = getAttributeText(message);
      dataPairs.add(new Pair(message, value != null ? value : ""));
    }

    dataPairs.add(new Pair(strings[0xb], getCategory()));
    dataPairs.add(new Pair(strings[0x39], getGroupName()));

    dataPairs.add(new Pair(strings[9], formatAttribute(strings[0x2b])));
    dataPairs.add(new Pair(strings[0x29], formatAttribute(strings[0x15])));
    dataPairs.add(new Pair(strings[0x1a], formatAttribute(strings[0x21])));
    dataPairs.add(new Pair(strings[0x1c], formatAttribute(strings[0x27])));
    dataPairs.add(new Pair(strings[0x1d], formatAttribute(strings[0x33])));
    dataPairs.add(new Pair(strings[0x35], formatAttribute(strings[0x1e])));
    dataPairs.add(new Pair(strings[0x2c], formatAttribute(strings[8])));

    return dataPairs;
  }

  @Override
  public Hit findHit(Vector32 newPoint, Vector3 newPoint2) {
    // Objects that are not editable are never hit.
    if (!isEditable()) {
      return null;
    }

    Hit partHit;
    Hit bestHit = null;

    if (firstPart != null) {
      partHit = firstPart.pick(newPoint, newPoint2);
      // The hit nearest to newPoint wins, and because the comparison is strict, firstPart keeps a
      // tie.
      if (partHit != null
          && (bestHit == null
          || Origin.distance(newPoint, partHit.getPoint()) < Origin.distance(newPoint, bestHit.getPoint()))) {
        bestHit = partHit;
      }
    }

    if (secondPart != null) {
      partHit = secondPart.pick(newPoint, newPoint2);
      if (partHit != null
          && (bestHit == null
          || Origin.distance(newPoint, partHit.getPoint()) < Origin.distance(newPoint, bestHit.getPoint()))) {
        bestHit = partHit;
      }
    }

    return bestHit;
  }


  // Lazily built lookup from DirectionKey ordinals to switch indices.
  static int[] getDirOrdinalMap() {
    int[] dirMap;
    if ((dirMap = DualAxisObject.dirOrdinalMap) != null) return dirMap;
    // The nine direction keys map to 1 through 9, and any other ordinal stays 0.
    int[] dirOrdinalMap = new int[DirectionKey.values().length];

    dirOrdinalMap[DirectionKey.DIR_X_X.ordinal()] = 1;
    dirOrdinalMap[DirectionKey.DIR_X_Y.ordinal()] = 2;
    dirOrdinalMap[DirectionKey.DIR_X_Z.ordinal()] = 3;
    dirOrdinalMap[DirectionKey.DIR_Y_X.ordinal()] = 4;
    dirOrdinalMap[DirectionKey.DIR_Y_Y.ordinal()] = 5;
    dirOrdinalMap[DirectionKey.DIR_Y_Z.ordinal()] = 6;
    dirOrdinalMap[DirectionKey.DIR_Z_X.ordinal()] = 7;
    dirOrdinalMap[DirectionKey.DIR_Z_Y.ordinal()] = 8;
    dirOrdinalMap[DirectionKey.DIR_Z_Z.ordinal()] = 9;

    DualAxisObject.dirOrdinalMap = dirOrdinalMap;
    return dirOrdinalMap;
  }

  @Override
  public List<Point32> getCornerPoints() {
    // Corner points are the ghost circle around baseFrame.
    return ghostMeshes;
  }

  @Override
  public List<Point32> getSurfacePoints() {
    // Surface points are the solid circle around localFrame.
    return solidMeshes;
  }
}
