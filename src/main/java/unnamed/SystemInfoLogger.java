/*
 * Writes a diagnostic report to a log. writeReport attaches a log file under the run directory of
 * a catalog entry, then logs the date, operating system, memory figures, a run of system
 * properties and one environment variable, settings details, a resolved target file and the
 * package's fields. The labels, property keys, date pattern and command arguments all come from
 * TITLE, which the static initializer fills once by passing chunks through decode, so the table is
 * ready before any method runs. readCommandOutput starts an external process that writes to a
 * file, then gathers marked sections of that file into one string.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

public class SystemInfoLogger {
  
    /**
     * Returns the log path in use. It starts as AppPaths.logDir and becomes whatever Log.attach
     * returns. Any Exception inside the try is logged and swallowed, so a failure after attaching
     * still returns the attached path.
     */
    public static Path writeReport(Catalog2 catalog, Settings settings, PackageInfo packageData, Level level) {
      Path logPath = AppPaths.logDir;
      // This runs before the try, so an exception from findEntry or getPath reaches the caller
      // instead of being logged.
      Path runPath = catalog.findEntry(settings.getHome(), packageData).getPath();
      String sysname = SystemInfo.getOsName();
      String sysversion = SystemInfo.getOsVersion();
      String sysarch = SystemInfo.getOsArch();
      
      try
      {
          SimpleDateFormat dateFormat = new SimpleDateFormat(TITLE[33]);
          Date date = new Date();
          String dateformatted = dateFormat.format(date);
          dateformatted = dateformatted.replace("", "");
          dateformatted = dateformatted.replace("", "");
          // Log.attach must run before the info calls below so that they land in the file under
          // the run directory.
          logPath = Log.attach(runPath.resolve(TITLE[71]), level);
  
          String physicalMemory = TITLE[1];
          // Integer division turns bytes into whole mebibytes and truncates, so 1,572,864 bytes
          // logs as 1.
          long mb = Runtime.getRuntime().freeMemory() / (1024 * 1024);
          physicalMemory += TITLE[15] + mb;
          mb = Runtime.getRuntime().maxMemory() / (1024 * 1024);
          // Runtime reports Long.MAX_VALUE when the heap has no set limit, so a fixed label
          // replaces the meaningless number. The mb value computed above is used only in the else
          // branch.
          if (Runtime.getRuntime().maxMemory() == Long.MAX_VALUE) {
            physicalMemory += TITLE[94] + TITLE[31];
          } else {
            physicalMemory += TITLE[94] + mb;
          }
          mb = Runtime.getRuntime().totalMemory() / (1024 * 1024);
          physicalMemory += TITLE[66] + mb;
      
          Log.logger.info(TITLE[50]);
          Log.logger.info(TITLE[30] + dateformatted);
          Log.logger.info(TITLE[26] + sysname + TITLE[51] + sysversion);
          Log.logger.info(TITLE[38] + sysarch);
          Log.logger.info(TITLE[57]);
          Log.logger.info(TITLE[60]);
          
          // These figures come from MemoryInfo and describe the host. The physicalMemory line
          // logged after them holds the JVM's own free, max and total heap.
          long totalMemory = MemoryInfo.getTotalMemory();
          Log.logger.info(TITLE[76] + MemoryInfo.formatSize(totalMemory) + TITLE[75]);
          long freeMemory = MemoryInfo.getFreeMemory();
          Log.logger.info(TITLE[67] + MemoryInfo.formatSize(freeMemory) + TITLE[58]);
          
          Log.logger.info(physicalMemory);
  
          Log.logger.info(TITLE[92]);
          Log.logger.info(TITLE[89]);
          Log.logger.info(TITLE[81] + System.getProperty(TITLE[88]));
          Log.logger.info(TITLE[4] + System.getProperty(TITLE[79]));
          Log.logger.info(TITLE[55] + System.getProperty(TITLE[96]));
          Log.logger.info(TITLE[37] + System.getProperty(TITLE[34]));
          Log.logger.info(TITLE[24] + System.getProperty(TITLE[46]));
          Log.logger.info(TITLE[6] + System.getProperty(TITLE[10]));
          Log.logger.info(TITLE[83] + System.getProperty(TITLE[18]));
          Log.logger.info(TITLE[84] + System.getProperty(TITLE[87]));
          Log.logger.info(TITLE[45] + System.getProperty(TITLE[5]));
          Log.logger.info(TITLE[65] + System.getProperty(TITLE[72]));
          Log.logger.info(TITLE[8] + System.getenv(TITLE[0]));
          Log.logger.info(TITLE[9] + settings.getHome());
          Log.logger.info(TITLE[92]);
      
          Log.logger.info(TITLE[69]);
          Log.logger.info(TITLE[63] + System.getProperty(TITLE[68]));
          Log.logger.info(TITLE[11] + System.getProperty(TITLE[7]));
          Log.logger.info(TITLE[53] + System.getProperty(TITLE[36]));
          Log.logger.info(TITLE[25] + System.getProperty(TITLE[59]));
          Log.logger.info(TITLE[40] + System.getProperty(TITLE[44]));
          Log.logger.info(TITLE[28] + System.getProperty(TITLE[22]));
          Log.logger.info(TITLE[3] + System.getProperty(TITLE[64]));
          Log.logger.info(TITLE[47] + System.getProperty(TITLE[54]));
          Log.logger.info(TITLE[48] + System.getProperty(TITLE[97]));
          Log.logger.info(TITLE[93] + System.getProperty(TITLE[56]));
      
          // disabled section
          if (false) {
              String commandOutput = readCommandOutput();
              Log.logger.info(TITLE[92]);
              Log.logger.info(TITLE[35]);
              Log.logger.info(TITLE[43]);
              Log.logger.info(commandOutput);
              Log.logger.info(TITLE[92]);
          }
      
          if (settings.isNoticeEnabled()) {
            Log.logger.info(TITLE[92]);
            Log.logger.info(TITLE[23]);
            Log.logger.info(TITLE[73]);
            Log.logger.info(TITLE[21]);
          }
    
          // Resolves the target file from the configured path and the file name the catalog gives
          // for this package, so its absolute path can be logged.
          File targetFile = Checks2.resolveFile(settings.getConfigPath(), catalog.resolveFileName(packageData));
            
          Log.logger.info(TITLE[92]);
          Log.logger.info(TITLE[39]);
          Log.logger.info(TITLE[41] + targetFile.getAbsolutePath());
              
          // The label depends on whether the catalog is read-only.
          String installmsg = catalog.isReadOnly() ? TITLE[86] : TITLE[61];
          Log.logger.info(installmsg + catalog.getDisplayName() + TITLE[49] + catalog.getBaseName());
              
          // A null package logs one fixed line in place of the ten field lines.
          if (packageData != null) {              
            Log.logger.info(TITLE[13] + packageData.getName());
            Log.logger.info(TITLE[78] + packageData.getVersion());
            Log.logger.info(TITLE[74] + packageData.getVendor());
            Log.logger.info(TITLE[29] + packageData.getLocation());
            Log.logger.info(TITLE[17] + packageData.getChannel());
            Log.logger.info(TITLE[95] + packageData.getSource());
            Log.logger.info(TITLE[90] + packageData.getLicense());
            Log.logger.info(TITLE[91] + packageData.getOwner());
            Log.logger.info(TITLE[62] + packageData.getStatus());
            Log.logger.info(TITLE[27] + packageData.getDetails());
          } else {
            Log.logger.info(TITLE[19]);
          }
          
          Log.logger.info(TITLE[92]);
          Log.logger.info(TITLE[52]);
      
      } catch (Exception e) {
        Log.logger.error(Log.describe(e));
      }
      return logPath;
   } 
    
    /**
     * Returns null if the process cannot start, the wait is interrupted or the output file cannot
     * be read. Otherwise it returns the collected lines, each ending in a newline, or an empty
     * string if no start marker is found.
     */
    public static String readCommandOutput() {
      final String outputFile = TITLE[14];
      StringBuilder output = new StringBuilder();
      try {
        // The last argument is the output file, which the reading step below opens by the same
        // name.
        ProcessBuilder pb = new ProcessBuilder(TITLE[12], TITLE[42], TITLE[80], TITLE[70], outputFile);
        System.out.println(TITLE[85]);
        Process process = pb.start();
        process.waitFor();
      } catch (InterruptedException e) {
          // Restores the interrupt flag so callers can still see the interruption.
          Thread.currentThread().interrupt();
          return null;
      } catch (IOException e) {
          Log.logger.debug(Log.describe(e));
          return null; 
      }
      
      try (BufferedReader reader = new BufferedReader(new FileReader(outputFile))) {
        System.out.println(String.format(TITLE[16], outputFile));
        String line;
        while ((line = reader.readLine()) != null) {
          // A start marker begins a section. The marker line and the line after it are kept, then
          // one line is dropped.
          if (line.trim().startsWith(TITLE[77])) {
            output.append(line).append("\n");
            output.append(reader.readLine()).append("\n");
            // this line is skipped
            reader.readLine();
            // Lines are copied until one starts with the end marker or the file ends. The
            // end-marker line is consumed and not copied. The outer loop then resumes, so several
            // sections can be collected.
            while ((line = reader.readLine()) != null && !line.trim().startsWith(TITLE[20])) {
              if (!line.trim().startsWith(TITLE[82]) && !line.trim().startsWith(TITLE[2])) {
                output.append(line).append("\n");
              }
            }
            System.out.println(TITLE[32]);
          }
        }
      } catch (IOException e) {
          Log.logger.debug(Log.describe(e));
          return null;
      }
      return output.toString();
    }
    
	/**
	 * Filled once by the static initializer, with 98 slots. The code refers to entries only by
	 * fixed index.
	 */
	private static final String[] TITLE;

	/**
	 * Every member is static, so there is no reason to create an instance.
	 */
	private SystemInfoLogger() {
	}

	// Decodes the packed string table: two blocks of length-prefixed chunks, each block with its own key.
	static {
		String[] decoded = new String[98];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Each chunk is preceded by a character giving its length, except the first chunk of each
		// block, whose length is set here.
		int chunkLength = '\n';
		int pos = -1;
		int key = 122;
		boolean secondBlock = false;
		while (packedLength > 0) {
			pos++;
			// pos first steps past the length character. After the chunk it lands on the next
			// length character. With a length of 10, the chunk covers indices 0 to 9, index 10
			// holds the next length, and the next chunk starts at 11.
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (!secondBlock) {
				// The second block restarts at position -1 with its own first-chunk length and
				// key. Its chunks fill the array after those of the first block, because count
				// keeps running.
				packed = "";
				packedLength = packed.length();
				chunkLength = 7;
				pos = -1;
				key = 56;
				secondBlock = true;
			} else {
				break;
			}
		}
		TITLE = decoded;
	}

	/**
	 * XORs each character with the block key and a mask taken from a seven-entry cycle, so index 7
	 * uses masks[0] again. Interning lets equal decoded strings share one instance.
	 */
	private static String decode(String chunk, int key) {
		int[] masks = {3, 70, 53, 88, 77, 71, 8};
		char[] chars = chunk.toCharArray();
		int index = 0;
		// the first character is always transformed, even for chunks of length 0 or 1
		do {
			chars[index] ^= key ^ masks[index % 7];
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
