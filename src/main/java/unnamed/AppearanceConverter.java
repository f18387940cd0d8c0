package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_Color;

import java.awt.Color;

/**
 * Provides conversions between Java AWT colors and CAD Exchanger appearance classes.
 */
public class AppearanceConverter {
    /**
     * Creates an appearance from the color of the given shape.
     * 
     * @param f
     *            shape to copy color info from
     */
    public static ModelData_Appearance appearanceOf(Shape f) {
        if (f instanceof ColorCapableTarget) {
            return appearanceFromColor(((ColorCapableTarget) f).getColor());
        }
        return new ModelData_Appearance();
    }

    /**
     * Creates a CADEXCHANGE appearance from a standard java.awt.Color
     * 
     * @param color
     *            color
     * @return ModelData_Appearance equal to given color
     */
    public static ModelData_Appearance appearanceFromColor(Color color) {
        final ModelData_Appearance appearance = new ModelData_Appearance();
        if (color != null) {
            appearance.Set(colorDataFromColor(color));
        }
        return appearance;
    }

    /**
     * Creates a CADEXCHANGE appearance color from Java AWT color
     * 
     * @param color
     *            Java AWT color
     * @return ModelData_Color equal to given color
     */
    public static ModelData_Color colorDataFromColor(Color color) {
        final ModelData_Color data = new ModelData_Color();
        if (color != null) {
            data.Set(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
        } else {
            Log.logger.error(errorText);
        }
        return data;
    }

    /**
     * Converts a ModelData_Appearance to a java.awt.Color.
     *
     * @param appearance the appearance
     * @return the color of the given appearance, or null
     */
    public static Color colorFromAppearance(ModelData_Appearance appearance) {
        if (appearance != null) {
            final ModelData_Color colorData = new ModelData_Color();
            if (appearance.ToColor(colorData)) {
                return new Color(colorData.R(), colorData.G(), colorData.B(), colorData.A());
            }
        }
        return null;
    }

    private static final String errorText;
    
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 29;
                    break;
                case 5:
                    mask = 70;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (58 ^ mask));
            index++;
        }
        errorText = new String(chars).intern();
    }
}
