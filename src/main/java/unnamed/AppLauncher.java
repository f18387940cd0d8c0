/*
 * Starts the application and carries it from the command line to a running session. main passes a
 * new AppLauncher to the inherited launch, and this class supplies the runner through
 * createRunner, the start-up sequence through runApplication, and the process exit through
 * exitWith. runApplication loads build configuration and handles a directory option and a version
 * option. It then calls runWithPath, which parses options, may hand them to an already running
 * instance, takes a lock file, and resolves language, catalog, license, session and project before
 * archiving project metadata, checking the license and running the session. Static fields link
 * these steps: parseOptions sets remoteMode before shouldDelegate reads it, acquireLock sets
 * lockFile for releaseLock, and the constructor stores the instance that dispatch and shutdown
 * use.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

import runtime.RuntimeManager;

public class AppLauncher extends BaseLauncher {
    /**
     * Text table filled once by the static initializer; every message, option name and key in this
     * class is read from it by index.
     */
    private static final String[] strings;

    // decodes the string table: length-prefixed chunks, each XOR-masked
    static {
        // Sized for 152 entries; every index read in this class lies between 0 and 151, so a new
        // entry needs a larger table.
        final String[] table = new String[152];
        int count = 0;
        String data = "";
        int length = data.length();
        // Length of the first chunk; each later length is read from the character that follows the
        // chunk before it.
        char chunkLength = '\u0011';
        int key = 24;
        boolean secondPart = false;
        int pos = -1;
        // Each pass turns one chunk into one table entry. When the first source is used up, the
        // loop switches once to the second source with its own first length and key, and stops
        // after that source is used up.
        while (length > 0) {
            // The pre-increment skips the length character, so the chunk starts just after it; on
            // the first pass it moves pos from -1 to 0.
            final char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                // Each character is XORed with the key combined with one of seven values picked by
                // j % 7, so the cycle starts again at the first character of every chunk.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Entries are interned, so equal entries share one String instance.
            table[count++] = new String(chars).intern();
            // pos now points at the character after the chunk; if that is still inside the source,
            // it holds the next chunk's length.
            if ((pos += chunkLength) < length) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            length = data.length();
            chunkLength = '&';
            key = 43;
            pos = -1;
        }
        strings = table;
    }

    /**
     * Public option keys. parseOptions and runWithPath write and read the options map with these
     * constants and, in places, with the same table indices directly, for example strings[16] for
     * forceKey and strings[38] for debugKey.
     */
    public static final String fileKey = strings[133];
    public static final String pathKey = strings[5];
    public static final String versionKey = strings[134];
    public static final String modeKey = strings[44];
    public static final String nameKey = strings[19];
    public static final String langKey = strings[23];
    public static final String sourceKey = strings[124];
    public static final String verboseKey = strings[81];
    public static final String outputKey = strings[120];
    public static final String forceKey = strings[16];
    public static final String debugKey = strings[38];
    public static final String licenseKey = strings[138];
    public static final String textKey = strings[128];

    /**
     * Set by the constructor; dispatch relies on it, so an AppLauncher must have been constructed
     * before dispatch is called.
     */
    private static AppLauncher instance;
    /**
     * Created lazily by getClient and shared by delegateToRunning, the context hand-off after a
     * successful run, and shutdown.
     */
    protected static RemoteClient client;
    /**
     * Set only by parseOptions when its remote flag appears; shouldDelegate reads it afterwards,
     * so options must be parsed first.
     */
    private static boolean remoteMode;

    /**
     * Lock file for the current output folder; acquireLock sets it and releaseLock deletes it.
     */
    protected static File lockFile;

    private static String licenseSuffix = Defaults.licenseSuffix();
    /**
     * Set from the forceKey option in runWithPath; when true, exportProject returns before
     * archiving anything.
     */
    private static boolean skipCopy;

    /**
     * Gives the lock-file extension used by both lockFileFor and cleanStaleLocks.
     */
    public static final FileTypeBase fileType = new FileType(strings[13]);

    /**
     * Creates the client on first use and returns that same instance afterwards.
     */
    protected static RemoteClient getClient() {
        if (client == null) {
            client = new RemoteClient();
        }
        return client;
    }

    protected AppLauncher() {
        instance = this;
    }

    public static void main(final String[] args) {
        launch(new AppLauncher(), args);
    }

    @Override
    protected void exitWith(final ExitCode code) {
        if (code != ExitCode.SUCCESS) {
            // The lock is released only for these three codes; for the other failures, the
            // shutdown hook registered by acquireLock is left to remove it.
            if (code == ExitCode.USER_ABORT ||
                    code == ExitCode.LICENCE_REJECTED ||
                    code == ExitCode.NOTALLOAWED_BYADMIN)
                releaseLock();
            System.exit(code.ordinal());
        }
    }

    @Override
    protected AppContext4 createRunner(final String[] args) {
        if (HeadlessRunner.isHeadless(args))
            return new HeadlessRunner();

        final Supplier<AppContext4> factory = RunnerFactory.forArgs(args);
        if (factory != null)
            return factory.get();

        return new AppContext4();
    }

    @Override
    protected ExitCode runApplication(final AppContext3 context, final String[] args) {
        // The context is initialized before any configuration is read, because the error dialog in
        // the catch block below also needs it.
        context.initialize();


        Path dir = null;
        // When the flag is on, configuration comes from three classpath property resources, which
        // Config.load receives in the order p2, p1, p3. Otherwise it comes from the manifest of
        // the JAR this class was loaded from.
        if (FeatureFlags.isEnabled()) {
            try {
                final Properties p1 = new Properties();
                p1.load(getClass().getClassLoader().getResourceAsStream(strings[47]));

                final Properties p2 = new Properties();
                ClassLoader loader = AppContext3.class.getClassLoader();
                p2.load(loader.getResourceAsStream(strings[147]));

                final Properties p3 = new Properties();
                p3.load(getClass().getClassLoader().getResourceAsStream(strings[1]));

                Config.load(p2, p1, p3);

            } catch (IOException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        } else {
            try {
                final URI codeLocation = AppLauncher.class.getProtectionDomain()
                        .getCodeSource()
                        .getLocation()
                        .toURI();
                System.out.println(strings[84] + codeLocation);


                // If the classes were loaded from a directory rather than a JAR, opening it as a
                // JarFile throws IOException, which is only logged at debug level, and start-up
                // continues without manifest data.
                final File file = Paths.get(codeLocation).toFile();
                System.out.println(strings[90] + file);
                try (final JarFile jarFile = new JarFile(file)) {
                    Config.load(jarFile.getManifest());
                } catch (IOException e) {
                    Log.logger.debug(Log.stackTrace(e));
                }
            } catch (URISyntaxException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }

        System.out.println(strings[70] + String.join(strings[98], args));

        // First pass over the arguments, compared in lower case. One option takes the next
        // argument as the project directory, made absolute. The other prints version and build and
        // returns SUCCESS before any lock, license or session work starts.
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                final String arg = args[i].toLowerCase();
                if (arg.equals(strings[85])) {
                    System.out.println(strings[18]);
                    // The bound check keeps a trailing option with no value from reading past the
                    // array; dir then stays null.
                    if (i < args.length - 1)
                        dir = Paths.get(args[++i]).toAbsolutePath();
                } else if (arg.equals(strings[60])) {
                    System.out.println(strings[88] + Config.getProductVersion()
                            + strings[2] + Config.getBuildNumber());
                    return ExitCode.SUCCESS;
                }
            }
        }

        System.out.println(strings[151]);
        Log.startTime = Log.now();

        // Any exception from the main sequence is logged, or printed to stderr when no logger
        // exists yet, and shown in an error dialog, and the run ends with FAILED.
        try {
            return runWithPath(context, args, dir);
        } catch (Exception e) {
            if (Log.logger != null)
                Log.logger.error(Log.stackTrace(e));
            else {
                System.err.println(Log.stackTrace(e));
            }
            context.showDialog(new Messages(strings[30], Log.stackTrace(e)),
                    new Messages(strings[33]),
                    MessageType.ERROR, null);
        }
        return ExitCode.FAILED;
    }

    private ExitCode runWithPath(final AppContext3 context, final String[] args, final Path dir) {
        // Parsing has to come first: parseOptions may set remoteMode, which shouldDelegate reads
        // just below.
        Map<String, String> options = parseArgs(args);

        Settings sets = Settings.current();

        Messages2.init();

        // Returning SUCCESS here means another instance accepted the options, or waiting for it
        // was interrupted, so this process does no further work.
        if (!shouldDelegate(options)) {
            Log.logger.info(strings[111]);
            return ExitCode.SUCCESS;
        }

        // The lock is taken before the project is configured; when it cannot be created, the run
        // stops with FAILED.
        if (!acquireLock(sets, context))
            return ExitCode.FAILED;
        ThemeManager.applyThemeByName(ThemeManager.getThemeName());

        // The base directory is set here, and checkLicenseFile reads it a few steps later, so this
        // order must be kept.
        configureProject(dir, sets);
        sets.put(sets.getProjectPath(), strings[103]);

        if (FeatureFlags.isEnabled()) {
            sets.put(sets.getProjectPath(), strings[59]);
        }

        // A required path that is set but does not exist turns into NOTALLOAWED_BYADMIN.
        if (!checkOutputPath(context, sets))
            return ExitCode.NOTALLOAWED_BYADMIN;

        if (!checkLicenseFile(context, sets))
            return ExitCode.FAILED;

        sets.loadOptions();

        // Only when no language has been saved: an interactive run shows a dialog preset to the
        // system language and keeps the choice only if it is accepted, while a non-interactive run
        // takes the language from a LanguageBox preset the same way.
        if (ValueUtils.isEmpty(PathNormalizer.savedLanguage())) {
            String xsLang = Locale.getDefault().getLanguage();

            if (sets.isInteractive()) {
                LanguageDialog d = new LanguageDialog(null, null, xsLang);
                d.setVisible(true);
                if (d.accepted) {
                    PathNormalizer.setLanguage(d.selectedLanguage);
                }
            } else {
                LanguageBox box = new LanguageBox();
                box.setLanguage(xsLang);
                PathNormalizer.setLanguage(box.getLanguage());
            }
        }

        // The saved language becomes the JVM default locale and is also given to the message and
        // conversion helpers, so all later text and number formatting uses it.
        Locale locale = new Locale(Settings.getLanguage());

        Locale.setDefault(locale);
        Messages2.setLocale(locale);
        Converter.setLocale(locale);
        Converter.setFormatLocale(locale);

        System.out.println(strings[126] + locale.getLanguage());

        String prefix = sets.getOutputName();
        System.out.println(strings[71] + prefix);

        System.out.println(strings[96] + sets.getVersion());

        String name = sets.getName();
        System.out.println(strings[148] + name);

        String envValue = System.getenv(strings[56]);
        System.out.println(strings[3] + envValue);
        System.out.println(strings[45] + sets.getName());

        final Catalog2 store;
        String projectName = sets.getProjectName();
        store = new Catalog2(projectName, prefix);
        initExport(sets, store);

        // loadLicense returns null when no license could be activated, so both null and not-loaded
        // end the run as LICENCE_REJECTED.
        AppInfo app = loadLicense(sets, options);

        if (app == null || !app.isLoaded()) {
            return ExitCode.LICENCE_REJECTED;
        }

        // A null session means the user backed out; finishWith releases the license before
        // USER_ABORT is returned.
        final Session session = context.createSession(options, sets, store);
        if (session == null) {
            Log.logger.warn(strings[27]);
            return finishWith(ExitCode.USER_ABORT, app);
        }

        if (options.containsKey(strings[16]))
            skipCopy = Boolean.valueOf(options.get(strings[16]));

        // AppHost.create must return a PackageInfo; any other result, null included, fails the
        // pattern and ends the run with NO_PROJECT.
        if (!(AppHost.create(session, sets, store) instanceof PackageInfo project)) {
            Log.logger.info(strings[118]);
            Log.logger.error(strings[108]);
            context.showDialog(new Messages(strings[66]), new Messages(strings[6]),
                    MessageType.ERROR, null);
            return finishWith(ExitCode.NO_PROJECT, app);
        }
        ProjectSecurity security = project.getSecurity();
        if (security == null) {
            context.showDialog(new Messages(strings[144]), new Messages(strings[149]),
                    MessageType.ERROR, Defaults.errorIcon());
            return finishWith(ExitCode.PROJECT_SECURITY, app);
        }
        // Beyond having security data at all, the project's security must accept this project's
        // name, or the run ends with PROJECT_SECURITY.
        if (!security.shouldInclude(sets.getProjectName())) {
            context.showDialog(new Messages(strings[20]), new Messages(strings[46]),
                    MessageType.ERROR, Defaults.helpText());
            return finishWith(ExitCode.PROJECT_SECURITY, app);
        }

        sets.put(strings[29], security);
        List<String> users = security.getAllowedUsers();
        sets.put(strings[76], users);
        sets.put(project.getKey(), strings[63]);

        // The catalog entry is found or created and committed before the project takes its id, so
        // the project always carries the id of a stored entry.
        final Entry2 entry = store.getOrCreateEntry(sets, project);
        entry.setVersion(project.getVersion());
        entry.commit();

        project.setId(entry.getId());

        Level level = Level.INFO;
        // Debug logging is switched on only when the debugKey option holds the same table entry
        // that parseOptions writes for flags; when the option is absent, the default entry is
        // compared instead.
        String defMode = options.getOrDefault(strings[38], strings[123]);
        if (defMode.equals(strings[122])) {
            AppContext3.debugMode = true;
            level = Level.DEBUG;
        }

        AppContext3.setLogLevel(level);

        // The report is written with the chosen level and its path is passed to finishSetup, which
        // saves it into the settings.
        final Path reportPath = SystemInfoLogger.writeReport(store, sets, project, level);
        Log.logger.info(strings[61] + String.join(strings[101], args));
        Log.logger.info(strings[0] + AppContext3.getVersion().toString());

        applyOptions(options);

        finishSetup(sets, store, project, reportPath);

        final Path metaDir = sets.getOutputPath();
        store.save(project, false, sets.getName(), metaDir);

        DicomAccessor.clean(sets.getExportPath(project, false).toFile());

        exportProject(args, sets, store, project);

        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(' ');

        // The duplicate check runs after the metadata is saved and archived, so a duplicate target
        // still gets those files written before the run stops with DUPLICATE_PROJECT.
        if (Settings.isDuplicate(sets.getTargetPath(false))) {
            context.showDialog(new Messages(strings[57]), new Messages(strings[94]),
                    MessageType.ERROR, Defaults.errorIcon());
            return finishWith(ExitCode.DUPLICATE_PROJECT, app);
        }

        // Any non-success status from validateLicense goes through finishWith, so the license is
        // released before returning.
        final ExitCode status = validateLicense(context, sets, app, project);
        if (status != ExitCode.SUCCESS)
            return finishWith(status, app);

        Log.logger.info(strings[93]);

        Log.logElapsed(strings[119], Log.startTime);
        Log.startTime = Log.now();

        // Only a successful session run on an AppContext4 sends that context's id through the
        // client.
        final ExitCode code = context.runSession(sets, session, options);
        if (code == ExitCode.SUCCESS && context instanceof AppContext4) {
            getClient().sendContext(((AppContext4) context).getContextId());
        }

        return code;
    }

    /**
     * Sources are tried in order: the license file in the project folder, then a text option or a
     * second project file, then a default license. A default license that stays inactive comes
     * back as null.
     */
    private AppInfo loadLicense(final Settings sets, final Map<String, String> options) {
        String text = null;
        AppInfo info = null;
        text = readLicenseFile(sets);
        if (!ValueUtils.isEmpty(text)) {
            info = new AppInfo(sets, text);
            sets.setLicense(info);
        }
        if (info == null || !info.isLoaded()) {
            text = loadLicenseText(sets, options);
            info = text != null ? createLicense(sets, text) : createDefaultLicense(sets);
        }
        return info;
    }

    /**
     * Returns null when sets is null or the file cannot be read; read errors are logged only at
     * debug level.
     */
    private String readLicenseFile(final Settings sets) {
        if (sets != null) {
            final Path path = sets.getProjectPath().resolve(strings[37]);
            try {
                final String text = AppPaths.readText(path);
                Log.logger.info(strings[9]);
                return text;
            } catch (IOException e) {
                Log.logger.debug(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Releases the license, if there is one, on the early exits that follow license loading, then
     * passes the code through unchanged.
     */
    private ExitCode finishWith(final ExitCode code, final AppInfo app) {
        if (app != null)
            app.release();
        return code;
    }

    private String loadLicenseText(final Settings sets, final Map<String, String> options) {
        // A license text given as an option wins over the file. parseOptions stores an empty value
        // when the option has no argument, so the key is still present and the file is then never
        // read.
        if (options.containsKey(strings[128]))
            return options.get(strings[128]);

        final Path path = sets.getProjectPath().resolve(strings[58]);
        try {
            final String text = AppPaths.readText(path);
            Log.logger.info(strings[112]);
            return text;
        } catch (IOException e) {
            Log.logger.debug(e.getMessage());
        }
        return null;
    }

    /**
     * Registers this class with the settings. The base directory becomes the parent of the given
     * path, so a directory argument of /data/study/run gives /data/study.
     */
    private void configureProject(@Nullable final Path dir, @NotNull final Settings sets) {
        sets.put(AppLauncher.class);

        if (dir != null)
            sets.setBaseDir(dir.getParent().toString());
    }

    private boolean checkLicenseFile(final AppContext3 context, final Settings settings) {
        // The license file name is the base directory with the suffix appended directly, with no
        // separator in between.
        final String fileName = settings.getBaseDir() + licenseSuffix;
        File f = new File(fileName);
        boolean exists = f.exists();

        // Fallback: in the command line read from a system property (after one table entry is
        // replaced by spaces), the text before the suffix is taken, minus the one character just
        // before it, and the suffix is appended again. A command line ending in "dir/" plus the
        // suffix gives "dir" plus the suffix.
        if (!exists) {
            System.err.println(strings[51] + fileName);

            final String commandLine = System.getProperty(strings[4])
                    .replace(strings[32], " ");
            if (commandLine.contains(licenseSuffix)) {
                final int index = commandLine.indexOf(licenseSuffix)
                        - 1;
                final String xStudyDir = commandLine.substring(0, index);

                final String pathName = xStudyDir + ""
                        + licenseSuffix;
                f = new File(pathName);
                exists = f.exists();
            }
        }
        // If neither path exists, an error naming the last path tried is shown, and the caller
        // ends the run with FAILED.
        if (!exists) {
            context.showMessage(new Messages(strings[40],
                            f.getAbsolutePath()),
                    new Messages(strings[69]),
                    MessageType.ERROR, null);
            return false;
        }

        return true;
    }

    private void applyOptions(final Map<String, String> options) {
        // The runtime runner is stopped unless the verboseKey option, or its default when absent,
        // equals the table entry used as the debug default.
        if (!options.getOrDefault(strings[81], strings[139]).equals(strings[123]))
            RuntimeManager.getRunner().stop();
    }

    private void finishSetup(
            final Settings settings, final Catalog2 catalog, final PackageInfo project, final Path reportPath) {
        // The catalog is attached first and an existing item is kept; defaults are then applied
        // and reset, the theme is re-applied from the settings, and everything is saved last,
        // after the report path and target item are set.
        settings.setStore(catalog);
        if (!settings.hasItem())
            settings.setItem(project);

        settings.applyDefaults();
        settings.resetDefaults();

        ThemeManager.applyThemeByName(settings.getThemeName());

        settings.setReportPath(reportPath);
        settings.setTargetItem(project);
        settings.save();
    }

    private ExitCode validateLicense(
            final AppContext3 context, final Settings sets, final AppInfo app, final PackageInfo project) {

        Log.logger.info(strings[146]);

        // Every check below stops at its first failure with LICENCE_REJECTED; the order decides
        // which message the user sees.
        if (Feature.EVAL.isEnabled())
            Feature.EVAL.setEnabled(true);

        if (!isLicensed(app, project, sets)) {
            context.showMessage(new Messages(strings[83]),
                    new Messages(strings[150]), MessageType.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }

        if (Feature.SMART_ONLY.isEnabled()) {
            context.showMessage(new Messages(strings[136]),
                    new Messages(strings[94]), MessageType.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }

        // Without the protected-reading feature, both protected and locked projects are refused,
        // each with its own message.
        if (!Feature.ProtectedProjectReading.isEnabled() && project.isProtected()) {
            context.showMessage(new Messages(strings[78]),
                    new Messages(strings[131]), MessageType.ERROR, Defaults.helpText());
            return ExitCode.LICENCE_REJECTED;
        }

        if (!Feature.ProtectedProjectReading.isEnabled() && project.isLocked()) {
            context.showMessage(new Messages(strings[73]), new Messages(strings[117]),
                    MessageType.ERROR, Defaults.helpText());
            return ExitCode.LICENCE_REJECTED;
        }

        if (!Feature.MSCREATOR.isEnabled() && context.isRestricted()) {
            context.showMessage(new Messages(strings[55]), new Messages(strings[35]),
                    MessageType.ERROR, Defaults.helpText());
            return ExitCode.LICENCE_REJECTED;
        }

        return ExitCode.SUCCESS;
    }

    /**
     * The base check asks only whether the license is active; subclasses can override it to take
     * the project or settings into account.
     */
    protected boolean isLicensed(final AppInfo app, final PackageInfo project, final Settings sets) {
        return app.isActive();
    }

    /**
     * Builds an offline license for this product. If it is inactive and uses the provider checked
     * below, the activation prompt is shown and the license is checked again; null means it stayed
     * inactive.
     */
    protected AppInfo createDefaultLicense(final Settings sets) {
        final AppInfo info = new AppInfo(sets, ProductKind.MYSURVEYAPPLICATION);
        sets.setLicense(info);
        info.setOnline(false);
        if (info.isActive())
            return info;

        if (info.getProvider() == ProviderType.CRYPTLEX) {
            ActivationPrompt.show(null, sets);
        }

        if (info.isActive()) {
            return info;
        }

        return null;
    }

    /**
     * The given text is passed straight to AppInfo, so an empty text still produces a license
     * object, which loadLicense then returns whether or not it is loaded.
     */
    private AppInfo createLicense(final Settings sets, final String text) {
        final AppInfo info = new AppInfo(sets, ProductKind.MYSURVEYAPPLICATION, text);
        sets.setLicense(info);
        return info;
    }

    protected void initExport(final Settings settings, final Catalog2 catalog2) {
        catalog2.loadFromSource(settings);
    }

    /**
     * An unset required path passes silently and an existing one passes with a log line; only a
     * path that is set but missing shows the warning and returns false.
     */
    private boolean checkOutputPath(final AppContext3 context, final Settings settings) {
        final Path path = settings.getRequiredPath();

        if (ValueUtils.isEmptyPath(path) || path.toFile().exists()) {

            if (ValueUtils.isEmptyPath(path)) {
                return true;
            }

            Log.logger.info(strings[77] + path);
            return true;
        }

        Log.logger.info(strings[135] + path);
        context.showMessage(new Warning(settings.getWarningTitle()),
                new Warning(settings.getWarningMessage()),
                MessageType.WARNING, null);
        Log.logger.info(strings[132]);
        return false;
    }

    /**
     * Archives the metadata folder into a zip in the copy folder. It does nothing when the feature
     * flag is on, when skipCopy is set, or when copying is disabled in the settings.
     */
    private void exportProject(String[] args, Settings settings, Catalog2 catalog, PackageInfo item) {
        try {
            if (FeatureFlags.isEnabled())
                return;

            if (skipCopy) {
                Log.logger.info(strings[36]);
                return;
            }

            if (!settings.isCopyEnabled()) {
                Log.logger.info(strings[141]);
                return;
            }

            String name = settings.getSettingsFileName();
            Path part = null;
            Path metaDir = Paths.get(settings.getBaseDir(), name);
            boolean created = false;


            String zipName = strings[12] + item.getPackageName()
                    + strings[95];
            Path fallbackDir = Paths.get(System.getProperty(strings[62]), strings[43]);
            // If the configured copy folder cannot be turned into a Path, part stays null; that
            // counts as not created, so the fallback folder is used.
            try {
                part = Paths.get(settings.getCopyDir(item));
            } catch (Exception ex) {
                Log.logger.error(strings[11] + settings.getCopyDir(item));
            }
            if (!ValueUtils.isEmptyPath(part)) {
                created = true;
                if (!part.toFile().exists())
                    created = part.toFile().mkdirs();
            }

            // Either a missing copy folder that could not be created or no usable copy folder at
            // all moves the archive into the fallback folder under a system-property directory.
            if (!created) {
                Log.logger.error(strings[89] + part
                        + strings[79]);
                part = fallbackDir;
            }

            // The metadata folder can be overridden by the argument that follows the matching
            // option; unlike parseOptions, this compares the raw argument, so case matters.
            for (int i = 0; i < args.length; i++) {
                if (strings[48].equals(args[i])) {
                    if (i < args.length - 1) {
                        metaDir = Paths.get(args[++i]);
                    }
                    continue;
                }
            }


            Log.logger.info(strings[121] + metaDir
                    + strings[49] + part);
            Path zipFile = part.resolve(zipName);
            Archiver archiver = Archiver.create(metaDir.toFile());
            archiver.setRoot(metaDir.getParent());
            archiver.addManifest(strings[106],
                    item.getVersion().toString());
            archiver.addFile(metaDir);

            // The existing zip, if any, is opened only to log its name and size before it is
            // written over.
            Archiver old = Archiver.open(zipFile);
            Log.logger.info(strings[86] + metaDir
                    + strings[74] + zipFile);
            if (old != null)
                Log.logger.info(strings[105]
                        + old.getName()
                        + strings[34] + old.getSize());
            // A failed write is logged and the method returns; IOException from any step is caught
            // below, so an archiving problem never stops start-up.
            boolean ok = archiver.write(zipFile);
            if (!ok) {
                Log.logger.error(strings[116]);
                return;
            }

            Log.logger.info(strings[26]);
        } catch (IOException ex) {
            Log.logger.error(strings[87]);
            Log.logger.error(Log.stackTrace(ex));
        }
    }

    /**
     * The lock file has a fixed base name plus the extension from fileType, placed directly in the
     * given folder.
     */
    public static File lockFileFor(final Path path) {
        return path.resolve(Checks.defaultName() + fileType.getExtension()).toFile();
    }

    /**
     * Deletes lock files whose base name fails Checks.isValidName and returns true if any were
     * found. A missing target, or a listing that fails (listFiles returns null when the path is
     * not a readable directory), returns false.
     */
    public static boolean cleanStaleLocks(final Path target) {
        if (ValueUtils.isEmptyPath(target) || !target.toFile().exists()) {
            Log.logger.warn(strings[28]);
            return false;
        }
        // Only the file name is lower-cased, so the match ignores case only when the extension
        // itself is lower case.
        final FilenameFilter mscFilter = (dir, name) -> name.toLowerCase().endsWith(fileType.getExtension());

        boolean cleanUp = false;
        final File[] lockFiles = target.toFile().listFiles(mscFilter);
        if (lockFiles == null) {
            Log.logger.warn(strings[54]);
            return false;
        }

        for (File file : lockFiles) {
            final String name = FilenameUtils.getBaseName(file.getName());
            if (!Checks.isValidName(name)) {
                Log.logger.warn(strings[41] + file);
                final boolean del = file.delete();
                if (!del) {
                    Log.logger.error(strings[107] + file);
                }
                // cleanUp is set even when the delete fails, so the caller still treats locks as
                // having been found.
                cleanUp = true;
            }

        }
        // With the feature flag on, found locks are reported as an error and false is returned, so
        // acquireLock does not offer safe mode.
        if (FeatureFlags.isEnabled() && cleanUp) {
            Log.logger.error(strings[142]);
            return false;
        }
        return cleanUp;
    }

    private static boolean acquireLock(final Settings settings, final AppContext3 context) {
        final Path path = settings.getOutputPath();
        final boolean removed = cleanStaleLocks(path);
        // After stale locks are removed, the user is asked whether to switch to safe mode, unless
        // it is already on.
        if (removed && !Feature.SafeMode.isEnabled()) {
            final boolean confirm = context.askConfirm(
                    new Messages(strings[25]),
                    new Messages(strings[72]),
                    MessageType.QUESTION);
            if (confirm)
                Feature.SafeMode.setEnabled(true);
        }

        lockFile = lockFileFor(path);
        Log.logger.debug(strings[104] + lockFile);
        // Only when the lock file check passes is a shutdown hook registered to remove it at exit;
        // otherwise the run fails without a hook.
        if (AppPaths.checkFile(lockFile)) {
            AppContext3.addShutdownHook(event -> {
                        releaseLock();
                    },
                    new Label(strings[64]));
            return true;
        }

        Log.logger.error(strings[140]);
        return false;
    }

    /**
     * Returns false when no lock was ever taken, true when the file is already gone, and otherwise
     * whether the delete succeeded.
     */
    public static boolean releaseLock() {
        Log.logger.info(strings[52] + lockFile);
        if (lockFile == null)
            return false;
        if (!lockFile.exists())
            return true;

        return lockFile.delete();
    }

    protected boolean shouldDelegate(final Map<String, String> options) {
        // Returns true to let this process continue; only in remote mode is another instance asked
        // to take over.
        return remoteMode ? delegateToRunning(options) : true;
    }

    /**
     * If another instance is running and accepts the options, false is returned and this process
     * stops. If it refuses, this process polls every 500 ms until that instance is gone and then
     * continues. A RemoteException at any step is ignored and start-up continues.
     */
    private boolean delegateToRunning(final Map<String, String> options) {
        try {
            if (getClient().isRunning()) {
                System.out.println(strings[137]);
                if (getClient().call(options)) {
                    return false;
                }
                try {
                    do {
                        Thread.sleep(500);
                    } while (getClient().isRunning());
                } catch (RemoteException ignore) {
                }

            } else {
                System.out.println(strings[97]);
            }
        } catch (RemoteException ignore) {
        } catch (InterruptedException e) {
            // The interrupt flag is restored and false is returned, so runWithPath ends with
            // SUCCESS without starting a session.
            Thread.currentThread().interrupt();
            Log.logger.error(strings[39]);
            return false;
        }
        return true;
    }

    private static Map<String, String> parseArgs(final String[] args) {
        Map<String, String> map = new HashMap<>();
        if (ValueUtils.isEmpty(args))
            return map;

        // A single argument that names an existing file is taken as the file to open; parseOptions
        // is then skipped, so no flags such as remote mode are set.
        if (args.length == 1 && Paths.get(args[0]).toFile().exists()) {
            map.put(fileKey, args[0]);
            return map;
        }

        return parseOptions(args);
    }

    private static Map<String, String> parseOptions(final String[] args) {
        final Map<String, String> map = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            // Option names are compared in lower case. Options that take a value read the next
            // argument only when one exists, and a value-taking option at the end of the line is
            // silently dropped. Unknown arguments are ignored.
            final String arg = args[i].toLowerCase();
            if (arg.equals(strings[115]) || arg.equals(strings[15]) || arg.equals(strings[82])
                    || arg.equals(strings[92]) || arg.equals(strings[75])) {
                // Besides storing the file path, this marks the options with a fixed entry under a
                // second key.
                if (i < args.length - 1) {
                    map.put(fileKey, args[++i]);
                    map.put(strings[31], strings[114]);
                }
            } else if (arg.equals(strings[67])) {
                map.put(forceKey, strings[122]);
            } else if (arg.equals(strings[21]) || arg.equals(strings[42]) || arg.equals(strings[102])
                    || arg.equals(strings[68]) || arg.equals(strings[14])) {
                if (i < args.length - 1) {
                    map.put(strings[50], args[++i]);
                }
            } else if (arg.equals(strings[109])) {
                if (i < args.length - 1) {
                    final String cmd = strings[91];
                    map.put(cmd, args[++i]);
                }
            } else if (arg.equals(strings[143])) {
                remoteMode = true;
            } else if (arg.equals(strings[65])) {
                Feature.POCFeatures.setEnabled(true);
            } else if (arg.equals(strings[7])) {
                Feature.SafeMode.setEnabled(true);
            } else if (arg.equals(strings[99])) {
                Settings2.setEnabled(true);
            } else if (arg.equals(strings[125])) {
                // Needs two following arguments, both parsed as doubles and stored as one string
                // with five decimals each. On a parse failure the error is printed and parsing
                // goes on with the next argument; i may already have moved past the values that
                // were read.
                try {
                    if (i < args.length - 2) {
                        final double wl = ValueUtils.parseDouble(
                                args[++i].replace("", ""));
                        final double ww = ValueUtils.parseDouble(
                                args[++i].replace("", ""));
                        map.put(strings[100],
                                String.format(strings[113],
                                        ValueUtils.formatDouble(wl, 5),
                                        ValueUtils.formatDouble(ww, 5)));
                    }
                } catch (Throwable e) {
                    System.err.print(Log.stackTrace(e));
                    System.err.println();
                }
            } else if (arg.equals(strings[8])) {
                map.put(strings[17], strings[122]);
            } else if (arg.equals(strings[10])) {
                map.put(strings[24], strings[122]);
            } else if (arg.equals(strings[130])) {
                // Same pattern with three values: all three must follow, or the option is skipped
                // without consuming them.
                try {
                    if (i < args.length - 3) {
                        final double red = ValueUtils.parseDouble(
                                args[++i].replace("", ""));
                        final double green = ValueUtils.parseDouble(
                                args[++i].replace("", ""));
                        final double blue = ValueUtils.parseDouble(
                                args[++i].replace("", ""));
                        map.put(strings[80],
                                String.format(strings[145],
                                        ValueUtils.formatDouble(red, 5),
                                        ValueUtils.formatDouble(green, 5),
                                        ValueUtils.formatDouble(blue, 5)));
                    }
                } catch (Throwable e) {
                    System.err.print(Log.stackTrace(e));
                    System.err.println();
                }
            } else if (arg.equals(strings[127]) || arg.equals(strings[22]) || arg.equals(strings[110])) {
                map.put(licenseKey, strings[122]);
            } else if (arg.equals(strings[129]) || arg.equals(strings[53])) {
                if (i < args.length - 1) {
                    map.put(textKey, args[++i]);
                } else {
                    map.put(textKey, "");
                }
            }
        }
        return map;
    }

    /**
     * Forwards to the stored instance's onStart hook, which does nothing here; subclasses override
     * it.
     */
    public static void dispatch(final AppContext4 context) {
        instance.onStart(context);
    }

    protected void onStart(final AppContext4 context) {

    }

    /**
     * Closing goes through getClient, so a client is created first if none exists; the shutdown
     * hook runs only when an instance was constructed.
     */
    public static void shutdown() {
        getClient().close();
        if (instance != null)
            instance.onShutdown();
    }

    protected void onShutdown() {

    }

}
