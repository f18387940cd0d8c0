/*
 * Supplies a tooltip with a yellow background and static helpers that build HTML strings from a
 * shared table of text fragments. The buildReport method puts table fragments around one wrapEntry
 * row for each PackageInfo field and each property. The buildBaseHtml method joins fragments,
 * reads AppPaths.getPath and calls Launcher.start when that path is null. The static initializer
 * fills the table once, before either helper can read it.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class YellowToolTip extends JToolTip
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Ties the tooltip to comp, then sets its background.
	 */
	public YellowToolTip(final JComponent comp)
	{
		setComponent(comp);
		setBackground(Color.yellow);
	}
	
	/**
	 * Emits the fragments, keyColor, key and value in a fixed order, so every row has the same
	 * layout.
	 */
	private static String wrapEntry(final String key, final String value, final String keyColor)
	{
		return new StringBuilder()
				.append(strings[46])
				.append(keyColor)
				.append(strings[41])
				.append(key)
				.append(strings[25])
				.append(value)
				.append(strings[16])
				.append(strings[32])
				.toString();
	}
	
	public static String buildReport(final PackageInfo info)
	{
		final StringBuilder html = new StringBuilder();
		html.append(strings[26]);
		html.append(strings[49]);
		html.append(strings[45]);
		html.append(strings[21]);
		html.append(strings[39]);
		html.append(strings[24]);
		html.append(strings[10]);
		html.append(strings[60]);
		html.append(strings[3]);
		html.append(strings[12]);
		html.append(strings[40]);
		html.append(strings[8]);
		html.append(strings[44]);
		html.append(strings[38]);
		html.append(wrapEntry(Labels.get(strings[29]), info.getName() + strings[27] + info.getVersion(), strings[4]));
		html.append(wrapEntry(Labels.get(strings[35]), info.getDescription(), strings[11]));
		html.append(wrapEntry(Labels.get(strings[19]), info.getType() + strings[62] + info.getSubtype(), strings[4]));
		html.append(wrapEntry(Labels.get(strings[28]), String.valueOf(info.getSize()), strings[17]));
		html.append(wrapEntry(strings[0], info.getCount() + strings[1] + info.getTotal() + strings[47], strings[4]));
		html.append(wrapEntry(strings[54], info.describe(true), strings[17]));
		// Adds one row per property, each followed by a separator fragment, in the map's iteration
		// order.
		info.getProperties().forEach((k, v) ->
		{
			html.append(wrapEntry(strings[61] + k, v, strings[59]));
			html.append(strings[5]);
		});
		html.append(strings[33]);
		html.append(strings[18]);
		html.append(strings[15]);
		html.append(strings[2]);
		html.append(strings[55]);
		
		return html.toString();
	}
	
	public static String buildBaseHtml(final String psb)
	{
		final StringBuilder sb = new StringBuilder("");
		sb.append(strings[7]).append(strings[6]).append(strings[34]).append(strings[52]);
		sb.append(strings[42]);
		sb.append(strings[30]).append(strings[22]).append(strings[13]).append(strings[37]);
		sb.append(strings[57]).append(strings[51]).append(strings[53]);
		// If the path is null, Launcher.start gets a four-element array of null entries, and the
		// built string is still returned.
		final String path = AppPaths.getPath();
		sb.append(strings[63]).append(strings[43]).append(strings[14]).append(strings[48]);
		sb.append(strings[20]).append(strings[36]).append(strings[58]).append(strings[50]);
		sb.append(strings[56]).append(strings[9]).append(strings[31]).append(strings[23]);
		if (path == null)
		{
			Launcher.start(new String[4]);
		}
		return sb.toString();
	}
	
	/**
	 * Only the static block assigns this, so every index used above must be below 64.
	 */
	private static final String[] strings;
	
	static {
		final String[] decoded = new String[64];
		int count = 0;
		// encoded data holds chunks, each chunk after the first is preceded by its length
		String data = "";
		int dataLength = data.length();
		// The first chunk has a fixed length, and each later length is read from the character
		// just before that chunk.
		int chunkLength = 8;
		int pos = -1;
		int salt = 6;
		boolean secondPart = false;
		while (dataLength > 0)
		{
			// For example, pos goes from -1 to 0 and the first chunk spans 0 to 8. The length is
			// then read at 8, and the next chunk starts at 9.
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				final int key;
				switch (index % 7)
				{
					case 0:
						key = 80;
						break;
					case 1:
						key = 15;
						break;
					case 2:
						key = 8;
						break;
					case 3:
						key = 5;
						break;
					case 4:
						key = 21;
						break;
					case 5:
						key = 57;
						break;
					default:
						key = 29;
						break;
				}
				// Each character is XORed with salt XOR key. The key repeats every seven
				// characters, and the salt changes between the two parts.
				chars[index] = (char) (chars[index] ^ (salt ^ key));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			// After the second part the loop ends. After the first it resets pos, the chunk length
			// and the salt for the next data.
			if (secondPart)
			{
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 3;
			pos = -1;
			salt = 1;
			secondPart = true;
		}
		strings = decoded;
	}
}
