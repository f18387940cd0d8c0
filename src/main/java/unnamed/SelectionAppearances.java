/*
 * Builds and caches Java 3D appearances for scene items based on selection state, and offers
 * helpers that convert between AWT colors and 0..1 color vectors. The static block fills a string
 * table of settings names and cache keys, and sets default colors, scales, radii and alpha-test
 * values. loadSettings can replace those static values from the application settings. The
 * constructor reads them, builds attribute templates, stores a deep copy of each under string keys
 * in per-instance caches, and fills the shared color maps. getAppearance and appearanceFor turn a
 * request into a key through AppearanceFactory and remember each built Appearance. appearanceFor
 * clones the result before applying transparency or wireframe changes.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

import geometry.Position2;

public class SelectionAppearances {
   /**
    * Each named color is paired with its vector form. Both are taken from the same NamedColor
    * constant in the static block, so the Color and the Position2 describe one color.
    */
   public static final Color whiteColor;
   public static final Position2 whiteVector;
   public static final Color redColor;
   public static final Position2 redVector;
   public static final Color greenColor;
   public static final Position2 greenVector;
   public static final Color blueColor;
   public static final Position2 blueVector;
   public static final Color yellowColor;
   public static final Position2 yellowVector;
   public static final Color lightGrayColor;
   public static final Position2 lightGrayVector;
   public static final Color darkGrayColor;
   public static final Position2 darkGrayVector;
   public static final Color blackColor;
   public static final Position2 blackVector;
   /**
    * Built once at the end of the constructor for the UNSELECTED state. It is not stored in
    * appearanceCache, and getAppearance never returns this object.
    */
   public Appearance unselectedAppearance;
   /**
    * Font attributes for text labels: the family comes from the string table, with a white
    * foreground and size 15.
    */
   public static final Hashtable<TextAttribute, Object> textAttributes;
   public static final int defaultTextureMode = 5;
   public static final int DEFAULT_MODE = 0;
   /**
    * Java2D source-over composites at 50%, 20% and 10% alpha, set in the static block.
    */
   public static final Composite halfOpacityComposite;
   public static final Composite faintComposite;
   public static final Composite ghostComposite;
   public static final int smallGap = 12;
   public static final int mediumGap = 6;
   public static final int tinyGap = 4;
   public static final int largeGap = 12;
   private static final boolean debugEnabled = false;
   /**
    * Used for the SELECTED_VERTEX state by vectorFor, colorFor and fixedVectorFor. loadSettings
    * replaces the vector and derives the color from it with findColor, so the two stay matched.
    */
   public static Color selectedColor;
   public static Position2 selectedVertexVector;
   /**
    * Returned by fixedVectorFor when there is no fixed color, the state is not SELECTED_VERTEX and
    * no color is given. It defaults to blue.
    */
   public static Position2 fallbackVector;
   /**
    * These default to 1 and are replaced by loadSettings. The three radii are passed to
    * AppearanceFactory each time an appearance is built.
    */
   private static float fineScale;
   private static float scaleX;
   private static float scaleY;
   private static float scaleZ;
   private static float baseRadius;
   private static float mediumRadius;
   private static float largeRadius;
   /**
    * Copied into renderingAttributes by the constructor, so changes from loadSettings reach only
    * instances created afterwards.
    */
   private static int alphaTestFunction;
   private static float alphaTestValue;
   /**
    * Material shininess, 64 by default. It is read by the constructor and again by every
    * buildAppearance call.
    */
   private static float shininess;
   public static float defaultLineScale;
   public static float defaultPointScale;
   public static float maxPointScale;
   /**
    * Static maps shared by every instance. colorOverrides feeds vectorFor and colorFor,
    * diffuseOverrides feeds diffuseVectorFor, and fixedColors feeds fixedVectorFor. The
    * constructor rewrites its colorOverrides and fixedColors entries on each call, replacing
    * earlier values under equal keys.
    */
   public static Map<String, Position2> colorOverrides;
   public static Map<String, Position2> diffuseOverrides;
   public static Map<String, Position2> fixedColors;
   /**
    * Templates made by the constructor. lineAttributes and renderingAttributes are handed to
    * AppearanceFactory on every build, and the line template allows its width to be written later.
    */
   private LineAttributes lineAttributes = null;
   private Material material = null;
   private ColoringAttributes coloringAttributes = null;
   private RenderingAttributes renderingAttributes = null;
   private TextureAttributes textureAttributes = null;
   /**
    * Colors for three fixedColors entries. They stay null until loadSettings runs, which fills
    * them from settings or falls back to pure red, green and blue.
    */
   private static Position2 defaultRedVector;
   private static Position2 defaultGreenVector;
   private static Position2 defaultBlueVector;
   private PropertyMap settings = new PropertyMap();
   /**
    * Per-instance caches keyed by strings. Each value is a private deep copy of a constructor
    * template, and the maps are passed to AppearanceFactory both to build keys and to build
    * appearances.
    */
   private Map<String, TransparencyAttributes> transparencyCache = new HashMap<>();
   private Map<String, PolygonAttributes> polygonCache = new HashMap<>();
   private Map<String, LineAttributes> lineCache = new HashMap<>();
   private Map<String, PointAttributes> pointCache = new HashMap<>();
   private Map<String, Material> materialCache = new HashMap<>();
   /**
    * Built appearances keyed by their key string, filled only by getAppearance. An entry is added
    * once and never replaced, so every caller with an equal key shares one Appearance object.
    */
   private Map<String, Appearance> appearanceCache = new HashMap<>();
   /**
    * String table filled by the static block. Its entries serve as settings names, cache keys, a
    * font family and a log prefix throughout the class.
    */
   private static final String[] strings;

   static {
      // Decodes the string table in two parts before the remaining constants are set up.
      String[] decoded = new String[105];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      // Every chunk of the encoded text after the first is preceded by a char holding its length.
      // The first chunk's length is this constant.
      int chunkLength = '\u0016';
      // Starts at -1 because the loop increments position before each chunk. That increment also
      // steps over the length char read at the end of the previous chunk.
      int position = -1;
      int key = 3;
      boolean secondPart = false;

      while (encodedLength > 0) {
         position++;
         char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles through seven values by char index within the chunk, and each is
            // combined with the current part's key.
            switch (index % 7) {
               case 0:
                  mask = 38;
                  break;
               case 1:
                  mask = 103;
                  break;
               case 2:
                  mask = 125;
                  break;
               case 3:
                  mask = 87;
                  break;
               case 4:
                  mask = 29;
                  break;
               case 5:
                  mask = 90;
                  break;
               default:
                  mask = 53;
                  break;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         // Chunks are stored in order and interned, so equal entries share one String instance.
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         // While input remains, the char right after this chunk gives the next chunk's length.
         if (position < encodedLength) {
            chunkLength = encoded.charAt(position);
            continue;
         }

         // The loop ends once the second part is consumed. After the first part, it restarts with
         // the second part's text, first-chunk length and key.
         if (secondPart) {
            break;
         }

         encoded = "";
         encodedLength = "".length();
         chunkLength = '\u0015';
         position = -1;
         key = 22;
         secondPart = true;
      }

      // Assigned before the remaining constants because textAttributes below reads from the table.
      strings = decoded;
      whiteColor = NamedColor.COLOR_WHITE.getColor();
      whiteVector = NamedColor.COLOR_WHITE.getVector();
      redColor = NamedColor.COLOR_RED.getColor();
      redVector = NamedColor.COLOR_RED.getVector();
      greenColor = NamedColor.COLOR_GREEN.getColor();
      greenVector = NamedColor.COLOR_GREEN.getVector();
      blueColor = NamedColor.COLOR_BLUE.getColor();
      blueVector = NamedColor.COLOR_BLUE.getVector();
      yellowColor = NamedColor.COLOR_YELLOW.getColor();
      yellowVector = NamedColor.COLOR_YELLOW.getVector();
      lightGrayColor = NamedColor.COLOR_LIGHT_GRAY.getColor();
      lightGrayVector = NamedColor.COLOR_LIGHT_GRAY.getVector();
      darkGrayColor = NamedColor.COLOR_DARK_GRAY.getColor();
      darkGrayVector = NamedColor.COLOR_DARK_GRAY.getVector();
      blackColor = NamedColor.COLOR_BLACK.getColor();
      blackVector = NamedColor.COLOR_BLACK.getVector();
      textAttributes = new Hashtable<>();
      textAttributes.put(TextAttribute.FAMILY, strings[33]);
      textAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
      textAttributes.put(TextAttribute.SIZE, new Float(15.0F));
      halfOpacityComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F);
      faintComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2F);
      ghostComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1F);
      selectedColor = whiteColor;
      selectedVertexVector = whiteVector;
      fallbackVector = blueVector;
      fineScale = 1.0F;
      scaleX = 1.0F;
      scaleY = 1.0F;
      scaleZ = 1.0F;
      baseRadius = 1.0F;
      mediumRadius = 1.0F;
      largeRadius = 1.0F;
      // With EQUAL, the alpha test passes only fragments whose alpha equals the test value, which
      // is 1 by default.
      alphaTestFunction = RenderingAttributes.EQUAL;
      alphaTestValue = 1.0F;
      shininess = 64.0F;
      defaultLineScale = 1.0F;
      defaultPointScale = 2.0F;
      maxPointScale = 5.0F;
      // The maps start empty here and are filled by the constructor and by putDiffuseOverride.
      colorOverrides = new HashMap<>();
      diffuseOverrides = new HashMap<>();
      fixedColors = new HashMap<>();
   }

   public static Appearance newAppearance() {
      return new Appearance();
   }

   // Prefers the matching named color, otherwise converts the components directly.
   public static Color findColor(Position2 vector) {
      // A named color is returned only when its vector is equal to the argument; any other vector
      // falls through to direct conversion.
      for (NamedColor namedColor : NamedColor.values()) {
         if (namedColor.getVector().equals(vector)) {
            return namedColor.getColor();
         }
      }

      // Components are truncated, not rounded, so 0.5 gives 127 because 127.5 is cut down. Any
      // value outside 0..1 makes the Color constructor throw IllegalArgumentException.
      int red = (int)(255.0F * vector.x);
      int green = (int)(255.0F * vector.y);
      int blue = (int)(255.0F * vector.z);
      return new Color(red, green, blue);
   }

   /**
    * This method and the four below store a deep copy, so one template can be registered under
    * several keys with each key getting its own object. Changing the template afterwards does not
    * reach the cache.
    */
   private void cacheMaterial(Material material, String key) {
      this.materialCache.put(key, (Material)material.cloneNodeComponent(true));
   }

   private void cachePointAttributes(PointAttributes attributes, String key) {
      this.pointCache.put(key, (PointAttributes)attributes.cloneNodeComponent(true));
   }

   private void cacheLineAttributes(LineAttributes attributes, String key) {
      this.lineCache.put(key, (LineAttributes)attributes.cloneNodeComponent(true));
   }

   private void cacheTransparency(TransparencyAttributes attributes, String key) {
      this.transparencyCache.put(key, (TransparencyAttributes)attributes.cloneNodeComponent(true));
   }

   private void cachePolygonAttributes(PolygonAttributes attributes, String key) {
      this.polygonCache.put(key, (PolygonAttributes)attributes.cloneNodeComponent(true));
   }

   /**
    * Overwrites the transparency of each cached TransparencyAttributes copy in place, skipping
    * null entries.
    */
   private void setAllTransparency(float transparency) {
      Iterator iterator = this.transparencyCache.entrySet().iterator();

      while(iterator.hasNext()) {
         TransparencyAttributes attributes = (TransparencyAttributes)((Map.Entry)iterator.next()).getValue();
         if (attributes != null) {
            attributes.setTransparency(transparency);
         }
      }
   }

   /**
    * The map is static, so an override set through any instance is seen by all.
    */
   private static void putColorOverride(Position2 vector, String key) {
      colorOverrides.put(key, vector);
   }

   /**
    * The only way entries reach diffuseOverrides in this class. A later call with an equal key
    * replaces the earlier vector.
    */
   public static void putDiffuseOverride(Position2 vector, String key) {
      diffuseOverrides.put(key, vector);
   }

   /**
    * Ignores state. It uses the diffuse color of the appearance's material first, then a non-null
    * diffuseOverrides entry, then the components of color scaled to 0..1; color must be non-null
    * if that last step is reached. Example: Color(255, 51, 0) gives (1.0, 0.2, 0.0).
    */
   public static Position2 diffuseVectorFor(SelectionState state, String key, Color color, Appearance appearance) {
      if (appearance != null) {
         Material material = appearance.getMaterial();
         if (material != null) {
            Position2 vector = new Position2();
            // getDiffuseColor copies the material's current diffuse color into the new vector.
            material.getDiffuseColor(vector);
            return vector;
         }
      }

      Position2 vector = null;
      // A key mapped to null counts as absent, because the null check below treats it the same as
      // a missing key.
      if (diffuseOverrides.containsKey(key)) {
         vector = diffuseOverrides.get(key);
      }

      if (vector != null) {
         return vector;
      }

      return new Position2((float)color.getRed() / 255.0F, (float)color.getGreen() / 255.0F, (float)color.getBlue() / 255.0F);
   }

   /**
    * Uses the same order as diffuseVectorFor but consults colorOverrides, and the SELECTED_VERTEX
    * state wins over everything. Override vectors and selectedVertexVector are returned as stored,
    * not copied.
    */
   public static Position2 vectorFor(SelectionState state, String key, Color color, Appearance appearance) {
      if (state == SelectionState.SELECTED_VERTEX) {
         return selectedVertexVector;
      }

      if (appearance != null) {
         Material material = appearance.getMaterial();
         if (material != null) {
            Position2 vector = new Position2();
            material.getDiffuseColor(vector);
            return vector;
         }
      }

      Position2 vector = null;
      if (colorOverrides.containsKey(key)) {
         vector = colorOverrides.get(key);
      }

      if (vector != null) {
         return vector;
      }

      return new Position2((float)color.getRed() / 255.0F, (float)color.getGreen() / 255.0F, (float)color.getBlue() / 255.0F);
   }

   /**
    * Color form of vectorFor. Material and override vectors go through findColor, so named colors
    * come back as their NamedColor Color. With no material and no override, the caller's color is
    * returned unchanged, even when it is null.
    */
   public static Color colorFor(SelectionState state, String key, Color color, Appearance appearance) {
      if (state == SelectionState.SELECTED_VERTEX) {
         return selectedColor;
      }

      if (appearance != null) {
         Material material = appearance.getMaterial();
         if (material != null) {
            Position2 vector = new Position2();
            material.getDiffuseColor(vector);
            return findColor(vector);
         }
      }

      Position2 vector = null;
      if (colorOverrides.containsKey(key)) {
         vector = colorOverrides.get(key);
      }

      if (vector != null) {
         return findColor(vector);
      }

      return color;
   }

   private static void putFixedColor(Position2 vector, String key) {
      fixedColors.put(key, vector);
   }

   /**
    * Truncating conversion without findColor's named-color lookup. Components must lie in 0..1 or
    * the Color constructor throws.
    */
   public static Color vectorToColor(Position2 vector) {
      return new Color((int)(255.0F * vector.x), (int)(255.0F * vector.y), (int)(255.0F * vector.z));
   }

   /**
    * Each 0..255 channel is divided by 255, so 128 becomes about 0.502. Alpha is dropped.
    */
   public static Position2 colorToVector(Color color) {
      return new Position2((float)color.getRed() / 255.0F, (float)color.getGreen() / 255.0F, (float)color.getBlue() / 255.0F);
   }

   /**
    * Static settings loader. The values it sets are read by later constructor calls and builds;
    * they are not pushed into the attributes of existing instances. A null context uses an empty
    * PropertyMap, which still sets large to twice medium and resets the three default axis colors.
    */
   public static void loadSettings(AppContext3 context) {
      PropertyMap settings = context == null ? new PropertyMap() : context.getSettings();
      // Every value read in this method must be a Double, except the alpha test function, which
      // must be an Integer. Otherwise the cast throws.
      if (settings.has(strings[38])) {
         shininess = (float)((Double)settings.get(strings[94])).doubleValue();
      }

      if (settings.has(strings[49])) {
         selectedVertexVector = (Position2)settings.get(strings[62]);
         selectedColor = findColor(selectedVertexVector);
      }

      // Radii cascade from general to specific: a base value sets all three, a large value then
      // resets medium and large, and a medium value resets only medium.
      if (settings.has(strings[76])) {
         baseRadius = (float)((Double)settings.get(strings[0])).doubleValue();
         largeRadius = baseRadius;
         mediumRadius = baseRadius;
      }

      if (settings.has(strings[34])) {
         largeRadius = (float)((Double)settings.get(strings[26])).doubleValue();
         mediumRadius = largeRadius;
      }

      if (settings.has(strings[80])) {
         mediumRadius = (float)((Double)settings.get(strings[87])).doubleValue();
      }

      // Without an explicit large radius, large is set to twice medium, even when no radius
      // setting exists. Examples: base 3 alone gives medium 3 and large 6, medium 2 alone gives
      // large 4, and large 5 alone gives medium 5 and large 5.
      if (!settings.has(strings[34])) {
         largeRadius = 2.0F * mediumRadius;
      }
      // Scales cascade the same way. The fine value sets all three axes, the next value sets Y and
      // copies it to X and Z, and then X and Z can each be set alone. Example: fine 2 with Z 4
      // gives X 2, Y 2, Z 4.
      if (settings.has(strings[46])) {
         fineScale = (float)((Double)settings.get(strings[59])).doubleValue();
         scaleY = fineScale;
         scaleX = fineScale;
         scaleZ = fineScale;
      }

      if (settings.has(strings[5])) {
         scaleY = (float)((Double)settings.get(strings[32])).doubleValue();
         scaleX = scaleY;
         scaleZ = scaleY;
      }

      if (settings.has(strings[21])) {
         scaleX = (float)((Double)settings.get(strings[54])).doubleValue();
      }

      if (settings.has(strings[92])) {
         scaleZ = (float)((Double)settings.get(strings[17])).doubleValue();
      }

      if (settings.has(strings[11])) {
         alphaTestFunction = (Integer)settings.get(strings[68]);
      }

      if (settings.has(strings[39])) {
         alphaTestValue = (float)((Double)settings.get(strings[89])).doubleValue();
      }

      // Read on every call. A missing or null entry falls back to pure red, green or blue through
      // the Position2 constructor that takes a Color.
      defaultRedVector = (Position2)settings.get(strings[66]);
      defaultGreenVector = (Position2)settings.get(strings[29]);
      defaultBlueVector = (Position2)settings.get(strings[10]);
      if (defaultRedVector == null) {
         defaultRedVector = new Position2(Color.red);
      }

      if (defaultGreenVector == null) {
         defaultGreenVector = new Position2(Color.green);
      }

      if (defaultBlueVector == null) {
         defaultBlueVector = new Position2(Color.blue);
      }
   }

   /**
    * Reads shininess and the alpha test settings at this moment, and reads the three default axis
    * vectors while filling fixedColors. loadSettings must run first for its values to apply here.
    */
   public SelectionAppearances() {
      this.lineAttributes = new LineAttributes(1.0F, LineAttributes.PATTERN_SOLID, true);
      this.lineAttributes.setLineAntialiasingEnable(true);
      // Java 3D allows a component to be changed after it is live or compiled only when the
      // matching capability is set. These bits must therefore be set before the attributes are
      // used in a scene graph.
      this.lineAttributes.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);
      this.material = new Material();
      this.material.setCapability(Material.ALLOW_COMPONENT_READ);
      this.material.setCapability(Material.ALLOW_COMPONENT_WRITE);
      this.material.setLightingEnable(true);
      this.material.setShininess(shininess);
      this.coloringAttributes = new ColoringAttributes();
      this.coloringAttributes.setShadeModel(ColoringAttributes.NICEST);
      this.renderingAttributes = new RenderingAttributes();
      this.renderingAttributes.setCapability(RenderingAttributes.ALLOW_ALPHA_TEST_FUNCTION_WRITE);
      this.renderingAttributes.setCapability(RenderingAttributes.ALLOW_DEPTH_ENABLE_WRITE);
      this.renderingAttributes.setCapability(RenderingAttributes.ALLOW_ALPHA_TEST_VALUE_WRITE);
      this.renderingAttributes.setCapability(RenderingAttributes.ALLOW_DEPTH_TEST_FUNCTION_WRITE);
      this.renderingAttributes.setCapability(RenderingAttributes.ALLOW_IGNORE_VERTEX_COLORS_WRITE);
      this.renderingAttributes.setAlphaTestFunction(alphaTestFunction);
      this.renderingAttributes.setAlphaTestValue(alphaTestValue);
      this.textureAttributes = new TextureAttributes();
      this.textureAttributes.setTextureMode(defaultTextureMode);
      PointAttributes pointAttributes = new PointAttributes();
      pointAttributes.setPointSize(20.0F);
      pointAttributes.setPointAntialiasingEnable(false);
      this.cachePointAttributes(pointAttributes, strings[99]);
      // Writes into the static colorOverrides map, so every construction registers red under this
      // key again.
      putColorOverride(redVector, strings[85]);
      LineAttributes dottedLine = new LineAttributes();
      dottedLine.setLineAntialiasingEnable(true);
      dottedLine.setLineWidth(2.0F);
      dottedLine.setLinePattern(LineAttributes.PATTERN_DOT);
      this.cacheLineAttributes(dottedLine, strings[36]);
      LineAttributes mediumLine = new LineAttributes();
      mediumLine.setLineAntialiasingEnable(true);
      mediumLine.setLineWidth(1.5F);
      // One template registered under several keys. cacheLineAttributes gives each key its own
      // deep copy, so later changes to one key stay separate.
      this.cacheLineAttributes(mediumLine, strings[25]);
      this.cacheLineAttributes(mediumLine, strings[37]);
      this.cacheLineAttributes(mediumLine, strings[67]);
      LineAttributes thinSolidLine = new LineAttributes();
      thinSolidLine.setLineAntialiasingEnable(true);
      thinSolidLine.setLineWidth(1.0F);
      thinSolidLine.setLinePattern(LineAttributes.PATTERN_SOLID);
      this.cacheLineAttributes(thinSolidLine, strings[79]);
      this.cacheLineAttributes(thinSolidLine, strings[51]);
      this.cacheLineAttributes(thinSolidLine, strings[9]);
      this.cacheLineAttributes(thinSolidLine, strings[55]);
      LineAttributes solidLine = new LineAttributes();
      solidLine.setLineAntialiasingEnable(true);
      solidLine.setLineWidth(2.0F);
      solidLine.setLinePattern(LineAttributes.PATTERN_SOLID);
      this.cacheLineAttributes(solidLine, strings[71]);
      LineAttributes secondDottedLine = new LineAttributes();
      secondDottedLine.setLineAntialiasingEnable(true);
      secondDottedLine.setLineWidth(2.0F);
      secondDottedLine.setLinePattern(LineAttributes.PATTERN_DOT);
      this.cacheLineAttributes(secondDottedLine, strings[74]);
      this.cacheLineAttributes(secondDottedLine, strings[30]);
      LineAttributes thinDottedLine = new LineAttributes();
      thinDottedLine.setLineAntialiasingEnable(true);
      thinDottedLine.setLineWidth(1.0F);
      thinDottedLine.setLinePattern(LineAttributes.PATTERN_DOT);
      this.cacheLineAttributes(thinDottedLine, strings[12]);
      this.cacheLineAttributes(thinDottedLine, strings[6]);
      LineAttributes thinLine = new LineAttributes();
      thinLine.setLineAntialiasingEnable(true);
      thinLine.setLineWidth(1.0F);
      this.cacheLineAttributes(thinLine, strings[20]);
      this.cacheLineAttributes(thinLine, strings[98]);
      this.cacheLineAttributes(thinLine, strings[7]);
      this.cacheLineAttributes(thinLine, strings[88]);
      LineAttributes thickLine = new LineAttributes();
      thickLine.setLineAntialiasingEnable(true);
      thickLine.setLineWidth(3.0F);
      this.cacheLineAttributes(thickLine, strings[86]);
      this.cacheLineAttributes(thickLine, strings[60]);
      this.cacheLineAttributes(thickLine, strings[47]);
      this.cacheLineAttributes(thickLine, strings[41]);
      LineAttributes wideLine = new LineAttributes();
      wideLine.setLineAntialiasingEnable(true);
      wideLine.setLineWidth(2.0F);
      this.cacheLineAttributes(wideLine, strings[69]);
      LineAttributes heavyLine = new LineAttributes();
      heavyLine.setLineAntialiasingEnable(true);
      heavyLine.setLineWidth(6.0F);
      this.cacheLineAttributes(heavyLine, strings[2]);
      LineAttributes secondWideLine = new LineAttributes();
      secondWideLine.setLineAntialiasingEnable(true);
      secondWideLine.setLineWidth(2.0F);
      this.cacheLineAttributes(secondWideLine, strings[63]);
      this.cacheLineAttributes(secondWideLine, strings[77]);
      // Filled polygons with no culling. Back-face normals are flipped so that back faces are lit
      // like front faces.
      PolygonAttributes filledPolygon = new PolygonAttributes();
      filledPolygon.setPolygonMode(PolygonAttributes.POLYGON_FILL);
      filledPolygon.setCullFace(PolygonAttributes.CULL_NONE);
      filledPolygon.setBackFaceNormalFlip(true);
      this.cachePolygonAttributes(filledPolygon, strings[45]);
      this.cachePolygonAttributes(filledPolygon, strings[35]);
      this.cachePolygonAttributes(filledPolygon, strings[18]);
      this.cachePolygonAttributes(filledPolygon, strings[102]);
      this.cachePolygonAttributes(filledPolygon, strings[81]);
      this.cachePolygonAttributes(filledPolygon, strings[3]);
      this.cachePolygonAttributes(filledPolygon, strings[83]);
      this.cachePolygonAttributes(filledPolygon, strings[91]);
      // Back faces are culled here, so only front faces render.
      PolygonAttributes backCulledPolygon = new PolygonAttributes();
      backCulledPolygon.setPolygonMode(PolygonAttributes.POLYGON_FILL);
      backCulledPolygon.setCullFace(PolygonAttributes.CULL_BACK);
      this.cachePolygonAttributes(backCulledPolygon, strings[64]);
      this.cachePolygonAttributes(backCulledPolygon, strings[57]);
      this.cachePolygonAttributes(backCulledPolygon, strings[82]);
      // Draws polygon edges only, for both faces.
      PolygonAttributes wirePolygon = new PolygonAttributes();
      wirePolygon.setPolygonMode(PolygonAttributes.POLYGON_LINE);
      wirePolygon.setCullFace(PolygonAttributes.CULL_NONE);
      this.cachePolygonAttributes(wirePolygon, strings[24]);
      // Transparency templates at 0.1, 0.3, 0.7 and 1.0, where 1.0 is fully transparent in Java
      // 3D. FASTEST leaves the blending method to the renderer.
      TransparencyAttributes lightTransparency = new TransparencyAttributes();
      lightTransparency.setTransparencyMode(TransparencyAttributes.FASTEST);
      lightTransparency.setTransparency(0.1F);
      this.cacheTransparency(lightTransparency, strings[90]);
      TransparencyAttributes mediumTransparency = new TransparencyAttributes();
      mediumTransparency.setTransparencyMode(TransparencyAttributes.FASTEST);
      mediumTransparency.setTransparency(0.3F);
      this.cacheTransparency(mediumTransparency, strings[14]);
      this.cacheTransparency(mediumTransparency, strings[15]);
      this.cacheTransparency(mediumTransparency, strings[56]);
      this.cacheTransparency(mediumTransparency, strings[52]);
      this.cacheTransparency(mediumTransparency, strings[22]);
      this.cacheTransparency(mediumTransparency, strings[96]);
      this.cacheTransparency(mediumTransparency, strings[84]);
      this.cacheTransparency(mediumTransparency, strings[78]);
      // Some of these keys also appear in the polygon and fixed-color tables. Those are separate
      // maps, so the entries do not collide.
      this.cacheTransparency(mediumTransparency, strings[102]);
      this.cacheTransparency(mediumTransparency, strings[81]);
      this.cacheTransparency(mediumTransparency, strings[3]);
      this.cacheTransparency(mediumTransparency, strings[4]);
      this.cacheTransparency(mediumTransparency, strings[8]);
      this.cacheTransparency(mediumTransparency, strings[65]);
      this.cacheTransparency(mediumTransparency, strings[72]);
      this.cacheTransparency(mediumTransparency, strings[103]);
      this.cacheTransparency(mediumTransparency, strings[13]);
      this.cacheTransparency(mediumTransparency, strings[23]);
      this.cacheTransparency(mediumTransparency, strings[31]);
      this.cacheTransparency(mediumTransparency, strings[104]);
      this.cacheTransparency(mediumTransparency, strings[48]);
      this.cacheTransparency(mediumTransparency, strings[16]);
      TransparencyAttributes strongTransparency = new TransparencyAttributes();
      strongTransparency.setTransparencyMode(TransparencyAttributes.FASTEST);
      strongTransparency.setTransparency(0.7F);
      this.cacheTransparency(strongTransparency, strings[93]);
      TransparencyAttributes fullTransparency = new TransparencyAttributes();
      fullTransparency.setTransparencyMode(TransparencyAttributes.FASTEST);
      fullTransparency.setTransparency(1.0F);
      this.cacheTransparency(fullTransparency, strings[70]);
      this.cacheTransparency(fullTransparency, strings[35]);
      this.cacheTransparency(fullTransparency, strings[61]);
      this.cacheTransparency(fullTransparency, strings[53]);
      // fixedColors is static, so these entries are shared by all instances and rewritten on each
      // construction. The three default axis vectors are whatever loadSettings last set, or null
      // if it has not run, in which case fixedVectorFor treats those keys as absent.
      putFixedColor(whiteVector, strings[90]);
      putFixedColor(whiteVector, strings[100]);
      putFixedColor(whiteVector, strings[50]);
      putFixedColor(defaultRedVector, strings[43]);
      putFixedColor(defaultGreenVector, strings[19]);
      putFixedColor(defaultBlueVector, strings[40]);
      putFixedColor(redVector, strings[101]);
      putFixedColor(blueVector, strings[58]);
      putFixedColor(greenVector, strings[44]);
      putFixedColor(redVector, strings[75]);
      putFixedColor(yellowVector, strings[42]);
      putFixedColor(yellowVector, strings[27]);
      putFixedColor(yellowVector, strings[35]);
      putFixedColor(greenVector, strings[102]);
      putFixedColor(greenVector, strings[81]);
      putFixedColor(redVector, strings[3]);
      putFixedColor(whiteVector, strings[95]);
      putFixedColor(redVector, strings[28]);
      // Built last because buildAppearance reads the caches filled above. The yellow color and
      // null filter become part of the key.
      this.unselectedAppearance = this.buildAppearance(this.appearanceKey(SelectionState.UNSELECTED, strings[73], "", "", yellowColor, null, false));
   }

   /**
    * Unlike vectorFor, a fixed color beats the selection state. The order is a non-null
    * fixedColors entry, then selectedVertexVector for SELECTED_VERTEX, then fallbackVector when
    * color is null, then the scaled components of color.
    */
   public static Position2 fixedVectorFor(SelectionState state, String key, Color color) {
      Position2 vector = null;
      if (fixedColors.containsKey(key)) {
         vector = fixedColors.get(key);
      }

      if (vector != null) {
         return vector;
      }

      switch (state) {
         case SELECTED_VERTEX:
            return selectedVertexVector;
         default:
            break;
      }

      if (color == null) {
         return fallbackVector;
      }

      return new Position2((float)color.getRed() / 255.0F, (float)color.getGreen() / 255.0F, (float)color.getBlue() / 255.0F);
   }

   /**
    * Key building is delegated to AppearanceFactory along with this instance's caches. Equal keys
    * share one cached appearance in getAppearance.
    */
   private String appearanceKey(SelectionState state, String type, String subType, String extra, Color color, Filter filter, boolean flag) {
      return AppearanceFactory.buildKey(state, type, subType, extra, color, filter, flag, this.transparencyCache, this.polygonCache, this.lineCache, this.pointCache, this.materialCache);
   }

   /**
    * Passes the current static radii and shininess. A build after loadSettings sees the new
    * values, while appearances already in appearanceCache keep the old ones.
    */
   private Appearance buildAppearance(String key) {
      return AppearanceFactory.createAppearance(key, this.transparencyCache, this.polygonCache, this.lineCache, this.pointCache, this.materialCache, this.lineAttributes, this.renderingAttributes, baseRadius, mediumRadius, largeRadius, shininess);
   }

   /**
    * Builds a lit material from 0..255 channels. Diffuse is each channel divided by 255, ambient
    * is black and specular is a mid gray of 0.5, with read and write capabilities set. Example:
    * (255, 0, 51) gives diffuse (1.0, 0.0, 0.2).
    */
   public static Material createMaterial(int red, int green, int blue, float shininess) {
      Position2 diffuse = new Position2((float)red / 255.0F, (float)green / 255.0F, (float)blue / 255.0F);
      Material material = new Material();
      material.setCapability(Material.ALLOW_COMPONENT_READ);
      material.setCapability(Material.ALLOW_COMPONENT_WRITE);
      material.setLightingEnable(true);
      material.setShininess(shininess);
      material.setDiffuseColor(diffuse);
      material.setAmbientColor(new Position2(0.0F, 0.0F, 0.0F));
      material.setSpecularColor(new Position2(0.5F, 0.5F, 0.5F));
      return material;
   }

   /**
    * The first request for a key builds and stores the appearance, and later requests with an
    * equal key return the same object. A caller that modifies the result changes it for every
    * later request, so appearanceFor clones before changing it.
    */
   public Appearance getAppearance(SelectionState state, String type, String subType, String extra, Color color, Filter filter, boolean flag) {
      String key = this.appearanceKey(state, type, subType, extra, color, filter, flag);
      Appearance appearance = this.appearanceCache.get(key);
      if (appearance == null) {
         appearance = this.buildAppearance(key);
         this.appearanceCache.put(key, appearance);
         // Logs the cache size at every tenth entry, for example at 10, 20 and 30.
         if (this.appearanceCache.size() % 10 == 0) {
            Log.logger.debug(new StringBuilder(strings[1]).append(this.appearanceCache.size()).toString());
         }
      }

      return appearance;
   }

   /**
    * Selected takes priority over hovered when choosing the state, and extra is always passed on
    * as null. A transparency of -1 means no override.
    */
   public Appearance appearanceFor(String type, boolean selected, boolean hovered, float transparency, String subType, String extra, Color color, Filter filter, boolean flag) {
      SelectionState state = SelectionState.UNSELECTED;
      if (selected) {
         state = SelectionState.SELECTED;
      } else if (hovered) {
         state = SelectionState.HOVERED;
      }

      Appearance appearance = this.getAppearance(state, type, subType, null, color, filter, flag);
      // Calling equals on the constant tolerates a null subType. Transparency is applied only to
      // items that are neither selected nor hovered and whose subType differs, on a deep clone so
      // the cached appearance stays untouched. The clone is not cached, so each call makes a new
      // one.
      if (!strings[97].equals(subType) && !selected && !hovered && transparency != -1.0F) {
         Appearance transparentAppearance = (Appearance)appearance.cloneNodeComponent(true);
         TransparencyAttributes attributes = new TransparencyAttributes();
         attributes.setTransparencyMode(TransparencyAttributes.FASTEST);
         attributes.setTransparency(transparency);
         transparentAppearance.setTransparencyAttributes(attributes);
         appearance = transparentAppearance;
      }

      // In wireframe mode another clone gets fresh polygon attributes in line mode. The cached
      // cull and normal-flip settings are replaced by the defaults.
      if (AppContext3.getInstance() != null && AppContext3.getInstance().isWireframe()) {
         Appearance wireAppearance = (Appearance)appearance.cloneNodeComponent(true);
         PolygonAttributes attributes = new PolygonAttributes();
         attributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);
         wireAppearance.setPolygonAttributes(attributes);
         appearance = wireAppearance;
      }

      return appearance;
   }
}
