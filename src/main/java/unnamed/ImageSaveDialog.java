/*
 * Shows a modal dialog that saves a given image: the user picks a destination path and PNG or JPG,
 * and OK writes the image through ImageUtils. The static initializer fills the labels array, which
 * supplies the layout constraints, captions and log message used throughout. Showing the dialog
 * registers it as a key handler on the shared AppContext4, and hiding it removes the handler
 * again. Escape, Cancel and a successful save all hide the dialog through setVisible(false).
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

@Deprecated
public class ImageSaveDialog extends JDialog implements KeyHandler {
	protected final static String tag;


	private final JPanel contentPanel;
	private final ButtonGroup formatGroup;
	private PathField pathChooser;

	private MainWindow owner;
	ActionListener escapeListener;

	private AppContext4 appContext;

	private final static String[] labels;

	static {
		String[] decoded = new String[20];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0014';
		int pos = -1;
		int key = 23;
		boolean secondBlock = false;
		// Each pass decodes a chunk of chunkLength chars that starts just after pos, then reads
		// the next chunk's length from the char right after that chunk. When the first block runs
		// out, the loop switches once to a second block with its own key and start length, and
		// stops when that block runs out too.
		while (packedLength > 0) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			decoded[count++] = decode(chunk, key);
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// Switch over to the second packed block
			packed = "";
			packedLength = "".length();
			chunkLength = '%';
			pos = -1;
			key = 124;
			secondBlock = true;
		}
		labels = decoded;
		tag = labels[8];
	}

	/**
	 * The chunk must be non-empty, because the do-while reads chars[0] before it checks the
	 * length.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int j = 0;
		do {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 122;
				break;
			case 1:
				mask = 89;
				break;
			case 2:
				mask = 69;
				break;
			case 3:
				mask = 127;
				break;
			case 4:
				mask = 86;
				break;
			case 5:
				mask = 59;
				break;
			default:
				mask = 99;
				break;
			}
			// Each char is XORed with key ^ mask, and mask cycles through seven fixed values by
			// position j % 7, so position 7 reuses the mask of position 0.
			chars[j] = (char) (chars[j] ^ (key ^ mask));
			j++;
		} while (j < chars.length);
		return new String(chars).intern();
	}

	public ImageSaveDialog(MainWindow owner, BufferedImage image, AppContext4 appContext) {
		super(owner.getFrame());
		int[] flags = MainWindow.getStateFlags();

		contentPanel = new JPanel();
		formatGroup = new ButtonGroup();

		// Handle the Escape key being pressed
		escapeListener = (e) -> hideDialog();

		this.appContext = appContext;
		this.owner = owner;

		// Disable the entire application while this shows
		setModal(true);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		// Bind the Escape key to hiding the dialog
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW lets Escape fire whichever child of the dialog has focus.
		getRootPane().registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setBounds(100, 100, 450, 247);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, labels[16]);
		contentPanel.setLayout(new MigLayout("", labels[12], labels[1]));

		JPanel pathPanel = new JPanel();
		pathChooser = new PathField(pathPanel, null, null, labels[0],
				labels[6], labels[7], false, false, true);
		contentPanel.add(pathChooser, labels[19]);

		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		contentPanel.add(panel, labels[5]);
		panel.setLayout(new MigLayout("", labels[4], labels[17]));
		panel.add(new JLabel(labels[10]), labels[3]);

		JRadioButton pngButton = new JRadioButton(ImageFormat.PNG.toString());
		// The action command carries the format name, so the OK handler can map the selected
		// button back through ImageFormat.forName.
		pngButton.setActionCommand(ImageFormat.PNG.toString());
		formatGroup.add(pngButton);
		// Preselecting PNG means the group always has a selection, so getSelection() in the OK
		// handler has a button to read.
		pngButton.setSelected(true);
		panel.add(pngButton, labels[18]);

		JRadioButton jpgButton = new JRadioButton(ImageFormat.JPG.toString());
		jpgButton.setActionCommand(ImageFormat.JPG.toString());
		formatGroup.add(jpgButton);
		panel.add(jpgButton, labels[15]);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, labels[13]);

		JButton cancelButton = new JButton(labels[11]);
		cancelButton.addActionListener((e) -> setVisible(false));
		buttonPane.add(cancelButton);

		JButton okButton = new JButton(labels[2]);
		okButton.addActionListener((e) -> {
			ImageFormat filter = ImageFormat.forName(formatGroup.getSelection().getActionCommand());
			Path selectedDir = pathChooser.getPath();

			// Attempt to find an unused filename
			File saveTo;
			saveTo = selectedDir.toFile();
			// A path that is not an existing directory is used as the destination file unchanged.
			if (saveTo.isDirectory()) {
				int count = 0;
				String appendage = "";
				// The first try uses no suffix and later tries append 1, 2 and so on. If the base
				// name and base name plus 1 both exist, the third try with 2 is used.
				do {
					saveTo = selectedDir.resolve(labels[14] + appendage + filter.getExtension()).toFile();
					count++;
					appendage = "" + count;
				} while (saveTo.exists());
			}

			saveImage(image, saveTo, filter);
		});
		buttonPane.add(okButton);
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		if (flags != null) {
			Launcher.start(new String[4]);
		}
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		return true;
	}

	public void saveImage(BufferedImage image, File destFile, ImageFormat filter) {
		// When the save fails, the dialog stays open so the user can change the path or format.
		if (!ImageUtils.saveImage(image, destFile, filter)) {
			Log.logger.error(labels[9]);
			return;
		}
		owner.showSavedFile(destFile.toPath());
		owner.refresh();
		setVisible(false);
	}

	@Override
	public void setVisible(boolean b) {
		int[] flags = MainWindow.getStateFlags();
		if (b) {
			setLocationRelativeTo(owner.getFrame());
			// The dialog is a key handler only while it is shown.
			appContext.addKeyHandler(this);
			if (flags != null) {
				appContext.removeKeyHandler(this);
			}
		} else {

			// Cancel, Escape and a successful save all reach this branch, so the handler is
			// removed on every hide.
			appContext.removeKeyHandler(this);
		}
		super.setVisible(b);
	}

	private void hideDialog() {
		setVisible(false);
		return;
	}
}
