package unnamed;

import files.FileRef;
import files.FileSystems;
import files.Location;
import files.Resource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders SVG documents to {@link BufferedImage}s with Apache Batik.
 */
public class SvgRenderer {

    private static final FileType fileType;
    private static final String[] strings;

    // Decodes the string table from two packed strings, each split into length-prefixed chunks.
    static {
        String[] decoded = new String[29];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '3';
        int pos = -1;
        int key = 17;
        boolean second = false;
        int[] mask = {36, 20, 91, 30, 114, 59, 31};
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (second) {
                break;
            }
            second = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0004';
            pos = -1;
            key = 114;
        }
        strings = decoded;
        fileType = new FileType(strings[12]);
    }

    private SvgRenderer() {
    }

    public static BufferedImage renderSvg(URL url, int width, int height, Color backgroundColor, String boundingBox) {
        if (url == null) {
            return null;
        }

        try {
            System.setProperty(strings[1], strings[18]);

            SAXSVGDocumentFactory f = createFactory();
            if (f == null) {
                return null;
            }

            String uri = url.toString();
            Document document = f.createDocument(uri);

            String text = "";
            Node node = document.getElementsByTagName(strings[25]).item(0);

            if (node != null) {
                text = document.getElementsByTagName(strings[20]).item(0).getTextContent();
            }

            boolean noMatch = false;
            String s = AppPaths.getName();
            if (s == null) {
                s = strings[11];
            }
            if (!(s.contains(strings[3]) || s.contains(strings[23]))) {
                noMatch = true;
            }

            if (noMatch) {
                text = text.replace(strings[26], strings[14]).replace(strings[24], strings[7]);
            } else {
                text = text.replace(strings[6], strings[19]).replace(strings[15], strings[16]);
            }

            if (node != null) {
                document.getElementsByTagName(strings[20]).item(0).setTextContent(text);
            }

            return paintDocument(width, height, backgroundColor, document);

        } catch (IOException e) {
            Log.logger.error(strings[4] + url);
            Log.logger.error(e);
        }
        return null;
    }

    private static SAXSVGDocumentFactory createFactory() {
        String parser = XMLResourceDescriptor.getXMLParserClassName();
        return new SAXSVGDocumentFactory(parser);
    }

    private static BufferedImage paintDocument(int width, int height, Color backgroundColor, Document document) {
        UserAgentAdapter userAgentAdapter = new UserAgentAdapter();
        BridgeContext ctx = new BridgeContext(userAgentAdapter);

        GraphicsNode graphicsNode = new GVTBuilder().build(ctx, document);

        double svgHeight = ctx.getDocumentSize().getHeight();
        double svgWidth = ctx.getDocumentSize().getWidth();

        BufferedImage buffImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g = (Graphics2D) buffImage.getGraphics();

        if (backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, height);
        }

        g.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(
                RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(
                RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(
                RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(
                RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(
                RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);

        double scale = Math.min(width / svgWidth, height / svgHeight);
        g.scale(scale, scale);
        g.translate(0, 0);

        graphicsNode.paint(g);
        g.dispose();

        return buffImage;
    }

    public static BufferedImage renderSvgSize(URL url, int width, int height) {
        return renderSvg(url, width, height, null, null);
    }

    public static BufferedImage renderSvgSquare(URL url, int size) {
        return renderSvg(url, size, size, null, null);
    }

    public static BufferedImage renderSvgFromString(String urlString, int size) {
        try {
            URL url = new URL(urlString);
            return renderSvg(url, size, size, null, null);
        } catch (MalformedURLException e) {
            Log.logger.error(strings[5]);
        }
        return null;
    }


    public static BufferedImage renderSvgWithColor(String filename, Color color, String data) {
        return SvgRenderer.renderSvgElement(filename, color, data, 200, 200);
    }

    public static BufferedImage renderSvgElement(String type, Color color, String data, int wid, int hei) {
        String preview = SdkControl.getPreview();

        try {
            Path path = Paths.get(fileType.getPath(strings[8], false));
            FileRef fileRef = FileRef.of(Location.APP_PACKAGE, path);
            Resource resource = FileSystems.LogSetup.get(fileRef);

            Document document = loadDocument(resource);
            if (document == null) {
                Log.logger.error(strings[0], resource);
                return null;
            }

            Element el = SvgElements.find(document.getDocumentElement(), type);

            if (el != null) {
                el.setAttribute(strings[13], strings[28]);
                if (color != null) {
                    el.setAttribute(strings[22], CollectionUtil.toHex(color));
                }
                // without a color the attribute is always set; with one only when a preview value is present
                if (color == null || preview != null) {
                    el.setAttribute(strings[27], strings[17]);
                }
                if (data != null) {
                    el.setAttribute(strings[10], data);
                }
                if (data == null || preview != null) {
                    el.setAttribute(strings[21], "");
                    if (preview != null) {
                        Log.logger.error(strings[9], type);
                    }
                }
            } else {
                Log.logger.error(strings[9], type);
            }

            return paintDocument(wid, hei, null, document);
        } catch (DOMException e) {
            Log.logger.error(Log.describe(e));
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }

        return null;
    }

    private static Document loadDocument(Resource resource) {
        String preview = SdkControl.getPreview();

        try {
            SAXSVGDocumentFactory f = createFactory();
            if (f == null) {
                return null;
            }
            InputStream in = null;
            FileRef file = resource.getFile();

            if (file.isInMemory()) {
                String initialString = resource.getText();
                // in-memory file: parse its text content
                in = new ByteArrayInputStream(initialString.getBytes(StandardCharsets.UTF_8));

                if (preview != null) {
                    in = resource.getFileSystem().lookup(file).getReader().openStream();
                }
            } else {
                in = resource.getFileSystem().lookup(file).getReader().openStream();
            }
            Document d = f.createDocument(null, in);
            d.normalize();
            return d;
        } catch (Exception e) {
            Log.logger.error(strings[2]);
            Log.logger.error(Log.describe(e));
        }
        return null;
    }
}
