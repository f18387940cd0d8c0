package unnamed;

import geometry.Matrix42;

/** A scene target whose rotation is held apart from its transform. */
public interface ColorCapableTarget extends Selection {

	/** The target's rotation. */
	Matrix42 getRotation();
}
