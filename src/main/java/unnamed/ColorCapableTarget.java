package unnamed;

import geometry.Matrix42;

/** A scene target with a colour style: a rotation held apart from its transform, a list and transparency. */
public interface ColorCapableTarget extends Selection, ExpressionNode {

	/** The target's rotation. */
	Matrix42 getRotation();

	boolean supportsTransparency();

	/** Whether the target holds a list of parts. */
	boolean hasList();

	void set(ActionKey key, Object value);
}
