/*
 * Builds a Java 3D branch holding one Shape3D of points, drawn through a ShaderAppearance made by
 * a shared static AppearanceFactory2. Constructors create that appearance and its shader property
 * handles first, then attach point geometry through setSourceData. Callers then push per-frame
 * values through setPointProperties, setDistance, updateReference and the flag setters. All
 * instances share one static PointAttributes, so the static size and antialias setters change
 * every group at once.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

import org.apache.poi.util.NotImplemented;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;

import geometry.Bounds;

public class PointShapeGroup extends BranchGroup
{
	private static final float defaultPointSize = 1.0f;
	private static final boolean defaultAntialias = false;
	/**
	 * Only pointAttributes is attached to appearances made here; it is set up in the static block
	 * and resized by applyPointSettings.
	 */
	protected static final PointAttributes pointAttributesSmall = new PointAttributes(defaultPointSize, defaultAntialias),
			pointAttributesMedium = new PointAttributes(defaultPointSize, defaultAntialias),
			pointAttributesLarge = new PointAttributes(defaultPointSize, defaultAntialias),
			pointAttributes = new PointAttributes(defaultPointSize, defaultAntialias);
	protected static final double inversePi = 0.31830987334251404;
	private static final String userDataKey, nodeNameKey;
	public static final String pointSizeKey;
	@NotImplemented
	@Deprecated
	public static final String antialiasKey;
	@NotImplemented
	@Deprecated
	public static final String colorKey;
	public static final String alphaKey,
		textureKey,
		blendKey;
	private ShaderAppearance appearance;
	private int sourceCount;
	private Bounds pointData;
	private Shape3D shape;
	private ScheduledFuture<?> pendingTask;
	private boolean highlighted;
	/**
	 * Shader property handles bound to this group's appearance in the no-argument constructor; the
	 * setters below write straight through them.
	 */
	private ShaderProperty sizeProperty, positionProperty, yProperty, zProperty,
			scaleProperty, opacityProperty, countProperty, distanceProperty;
	/**
	 * Point with the greatest Y passed to updateReference so far, or null when the reference was
	 * cleared.
	 */
	private geometry.Point3f referencePoint;
	/**
	 * Assigned last in the static block, after the string table and point attributes are ready.
	 */
	private static AppearanceFactory2 shaderFactory;
	private static final String[] lookupStrings = decodeStrings();

	public int getSourceCount() {return sourceCount;}
	
	public void setHighlighted(boolean flag)
	{
		highlighted = flag;
		shaderFactory.setValue(appearance, lookupStrings[22], highlighted ? 1f : 0f);
	}
	
	public boolean getHighlighted() {return highlighted;}

	public Bounds getPointData() {return pointData;}

	@Override
	public void detach()
	{
		super.detach();
		if (pendingTask != null)
		{
			// Passing false lets a task that is already running finish instead of interrupting it.
			pendingTask.cancel(false);
		}
	}

	/**
	 * The factory is given a null canvas, and the shared point attributes are attached so global
	 * size changes reach this appearance.
	 */
	private static ShaderAppearance createAppearance()
	{
		//Create a new Appearance.
		ShaderAppearance appearance1 = shaderFactory.createAppearance((Canvas3D)null);
	    appearance1.setPointAttributes(pointAttributes);
	    return appearance1;
	}

	public PointShapeGroup()
	{
		super();  
		
		Settings.get();
		
		// The appearance must exist before the property handles below, since each handle is
		// created against it.
		appearance = createAppearance();
		sourceCount = 0;
		pointData = null;
		setPickable(false);
		setCapability(17);
		setUserData(lookupStrings[8]);

		sizeProperty = shaderFactory.createProperty(appearance, lookupStrings[16], Float.class);
		positionProperty = shaderFactory.createProperty(appearance, lookupStrings[18], geometry.Coordinate.class);
		yProperty = shaderFactory.createProperty(appearance, lookupStrings[3], Float.class);
		scaleProperty = shaderFactory.createProperty(appearance, lookupStrings[11], Float.class);
		zProperty = shaderFactory.createProperty(appearance, lookupStrings[27], Float.class);
		opacityProperty = shaderFactory.createProperty(appearance, lookupStrings[12], Float.class);
		countProperty = shaderFactory.createProperty(appearance, lookupStrings[9], Integer.class);
		distanceProperty = shaderFactory.createProperty(appearance, lookupStrings[24], Float.class);
		shaderFactory.setValue(appearance, lookupStrings[25], 1f);
		shaderFactory.setValue(appearance, lookupStrings[26], 1f);
		shaderFactory.setValue(appearance, lookupStrings[4], 1f);
		
		// Both Shape3D capabilities are set before the shape is added as a child.
		this.shape = new Shape3D();
		shape.setCapability(13);
		shape.setCapability(15);
		shape.setAppearance(appearance);

		addChild(shape);

		if (ErrorReporter.getCurrent() == null)
		{
			Settings.set("");
		}
	}
	
	/**
	 * Example: with a reference at Y 2, a position at Y 5 sets the flag to 1f, stores (x, 5, z, 0)
	 * and returns true; a position at Y 1 changes nothing and returns false. A null position sets
	 * the flag to 0f, sends a default point, clears the reference and returns false.
	 */
	public boolean updateReference(geometry.Position2 position)
	{
		boolean isHigher = isHigher(position, referencePoint);
		if ((position == null) || isHigher)
		{
			geometry.Point3f point = (position == null) ? new geometry.Point3f() : new geometry.Point3f(position.x, position.y, position.z, 0f);
			boolean isNull = (position == null);
			shaderFactory.setValue(appearance, lookupStrings[10], isNull ? 0f : 1f);
			shaderFactory.setValue(appearance, lookupStrings[19], point);
			referencePoint = (position == null) ? null : point;
		}
		return isHigher;
	}
	
	/**
	 * A null position is never higher; any non-null position is higher than a missing reference.
	 */
	private static boolean isHigher(geometry.Position2 position, geometry.Point3f point)
	{
		return (position != null) && ((point == null) || (position.getY() > point.getY()));
	}
	
	/**
	 * The extent is copied only for a non-null source; the group starts with its visible flag off.
	 */
	public PointShapeGroup(PointSource source, boolean value)
	{
		this();
		setHighlighted(value);
		pointData = new Bounds();
		if (source != null)
		{
			pointData.setExtent(source.extent);
		}
		setSourceData(source);
		setVisibleFlag(false);
	}
	
	/**
	 * A null source zeroes the count and re-applies this group's appearance but leaves the current
	 * geometry in place. Geometry is replaced only when it differs, and user data is set only when
	 * there is geometry.
	 */
	public void setSourceData(PointSource source)
	{
		String userData = (source != null) ? source.getUserData() : null;
		sourceCount = (source != null) ? source.count : 0;
		shape.setAppearance(appearance);
		Geometry geometry =
				(source != null) ? source.geometry : null;
		if (geometry != null)
		{
			if (shape.getGeometry() != geometry)
			{
				shape.setGeometry(geometry);
			}
			shape.setUserData(userData);
		}
	}
	
	/**
	 * A null or empty list leaves pointData as an empty Bounds and the shape without geometry.
	 */
	public PointShapeGroup(List<DataItem> points, ItemType type)
	{
		this();
	    pointData = new Bounds();
	    if ((points != null) && !points.isEmpty())
	    {
	    	pointData.addAll(points);
	    	loadPoints(points, type);
	    }
	}

	private void loadPoints(List<DataItem> items, ItemType type)
	{
	    if (CollectionUtil.isEmpty(items))
	    {
	    	return;
	    }
		
	    // The stream is paired with the list size, so the source knows its count up front.
	    PointSource source = new PointSource(items.stream(), items.size(), DefaultSettings.POINT_STYLE, false, false, 10);
	    
	    if (source.isValid())
	    {
	    	setSourceData(source);
	    }
	}
	
	/**
	 * Only the shape changes; the appearance field keeps the shader appearance, which
	 * setSourceData applies again.
	 */
	public void setAppearance(Appearance appearance)
	{
		if (shape != null)
		{
			shape.setAppearance(appearance);
		}
	}
	
	/**
	 * Listener run through AppContext3: it takes the size from the context and keeps the current
	 * antialias setting.
	 */
	public static void applyPointSettings(AppContext3 context)
	{
		boolean pointAntialias = pointAttributes.getPointAntialiasingEnable();
		setPointSettings(context.getPointSize(), pointAntialias);
	}

	public static void setPointSettings(float size, boolean antialias)
	{
		setPointSize(size);
		setPointAntialiasing(antialias);
	}
	
	public static void setPointSize(float size)
	{
		pointAttributes.setPointSize(size);
	}
	
	public static void setPointAntialiasing(boolean antialias)
	{
		pointAttributes.setPointAntialiasingEnable(antialias);
	}
	
	public void onFrame(float dValue, boolean visible, double debugKey16Value, geometry.Position2 xyzMeters, PropertyMap source)
	{
	}

	public static boolean getPointAntialiasing()
	{
		return pointAttributes.getPointAntialiasingEnable();
	}

	public static PointAttributes getPointAttributes()
	{
		return pointAttributes;
	}
	
	/**
	 * yRangeValue is written to the handle named zProperty, and length to the count handle.
	 */
	public void setPointProperties(geometry.Coordinate position, float scale, float yValue, float yRangeValue, float opacity, int length)
	{
		positionProperty.setValue(position);
		scaleProperty.setValue(scale);
		yProperty.setValue(yValue);
		zProperty.setValue(yRangeValue);
		opacityProperty.setValue(opacity);
		countProperty.setValue(length);
	}
	
	/**
	 * The double is narrowed to float for the shader.
	 */
	public void setDistance(double yValue)
	{
		distanceProperty.setValue((float)yValue);
	}
	
	/**
	 * The handle is recreated only if it is null.
	 */
	public void setSizeValue(float scale)
	{
		if (sizeProperty == null)
		{
			sizeProperty = shaderFactory.createProperty(appearance, lookupStrings[1], Float.class);
		}
		sizeProperty.setValue(scale);
	}
	
	public void setHighlightFlag(boolean flag)
	{
		shaderFactory.setValue(appearance, lookupStrings[6], flag ? 1f : 0f);
	}
	
	public void reset()
	{
		shaderFactory.reset(appearance);
	}
	
	public void setEnabledFlag(boolean enabled)
	{
		shaderFactory.setValue(appearance, lookupStrings[7], enabled ? 1f : 0f);
	}

	public void setVisibleFlag(boolean visible)
	{
		// Unlike the other flag setters, this passes the boolean itself rather than 1f or 0f.
		shaderFactory.setValue(appearance, lookupStrings[28], visible);
	}

	/** Decodes the string table from two blocks of length-prefixed, XOR-encoded chunks. */
	private static String[] decodeStrings()
	{
		// 29 slots are filled; the second block starts at the index the first block returns.
		String[] strings = new String[29];
		int count = decodeBlock("", '\u0013', 56, strings, 0);
		decodeBlock("", '\u0013', 21, strings, count);
		return strings;
	}

	/**
	 * Splits data into chunks: the first is firstLength chars long (0x13, so 19, in both calls
	 * above), and each later chunk is preceded by one char giving its length. Returns the next
	 * free index in strings.
	 */
	private static int decodeBlock(String data, int firstLength, int key, String[] strings, int index)
	{
		int[] mask = {48, 127, 73, 45, 71, 58, 40};
		int start = 0;
		int length = firstLength;
		// The loop ends through the return once start reaches the end of data.
		while (!data.isEmpty())
		{
			char[] chars = data.substring(start, start + length).toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				// The mask repeats every seven chars and restarts at index 0 in each chunk.
				chars[j] ^= key ^ mask[j % 7];
			}
			strings[index++] = new String(chars).intern();
			start += length;
			if (start >= data.length())
			{
				return index;
			}
			//The next character holds the length of the following chunk
			length = data.charAt(start);
			start++;
		}
		return index;
	}
	
	/**
	 * Runs after lookupStrings is decoded, because static initializers run in text order and the
	 * table is declared above.
	 */
	static
	{
		pointSizeKey = lookupStrings[15];
		antialiasKey = lookupStrings[23];
		colorKey = lookupStrings[20];
		userDataKey = lookupStrings[21];
		nodeNameKey = lookupStrings[0];
		blendKey = lookupStrings[17];
		textureKey = lookupStrings[5];
		alphaKey = lookupStrings[2];

		// Java 3D needs these capabilities to change size and antialiasing once the attributes are
		// live or compiled.
		pointAttributes.setCapability(PointAttributes.ALLOW_SIZE_WRITE);
		pointAttributes.setCapability(PointAttributes.ALLOW_ANTIALIASING_WRITE);
		
		Consumer<AppContext3> consumer = PointShapeGroup::applyPointSettings;
		// applyPointSettings is registered here, so each context update resizes points in every
		// group.
		AppContext3.addListener(consumer, new Label(lookupStrings[13]));
		shaderFactory = AppearanceFactory2.create(lookupStrings[14]);
	}
}
