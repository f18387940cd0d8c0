/*
 * Gives the writer factory an IFC writer that writes lengths in meters, with
 * boundary-representation geometry on and polygonal representation off. Its organization and
 * author names come from a two-entry table decoded when the class is initialised.
 */
package unnamed;

import cadex.Base_LengthUnit;
import cadex.Base_UTF16String;
import cadex.Base_Writer;
import cadex.IFC_Writer;
import cadex.IFC_WriterParameters;

public class IfcWriterFactory extends WriterFactory {
    
    private static final String[] strings;

    @Override
    protected Base_Writer createWriter() throws InstantiationException, IllegalAccessException {

        final IFC_Writer writer = new IFC_Writer();

        IFC_WriterParameters params = writer.Parameters();
        params.SetLengthUnit(Base_LengthUnit.Base_LU_Meters);
        params.SetWriteBRepRepresentation(true);
        params.SetWritePolyRepresentation(false);

        // Organization reads entry 1 and author reads entry 0. The static initializer has filled
        // the table before any instance can reach this method.
        params.SetOrganization(new Base_UTF16String(strings[1]));
        params.SetAuthor(new Base_UTF16String(strings[0]));

        return writer;
    }

    /**
     * Each character of a part is XORed with 125 ^ mask, where mask cycles through seven constants
     * by index % 7. The first part is 8 characters long. After each part, the character at the
     * next position gives the following part's length and is then skipped by position++: part one
     * spans 0–7, its successor's length sits at 8, and part two starts at 9. Parts fill the table
     * in order.
     */
    static
    {
        // Decodes length-prefixed parts of the packed string
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int partLength = 8;
        int position = -1;
        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 61;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (125 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
