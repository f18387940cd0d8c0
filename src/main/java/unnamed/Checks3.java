package unnamed;

import java.util.ArrayList;

/** The project: its pose tracks, the objects of its scene and their editor. */
public class Checks3 {

	private final ArrayList<Scene> tracks = new ArrayList<>();
	private final ArrayList<Selection> objects = new ArrayList<>();
	private final ArrayList<Callback> callbacks = new ArrayList<>();
	private final SceneEditor editor = new SceneEditor();

	public ArrayList<Scene> getTracks() {
		return tracks;
	}

	public ArrayList<Selection> getObjects() {
		return objects;
	}

	public SceneEditor getEditor() {
		return editor;
	}

	public ArrayList<Callback> getCallbacks() {
		return callbacks;
	}

	public void addTrack(Scene track) {
		tracks.add(track);
	}

	/** Puts the track in the place of the project's track with the same index. */
	public void updateTrack(Scene track) {
		for (int i = 0; i < tracks.size(); i++) {
			if (tracks.get(i).getIndex() == track.getIndex()) {
				tracks.set(i, track);
				return;
			}
		}
		tracks.add(track);
	}
}
