/*
 * Shows an undecorated, draggable startup frame that reports loading progress. As a
 * ProgressListener it takes status text and a fraction from a caller, and as a KeyHandler it
 * swallows key events. The constructor stacks three areas: package title, version and paths; a
 * footer with icon, display language and OS details; and a status label above a progress bar.
 * Layout constraints, fonts and most label texts are read by index from the static strings array,
 * which the static initializer fills before any constructor runs. Two nested listeners share the
 * static dragPoint, so a mouse press fixes the grab offset and later drags move the window.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SplashWindow extends JFrame implements ProgressListener, KeyHandler {

	@Override
	public boolean handleKey(KeyEvent e){
		// consume all keys
		return true;
	}
	
	private static final long serialVersionUID = 1L;
	private Settings settings;
	static Defaults defaults;
	static boolean initialized = false;
	private ProgressBar progress;
	private JLabel statusLabel;
	/**
	 * Static and shared by both drag listeners, so every SplashWindow instance uses one grab
	 * point; it is held in the frame's own coordinates.
	 */
	static Point dragPoint;

	@Override
	public void setStatus(String status) {
		statusLabel.setText(status + " ");
	}

	@Override
	public void setProgress(double n) {
		// Maps n linearly onto the bar's range and truncates: with min 0 and max 100, n = 0.25
		// gives 25 and n = 0.999 gives 99.
		int max = progress.getBar().getMaximum(), min = progress.getBar()
				.getMinimum();
		progress.getBar().setValue((int) (min + (max - min) * n));
	}

	@Override
	public void hideWindow() {
		setVisible(false);
	}

	/**
	 * Create the window.
	 */
	public SplashWindow(final Settings settings, String appName, PackageInfo packageInfo) {
		try {
			
			setIconImage(Toolkit.getDefaultToolkit().getImage(Defaults.iconUrl()));
			this.settings = settings;
			final Container contentPanel = getContentPane();
			// Closing this frame ends the whole JVM, not just the splash.
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			setTitle(appName);
			// setUndecorated is only allowed before the frame becomes displayable, so it must stay
			// ahead of pack(). With no title bar, the drag listeners below are the only way to
			// move the window.
			setUndecorated(true);	

			// Clears any grab point left by an earlier instance, so a drag without a fresh press
			// does nothing.
			dragPoint = null;
			addMouseListener(new DragStartListener(this));
			addMouseMotionListener(new DragListener(this));
			
			contentPanel.setLayout(new MigLayout("", strings[35], strings[10]));
			{
				JPanel panel = new JPanel();
				panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
						null));
				panel.setBackground(UIManager.getColor(strings[15]));
				contentPanel.add(panel, strings[38]);
				panel.setLayout(new MigLayout("", strings[12], strings[16]));
				{
					JPanel namePanel = new JPanel();
					try {
						panel.add(namePanel, strings[6]);
						namePanel.setLayout(new MigLayout("", strings[37], strings[32]));
						// Checked before any label reads packageInfo; the process exits with
						// status 1 instead of failing later with a NullPointerException.
						if(packageInfo == null) {
							Log.logger.error(strings[36]);
							System.exit(1);
						}
					} catch (IllegalArgumentException e) {
						// passThrough hands back the same exception, so this rethrows it unchanged
						// to the outer catch, which logs it and exits.
						throw passThrough(e);
					}

					{
						{
							{
								JLabel lblNewLabel_1 = new JLabel(packageInfo.getTitle());
								namePanel.add(lblNewLabel_1, strings[46]);
								lblNewLabel_1
										.setHorizontalAlignment(SwingConstants.CENTER);
								lblNewLabel_1.setFont(new Font(strings[8], Font.BOLD, 14));
							}
							{
								// Version text is the major number and the build joined by a
								// separator from the string pool.
								JLabel lblNewLabel = new JLabel(packageInfo.getMajor()
										+ strings[43] + packageInfo.getBuild());
								namePanel.add(lblNewLabel, strings[18]);
								lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
								lblNewLabel.setFont(new Font(strings[2], Font.BOLD, 14));
							}
							{
								JLabel lblNewLabel = new JLabel(Messages2.lookup(strings[4])
										+ strings[27] + packageInfo.getBuild());
								namePanel.add(lblNewLabel, strings[3]);
								lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
								lblNewLabel.setFont(new Font(strings[2], Font.BOLD, 14));
							}
						}
					}
				}
				{
					JPanel infoPanel = new JPanel();
					panel.add(infoPanel, strings[48]);
					infoPanel.setLayout(new MigLayout("", strings[49], strings[23]));
					{
						JLabel lblNewLabel = new JLabel(Messages2.lookup(strings[14]));
						infoPanel.add(lblNewLabel, strings[25]);
						lblNewLabel.setFont(new Font(strings[47], Font.PLAIN, 10));
					}
					{
						JLabel lblNewLabel_1 = new JLabel(settings.getRoot().toString());
						infoPanel.add(lblNewLabel_1, strings[9]);
						lblNewLabel_1.setFont(new Font(strings[5], Font.PLAIN, 10));
					}
					{
						JLabel label = new JLabel(Messages2.lookup(strings[7]));
						infoPanel.add(label, strings[41]);
						label.setFont(new Font(strings[5], Font.PLAIN, 10));
					}
					{
						JLabel label = new JLabel(packageInfo.getHomepage());
						infoPanel.add(label, strings[31]);
						label.setToolTipText(label.getText());
						label.setFont(new Font(strings[5], Font.PLAIN, 10));
						label.setMaximumSize(new Dimension(430, 20));
						ChangeBinder.bind(this, label, packageInfo.getTooltipUrl());
					}

					{
						JLabel label = new JLabel(Messages2.lookup(strings[29]));
						infoPanel.add(label, strings[22]);

						label.setFont(new Font(strings[5], Font.PLAIN, 10));
					}
					{
					  // The 430-pixel maximum width can cut long paths short, so the tooltip
					  // repeats the full text.
					  Path path = this.settings.pathFor(packageInfo, false);
						JLabel label = new JLabel(path.toString());
            infoPanel.add(label, strings[0]);
            label.setToolTipText(label.getText());
            label.setFont(new Font(strings[5], Font.PLAIN, 10));
            label.setMaximumSize(new Dimension(430, 20));
            ChangeBinder.bind(this, label, path);
					}
				}
			}
			{
				JPanel panel = new JPanel();
				panel.setBorder(null);
				getContentPane().add(panel, strings[33]);

				panel.setLayout(new MigLayout("", strings[13], strings[21]));
				{
					JLabel label = new JLabel("");
					label.setIcon(Defaults.icon(false));
					panel.add(label, strings[34]);
				}
				{
					// The language name is given in its own locale, e.g. a German locale shows
					// "Deutsch".
					Locale currentLocale = Messages2.currentLocale();
					String text = currentLocale
							.getDisplayLanguage(currentLocale);
					JLabel lbLanguage = new JLabel();
					lbLanguage.setText(text);
					lbLanguage.setHorizontalAlignment(SwingConstants.LEFT);
					lbLanguage.setFont(new Font(strings[2], Font.ITALIC, 9));
					panel.add(lbLanguage, strings[1]);
				}
				{
					JLabel lbInfo = new JLabel();
					// Joins a formatted message, the name of the current path set, the OS name and
					// the OS version, using the same separator between the last three.
					String text = Messages.format(strings[19], new Object[0]) + settings.paths().current().name() + strings[39]
							+ Config.getOsName() + strings[39]
							+ Config.getOsVersion();
					// In safe mode an extra formatted notice is appended to the same line.
					if (Feature.SafeMode.isEnabled()) {
						text += strings[26] + Messages.format(strings[30], new Object[0]);
					}
					lbInfo.setText(text);
					lbInfo.setHorizontalAlignment(SwingConstants.RIGHT);
					lbInfo.setFont(new Font(strings[2], Font.ITALIC, 9));
					panel.add(lbInfo, strings[44]);
				}
			}
			{
				JPanel panelProgress = new JPanel();
				getContentPane().add(panelProgress, strings[24]);
				panelProgress.setLayout(new MigLayout(strings[11], strings[28], strings[42]));
				{
					{
						// Placeholder text until the first setStatus call replaces it.
						statusLabel = new JLabel(strings[40]);
						statusLabel.setFont(new Font(strings[5], Font.ITALIC, 10));
						panelProgress.add(statusLabel, strings[45]);
					}
				}
				{
					progress = new ProgressBar();
					progress.setCursor(Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));
					progress.getBar().setBounds(10, 260, 348, 18);
					panelProgress.add(progress.getBar(), strings[17]);
				}
			}
			setSize(508,375);
      pack();
			// Centres on the screen; it must follow pack() so the final size is known.
			setLocationRelativeTo(null);
			// On touch screens the splash is kept above other windows and raised at once.
			if (Feature.TOUCH_SCREEN.isEnabled()) {
				setAlwaysOnTop(true);
				
				toFront();
				
			}
		} catch (IllegalArgumentException | SecurityException e) {
			// Argument and security errors during construction are logged, and the process exits
			// with status 0.
			Log.logger.error(e.getMessage());
			Log.logger.info(strings[20]);
			System.exit(0);
		}
	}

	private static IllegalArgumentException passThrough(
			IllegalArgumentException e) {
		return e;
	}
	/**
	 * Filled once by the static initializer; the constructor's lookups depend on each index
	 * holding its expected entry.
	 */
	private static final String[] strings;

	static {
		// decode the encrypted string pool: two blocks of length-prefixed chunks
		String[] pool = new String[50];
		int poolIndex = 0;
		String data = "";
		int dataLength = "".length();
		// The first chunk of the first block has a fixed length of 14, and the first chunk of the
		// second block has a length of 13. Each later chunk length is read from the character just
		// after the previous chunk.
		int chunkLength = 14;
		int key = 21;
		boolean lastBlock = false;
		// Starts at -1 because the loop increments before slicing. The first chunk covers 0 to 13,
		// offset then points at the length character at 14, and the next increment moves past it
		// to 15.
		int offset = -1;
		while (dataLength > 0) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				// The mask cycles through seven values by position, so position 8 uses the same
				// mask as position 1. Each character is XORed with key ^ mask.
				switch (i % 7) {
				case 0:
					mask = 28;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 10;
					break;
				case 4:
					mask = 72;
					break;
				case 5:
					mask = 33;
					break;
				default:
					mask = 42;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			pool[poolIndex++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			// After the first block, the loop switches to the second block with key 108. Reaching
			// the end of that block sets lastBlock, and the loop stops.
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 13;
			key = 108;
			offset = -1;
			lastBlock = true;
		}
		strings = pool;
		// Created only after strings is assigned, so Defaults exists once the class is ready.
		defaults = new Defaults();
	}

	/** Remembers where a drag of the window starts. */
	static class DragStartListener extends MouseAdapter {
		private final SplashWindow window;

		DragStartListener(SplashWindow window) {
			this.window = window;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Stores the press point relative to the frame. For example, a press at (20,5) and a
			// drag to screen (500,300) places the window at (480,295).
			dragPoint = e.getPoint();
		}
	}

	/** Moves the window with the mouse. */
	static class DragListener extends MouseMotionAdapter {
		private final SplashWindow window;

		DragListener(SplashWindow window) {
			this.window = window;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			// Drags with no recorded press are ignored.
			if (dragPoint != null) {
				Point screen = e.getLocationOnScreen();
				window.setLocation(screen.x - dragPoint.x, screen.y - dragPoint.y);
			}
		}
	}
}
