package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ProjectSecurity {
   private PropertyStore store;
   private List<String> allowList;
   private List<String> denyList;
   private PropertyStore overrides;
   private String currentValue;
   private Transform project;
   private boolean unused;
   private Boolean cachedResult;
   static final Pattern wildcardSplitter;
   static final Pattern escapeRegex;
   static final Pattern starPattern;
   static final Pattern questionPattern;
   static final String rootMarker;
   private static final String flagKey;
   private static final String settingsKey;
   private static final String defaultValue;
   private static final String nameKey;
   private static final String pathKey;
   private static final String modeKey;
   private static final String typeKey;
   @Deprecated
   private static final String legacyKey;
   private static final String sourceKey;
   private static final String versionLabel;
   private static final String listKey;
   private static final String labelKey;
   public static final String configName;
   public static final String dataName;
   public static final String title;
   private static final List<String> ignoredKeys;
   private static String keySuffix;
   private static String[] sharedArgs;
   private static final String[] stringTable;

   public boolean isFlagSet(String key) {
      String raw = (String)this.store.get(key + keySuffix);
      return raw != null && Boolean.valueOf(raw);
   }

   public void putSetting(Object keyObj, Object valObj, boolean enforce) {
      String[] args = getArgs();
      String key = keyObj.toString();

      if (!enforce && this.isFlagSet(key.toString())) {
         if (AppPaths.resolve(this.store, key).equals(valObj.toString())) {
            return;
         }

         if (Log.logger != null) {
            Log.logger.error(stringTable[88] + key.toString() + stringTable[46] + valObj.toString() + "");
            if (args == null) {
               return;
            }
         }

         System.err.println(stringTable[7] + key.toString() + stringTable[61] + valObj.toString() + "");
         if (args == null) {
            return;
         }
      }

      if (valObj.toString().startsWith("")) {
         this.store.put(key + keySuffix, stringTable[40]);
         valObj = valObj.toString().substring(1, valObj.toString().length());
      }

      this.store.put(key, valObj);
   }

   public ProjectSecurity(Transform configSource) {
      this.store = new PropertyStore();
      this.allowList = new ArrayList<>(50);
      this.denyList = new ArrayList<>(50);
      this.overrides = new PropertyStore();
      this.currentValue = stringTable[38];
      this.project = configSource;
      this.initDefaults();
   }

   public void initDefaults() {
      this.putSetting(stringTable[82], stringTable[34], false);
      this.putSetting(stringTable[90], stringTable[60], false);
      this.putSetting(stringTable[26], stringTable[60], false);
      this.putSetting(stringTable[49], new ArrayList(), false);
      this.putSetting(labelKey, stringTable[91], false);
      this.putSetting(stringTable[115], stringTable[107], false);
      this.putSetting(stringTable[47], stringTable[121], false);
      this.putSetting(stringTable[27], stringTable[19], false);
      this.putSetting(stringTable[22], "", false);
      this.putSetting(stringTable[117], Boolean.valueOf(true), false);
      this.putSetting(stringTable[113], Boolean.valueOf(true), false);
      this.putSetting(stringTable[12], Boolean.valueOf(false), false);
   }

   public boolean isLoaded(boolean verbose) {
      if (this.cachedResult == null) {
         this.cachedResult = this.loadConfig(this.project, verbose);
      }

      return CollectionUtil.isTrue(this.cachedResult);
   }

   private boolean loadConfig(Transform configSource, boolean verbose) {
      Path path = null;

      try {
         path = this.resolveConfigPath(configSource, verbose);
      } catch (Exception e) {
         String msg = Localizer.format(stringTable[23], new Object[0]) + configSource;
         String title = Localizer.format(stringTable[25], new Object[0]);

         JFrame frame;
         if (AppContext2.current() == null) {
            frame = null;
         } else {
            frame = AppContext2.current().getFrame();
         }

         JOptionPane.showMessageDialog(frame, msg, title, 0);
         if (Log.logger != null) {
            Log.logger.error(msg);
         }
      }

      if (!this.parseFile(verbose, path)) {
         return false;
      }

      ColorUtil2.setEnabled(Boolean.parseBoolean(this.store.getString(flagKey, stringTable[60])));
      boolean richMode = Boolean.parseBoolean(this.store.getString(settingsKey, stringTable[60]));
      AppSettings2.initialized = richMode;
      return !CollectionUtil.isEmpty(path);
   }

   private boolean parseFile(boolean verbose, Path filePath) {
      String[] args = getArgs();
      String line = null;
      int lineNumber = 0;

      if (CollectionUtil.isEmpty(filePath)) {
         return true;
      }

      try (BufferedReader reader = new BufferedReader(new FileReader(filePath.toFile()))) {
         boolean allowSection = false;
         boolean denySection = false;

         while ((line = reader.readLine()) != null) {
            ++lineNumber;
            line = line.trim();
            if (line.isEmpty()) {
               continue;
            }

            if (line.startsWith("") && args == null) {
               continue;
            }

            String[] parts = line.split(stringTable[101]);
            if (parts.length == 0 && args == null) {
               continue;
            }

            String rawKey = parts[0].trim();
            String rawValue = "";
            if (parts.length != 1 || args != null) {
               String[] extra = SplitHelper.split(parts[1], stringTable[67], true);
               if (!extra[1].isEmpty()) {
                  parts[1] = extra[1];
               }

               rawValue = parts[1].trim();
            }

            int stage = 7;
            switch (rawKey.hashCode()) {
               case -1906374391:
                  if (rawKey.equals(stringTable[11])) {
                     stage = 4;
                  }
                  break;
               case -1322483956:
                  if (rawKey.equals(stringTable[54])) {
                     stage = 6;
                  }
                  break;
               case -1308707683:
                  if (rawKey.equals(stringTable[114])) {
                     stage = 1;
                  }
                  break;
               case -1252203087:
                  if (rawKey.equals(stringTable[15])) {
                     stage = 5;
                  }
                  break;
               case 409087827:
                  if (rawKey.equals(stringTable[84])) {
                     stage = 4;
                  }
                  break;
               case 919293910:
                  if (rawKey.equals(stringTable[75])) {
                     stage = 2;
                  }
                  break;
               case 1009377883:
                  if (rawKey.equals(stringTable[37])) {
                     stage = 4;
                  }
                  break;
               case 1370845245:
                  if (rawKey.equals(stringTable[111])) {
                     stage = 4;
                  }
                  break;
               case 1577575597:
                  if (rawKey.equals(stringTable[14])) {
                     stage = 3;
                  }
                  break;
               case 1839921367:
                  if (rawKey.equals(stringTable[13])) {
                     stage = 4;
                  }
                  break;
            }

            // each stage falls through to the next one when shared args are set
            switch (stage) {
               case 1:
                  // section start
                  if (rawValue.equals(stringTable[73]) && !denySection) {
                     allowSection = true;
                     if (args == null) {
                        continue;
                     }
                  }

                  if (rawValue.equals(stringTable[35]) && !allowSection) {
                     denySection = true;
                     if (args == null) {
                        continue;
                     }
                  }

                  if (Log.logger == null) {
                     continue;
                  }

                  Log.logger.error(stringTable[102]);
                  if (args == null) {
                     continue;
                  }
               case 2:
                  // section end
                  if (rawValue.equals(stringTable[110]) && !denySection) {
                     allowSection = false;
                     if (args == null) {
                        continue;
                     }
                  }

                  if (rawValue.equals(stringTable[55]) && !allowSection) {
                     denySection = false;
                     if (args == null) {
                        continue;
                     }
                  }

                  if (Log.logger == null) {
                     continue;
                  }

                  Log.logger.error(stringTable[122]);
                  if (args == null) {
                     continue;
                  }
               case 3: {
                  if (allowSection || denySection) {
                     if (Log.logger == null) {
                        continue;
                     }

                     Log.logger.error(stringTable[36]);
                     if (args == null) {
                        continue;
                     }
                  }

                  List<ConfigEntry> pathEntries = this.store.getList(rawKey, ConfigEntry.class);
                  Path resolvedPath = new Text(rawValue, Path.class).resolve(this.store, this.project).getValue();
                  String typeFilter = parts.length >= 3 ? parts[2].trim() : null;
                  ConfigEntry entry = createEntry(resolvedPath, typeFilter);
                  pathEntries.add(entry);
                  if (args == null) {
                     continue;
                  }
               }
               case 4:
                  if (allowSection || denySection) {
                     if (Log.logger == null) {
                        continue;
                     }

                     Log.logger.error(rawKey + stringTable[83]);
                     if (args == null) {
                        continue;
                     }
                  }

                  rawValue = rawValue.replaceAll("", "");
                  this.putSetting(rawKey, rawValue, verbose);
                  if (args == null) {
                     continue;
                  }
               case 5:
                  if (allowSection || denySection) {
                     if (Log.logger == null) {
                        continue;
                     }

                     Log.logger.error(stringTable[97]);
                     if (args == null) {
                        continue;
                     }
                  }

                  this.currentValue = rawValue;
                  this.putSetting(rawKey, rawValue, verbose);
                  if (args == null) {
                     continue;
                  }
               case 6:
                  if (allowSection || denySection) {
                     if (Log.logger == null) {
                        continue;
                     }

                     Log.logger.error(stringTable[58]);
                     if (args == null) {
                        continue;
                     }
                  }

                  this.putSetting(stringTable[69], rawValue, verbose);
                  if (args == null) {
                     continue;
                  }
               default:
                  if (allowSection) {
                     String[] words = rawValue.split("");
                     if (words.length <= 0) {
                        continue;
                     }

                     if (words[0].trim().toLowerCase().equals(stringTable[64])) {
                        this.allowList.add(rawKey);
                        if (args == null) {
                           continue;
                        }
                     }

                     this.denyList.add(rawKey);
                     if (args == null) {
                        continue;
                     }
                  }

                  if (denySection) {
                     String[] words = rawValue.split("");
                     if (words.length <= 0) {
                        continue;
                     }

                     if (!words[0].trim().toLowerCase().equals(stringTable[59])) {
                        continue;
                     }

                     this.overrides.put(rawKey, rawValue);
                     if (args == null) {
                        continue;
                     }
                  }

                  keyCheck: {
                     if (rawKey.startsWith("")) {
                        rawKey = rawKey.substring(1, rawKey.length());
                        if (args == null) {
                           break keyCheck;
                        }
                     }

                     if (ignoredKeys.contains(rawKey)) {
                        if (Log.logger == null) {
                           break keyCheck;
                        }

                        Log.logger.info(stringTable[109] + rawKey + stringTable[99] + rawValue);
                        if (args == null) {
                           break keyCheck;
                        }
                     }

                     if (!this.store.contains(rawKey) && Log.logger != null) {
                        Log.logger.warn(stringTable[105] + rawKey + stringTable[70] + rawValue);
                     }
                  }

                  this.putSetting(rawKey, rawValue, verbose);
            }
         }

         return true;
      } catch (Exception e) {
         String error = Localizer.format(stringTable[21], new Object[0]) + filePath + "\n" + stringTable[71] + lineNumber + stringTable[112] + line + "";
         String title = Localizer.format(stringTable[92], new Object[0]);
         Component parent = AppContext2.getComponent(AppContext2::getFrame, null);

         JOptionPane.showMessageDialog(parent, error, title, 0);
         if (Log.logger != null) {
            Log.logger.error(stringTable[16] + filePath + stringTable[33] + lineNumber + stringTable[39] + line + "");
         }

         return false;
      }
   }

   @NotNull
   private static ConfigEntry createEntry(@NotNull Path resolvedPath, @Nullable String legacyKeyRaw) {
      ConfigEntry cc = new ConfigEntry();
      cc.setPath(resolvedPath);
      cc.setValue(legacyKeyRaw);
      cc.kind = ConfigEntry.parseKind(cc.getPath().toString());
      cc.setEnabled(true);
      return cc;
   }

   public boolean writeToFile(@Nullable String header) {
      if (header == null) {
         return false;
      } else {
         Path filePath = this.resolveConfigPath(this.project, false);
         if (filePath == null) {
            return false;
         } else {
            FileUtil.writeFile(filePath, header, true);
            return true;
         }
      }
   }

   @Nullable
   private Path resolveConfigPath(@Nullable Transform configSource, boolean verbose) {
      String[] args = getArgs();
      if (configSource == null) {
         return null;
      } else {
         Path filePath;
         if (!verbose) {
            Path directory = configSource.getDataPath();
            if (CollectionUtil.isEmpty(directory)) {
               return null;
            }

            filePath = directory.resolve(stringTable[98]);
            if (filePath.toFile().exists()) {
               if (Log.logger == null) {
                  return filePath;
               }

               Log.logger.info(stringTable[68] + filePath);
               if (args == null) {
                  return filePath;
               }
            }

            if (Log.logger != null) {
               Log.logger.error(stringTable[116] + filePath);
            }

            filePath = null;
            if (args == null) {
               return filePath;
            }
         }

         String root = AppPaths.instance().getRoot();
         filePath = Paths.get(root, stringTable[108]);
         if (filePath.toFile().exists()) {
            System.out.println(stringTable[6] + filePath);
            if (args == null) {
               return filePath;
            }
         }

         filePath = null;
         return filePath;
      }
   }

   public List<String> getAllowedUsers() {
      return this.allowList;
   }

   public boolean shouldInclude(String path) {
      if (this.project.isReadOnly()) {
         return true;
      } else {
         boolean accept = true;
         String modeKey = ProjectSecurity.modeKey;
         if (this.store.contains(modeKey)) {
            accept = Boolean.parseBoolean(this.store.getString(modeKey, stringTable[20]));
         }

         if (matchesAny(path, this.denyList)) {
            return false;
         } else if (matchesAny(path, this.allowList)) {
            return true;
         } else {
            return accept;
         }
      }
   }

   private static boolean matchesAny(String path, Iterable<String> patterns) {
      String[] args = getArgs();
      Iterator<String> it = patterns.iterator();
      boolean checkNext = args == null;

      while (true) {
         if (checkNext && !it.hasNext()) {
            return false;
         }

         String pattern = it.next();
         if (matchesPattern(pattern, path)) {
            return true;
         }

         checkNext = true;
      }
   }

   private static boolean matchesPattern(String pattern, String target) {
      String[] args = getArgs();
      if ("".equals(pattern)) {
         return true;
      } else if (hasWildcard(pattern)) {
         if (pattern.startsWith("") && pattern.endsWith("")) {
            pattern = pattern.substring(1, pattern.length() - 1);
            if (hasWildcard(pattern)) {
               return matchesPattern(pattern, target);
            } else {
               return target.contains(pattern);
            }
         } else if (pattern.startsWith("")) {
            pattern = pattern.substring(1, pattern.length());
            if (hasWildcard(pattern)) {
               return matchesPattern(pattern, target);
            } else {
               return target.endsWith(pattern);
            }
         } else if (pattern.endsWith("")) {
            pattern = pattern.substring(0, pattern.length() - 1);
            if (hasWildcard(pattern)) {
               return matchesPattern(pattern, target);
            } else {
               return target.startsWith(pattern);
            }
         } else {
            if (pattern.contains("")) {
               String[] sections = wildcardSplitter.split(pattern);
               switch(sections.length) {
               case 1:
                  if (pattern.startsWith(sections[0]) && target.startsWith(sections[0])) {
                     return true;
                  } else {
                     return pattern.endsWith(sections[0]) && target.endsWith(sections[0]);
                  }
               case 2:
                  if (pattern.length() > target.length()) {
                     return false;
                  } else {
                     return matchesPattern(sections[0], target.substring(0, sections[0].length())) && matchesPattern(sections[1], target.substring(target.length() - sections[1].length()));
                  }
               default:
                  Log.logger.warn(stringTable[44] + pattern + stringTable[56]);
               }
            }

            if (target.length() != pattern.length()) {
               return false;
            } else {
               for(int i = 0; i < target.length(); ++i) {
                  char p = pattern.charAt(i);
                  char c = target.charAt(i);
                  if (p == '?' && args == null) {
                     continue;
                  }

                  if ((p == '+' || p == '?') && (c < '0' || c > '9')) {
                     return false;
                  }
                  if (p == '+' || p == '?') {
                     continue;
                  }

                  if (c != p) {
                     return false;
                  }
               }

               return true;
            }
         }
      } else {
         return target.equals(pattern);
      }
   }

   private static Pattern toRegex(String pattern) {
      StringBuilder sb = new StringBuilder(ProjectSecurity.stringTable[28]);
      pattern = starPattern.matcher(pattern).replaceAll(ProjectSecurity.stringTable[79]);
      pattern = questionPattern.matcher(pattern).replaceAll(ProjectSecurity.stringTable[1]);
      pattern = escapeRegex.matcher(pattern).replaceAll(ProjectSecurity.stringTable[120]);
      sb.append(pattern);
      sb.append(ProjectSecurity.stringTable[78]);
      return Pattern.compile(sb.toString(), 8);
   }

   private static boolean hasWildcard(String pattern) {
      return pattern.contains("") || pattern.contains("") || pattern.contains("");
   }

   public String lookupValue(String key) {
      String[] args = getArgs();
      Iterator iter = this.overrides.entries().iterator();
      boolean checkNext = args == null;

      while (true) {
         if (checkNext && !iter.hasNext()) {
            return stringTable[5];
         }

         Map.Entry entry = (Map.Entry)iter.next();
         if (matchesPattern(entry.getKey().toString(), key)) {
            return entry.getValue().toString();
         }

         checkNext = true;
      }
   }

   public List<ConfigEntry> getList() {
      String[] args = getArgs();
      List<ConfigEntry> list = this.store.getList(defaultValue, ConfigEntry.class);
      List<ConfigEntry> output = new ArrayList<>();
      Iterator<ConfigEntry> iter = list.iterator();
      boolean checkNext = args == null;

      while (true) {
         if (checkNext && !iter.hasNext()) {
            return output;
         }

         ConfigEntry item = iter.next();
         AppPaths.addEntry(output, item, this.store, this.project);
         checkNext = true;
      }
   }

   @Nullable
   public Path getFirstPath() {
      List<ConfigEntry> files = this.store.getList(defaultValue, ConfigEntry.class);
      return files.isEmpty() ? null : files.get(0).getPath();
   }

   public boolean addPath(Path path, @Nullable String path2Str) {
      List<ConfigEntry> files = this.store.getList(defaultValue, ConfigEntry.class);
      files.add(createEntry(path, null));
      return path2Str != null ? this.writeToFile(path2Str) : true;
   }

   public Object getValue() {
      return this.currentValue;
   }

   public Path getViewPath(Database isoPath) {
      return !ExportFormat.DEMOL_VIEW.isEnabled() ? null : AppPaths.resolvePath(this.store, stringTable[0], false, isoPath);
   }

   public String getNamedValue(Database isoPath) {
      String value = this.store.getString(stringTable[50], stringTable[95]);
      return AppPaths.resolve(this.store, false, isoPath, value);
   }

   public String getLabel() {
      return this.store.getString(listKey, stringTable[9]);
   }

   public String getTitle() {
      return this.store.getString(sourceKey, stringTable[103]);
   }

   public Path getBasePath(Database isoPath) {
      return AppPaths.resolvePath(this.store, stringTable[13], false, isoPath);
   }

   public boolean isDebug() {
      return this.store.getBoolean(pathKey, true);
   }

   public boolean isVerbose() {
      return this.store.getBoolean(nameKey, true);
   }

   public boolean isCompact() {
      return this.store.getBoolean(typeKey, false);
   }

   public List<String> getArgs2() {
      List<String> value = Arrays.asList(new String[]{this.store.getString(stringTable[69], "")});
      return Collections.unmodifiableList(value);
   }

   public static void main(String[] args) {
      String[] patterns = new String[]{stringTable[93], stringTable[18], stringTable[45], stringTable[81], stringTable[17], stringTable[124], stringTable[89], stringTable[65], stringTable[63], stringTable[104], stringTable[80], stringTable[10], stringTable[94], ""};
      String[] values = new String[]{stringTable[72], stringTable[123], stringTable[100], stringTable[4], stringTable[30], stringTable[52], stringTable[57], stringTable[118], stringTable[48], stringTable[41], stringTable[24], stringTable[77], ""};

      for (String p : patterns) {
         System.out.println(MessageFormat.format(stringTable[119], p, toRegex(p)));
      }

      System.out.println(stringTable[42]);

      for (String value : values) {
         for (String pattern : patterns) {
            System.out.println(MessageFormat.format(stringTable[53], value, pattern, String.valueOf(matchesPattern(pattern, value))));
            matchesPattern(pattern, value);
         }

         System.out.println(stringTable[66]);
      }

      System.out.println();
      System.out.println(stringTable[66]);
      System.out.println(stringTable[66]);
      System.out.println();

      for (String pattern : patterns) {
         for (String value : values) {
            System.out.println(MessageFormat.format(stringTable[29], value, pattern, String.valueOf(matchesPattern(pattern, value))));
            matchesPattern(pattern, value);
         }

         System.out.println(stringTable[66]);
      }

      if (ArgChecks.currentArgs() == null) {
         setArgs(new String[2]);
      }
   }

   public String resolveFor(String code) {
      return AppPaths.resolve(this.store, true, this.project, code);
   }

   public static void setArgs(String[] value) {
      sharedArgs = value;
   }

   public static String[] getArgs() {
      return sharedArgs;
   }

   static {
      String[] table = new String[125];
      int count = 0;
      setArgs((String[])null);
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\f';
      int pos = -1;
      int key = 65;
      boolean lastPart = false;

      // the string table is stored in two length-prefixed, XOR-masked parts
      while (packedLength > 0) {
         ++pos;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int idx = 0;

         do {
            int mask;
            switch (idx % 7) {
               case 0:
                  mask = 100;
                  break;
               case 1:
                  mask = 73;
                  break;
               case 2:
                  mask = 11;
                  break;
               case 3:
                  mask = 11;
                  break;
               case 4:
                  mask = 59;
                  break;
               case 5:
                  mask = 125;
                  break;
               default:
                  mask = 47;
                  break;
            }

            chars[idx] = (char)(chars[idx] ^ (key ^ mask));
            ++idx;
         } while (idx < chars.length);

         table[count++] = new String(chars).intern();
         if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }

         if (lastPart) {
            break;
         }

         lastPart = true;
         packed = "";
         packedLength = "".length();
         chunkLength = '\u0007';
         pos = -1;
         key = 96;
      }

      stringTable = table;
      versionLabel = stringTable[13];
      listKey = stringTable[37];
      settingsKey = stringTable[3];
      title = stringTable[11];
      sourceKey = stringTable[111];
      configName = stringTable[76];
      pathKey = stringTable[32];
      legacyKey = stringTable[31];
      rootMarker = stringTable[2];
      modeKey = stringTable[51];
      labelKey = stringTable[84];
      dataName = stringTable[87];
      typeKey = stringTable[96];
      flagKey = stringTable[86];
      defaultValue = stringTable[14];
      nameKey = stringTable[85];
      ignoredKeys = Arrays.asList(new String[]{stringTable[8]});
      keySuffix = stringTable[62];
      wildcardSplitter = Pattern.compile("", 24);
      escapeRegex = Pattern.compile(stringTable[43]);
      starPattern = Pattern.compile(stringTable[74]);
      questionPattern = Pattern.compile(stringTable[106]);
   }
}
