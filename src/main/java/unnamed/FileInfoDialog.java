package unnamed;

import java.awt.Container;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/**
 * Modal dialog showing information about the current item, its file paths
 * and the program name and version. Closes on Escape.
 */
public class FileInfoDialog extends JDialog implements KeyHandler {
	private AppContext4 registry=null;

	private static final long serialVersionUID = -1544412928926339905L;
	private Settings fileResolver;
	Window parentWindow=null;
	ActionListener escapeListener;

	public FileInfoDialog(AppContext4 registry, Window parent, Settings fileResolver) {
		super(parent,ModalityType.APPLICATION_MODAL);
		int modeCode = PreferencesDialog.getModeCode();
		
		escapeListener = new ActionListener() {
	
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		
		this.registry=registry;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);	
		this.registry.register(this);
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		addComponentListener(new DialogComponentListener(this));
		parentWindow=parent;
		
		setResizable(false);
		
		setTitle(Messages2.get(strings[4]));
		
		this.fileResolver=fileResolver;
	
		Container contentPane = getContentPane();
		contentPane.setLayout(null);
		
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		infoPanel.setBackground(UIManager.getColor(strings[7]));
		infoPanel.setBounds(10, 102, 528, 256);
		infoPanel.setLayout(null);
		contentPane.add(infoPanel);

		ItemType item = AppHost.getCurrent().getItem();
		
		if(item!=null) {
			addInfoLabels(infoPanel, item);
			if(modeCode!=0) {
				ErrorReporter.report(new String[2]);
				Log.logger.warn(strings[8]);
			}
		}
		else {
			Log.logger.warn(strings[8]);
		}
		
		ItemType currentItem = AppHost.getCurrent().getItem();
		Path path = this.fileResolver.resolvePath(currentItem, false);
		
		// set current file path
		JLabel label = new JLabel(path.toString());
		label.setToolTipText(path.toString());
		ChangeBinder.bind(this, label, path);
		label.setFont(new Font(strings[15], Font.PLAIN, 10));
		label.setBounds(62, 205, 342, 14);
		infoPanel.add(label);
		
		JLabel lblModifiedSince = new JLabel(Messages2.get(strings[0]));
		lblModifiedSince.setBounds(10, 116, 56, 14);
		infoPanel.add(lblModifiedSince);
		lblModifiedSince.setFont(new Font(strings[15], Font.PLAIN, 10));
		
		JLabel lblModifiedDate = new JLabel((String) null);
		lblModifiedDate.setBounds(62, 116, 342, 14);
		infoPanel.add(lblModifiedDate);
		lblModifiedDate.setFont(new Font(strings[15], Font.PLAIN, 10));
		
		JLabel label_1 = new JLabel(Messages2.get(strings[21]));
		label_1.setFont(new Font(strings[15], Font.PLAIN, 10));
		label_1.setBounds(10, 133, 56, 14);
		infoPanel.add(label_1);
		
		JLabel label_2 = new JLabel(Messages2.get(strings[5]));
		label_2.setFont(new Font(strings[15], Font.PLAIN, 10));
		label_2.setBounds(10, 150, 95, 14);
		infoPanel.add(label_2);
		
		String firstLink = strings[13];
		JLabel label_3 = new JLabel(firstLink);		
		label_3.addMouseListener(new FirstLinkListener(this, firstLink));
		label_3.setForeground(ChangeBinder.linkColor());
		label_3.setFont(new Font(strings[15], Font.ITALIC, 10));
		label_3.setBounds(98, 150, 112, 14);
		infoPanel.add(label_3);
		
		JLabel label_4 = new JLabel(Messages2.get(strings[17]));
		label_4.setFont(new Font(strings[15], Font.PLAIN, 10));
		label_4.setBounds(10, 223, 95, 14);
		infoPanel.add(label_4);
		
		String secondLink = strings[6];
		JLabel label_5 = new JLabel(secondLink);	
		label_5.addMouseListener(new SecondLinkListener(this, secondLink));
		label_5.setForeground(ChangeBinder.linkColor());
		label_5.setFont(new Font(strings[15], Font.ITALIC, 10));
		label_5.setBounds(98, 223, 112, 14);
		infoPanel.add(label_5);
		
		JLabel lblModifiedHour = new JLabel(this.fileResolver.getProfile().getStyle().getLabel());
		lblModifiedHour.setFont(new Font(strings[15], Font.PLAIN, 10));
		lblModifiedHour.setBounds(62, 133, 342, 14);
		infoPanel.add(lblModifiedHour);
		
		JPanel panel = new JPanel();		
		panel.setBorder(null);
		panel.setBounds(10, 11, 528, 92);
		getContentPane().add(panel);
		panel.setLayout(null);
		
		JLabel lblProgramName = new JLabel();
		lblProgramName.setText(Messages2.get(strings[19])+Config.getName()+" "+Config.getVersion());
		lblProgramName.setHorizontalAlignment(SwingConstants.RIGHT);
		lblProgramName.setFont(new Font(strings[12], Font.PLAIN, 10));
		lblProgramName.setBounds(32, 68, 486, 24);
		panel.add(lblProgramName);
		

		JLabel lblLogo = new JLabel("");
		lblLogo.setHorizontalAlignment(SwingConstants.CENTER);
		lblLogo.setIcon(Defaults.icon(false));
		lblLogo.setBounds(0, 0, 528, 72);
		panel.add(lblLogo);
		
		setSize(552,395);
		setLocationRelativeTo(parentWindow);
	}
	
	private void addInfoLabels(JPanel infoPanel, ItemType item) {
		JLabel lblXpInfoTitle = new JLabel(item.getTitle());
		lblXpInfoTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblXpInfoTitle.setFont(new Font(strings[18], Font.BOLD, 14));
		lblXpInfoTitle.setBounds(10, 8, 528, 18);
		infoPanel.add(lblXpInfoTitle);
		
		JLabel lblXpNo = new JLabel(item.getSubtitle());
		lblXpNo.setHorizontalAlignment(SwingConstants.CENTER);
		lblXpNo.setFont(new Font(strings[12], Font.BOLD, 14));
		lblXpNo.setBounds(10, 28, 528, 18);
		infoPanel.add(lblXpNo);
		
		JLabel lblXpSubst = new JLabel(item.getCategory());
		lblXpSubst.setHorizontalAlignment(SwingConstants.CENTER);
		lblXpSubst.setFont(new Font(strings[12], Font.BOLD, 14));
		lblXpSubst.setBounds(10, 48, 528, 18);
		infoPanel.add(lblXpSubst);
		
		JLabel lblXpId = new JLabel(Messages2.get(strings[2])+strings[10]+item.getId());
		lblXpId.setHorizontalAlignment(SwingConstants.CENTER);
		lblXpId.setFont(new Font(strings[12], Font.BOLD, 14));
		lblXpId.setBounds(10, 68, 528, 18);
		infoPanel.add(lblXpId);
		
		JLabel lblTemplate = new JLabel(Messages2.get(strings[11]));
		lblTemplate.setFont(new Font(strings[14], Font.PLAIN, 10));
		lblTemplate.setBounds(10, 178, 56, 14);
		infoPanel.add(lblTemplate);
		
		JLabel lblSize = new JLabel(Messages2.get(strings[1]));
		lblSize.setFont(new Font(strings[15], Font.PLAIN, 10));
		lblSize.setBounds(10, 191, 56, 14);
		infoPanel.add(lblSize);
		
		JLabel lblDpi = new JLabel(Messages2.get(strings[16]));
		lblDpi.setFont(new Font(strings[15], Font.PLAIN, 10));
		lblDpi.setBounds(10, 205, 56, 14);
		infoPanel.add(lblDpi);
		
		JLabel lblCurrentTemplateValue = new JLabel(fileResolver.describe());
		lblCurrentTemplateValue.setFont(new Font(strings[15], Font.PLAIN, 10));
		lblCurrentTemplateValue.setBounds(62, 178, 276, 14);
		infoPanel.add(lblCurrentTemplateValue);
		
		Path path = item.getPath();
		
		// path of the item's own file
		JLabel lblItemPathValue = new JLabel(path.toString());
		lblItemPathValue.setToolTipText(path.toString());
		ChangeBinder.bind(this, lblItemPathValue, path);
		lblItemPathValue.setFont(new Font(strings[15], Font.PLAIN, 10));
		lblItemPathValue.setBounds(62, 191, 342, 14);
		infoPanel.add(lblItemPathValue);
	}

	/**
	 * Opens the formatted address in the system browser, if the platform supports it.
	 */
	
	public static void browse2(String context, String queryMode, String instruction) throws IOException, URISyntaxException {
		instruction=encode(instruction);
		queryMode=encode(queryMode);
		
		String query = String.format(FileInfoDialog.strings[3], context, queryMode, instruction);
		
		Desktop desktop = null;
		
		// determines whether the platform supports the Desktop API.
		
		if(Desktop.isDesktopSupported()) {
			desktop = Desktop.getDesktop();
		}
		
		if(desktop==null) {
			return;
		}
		
		if(!desktop.isSupported(Desktop.Action.BROWSE)) {
			return;
		}
		
		Desktop.getDesktop().browse(new URI(query));
	}
	
	/**
	 * Returns a URL-encoded string from the given string.
	 */
	
	private static final String encode(String s) {
		try {
			return URLEncoder.encode(s, strings[20]).replace("", strings[9]);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void dispose() {
		registry.unregister(this);
		super.dispose();
	}
	
	/**
	 * @see KeyHandler 
	 */
	
	@Override
	public boolean handleKey(KeyEvent e) {
		return true;
	}
	private static final String[] strings;
	static {
		String[] obfuscated = new String[22];
		int index = 0;
		String input = "";
		int limit = input.length();
		char partition = '\u001e';
		int key = 80;
		boolean secondBlock = false;
		for (int start = -1; limit > 0;) {
			start++;
			String segment = input.substring(start, start + partition);
			char[] chars = segment.toCharArray();
			int j = 0;
			do {
				// XOR each char with the block key and a position-dependent mask
				int mask;
				switch (j % 7) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 121;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 2;
					break;
				default:
					mask = 105;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			String segStr = new String(chars).intern();
			obfuscated[index++] = segStr;
			start += partition;
			if (start < limit) {
				partition = input.charAt(start);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// continue with the second encoded block
			input = "";
			limit = input.length();
			partition = '\u0005';
			key = 14;
			start = -1;
			secondBlock = true;
		}
		strings = obfuscated;
	}

	/** Opens a link's address in the system browser. */
	static void openLink(FileInfoDialog dialog, String link) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(link));
			}
		} catch (IOException | URISyntaxException | UnsupportedOperationException e) {
			Log.logger.warn(link + ": " + e.getMessage());
		}
	}

	/** A click on the first link opens it. */
	static class FirstLinkListener extends java.awt.event.MouseAdapter {
		private final FileInfoDialog dialog;
		private final String link;

		FirstLinkListener(FileInfoDialog dialog, String link) {
			this.dialog = dialog;
			this.link = link;
		}

		@Override
		public void mouseClicked(java.awt.event.MouseEvent e) {
			openLink(dialog, link);
		}
	}

	/** A click on the second link opens it. */
	static class SecondLinkListener extends FirstLinkListener {
		SecondLinkListener(FileInfoDialog dialog, String link) {
			super(dialog, link);
		}
	}

	/** Keeps the dialog where its owner is when it is shown. */
	static class DialogComponentListener extends java.awt.event.ComponentAdapter {
		private final FileInfoDialog dialog;

		DialogComponentListener(FileInfoDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void componentShown(java.awt.event.ComponentEvent e) {
			dialog.setLocationRelativeTo(dialog.parentWindow);
		}
	}
}
