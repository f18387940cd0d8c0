/*
 * Has one implementation for each kind of node; each method takes the same expression node and
 * builds one part of its option sheet, or its description text.
 */
package unnamed;

import java.util.List;

import javax.swing.JComponent;

import annotations.NotNull;

/** Makes the option sheet of one kind of node: its element tree, its editor and its text. */
public interface NodeConverter {

	JComponent buildComponent(ExpressionNode node);

	Element2[] buildGroups(ExpressionNode node);

	String describe(@NotNull ExpressionNode node);

	ElementGroup buildRootGroup(ExpressionNode node);

	List<Element2> buildStyleGroups(ExpressionNode node);

	Element2 buildHeaderRow(ExpressionNode node);
}
