/*
 * Static handlers that act on a Callback or Item3 from the main frame: they check lock state, ask
 * for confirmation or open a dialog, then pass the change to the frame's Checks3 dispatcher or its
 * clock task. All user-facing texts, titles and the file suffix come from the strings table, which
 * the static block fills once when the class loads. Activation goes through switchState, which
 * checks the clock, conflicts and every item before it calls activate; deactivate undoes it.
 * Several loops alternate between a bounds check and a step, and whether BaseItem.flowKeys()
 * returned null decides which of the two runs first.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

public class TreeActions {

	/**
	 * Texts looked up by position, filled once by the static block below and only read afterwards.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[37];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u001c';
		int index = -1;
		int key = 84;
		boolean secondBlock = false;
		// Each chunk starts after a length character; the character just past the chunk gives the
		// next chunk's length, and a block ends when the index reaches the data length.
		while (length > 0) {
			index++;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			// every character is xored with the block key and a seven-step pattern
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 44;
					break;
				case 3:
					mask = 62;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 113;
					break;
				default:
					mask = 74;
					break;
				}
				// The effective mask is key ^ mask, so the same position differs between blocks;
				// position 0 of the first block uses 84 ^ 70, which is 18.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Decoded texts are stored in the order their chunks appear, so the array index is the
			// chunk's position across both blocks.
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < length) {
				chunkLength = data.charAt(index);
				continue;
			}
			// When the first block runs out, the state is reset for the second block with a first
			// chunk length of 13 and key 76; when that block runs out too, the loop ends.
			if (secondBlock) {
				break;
			}
			data = "";
			length = "".length();
			chunkLength = '\r';
			index = -1;
			key = 76;
			secondBlock = true;
		}
		strings = decoded;
	}

	public static void showEntryTree(MainFrame2 frame, Callback callback) {
		String[] flags = BaseItem.flowKeys();
		Checks3 dispatcher = frame.getDispatcher();
		if (callback.isLocked()) {
			new JOptionPane();
			JOptionPane.showMessageDialog(frame, strings[19], strings[22], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Builds a three-level tree: a RootEntry root, one node per visible group, and one child
		// per visible entry, marked when the entry already holds this callback.
		ContextTreeTableModel model = new ContextTreeTableModel(new ContextTreeNode(new RootEntry(), false, false));
		ContextTreeNode root = model.getRoot();
		GroupEntry selectedEntry = null;
		for (int i = 0; i < dispatcher.getGroups().size(); i++) {
			ItemGroup group = dispatcher.getGroups().get(i);
			if (group.isVisible()) {
				ContextTreeNode groupNode = new ContextTreeNode(group, false, false);
				int j = 0;
				// the flow keys decide whether a step starts with the bounds check
				boolean checkNext = flags != null;
				while (true) {
					if (checkNext) {
						// Once j is past the last entry, the group node is attached, so a visible
						// group with no visible entries still appears as an empty node.
						if (j >= group.getEntries().size()) {
							root.getChildren().add(groupNode);
							break;
						}
						checkNext = false;
					} else {
						GroupEntry entry = group.getEntries().get(j);
						if (entry.isVisible()) {
							boolean contains = entry.getCallbacks().contains(callback);
							if (contains) {
								// If several entries hold the callback, the last one found is
								// passed to the click listener.
								selectedEntry = entry;
							}
							groupNode.getChildren().add(new ContextTreeNode(entry, contains, true));
						}
						j++;
						checkNext = true;
					}
				}
			}
		}
		String title = strings[34];
		// Without an AppContext3 instance the dialog has no owner frame.
		JFrame owner = AppContext3.getInstance() != null ? AppContext3.getInstance().getFrame() : null;
		TreeTableDialog dialog = new TreeTableDialog(owner, model, title);
		JXTreeTable table = dialog.getTreeTable();
		table.addMouseListener(new TreeTableClickListener(table, callback, dispatcher, selectedEntry, dialog));
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
	}

	public static void openWindow(MainFrame2 frame, Callback callback) {
		Checks3 dispatcher = frame.getDispatcher();
		if (callback.isLocked()) {
			new JOptionPane();
			JOptionPane.showMessageDialog(frame, strings[25], strings[22], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		new MainWindow3(dispatcher, callback);
	}

	public static void applySelection(MainFrame2 frame, Item3 item) {
		String[] flags = BaseItem.flowKeys();
		Checks3 dispatcher = frame.getDispatcher();
		PropertyMap properties = new PropertyMap();
		Selection selection = item.getSelection();
		// An Item selection is first cleared and then repainted in the colorizer's current color.
		if (selection instanceof Item) {
			dispatcher.getColorizer().clear((Shape) selection);
			// With no current color, the selection stays cleared and nothing else happens.
			if (dispatcher.getColorizer().getColor() == null) {
				return;
			}
			dispatcher.getColorizer().paint((Item) selection, dispatcher.getColorizer().getColor(), null);
			// With flow keys present, an Item selection stops here; without them it also goes
			// through the ColorCapableTarget branch below.
			if (flags != null) {
				return;
			}
		}

		if (selection instanceof ColorCapableTarget) {
			properties.set(strings[9], selection);
			if (dispatcher.getColorizer().getColor() != null) {
				dispatcher.getColorizer().fill((ColorCapableTarget) selection, dispatcher.getColorizer().getColor());
			}
		}
	}

	public static void showPathDialog(MainFrame2 frame, Callback callback) {
		String[] flags = BaseItem.flowKeys();
		// Only an unlocked callback gets the path dialog; it is registered with the dispatcher
		// before it is shown.
		if (!callback.isLocked()) {
			PathEditDialog dialog = new PathEditDialog(strings[8], frame, callback);
			frame.getDispatcher().addPathDialog(dialog);
			dialog.setVisible(true);
			dialog.pack();
			// With flow keys present, the unlocked path ends here; without them, the locked
			// message below is shown as well.
			if (flags != null) {
				return;
			}
		}

		new JOptionPane();
		JOptionPane.showMessageDialog(frame, strings[12], strings[22], JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showItemDialog(MainFrame2 frame, Item3 item) {
		String[] flags = BaseItem.flowKeys();
		Checks3 dispatcher = frame.getDispatcher();
		// The lock is read from the item's parent, which must be a Callback or the cast fails.
		if (!((Callback) item.getParent()).isLocked()) {
			ItemEditDialog dialog = new ItemEditDialog(strings[7], frame, item);
			frame.getDispatcher().addItemDialog(dialog);
			dialog.setVisible(true);
			dialog.pack();
			if (flags != null) {
				return;
			}
		}

		new JOptionPane();
		JOptionPane.showMessageDialog(frame, strings[14], strings[18], JOptionPane.INFORMATION_MESSAGE);
	}

	public static void deleteItem(MainFrame2 frame, Item3 item) {
		Checks3 dispatcher = frame.getDispatcher();
		// A locked parent only shows a notice; otherwise the item is removed only when the user
		// answers Yes.
		if (((Callback) item.getParent()).isLocked()) {
			new JOptionPane();
			JOptionPane.showMessageDialog(frame, strings[17], strings[22], JOptionPane.INFORMATION_MESSAGE);
		} else if (JOptionPane.showConfirmDialog(frame, strings[28], strings[0], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			dispatcher.removeItem(item);
		}
	}

	public static void discardItem(MainFrame2 frame, Item3 item) {
		Checks3 dispatcher = frame.getDispatcher();
		// Unlike deleteItem, this asks no lock question before the confirmation.
		if (JOptionPane.showConfirmDialog(frame, strings[10], strings[24], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			dispatcher.discardItem(item);
		}
	}

	public static void showProjectDialog(MainFrame2 frame, Item3 item) {
		Callback parent = (Callback) item.getParent();
		ProjectDialogPanel dialog = new ProjectDialogPanel(strings[5], frame, item);
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void showReservationFrame(MainFrame2 frame, Item3 item) {
		ReservationFrame reservationFrame = new ReservationFrame(strings[6], frame, item);
		reservationFrame.build();
		reservationFrame.setVisible(true);
		reservationFrame.pack();
	}

	public static void showScheduleTab(MainFrame2 frame, Item3 item) {
		ScheduleTab tab = new ScheduleTab(strings[23], frame, item);
		tab.setVisible(true);
		tab.pack();
	}

	public static void duplicate(Checks3 dispatcher, Callback callback) {
		// The dispatcher makes the copy, which is added with the false flag and then selected.
		Callback copy = (Callback) dispatcher.copy(callback);
		dispatcher.add(copy, false);
		dispatcher.select(copy);
	}

	public static void exportArchive(MainFrame2 frame, Callback callback) {
		Cleaner chooser = new Cleaner();
		BaseItem.flowKeys();
		chooser.setDialogTitle(Localizer.format(strings[21], new Object[0]));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(MainFrame2.firstFileFilter);
		chooser.setFileFilter(MainFrame2.firstFileFilter);
		chooser.setSelectedFile(new File(callback.getName()).getAbsoluteFile());
		if (chooser.showDialog(frame, Localizer.format(strings[29], new Object[0])) == JFileChooser.APPROVE_OPTION) {
			// The suffix from the table is always appended, even if the chosen name already ends
			// with it.
			String path = chooser.getSelectedFile().getAbsolutePath() + strings[33];
			// The stream is closed by try-with-resources whether the write succeeds or throws.
			try (FileOutputStream stream = new FileOutputStream(path)) {
				callback.write(new ArchiveWriter(stream), strings[36], strings[32], null, false, null);
				System.out.println(strings[2]);
			} catch (Exception e) {
				// Any failure during the write is logged and not rethrown, so the caller sees no
				// error.
				Log.logger.error(strings[15] + Log.describe(e));
			}

			chooser.setVisible(true);
		}
	}

	public static void deleteCallback(MainFrame2 frame, Callback callback) {
		Checks3 dispatcher = frame.getDispatcher();
		// A locked callback only shows a notice; otherwise removal needs a Yes in the
		// confirmation.
		if (callback.isLocked()) {
			new JOptionPane();
			JOptionPane.showMessageDialog(frame, strings[4], strings[22], JOptionPane.INFORMATION_MESSAGE);
		} else if (JOptionPane.showConfirmDialog(frame, strings[26], strings[31], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			dispatcher.removeCallback(callback);
		}
	}

	public static void deactivate(MainFrame2 frame, Callback callback) {
		String[] flags = BaseItem.flowKeys();
		callback.setActive(false);
		// The callback leaves the clock before its items are deactivated, and refresh runs only
		// after the last item.
		frame.getClockTask().remove(callback);
		Iterator iterator = callback.getItems().iterator();
		boolean checkNext = flags != null;
		while (true) {
			if (checkNext) {
				if (!iterator.hasNext()) {
					callback.refresh();
					return;
				}
				checkNext = false;
				continue;
			}
			((Item3) iterator.next()).setActive(false);
			checkNext = true;
		}
	}

	public static void activate(MainFrame2 frame, Callback callback) {
		callback.setActive(true);
		String[] flags = BaseItem.flowKeys();
		ClockTask clock = frame.getClockTask();
		// The callback is taken off the clock while each item is reset and activated, and it is
		// added back only after the last item.
		clock.remove(callback);
		Iterator iterator = callback.getItems().iterator();
		boolean checkNext = flags != null;
		while (true) {
			if (checkNext) {
				if (!iterator.hasNext()) {
					clock.add(callback);
					callback.refresh();
					return;
				}
				checkNext = false;
				continue;
			}
			Item3 item = (Item3) iterator.next();
			item.reset();
			item.setActive(true);
			checkNext = true;
		}
	}

	public static void switchState(MainFrame2 frame, Callback callback, boolean active) {
		String[] flags = BaseItem.flowKeys();
		ClockTask clock = frame.getClockTask();
		// Neither state change is allowed while the clock task is not running; the message joins
		// three table texts, the first chosen by the requested state.
		if (!clock.isRunning()) {
			new JOptionPane();
			JOptionPane.showMessageDialog(frame, (active ? strings[16] : strings[35]) + strings[20] + strings[30],
					strings[22], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Checks3 dispatcher = frame.getDispatcher();
		// With flow keys present, a deactivation ends here after updating the time range; without
		// them, it goes on into the activation checks below.
		if (!active) {
			deactivate(frame, callback);
			if (flags != null) {
				frame.updateTimeRange();
				return;
			}
		}
		// Any conflict reported by the dispatcher blocks activation.
		if (!dispatcher.getConflicts(callback).isEmpty()) {
			new JOptionPane();
			JOptionPane.showMessageDialog(frame, strings[11], strings[22], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Iterator iterator = callback.getItems().iterator();
		boolean checkNext = flags != null;
		while (true) {
			if (!checkNext) {
				Item3 item = (Item3) iterator.next();
				// Every item needs both a selection and a target; the first item missing either
				// stops activation with a message, and nothing is activated.
				if (item.getSelection() != null && item.getTarget() != null) {
					checkNext = true;
					continue;
				}
				new JOptionPane();
				JOptionPane.showMessageDialog(frame, strings[13], strings[22], JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// activate runs only after every item passed the check.
			if (!iterator.hasNext()) {
				activate(frame, callback);
				break;
			}
			checkNext = false;
		}
		frame.updateTimeRange();
	}

	public static void showInDetail(MainFrame2 frame, BaseItem item) {
		frame.getDispatcher();
		DetailPanel2 panel = frame.getDetailPanel();
		Calendar calendar = panel.getCalendar();
		ViewScale scale = panel.getScale();
		DetailModel model = (DetailModel) panel.getModel();
		if (item != null) {
			// Centers the item vertically: with top 1000, an offset of 100 and a frame height of
			// 600, top is 900, half is 300, and the scroll bar is set to 600.
			int top = item.getTop() - OverviewPanel.topOffset;
			int half = frame.getHeight() / 2;
			frame.getMainScroll().getVerticalScrollBar().setValue(top - half);
			calendar.setTime(item.getStart().getTime());
			// The time unit is derived from the item's duration, so the detail view zooms to fit
			// it.
			scale.unit = ScaleConverter.convert(Formatter.toDuration(item.getDuration()));
			// The negative half width shifts the view so the item's start sits near the horizontal
			// middle.
			panel.scrollTo(calendar, scale.unit, -scale.width / 2);
			int tabIndex = frame.getTabIndexes().get(strings[1]);
			frame.getTabs().setSelectedIndex(tabIndex);
			// Marks the item as selected in the detail model once the view has been moved to it.
			model.selected = item;
		}
	}

	public static void openDetailWindow(MainFrame2 frame, Callback callback) {
		Checks3 dispatcher = frame.getDispatcher();
		// The callback is loaded through the dispatcher before the panel that shows it is built.
		dispatcher.load(callback);
		DetailPanel2 panel = new DetailPanel2(frame, callback);
		JScrollPane pane = new JScrollPane(panel);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		panel.setScrollPane(pane);
		int height = panel.getContentHeight();
		// The window is as wide as the main frame and as tall as the panel's content; horizontal
		// scrolling is off, so only vertical scrolling moves the view.
		Dimension size = new Dimension(frame.getWidth(), height);
		pane.getVerticalScrollBar().setUnitIncrement(MainFrame2.scrollIncrement);
		panel.setPreferredSize(size);
		JFrame window = new JFrame(strings[27] + callback.getName());
		// Closing disposes only this window and leaves the main frame open.
		window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		window.getContentPane().add(pane, strings[3]);
		window.setPreferredSize(size);
		window.pack();
		window.setVisible(true);
	}
}
