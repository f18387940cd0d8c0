/*
 * Keeps a labelled path with its origin matrix, mode and ordered step list. The label is the base
 * item's name field, so getLabel and setLabel read and write that name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Matrix42;

/** A path: a labelled origin (a matrix) with its steps, kept by the schedule repository. */
public class Folder extends BaseItem {

	protected final Checks3 geo;
	private final String description;
	private final long time;
	private Matrix42 matrix;
	private Mode mode;
	/**
	 * getSteps returns this list itself, so callers that change it change the path's steps.
	 */
	private final ArrayList<TreeNode> steps = new ArrayList<>();

	public Folder(Checks3 geo, String label, String description, long time, Matrix42 matrix) {
		super(label);
		this.geo = geo;
		this.description = description;
		this.time = time;
		this.matrix = matrix;
	}

	public ArrayList<TreeNode> getSteps() {
		return steps;
	}

	public void addSteps(List<Item2> newSteps) {
		for (Item2 step : newSteps) {
			// Steps already present by equals are skipped, so adding the same list twice keeps one
			// copy of each, in first-added order.
			if (!steps.contains(step)) {
				steps.add(step);
			}
		}
	}

	public String getLabel() {
		return name;
	}

	public void setLabel(String label) {
		this.name = label;
	}

	public Matrix42 getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix42 matrix) {
		this.matrix = matrix;
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

}
