/*
 * Writes a rotation and translation into every matching matrix element of an XML model file and
 * rewrites the file in place. saveTransform splits a Matrix4 into a quaternion and a vector for
 * saveQuaternionAndVector. That method reads the file header, parses the body, fills or creates
 * the matrix elements, serializes the tree through a temp-file writer and finally writes the
 * header back with the new sizes. All element names, attribute values, output properties and log
 * messages are indexes into a string table decoded once at class initialisation.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import geometry.Matrix4;
import geometry.Quaternion;
import geometry.Vector3;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a rotation and a translation into the matrix elements of an XML model file.
 */
public class TransformXmlWriter
{
    /**
     * Fixed at construction; each save reads the file afresh from this path.
     */
    private Path path;

    public TransformXmlWriter(Path file)
    {
        this.path = file;
    }

    /**
     * Fills a Quaternion and a Vector3 from the matrix through its get overloads, then returns
     * whatever the delegate returns.
     */
    public boolean saveTransform(Matrix4 matrix)
    {
        Quaternion rotation = new Quaternion();
        matrix.get(rotation);
        Vector3 vec = new Vector3();
        matrix.get(vec);

        return saveQuaternionAndVector(rotation, vec);
    }

    /**
     * Returns true only after the body and header have both been rewritten. A null parse result
     * returns false without logging, and transformer or I/O failures are logged and return false.
     */
    public boolean saveQuaternionAndVector(Quaternion rotation, Vector3 vector)
    {
        try
        {
            final File file = path.toFile();
            // The header is read first because prepare needs it to produce the body stream, and
            // the same header object is updated and written back at the end.
            FileHeader header = IfcFileIO.readHeader(file);
            java.io.InputStream inputStream = IfcFileIO.prepare(file, header);
            Document doc = IfcFileIO.parse(inputStream);
            if (doc == null)
                return false;

            Element rootNode = doc.getDocumentElement();
            rootNode.normalize();

            // Every element with this tag is collected, and each one receives the same rotation
            // and translation in the loop below.
            List<Node> matrixElements = SvgElements.toList(rootNode.getElementsByTagName(xmlStrings[12]));
            if (StringUtils.isEmpty((Collection<?>) matrixElements))
            {
                // Matrix doesn't exist, create new
                matrixElements = new ArrayList<>(1);

                // Only the first matching element is searched. A missing element throws an
                // IOException that the catch below logs, and because nothing has been written yet,
                // the file stays unchanged.
                Element body = (Element) rootNode.getElementsByTagName(xmlStrings[5]).item(0);
                if (body == null)
                {
                    throw new IOException(xmlStrings[22]);
                }
                final Element matNode = (Element) body.getElementsByTagName(xmlStrings[4]).item(0);
                if (matNode == null)
                {
                    // Parent element is missing too, so there is no place for a new matrix
                    throw new IOException(xmlStrings[8]);
                }

                // The new element is added to the list so that the loop treats it exactly like an
                // existing match.
                Element newMatrix = SvgElements.createChild(matNode, xmlStrings[17], "");
                matrixElements.add(newMatrix);
            }

            // Rotation components are copied into a Quat4f and written in x, y, z, w order.
            Quat4f vq = new Quat4f();
            vq.set(rotation);
            for (Node node : matrixElements)
            {
                Element e = (Element) node;
                e.setAttribute(xmlStrings[21], xmlStrings[13]);

                // The first existing rotation child is reused, or one is created. Clearing its
                // text content removes its old value children, so repeated saves replace the four
                // values instead of piling them up.
                Node q = e.getElementsByTagName(xmlStrings[26]).item(0);
                if (!(q instanceof Element))
                {
                    q = SvgElements.createChild(e, xmlStrings[6], "");
                }
                Element rotE = (Element) q;
                rotE.setTextContent("");
                rotE.setAttribute(xmlStrings[25], xmlStrings[9]);
                // The first component carries attribute value entry 0, and the remaining three
                // carry entry 20.
                SvgElements.createChild(rotE, "", String.valueOf(vq.x)).setAttribute(xmlStrings[25], xmlStrings[0]);
                SvgElements.createChild(rotE, "", String.valueOf(vq.y)).setAttribute(xmlStrings[25], xmlStrings[20]);
                SvgElements.createChild(rotE, "", String.valueOf(vq.z)).setAttribute(xmlStrings[25], xmlStrings[20]);
                SvgElements.createChild(rotE, "", String.valueOf(vq.w)).setAttribute(xmlStrings[25], xmlStrings[20]);

                // The translation child follows the same reuse-or-create and clear pattern, with
                // three value children for x, y and z.
                q = e.getElementsByTagName(xmlStrings[16]).item(0);
                if (!(q instanceof Element))
                {
                    q = SvgElements.createChild(e, xmlStrings[19], "");
                }
                rotE = (Element) q;
                rotE.setAttribute(xmlStrings[25], xmlStrings[9]);
                rotE.setTextContent("");
                SvgElements.createChild(rotE, "", String.valueOf(vector.x)).setAttribute(xmlStrings[25], xmlStrings[20]);
                SvgElements.createChild(rotE, "", String.valueOf(vector.y)).setAttribute(xmlStrings[25], xmlStrings[20]);
                SvgElements.createChild(rotE, "", String.valueOf(vector.z)).setAttribute(xmlStrings[25], xmlStrings[20]);
            }

            // Normalizing again merges adjacent text nodes left by the edits before serialization.
            rootNode.normalize();
            // The counting stream wraps the temp-file writer, which receives the header's write
            // mode and flags. Try-with-resources closes both before the file length is read below.
            try (final TempFileWriter outputStream = new TempFileWriter(file, header.writeMode, header.writeFlags);
                    final CountingOutputStream stream = new CountingOutputStream(outputStream))
            {
                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer transformer = tf.newTransformer();
                transformer.setOutputProperty(xmlStrings[23], xmlStrings[7]);
                transformer.setOutputProperty(xmlStrings[14], xmlStrings[1]);
                transformer.setOutputProperty(xmlStrings[15], xmlStrings[18]);
                transformer.setOutputProperty(xmlStrings[10], xmlStrings[11]);
                transformer.setOutputProperty(xmlStrings[24], "");
                transformer.transform(new DOMSource(rootNode), new StreamResult(stream));

                long originalSize = header.contentSize;
                // The header's content size becomes the exact number of serialized bytes.
                header.contentSize = stream.getByteCount();
            }

            // File size is taken after both streams are closed, and writeHeader stores both sizes
            // last.
            header.fileSize = file.length();
            IfcFileIO.writeHeader(file, header);
            return true;
        } catch (TransformerException ex)
        {
            Log.logger.error(xmlStrings[2]);
            Log.logger.error(Log.stackTrace(ex));
            return false;
        } catch (IOException ex)
        {
            Log.logger.error(xmlStrings[3]);
            Log.logger.error(Log.stackTrace(ex));
            return false;
        }
    }

    /**
     * Holds 27 decoded entries, addressed by fixed index throughout the save method.
     */
    private static final String[] xmlStrings;

    /**
     * Two packed strings are decoded in turn. The first uses an initial part length of 5 and seed
     * 23, and the second uses 4 and seed 16. In each, a part spanning 0–4 leaves its successor's
     * length at position 5, and that part starts at 6.
     */
    static
    {
        // Decodes length-prefixed parts of two packed strings
        String[] decoded = new String[27];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int partLength = 5;
        int seed = 23;
        boolean secondPart = false;
        int position = -1;
        while (packedLength > 0)
        {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 59;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                // Each character is XORed with seed ^ mask, where mask cycles through seven
                // constants by index % 7 within the part.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength)
            {
                partLength = packed.charAt(position);
                continue;
            }
            // When the first string runs out, position, part length and seed are reset for the
            // second, and the flag ends the loop once the second is also exhausted.
            if (secondPart)
            {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = 4;
            position = -1;
            seed = 16;
            secondPart = true;
        }
        xmlStrings = decoded;
    }
}
