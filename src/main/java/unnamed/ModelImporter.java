/*
 * Converts a model file into a ColorCapableTarget. It first makes sure a one-time license
 * activation has succeeded, then runs ModelConverter to produce a serialized byte buffer, and then
 * loads that buffer through PageLoader to get the root target. loadNativeLibraries picks one of
 * two native library sets depending on FeatureFlags and reports whether loading succeeded. Log
 * messages, library names, the license key and property keys come from the static strings table,
 * which the static initializer fills when the class initializes.
 */
package unnamed;

import cadex.LicenseManager;
import cadex.ModelData_Model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FilenameUtils;

public class ModelImporter extends AbstractLoader {

    /**
     * Cached across calls so LicenseManager.Activate runs only until it first succeeds; a failed
     * activation leaves it false, so the next call tries again.
     */
    private static boolean activated = false;
    /**
     * Read at fixed indexes throughout the class and assigned only by the static initializer.
     */
    private static final String[] strings;

    /**
     * Synchronized so concurrent callers cannot interleave library loading. The loads stop at the
     * first UnsatisfiedLinkError, so libraries later in the list are not attempted and the method
     * returns false.
     */
    public static synchronized boolean loadNativeLibraries() {
        boolean loaded = false;
        // This path list is logged here and, on failure, searched entry by entry for the expected
        // library file.
        String libPath = System.getProperty(strings[2]);
        Log.logger.debug(String.format(strings[10], libPath));

        try {
            if (FeatureFlags.isEnabled()) {
                try {
                    System.loadLibrary(strings[16]);
                    System.loadLibrary(strings[19]);
                    System.loadLibrary(strings[5]);
                    System.loadLibrary(strings[1]);
                    System.loadLibrary(strings[26]);
                    System.loadLibrary(strings[30]);
                    System.loadLibrary(strings[3]);
                    System.loadLibrary(strings[33]);
                    System.loadLibrary(strings[28]);
                    // Reached only after all nine loads return, so a partial load still reports
                    // false.
                    loaded = true;
                } catch (UnsatisfiedLinkError error) {
                    // Report for each path entry whether the library file exists there
                    String[] libPaths = libPath.split("");
                    for (String path : libPaths) {
                        Path p = Paths.get(path);
                        p = p.resolve(strings[22]);
                        Log.logger.error(String.format(strings[34], p, p.toFile().exists()));
                    }
                    Log.logger.error(strings[31] + error);
                    Log.logger.error(Log.stackTrace(error));
                    Log.logger.error("");
                }
            } else {
                try {
                    // This set has five libraries, and on failure it logs only the stack trace,
                    // without checking each path entry.
                    System.loadLibrary(strings[27]);
                    System.loadLibrary(strings[13]);
                    System.loadLibrary(strings[18]);
                    System.loadLibrary(strings[14]);
                    System.loadLibrary(strings[32]);
                    loaded = true;
                } catch (UnsatisfiedLinkError failure) {
                    Log.logger.error(strings[4] + Log.stackTrace(failure));
                }
            }
        } catch (Exception exception) {
            throw exception;
        }
        return loaded;
    }

    @Override
    public ImporterContext createContext() {
        // Callers asking this loader for a context receive ImportException; conversion goes
        // through the static convertModel instead.
        throw new ImportException();
    }

    public static boolean activateLicense() {
        try {
            if (ModelImporter.activated)
                return true;
            if (LicenseManager.Activate(strings[11])) {
                ModelImporter.activated = true;
                return true;
            }
        } catch (Exception exception) {
            throw exception;
        }
        // When Log.logger is null, the activation failure is written to standard error instead.
        if (Log.logger != null) {
            Log.logger.error(strings[17]);
        } else {
            System.err.println(strings[9]);
        }
        return false;
    }

    /**
     * Returns null when the license cannot be activated or when loading or processing the
     * converted buffer throws; otherwise returns the root target looked up under a fixed key in
     * the loader's root.
     */
    public static ColorCapableTarget convertModel(final File file, final String model, final ImportOptions options) {
        final long startTime = System.currentTimeMillis();
        try {
            if (!activateLicense()) {
                Log.logger.info(strings[7]);
                return null;
            }
        } catch (Exception exception) {
            throw exception;
        }
        // Time spent on activation, logged in milliseconds.
        final long endOffLicenseTime = System.currentTimeMillis();
        Log.logger.info(strings[6] + (endOffLicenseTime - startTime));
        Log.logger.info(String.format(strings[24], file));
        ColorCapableTarget root = null;
        boolean first = true;
        boolean i = true;
        first = true;
        final boolean last = true;
        final ModelData_Model modelData = new ModelData_Model();
        Session session = null;
        // The session comes from the options' document when there is one and stays null otherwise;
        // both the converter and the loader receive it.
        final Document2 doc = options.getDocument();
        try {
            if (doc != null) {
                session = doc.getSession();
            }
        } catch (Exception exception2) {
            throw exception2;
        }
        final ModelConverter converter = new ModelConverter(file.toString(), options, modelData, session);
        converter.convert(model, modelData, doc, first, i, first, last);
        byte[] buffer2;
        // buffer keeps the converter's original output, while buffer2 starts as the same array and
        // is replaced by ModelWriter output when the model was exported.
        final byte[] buffer = buffer2 = converter.getOutput().toByteArray();
        try {
            // The loader receives strictness and its negation as two separate properties, along
            // with the document.
            final boolean nonStrict = !options.isStrict();
            final ModelStream stream = new ModelStream(new ByteArrayInputStream(buffer));
            try {
                final PageLoader loader = new PageLoader(AppContext3.getContext(), session);
                final PropertyMap properties = new PropertyMap();
                properties.put(ModelImporter.strings[25], Boolean.valueOf(options.isStrict()));
                properties.put(ModelImporter.strings[29], doc);
                properties.put(ModelImporter.strings[15], Boolean.valueOf(nonStrict));
                loader.setProperties(properties);
                loader.load(stream);
                root = loader.getRoot().get(ModelImporter.strings[20], ColorCapableTarget.class);
                // For an exported model, settings carrying the raw buffer and the converter's
                // primary and secondary values are attached only while ModelWriter serializes the
                // root, and are cleared again before processing.
                if (root != null && converter.isExported()) {
                    final ModelSettings settings = new ModelSettings();
                    settings.name = ModelImporter.strings[12];
                    settings.data = buffer;
                    settings.primary = converter.getPrimary();
                    settings.secondary = converter.getSecondary();
                    root.setSettings(settings);
                    buffer2 = ModelWriter.write(root, true, true, false, converter.getPrimary(), converter.getSecondary());
                    root.setSettings(null);
                }
                // The processor gets buffer2, which is either the raw converter output or the form
                // rewritten by ModelWriter.
                new ModelProcessor(root, null, SpecialTypes.MSZ, true, options.isStrict(), true, options.getRatio(), false, doc, null, options.getScale(), options.getOffset(), buffer2, true,
                        loader.getLabels(), loader.getAssets(), null).process();
                // After processing, the settings on the root are given the raw converter buffer
                // and the exported flag.
                final ModelSettings settings = root.getSettings();
                settings.data = buffer;
                settings.flag = converter.isExported();
            } catch (Exception e3) {
                Log.logger.error(ModelImporter.strings[8]);
                Log.logger.error(Log.stackTrace(e3));
                return null;
            }
        } catch (Exception exception3) {
            throw exception3;
        }
        final long endOfConvertTime = System.currentTimeMillis();
        final String ext = FilenameUtils.getExtension(file.toString());
        Log.logger.info(String.format(ModelImporter.strings[23], ext.toUpperCase(), file));
        // Total time is measured from the start of the call, so it includes license activation.
        Log.logger.info(ModelImporter.strings[21] + ext.toUpperCase() + ModelImporter.strings[0] + (endOfConvertTime - startTime));
        return root;
    }

    // Decodes the string table: two blocks of length-prefixed chunks, each XOR-masked
    static {
        // One slot for each index the class reads.
        final String[] decoded = new String[35];
        int count = 0;
        String in = "";
        int length = in.length();
        // This is the first chunk's length; each later chunk length is read from the character
        // just after the previous chunk.
        char chunkLength = '\u0016';
        int key = 99;
        boolean lastBlock = false;
        int offset = -1;
        while (length > 0) {
            // offset starts at -1 and is incremented before each chunk; after the first chunk this
            // skips the length character. For example, the first chunk covers 0 to 22, the length
            // is read at 22, and the next chunk starts at 23.
            offset++;
            final char[] charArray = in.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                final char c2 = charArray[j];
                int n5 = 0;
                // Each character's mask combines the block key with one of seven values chosen by
                // position modulo 7, so the pattern repeats every seven characters; applying the
                // same XOR again restores the character.
                switch (j % 7) {
                    case 0: {
                        n5 = 37;
                        break;
                    }
                    case 1: {
                        n5 = 45;
                        break;
                    }
                    case 2: {
                        n5 = 1;
                        break;
                    }
                    case 3: {
                        n5 = 108;
                        break;
                    }
                    case 4: {
                        n5 = 36;
                        break;
                    }
                    case 5: {
                        n5 = 32;
                        break;
                    }
                    default: {
                        n5 = 79;
                        break;
                    }
                }
                charArray[j] = (char) (c2 ^ (key ^ n5));
                ++j;
            } while (j < charArray.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(charArray).intern();
            // Past the end of the first block, the loop switches to the second block with its own
            // key, starting chunk length and reset offset; after the second block it ends.
            if ((offset += chunkLength) < length) {
                chunkLength = in.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            in = "";
            length = in.length();
            chunkLength = '\t';
            offset = -1;
            key = 26;
            lastBlock = true;
        }
        // Published only after both blocks are decoded.
        strings = decoded;
    }

}
