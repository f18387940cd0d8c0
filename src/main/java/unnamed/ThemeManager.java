/*
 * Selects and installs the application's Swing look and feel from the JTattoo themes and Nimbus,
 * and records which one is current. A table of text constants is rebuilt during class
 * initialisation and used as property keys, values, class names and message keys. applyThemeByName
 * maps a display name or class name to a position in the two parallel name arrays, and
 * applyThemeByIndex turns that position into a LookAndFeelType for applyTheme. applyTheme
 * configures the theme, sets the look and feel, persists the choice, refreshes open views and
 * adjusts shared UIManager defaults.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ThemeManager {
    /**
     * Must stay above every other static field that reads strings, because static initialisers run
     * in textual order and defaultThemeName reads strings[20] at once.
     */
    private static final String[] strings = decodeStrings();
    static final String defaultThemeName = strings[20];
    /**
     * Parallel to themeClassNames: position i in both arrays names the same look and feel, and
     * applyTheme reads this array back by LookAndFeelType.getIndex(), so the order must match that
     * index.
     */
    public static final String[] themeNames = new String[]{LookAndFeelType.AERO.getDisplayName(), LookAndFeelType.FAST.getDisplayName(), LookAndFeelType.MCWIN.getDisplayName(), LookAndFeelType.ALUMINIUM.getDisplayName(), LookAndFeelType.GRAPHITE.getDisplayName(), LookAndFeelType.HIFI.getDisplayName(), LookAndFeelType.NOIRE.getDisplayName(), LookAndFeelType.TEXTURE.getDisplayName(), LookAndFeelType.NIMBUS.getDisplayName()};
    public static final String[] themeClassNames = new String[]{LookAndFeelType.AERO.getClassName(), LookAndFeelType.FAST.getClassName(), LookAndFeelType.MCWIN.getClassName(), LookAndFeelType.ALUMINIUM.getClassName(), LookAndFeelType.GRAPHITE.getClassName(), LookAndFeelType.HIFI.getClassName(), LookAndFeelType.NOIRE.getClassName(), LookAndFeelType.TEXTURE.getClassName(), LookAndFeelType.NIMBUS.getClassName()};
    public static String currentTheme = LookAndFeelType.ALUMINIUM.getDisplayName();
    /**
     * The empty string means no override, so getThemeName falls back to currentTheme.
     */
    private static String themeOverride = "";

    // Builds the string table from two encoded blobs, each split into length-prefixed parts
    private static String[] decodeStrings() {
        // Sized to hold the parts of both blobs; every index read from strings must be below 36.
        String[] decoded = new String[36];
        // The returned count is the next free slot, so the second blob's parts follow the first
        // blob's parts.
        int count = decodeBlob("", '\u0015', 53, decoded, 0);
        decodeBlob("", '0', 117, decoded, count);
        return decoded;
    }

    /**
     * Each part's length is stored as one char just before it, except the first, whose length is
     * passed in. With firstLength 3, the first part is chars 0 to 2, char 3 holds the next length
     * L, and the next part covers chars 4 to 3 + L. Returns the updated fill count.
     */
    private static int decodeBlob(String blob, int firstLength, int key, String[] out, int count) {
        int partLength = firstLength;
        // Starting at -1 lets the increment below both start the first part at 0 and skip each
        // length char after it.
        int position = -1;
        while (blob.length() > 0) {
            position++;
            out[count++] = decodePart(blob.substring(position, position + partLength), key);
            position += partLength;
            if (position >= blob.length()) {
                return count;
            }
            partLength = blob.charAt(position);
        }
        return count;
    }

    /**
     * XORs each char with key ^ masks[index % 7], so the mask cycles every 7 chars; with key 53,
     * the char at index 8 uses masks[1] = 50, giving 53 ^ 50 = 7. The do-while reads chars[0]
     * before any length check, so a part must not be empty.
     */
    private static String decodePart(String part, int key) {
        int[] masks = {61, 50, 83, 32, 23, 56, 120};
        char[] chars = part.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static Properties newProperties() {
        return new Properties();
    }

    public static String getThemeName() {
        if ("".equals(themeOverride)) {
            return ThemeManager.getCurrentTheme();
        }
        return themeOverride;
    }

    private static String getCurrentTheme() {
        return currentTheme;
    }

    public static void applyThemeByName(String themeName) {
        // Read once so that both loops below branch on the same value.
        boolean flagSet = Flags.get() != 0;
        int index = 0;
        String[] names = themeNames;
        int count = names.length;
        int i = 0;
        // Display names are searched first, so a display-name match wins over a class-name match.
        // The loop returns after the first match either way, and a name found in neither array
        // changes nothing.
        while (i < count) {
            if (names[i].equals(themeName)) {
                // index equals the array position, so a name equal to themeNames[3] applies index
                // 3.
                if (ThemeManager.applyThemeByIndex(index)) {
                    if (Log.logger == null) return;
                    Log.logger.info(String.valueOf(Messages.get(strings[11])) + themeName);
                    if (!flagSet) return;
                }
                if (Log.logger != null) {
                    Log.logger.error(String.valueOf(Messages.get(strings[24])) + themeName);
                }
                return;
            }
            ++index;
            ++i;
        }
        // Only reached when no display name matched, and it uses the same positions in
        // themeClassNames.
        index = 0;
        names = themeClassNames;
        count = names.length;
        i = 0;
        while (i < count) {
            if (names[i].equals(themeName)) {
                if (ThemeManager.applyThemeByIndex(index)) {
                    if (Log.logger != null) {
                        Log.logger.info(String.valueOf(Messages.get(strings[0])) + themeName);
                        if (!flagSet) return;
                    }
                    if (Log.logger != null) {
                        Log.logger.error(String.valueOf(Messages.get(strings[22])) + themeName);
                    }
                }
                return;
            }
            ++index;
            ++i;
        }
    }

    public static boolean applyThemeByIndex(int n) {
        return ThemeManager.applyTheme(LookAndFeelType.byIndex(n));
    }

    public static boolean applyTheme(LookAndFeelType lookAndFeelType) {
        boolean flagSet = Flags.get() != 0;
        boolean success = true;
        try {
            // The same property set is passed to whichever JTattoo theme is chosen, before its
            // look and feel is installed.
            Properties properties = ThemeManager.newProperties();
            properties.put(strings[29], strings[21]);
            properties.put(strings[25], "");
            properties.put(strings[1], strings[3]);
            properties.put(strings[8], strings[35]);
            properties.put(strings[2], strings[35]);
            properties.put(strings[12], strings[16]);
            properties.put(strings[9], strings[30]);
            properties.put(strings[27], strings[35]);
            properties.put(strings[14], strings[33]);
            properties.put(strings[4], strings[15]);
            properties.put(strings[13], strings[33]);
            applied: {
                // When Flags.get() is zero, each case installs its look and feel and leaves the
                // labelled block, which skips the failure assignment. Reaching the end of the
                // switch, including the default branch, sets success to false.
                switch (lookAndFeelType) {
                    case AERO:
                        AeroLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[26]);
                        if (!flagSet) break applied;
                    case ALUMINIUM:
                        AluminiumLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[18]);
                        if (!flagSet) break applied;
                    case FAST:
                        FastLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[6]);
                        if (!flagSet) break applied;
                    case GRAPHITE:
                        GraphiteLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[17]);
                        if (!flagSet) break applied;
                    case HIFI:
                        HiFiLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[28]);
                        if (!flagSet) break applied;
                    case MCWIN:
                        McWinLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[23]);
                        if (!flagSet) break applied;
                    case NOIRE:
                        NoireLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[19]);
                        if (!flagSet) break applied;
                    case TEXTURE:
                        TextureLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(strings[5]);
                        if (!flagSet) break applied;
                    case NIMBUS:
                        UIManager.setLookAndFeel(strings[34]);
                        if (!flagSet) break applied;
                    default:
                        break;
                }
                // no look and feel was set
                success = false;
            }
            // Runs even when success has become false, as long as nothing threw, so the stored
            // theme and currentTheme follow the requested type.
            AppPaths.setTheme(lookAndFeelType.toString());
            currentTheme = themeNames[lookAndFeelType.getIndex()];
            // Views that are already built keep their old UI delegates until updateComponentTreeUI
            // is called, so each initialised context's component tree is refreshed here.
            AppContext4.forEach(appContext -> {
                if (appContext.getState().is(ComponentState.INITIALIZED) && appContext instanceof AppContext4) {
                    AppContext4 appContext4 = (AppContext4) appContext;
                    SwingUtilities.updateComponentTreeUI(appContext4.getView().getComponent());
                }
            });
            UIDefaults uIDefaults = UIManager.getDefaults();
            uIDefaults.put(strings[31], strings[32]);
            // Set after the look and feel is installed, as a ColorUIResource of RGB 255, 247, 200.
            UIManager.put(strings[7], new ColorUIResource(255, 247, 200));
            Border border = BorderFactory.createLineBorder(new Color(76, 79, 83));
            UIManager.put(strings[10], border);
            // 15000 ms keeps a tooltip up for 15 seconds, and the setting applies to every
            // component through the shared manager.
            ToolTipManager.sharedInstance().setDismissDelay(15000);
        }
        catch (Exception exception) {
            Log.logger.error(exception.getMessage());
            Log.logger.debug(Log.stackTrace(exception));
            success = false;
        }
        return success;
    }
}
