package unnamed;

import geometry.Bounds;
import imaging.Coordinate;
import geometry.Matrix4;
import geometry.Point2d;
import geometry.Vector3;
import geometry.Vector32;
import imaging.LoadMode;
import imaging.ProjectionType;
import imaging.Projector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

@SuppressWarnings("unused")
public abstract class PanoramaExporter {
    private static final String[] strings;

    static {
        String[] result = new String[38];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLen = '\u0010';
        int pos = -1;
        l1:
        while (sourceLength > 0) {
            int seed = 4;
            pos++;
            String chunk = source.substring(pos, pos + chunkLen);
            int state = -1;
            while (true) {
                int branch = state;
                int unusedState = state;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int key = seed;
                int loopFlag;
                if (charCount <= 1) {
                    loopFlag = 0;
                } else {
                    loopFlag = 1;
                }
                while (true) {
                    if (loopFlag != 0) {
                        int keyVal = remaining;
                        char[] buf2 = buffer;
                        int idx2 = key;
                        remaining = keyVal;
                        if (keyVal <= charIndex) {
                            String piece = new String(buffer).intern();
                            int restLength = remaining;
                            switch (branch) {
                                case 0:
                                    result[index++] = piece;
                                    if ((pos += chunkLen) < sourceLength) {
                                        chunkLen = source.charAt(pos);
                                        break;
                                    }
                                    break l1;
                                default:
                                    result[index++] = piece;
                                    if ((pos += chunkLen) < sourceLength) {
                                        chunkLen = source.charAt(pos);
                                        continue l1;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLen = '\u000b';
                                    pos = -1;
                                    break;
                            }
                            seed = 48;
                            pos++;
                            chunk = source.substring(pos, pos + chunkLen);
                            state = 0;
                            break;
                        }
                        loopFlag = 0;
                        continue;
                    }
                    int keyVal = key;
                    char[] buf2 = buffer;
                    int idx = charIndex;
                    while (true) {
                        char[] out = buf2;
                        int outIdx = idx;
                        int keyInner = keyVal;
                        char ch = buf2[idx];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 74;
                                break;
                            case 1:
                                mask = 41;
                                break;
                            case 2:
                                mask = 41;
                                break;
                            case 3:
                                mask = 104;
                                break;
                            case 4:
                                mask = 59;
                                break;
                            case 5:
                                mask = 105;
                                break;
                            default:
                                mask = 85;
                                break;
                        }
                        out[outIdx] = (char) (ch ^ (keyInner ^ mask));
                        charIndex++;
                        if (key != 0) {
                            loopFlag = 1;
                            break;
                        }
                        keyVal = key;
                        buf2 = buffer;
                        idx = key;
                    }
                }
            }
        }
        strings = result;
    }

    /**
     * Renders the record's texture into a panorama image by sampling along the four corner rays
     * and marks the projected items on it.
     */
    public static void renderPanorama() {
        Record rec = new Record(Paths.get(strings[6]), null);
        Texture panoramaTex = rec.getTexture();
        if (panoramaTex == null) {
            Log.logger.error(strings[33] + rec.getName());
            return;
        }
        BufferedImage panoramaImage = panoramaTex.getLayer(TextureSlot.PANORAMA, LoadMode.PRELOAD).getImage();
        BufferedImage maskImage = panoramaTex.getLayer(TextureSlot.MASK, LoadMode.PRELOAD).getImage();

        int scale = panoramaTex.getScale();
        Matrix4 rot = rec.getRotation();
        Matrix4 invRot = new Matrix4(rot);
        invRot.invert();
        Matrix cam = new Matrix();
        cam.setPosition((Tuple3d) rec.getPosition());
        cam.setOrientation(rec.getDirection(), rec.getUp(), false, false);
        double az = 0;
        double ho = 0;
        double fov = 2;
        double ar = 1;
        Vector32 tl = cam.toWorld(az + -0.5 * ar, ho + -0.5 * ar, fov);
        Vector32 tr = cam.toWorld(az + 0.5 * ar, ho + -0.5 * ar, fov);
        Vector32 br = cam.toWorld(az + 0.5 * ar, ho + 0.5 * ar, fov);
        Vector32 bl = cam.toWorld(az + -0.5 * ar, ho + 0.5 * ar, fov);
        List<Vector32> rotCorners = new ArrayList<>();
        rotCorners.add(tl);
        rotCorners.add(tr);
        rotCorners.add(br);
        rotCorners.add(bl);

        Log.logger.debug(strings[7]);

        Projector proj = Projector.create(panoramaImage, ProjectionType.PANORAMA);

        if (proj == null) {
            Log.logger.error(strings[12]);
            return;
        }

        Log.logger.debug(strings[8]);

        // Corner rays brought back into the record's local frame
        List<Vector32> cornerVecs = new ArrayList<>();
        for (Vector32 crn : rotCorners) {
            Vector32 tmp = new Vector32(crn);
            invRot.transform(tmp);
            cornerVecs.add(tmp);
        }

        List<DataItem> projectedMaskItems = proj.project(maskImage, scale, null, null, cornerVecs, 1, true, strings[25], null);
        Log.logger.debug(strings[5]);

        int panoW = panoramaImage.getWidth();
        int panoH = panoramaImage.getHeight();

        int exportWidth = 2000;
        int exportHeight = exportWidth / 2;
        BufferedImage panOut = new BufferedImage(exportWidth, exportHeight, BufferedImage.TYPE_INT_RGB);

        Vector3 modVec = new Vector3();
        Vector32 fVec = new Vector32();
        // Each output pixel is mapped to an azimuth/elevation direction and sampled from the mask texture
        for (int i = 0; i < exportWidth; i++) {
            for (int j = 0; j < exportHeight; j++) {
                double panX = (double) (exportWidth - i) * panoW / (double) exportWidth;
                panX = (int) panX;

                double panY = (double) (exportHeight - j) * panoH / (double) exportHeight;
                panY = (int) panY - (panoH / 2.0);

                Arrays2.toDirection(2.0 * Math.PI * panX / panoW, Math.PI * panY / panoH, fVec);
                modVec.set(-fVec.x, fVec.z, fVec.y);
                Color col = Geometry2.sample(modVec, maskImage, scale, null);
                int rgb = col.getRGB();
                panOut.setRGB(i % exportWidth, j % exportHeight, rgb);
            }
        }

        Graphics2D g2d = panOut.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        if (projectedMaskItems != null) {
            for (DataItem item : projectedMaskItems) {
                Point2d p = Geometry2.toPixel(item.getX(), item.getY(), item.getZ(), panoW, panoH);
                int ox = (int) p.x;
                int oy = (int) p.y;

                int nx = (int) (ox * (double) exportWidth / panoW);
                int ny = (int) (oy * (double) exportHeight / panoH);

                Color miCol = new Color(item.getColor());
                int myCol = ColorUtil.rgb(255, miCol.getGreen(), miCol.getBlue());
                panOut.setRGB(nx % panOut.getWidth(), ny % panOut.getHeight(), myCol);
            }
        }
        g2d.dispose();

        ImageWriter.write(panOut, strings[13], ImageFormat.JPG);
        Log.logger.debug(strings[1]);
    }

    /**
     * Draws the line between two rotated points, as projected onto a panorama, into an image.
     */
    public static void drawTrajectoryPlot() {
        ErrorReporter[] brList = SceneRegistry.getReporters();
        Matrix4 ml = new Matrix4();
        ml.setIdentity();

        double azDelta = 0;

        Matrix4 m3 = Arrays2.rotation(new Vector3(0, 1, 0), azDelta * Math.PI / 180.0, new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1));

        Vector32 pLeft = new Vector32(100, -10, 0.5);
        Vector32 pRight = new Vector32(-100, -10, 0.5);
        m3.transform(pLeft);
        m3.transform(pRight);

        int panoWidth = 1000;
        int panoHeight = 500;

        Matrix4 panoInv = new Matrix4(ml);
        panoInv.invert();

        PropertyMap props = Geometry2.lineProperties(panoWidth, panoHeight, ml, panoInv, pLeft, pRight);

        double leftAz = (double) props.get(strings[11]) * 180.0 / Math.PI;
        double rightAz = (double) props.get(strings[23]) * 180.0 / Math.PI;

        Point2d[] lineVector = (Point2d[]) props.get(strings[15]);
        Vector32 midP = (Vector32) props.get(strings[31]);

        ArrayList<Point2d> linePoints = (ArrayList<Point2d>) props.get(strings[0]);

        double startAz = lineVector[0].x;
        double endAz = lineVector[1].x;

        double startHo = lineVector[0].y;
        double endHo = lineVector[1].y;

        Coordinate crd1 = Geometry2.toCoordinate(lineVector[0], panoWidth, panoHeight);
        Coordinate crd2 = Geometry2.toCoordinate(lineVector[1], panoWidth, panoHeight);

        int diffAz = crd1.x < crd2.x ? crd1.x + panoWidth : crd1.x;
        int offsetY = 0;

        BufferedImage pano = new BufferedImage(panoWidth, panoHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = pano.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

        g2d.setColor(Color.WHITE);

        if (brList == null) {
            ErrorReporter.setArguments(new String[5]);
        }

        for (int i = 0; i < linePoints.size() - 1; i++) {
            Point2d p1 = linePoints.get(i);
            Point2d p2 = linePoints.get(i + 1);

            Coordinate c1 = Geometry2.toCoordinate(p1, panoWidth, panoHeight);
            int cx1 = c1.x;
            int cy1 = c1.y;

            Coordinate c2 = Geometry2.toCoordinate(p2, panoWidth, panoHeight);
            int cx2 = c2.x;
            int cy2 = c2.y;

            // Segments are drawn relative to the end point's column
            Line2D ln = new Line2D.Double(cx1 - crd2.x, cy1 - offsetY, cx2 - crd2.x, cy2 - offsetY);
            g2d.draw(ln);
        }
        g2d.dispose();

        ImageWriter.write(pano, strings[37], ImageFormat.JPG);
        Record rec = null;
    }

    /**
     * Logs the panorama bounds of four rotated points
     */
    public static void logBounds() {
        Matrix4 ml = new Matrix4();
        ml.setIdentity();

        double azDelta = -55;

        Matrix4 m3 = Arrays2.rotation(new Vector3(0, 1, 0), azDelta * Math.PI / 180.0, new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1));

        Vector32 pLeft = new Vector32(-1, 0, 1);
        Vector32 pRight = new Vector32(1, 0, 1);
        Vector32 pl1 = new Vector32(1, 1, 1);
        Vector32 pr1 = new Vector32(-1, 1, 1);
        m3.transform(pLeft);
        m3.transform(pRight);
        m3.transform(pl1);
        m3.transform(pr1);

        List<Vector32> pnts = new ArrayList<>();
        pnts.add(pLeft);
        pnts.add(pRight);
        pnts.add(pl1);
        pnts.add(pr1);

        int panoWidth = 10000;
        int panoHeight = 5000;

        Matrix4 panoInv = new Matrix4(ml);
        panoInv.invert();

        geometry.AngleBounds b3 = Geometry2.bounds(panoWidth, panoHeight, ml, panoInv, pnts);
        Log.logger.debug(strings[20] + b3.x);
        Log.logger.debug(strings[17] + b3.z);
        Log.logger.debug(strings[22] + b3.y);
        Log.logger.debug(strings[24] + b3.w);
    }

    /**
     * Logs the azimuth/elevation angles of the line between two projected points
     */
    public static void logAngles() {
        Matrix4 ml = new Matrix4();
        ml.setIdentity();

        double azDelta = 1;

        Matrix4 panoInv = new Matrix4(ml);
        ErrorReporter[] brList = SceneRegistry.getReporters();
        panoInv.invert();
        Matrix4 m3 = Arrays2.rotation(new Vector3(0, 1, 0), azDelta * Math.PI / 180.0, new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1));

        Vector32 pLeft = new Vector32(-1, 1, 1);
        Vector32 pRight = new Vector32(-1, -1, 1);
        m3.transform(pLeft);
        m3.transform(pRight);

        int panoWidth = 10000;
        int panoHeight = 5000;

        PropertyMap props = Geometry2.lineProperties(panoWidth, panoHeight, ml, panoInv, pLeft, pRight);

        double leftAz = (double) props.get(strings[36]);
        double rightAz = (double) props.get(strings[34]);

        Point2d[] lineVector = (Point2d[]) props.get(strings[30]);
        Vector32 midP = (Vector32) props.get(strings[4]);

        Log.logger.debug(strings[29] + (lineVector[0].x * 180.0 / Math.PI));
        Log.logger.debug(strings[19] + (lineVector[1].x * 180.0 / Math.PI));
        Log.logger.debug(strings[3] + (lineVector[0].y * 180.0 / Math.PI));
        Log.logger.debug(strings[9] + (lineVector[1].y * 180.0 / Math.PI));

        Log.logger.debug(strings[27] + (leftAz * 180.0 / Math.PI));
        Log.logger.debug(strings[16] + (rightAz * 180.0 / Math.PI));

        if (midP == pLeft) {
            Log.logger.debug(strings[2]);
            if (brList == null) {
                Log.logger.debug(strings[21]);
            }
        } else {
            Log.logger.debug(strings[21]);
        }

        if (ErrorReporter.current() == null) {
            SceneRegistry.setReporters(new ErrorReporter[1]);
        }
    }

    /**
     * Entry point
     *
     * @param args Not used
     */
    public static void main(String[] args) throws IOException {
        ErrorReporter[] brList = SceneRegistry.getReporters();
        Log.init(strings[10]);

        String function = strings[26];
        int choice = -1;
        try {
            switch (function.hashCode()) {
                case -2018876143:
                    if (function.equals(strings[28])) {
                        choice = 0;
                    }
                    break;
                case 1960229431:
                    if (function.equals(strings[35])) {
                        choice = 1;
                    }
                    break;
                case 36504624:
                    if (function.equals(strings[32])) {
                        choice = 2;
                    }
                    break;
            }

            switch (choice) {
                case 0:
                    BufferedImage srcIm = ImageWriter.read(Paths.get(strings[18]).toFile());
                    if (srcIm == null && brList != null) {
                        break;
                    }

                    Projector p1 = Projector.create(srcIm, ProjectionType.PANORAMA).resize(2048, false);
                    File f1 = Paths.get(strings[14]).toFile();
                    ImageWriter.write(p1.getImage(), f1, ImageFormat.PNG);
                    if (brList != null) {
                        break;
                    }
                    // without reporters the next stages run as well
                case 1:
                    renderPanorama();
                    if (brList != null) {
                        break;
                    }
                case 2:
                    drawTrajectoryPlot();
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    private static IOException rethrow(IOException e) {
        return e;
    }
}
