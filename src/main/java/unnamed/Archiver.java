/*
 * Builds or reads a zip backup. create starts an empty archive of a file or folder, and setRoot,
 * addManifest and addFile gather what to store. write puts the manifest first, then walks each
 * added path and stores its files under names relative to the root. open reads back only the
 * manifest and the size of an existing zip, and write updates the name and size to match the file
 * just written.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A zip backup: files and folders (with their content) stored relative to a root folder, with a manifest that
 * carries named values such as the version.
 */
public class Archiver {

	private final File source;
	private final Manifest manifest = new Manifest();
	private final List<Path> files = new ArrayList<>();
	private Path root;
	private String name;
	private long size;

	private Archiver(File source) {
		this.source = source;
		this.name = source.getName();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
	}

	/** A new archive of a file or folder. */
	public static Archiver create(File source) {
		return new Archiver(source);
	}

	/** The archive a zip file already holds, or null where there is none. */
	public static Archiver open(Path zip) throws IOException {
		if (!Files.isRegularFile(zip)) {
			return null;
		}
		try (ZipFile file = new ZipFile(zip.toFile())) {
			Archiver archive = new Archiver(zip.toFile());
			archive.size = Files.size(zip);
			// A zip without a manifest still opens, and its archive then has only the manifest
			// version set.
			ZipEntry entry = file.getEntry(JarFile.MANIFEST_NAME);
			if (entry != null) {
				archive.manifest.read(file.getInputStream(entry));
			}
			return archive;
		}
	}

	/** The folder the stored names are relative to. */
	public void setRoot(Path root) {
		this.root = root;
	}

	public void addManifest(String key, String value) {
		manifest.getMainAttributes().putValue(key, value);
	}

	/** Adds a file, or a folder with all its files. */
	public void addFile(Path path) {
		files.add(path);
	}

	public String getName() {
		return name;
	}

	/** The size of the zip file in bytes. */
	public long getSize() {
		return size;
	}

	/** Writes the zip file; true where it was written. */
	public boolean write(Path zip) throws IOException {
		// Without a root, names are relative to the source's parent: for source /data/proj, the
		// file /data/proj/a/b.txt is stored as proj/a/b.txt.
		Path base = root != null ? root : source.toPath().toAbsolutePath().getParent();
		try (OutputStream out = Files.newOutputStream(zip); ZipOutputStream zipOut = new ZipOutputStream(out)) {
			zipOut.putNextEntry(new ZipEntry(JarFile.MANIFEST_NAME));
			manifest.write(zipOut);
			zipOut.closeEntry();
			for (Path path : files) {
				List<Path> content;
				try (Stream<Path> walk = Files.walk(path)) {
					// Collected and sorted first so the entry order is stable; folders themselves
					// add no entries.
					content = walk.filter(Files::isRegularFile).sorted().toList();
				}
				for (Path file : content) {
					// Backslashes become slashes, so the stored names are the same on every
					// platform.
					zipOut.putNextEntry(new ZipEntry(base.relativize(file.toAbsolutePath()).toString().replace('\\', '/')));
					Files.copy(file, zipOut);
					zipOut.closeEntry();
				}
			}
		}
		name = zip.getFileName().toString();
		size = Files.size(zip);
		return true;
	}
}
