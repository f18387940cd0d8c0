/*
 * Calls the tool's main method with no arguments and calls its trajectory plot directly, and
 * checks that each throws a NullPointerException from that same method.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The panorama tool: its job names, file names and result keys are hidden text in this copy. */
class PanoramaExporterTest {

	@Test
	void mainStopsAtTheHiddenJobNameAndTheLinePlotAtItsHiddenResultKeys() {
		Stops.assertStopsAt("PanoramaExporter.main", assertThrows(NullPointerException.class, () -> PanoramaExporter.main(new String[0])));
		Stops.assertStopsAt("PanoramaExporter.drawTrajectoryPlot", assertThrows(NullPointerException.class, PanoramaExporter::drawTrajectoryPlot));
	}
}
