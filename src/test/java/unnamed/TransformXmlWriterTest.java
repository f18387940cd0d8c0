package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Matrix4;

/** A rotation and translation into a model file's XML behind its binary header. */
class TransformXmlWriterTest {

	@TempDir
	Path dir;

	private File modelFile(String xml) throws Exception {
		File file = dir.resolve("model.bin").toFile();
		byte[] content = xml.getBytes(StandardCharsets.UTF_8);
		try (TempFileWriter out = new TempFileWriter(file, 2, 7)) {
			out.write(content);
		}
		FileHeader header = IfcFileIO.readHeader(file);
		header.contentSize = content.length;
		header.fileSize = file.length();
		IfcFileIO.writeHeader(file, header);
		return file;
	}

	@Test
	void writingStopsAtTheHiddenElementNames() throws Exception {
		File file = modelFile("<model><body><matrices/></body></model>");
		byte[] before = Files.readAllBytes(file.toPath());
		Matrix4 matrix = new Matrix4();
		matrix.rotZ(Math.PI / 2);
		// the element names are hidden text in this copy: the file is read and parsed, then the search stops
		Stops.assertStopsAt("SvgElements.toList < TransformXmlWriter.saveQuaternionAndVector",
				assertThrows(NullPointerException.class, () -> new TransformXmlWriter(file.toPath()).saveTransform(matrix)));
		assertArrayEquals(before, Files.readAllBytes(file.toPath()));
	}

	@Test
	void brokenContentOrHeaderGivesFalse() throws Exception {
		File broken = modelFile("<model><body>");
		assertFalse(new TransformXmlWriter(broken.toPath()).saveTransform(new Matrix4()));
		File shortFile = dir.resolve("short.bin").toFile();
		Files.write(shortFile.toPath(), new byte[] {1, 2, 3});
		assertFalse(new TransformXmlWriter(shortFile.toPath()).saveTransform(new Matrix4()));
	}
}
