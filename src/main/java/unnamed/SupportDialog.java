/*
 * Builds a modal support dialog with two choices: copy system information to the clipboard and
 * open a support page, or open a URI formatted with an address, subject and message body through
 * Desktop.browse. The constructor calls initContent, which adds the header label, then addSections
 * (main options, then action buttons), then the close-button row, and only then does pack size the
 * window. Most visible text and layout constraints come from the strings table filled by the
 * static initializer, much of it as keys passed to Messages2. Several labels and the message
 * subject switch text on the registration flag, and the level string and extraInfo are carried
 * into the message body.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class SupportDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Always this same dialog; the close button and copyAndOpen use it to dispose or hide the
     * window from inside their listeners.
     */
    private JDialog dialog;
    protected final JPanel contentPanel = new JPanel();

    /**
     * Groups the two option radio buttons so only one can be selected at a time; the support
     * option starts selected.
     */
    protected final ButtonGroup radioGroup = new ButtonGroup();
    /**
     * Appended near the end of the message body by buildEmailBody; the constructor replaces this
     * default with its argument.
     */
    public String extraInfo = "";

    /*
     * Opens the browser with the formatted address, subject and body.
     */
    public static void browseWithParams(String in_toEmailAddress, String in_subjectStr, String in_explainStr)
        throws java.io.IOException, URISyntaxException {
        // The template in strings[31] receives three arguments in order: the address as given,
        // then the URL-encoded subject and body, so reserved characters can sit inside the URI.
        String uriStr = String.format(strings[31], in_toEmailAddress, encode(in_subjectStr), encode(in_explainStr));

        // The URI constructor throws URISyntaxException if the formatted text is not a valid URI;
        // sendReport catches and logs it.
        Desktop.getDesktop().browse(new URI(uriStr));
    }

    private static final String encode(String url) {
        try {
            // Encodes using the charset named in strings[4].
            return URLEncoder.encode(url, strings[4]).replace("", strings[19]);
        } catch (UnsupportedEncodingException e) {
            // The checked exception is rethrown unchecked, so sendReport's catch blocks do not
            // handle it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Create the dialog.
     */
    public SupportDialog(JDialog owner, boolean isRegistered, String lvl, String extraInfo, AppInfo ai) {
        super(owner);
        setResizable(false);

        setType(Window.Type.UTILITY);
        setTitle(Messages2.getString(strings[40]));
        this.dialog = this;

        // default is modal
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

        // Closing from the title bar releases the window the same way the close button does.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.extraInfo = extraInfo;
        // Content must exist before pack, because pack resizes the window to its components'
        // preferred sizes, replacing the size set in initContent.
        initContent(isRegistered, lvl, ai);
        pack();
        // Centers over the owner, replacing the position given in initContent.
        setLocationRelativeTo(owner);
    }

    protected void initContent(boolean isRegistered, String lvl, AppInfo ai) {

        setBounds(100, 100, 672, 425);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, strings[59]);
        // Each add below passes its own cell constraint string from the table.
        contentPanel.setLayout(new MigLayout("", strings[10], strings[56]));

        String sty = "";

        String labelText = Messages2.getString(strings[41]);

        if (!isRegistered) {
            labelText = Messages2.getString(strings[22]);
        }

        JLabel lblHelpTip = new JLabel(labelText);

        contentPanel.add(lblHelpTip, strings[60]);

        // Sections go into contentPanel first; the button row then goes into a separate region of
        // the content pane.
        addSections(isRegistered, lvl, ai);

        addCloseButtonPanel();
    }

    protected void addCloseButtonPanel() {
        JPanel buttonPane = new JPanel();
        getContentPane().add(buttonPane, strings[44]);
        JButton okButton = new JButton(Messages2.getString(strings[14]));
        okButton.setActionCommand(strings[20]);
        // Disposes rather than hides, releasing the window's native resources.
        okButton.addActionListener(event -> dialog.dispose());
        buttonPane.setLayout(new MigLayout("", strings[43], strings[48]));
        okButton.setIcon(IconLoader.loadIcon(strings[7], strings[13], 16));
        buttonPane.add(okButton, strings[24]);
        // Pressing Enter triggers this button, so it closes the dialog.
        getRootPane().setDefaultButton(okButton);
    }

    private void addSections(boolean isRegistered, String lvl, AppInfo ai) {

        JLabel lblSelection = new JLabel(Messages2.getString(strings[23]));
        contentPanel.add(lblSelection, strings[1]);

        addMainOptions(isRegistered, ai);
        addActionButtons(isRegistered, lvl, ai);

    }

    protected void addMainOptions(boolean isRegistered, AppInfo ai) {

        JRadioButton rdbtnGetSupport = new JRadioButton(Messages2.getString(strings[6]));
        rdbtnGetSupport.setSelected(true);
        radioGroup.add(rdbtnGetSupport);
        contentPanel.add(rdbtnGetSupport, strings[57]);

        // The URL is fetched once, when the dialog is built; only its host appears on the button,
        // but the full URL is opened.
        final URL url = ai.getSupportUrl(isRegistered);
        String btnStr = new StringBuilder(strings[55]).append(Messages2.getString(strings[26])).append(strings[11])
            .append(url.getHost()).append(strings[50]).toString();
        JButton btnSupport = new JButton(btnStr);
        btnSupport.setVerticalAlignment(SwingConstants.TOP);
        // System information is requested when the button is clicked, so it reflects the state at
        // that moment.
        btnSupport.addActionListener(event -> copyAndOpen(url, ai.getSystemInfo(isRegistered)));
        contentPanel.add(btnSupport, strings[28]);

        JLabel lblCoppiedSysInfo = new JLabel(Messages2.getString(strings[30]));
        contentPanel.add(lblCoppiedSysInfo, strings[29]);

        JLabel lblTip = new JLabel(Messages2.getString(strings[21]));
        contentPanel.add(lblTip, strings[45]);

        String str = Messages2.getString(strings[17]);

        if (!isRegistered) {
            str = Messages2.getString(strings[47]);
        }

        JLabel lblPastingIntoYour = new JLabel(str);
        contentPanel.add(lblPastingIntoYour, strings[39]);

        JLabel lblEitherUrlE = new JLabel(Messages2.getString(strings[58]));
        contentPanel.add(lblEitherUrlE, strings[34]);

        String hintText = Messages2.getString(strings[46]);

        if (!isRegistered) {
            hintText = Messages2.getString(strings[8]);
        }

        JLabel label = new JLabel(hintText);
        contentPanel.add(label, strings[16]);
    }

    protected void copyAndOpen(final URL url, String copyStr) {
        StringSelection stringSelection = new StringSelection(copyStr);

        // copy the text to the system clipboard
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        try {
            URI uri = new URI(url.toString());
            // getDesktop is called only after the support check, since it throws where desktop
            // integration is missing.
            Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
            if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
                desktop.browse(uri);
                // Hidden only after the browse request succeeds; if browsing is unavailable, the
                // dialog stays open while the clipboard still holds the text.
                dialog.setVisible(false);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URI or a browse IOException, is logged and
            // swallowed, and the dialog stays visible.
            Log.logger.error(new StringBuilder(strings[18]).append(e.getMessage()).toString());
        }
    }

    protected void addActionButtons(boolean isRegistered, String lvl, AppInfo ai) {
        JRadioButton rdbtnShareYourTips = new JRadioButton(Messages2.getString(strings[35]));
        radioGroup.add(rdbtnShareYourTips);
        contentPanel.add(rdbtnShareYourTips, strings[54]);

        JLabel label = new JLabel(Messages2.getString(strings[25]));
        contentPanel.add(label, strings[51]);

        String str = Messages2.getString(strings[36]);

        if (!isRegistered) {
            str = Messages2.getString(strings[2]);
        }

        JButton btnOpenEmail = new JButton(str);
        // The flag, level and app info are captured when the dialog is built and passed to
        // sendReport on each click.
        btnOpenEmail.addActionListener(event -> sendReport(isRegistered, lvl, ai));
        contentPanel.add(btnOpenEmail, strings[0]);

        JLabel lblYouWillNeed = new JLabel(Messages2.getString(strings[3]));
        contentPanel.add(lblYouWillNeed, strings[42]);
    }

    protected void sendReport(boolean isRegistered, String lvl, AppInfo ai) {
        String trialMsg = AppInfo.getTrialMessage();
        try {
            String emailToAddress = strings[9];
            String emailSubject;
            // Registered users with a non-null trial message get the strings[15] subject;
            // registered users with a null one, and all unregistered users, get strings[33].
            if (isRegistered) {
                emailSubject = String.format(Messages2.getString(strings[15]), ai.getAppName());
                if (trialMsg == null) {
                    emailSubject = String.format(Messages2.getString(strings[33]), ai.getAppName());
                }
            } else {
                emailSubject = String.format(Messages2.getString(strings[33]), ai.getAppName());

            }

            // The body is passed raw; browseWithParams encodes it.
            String emailStr = buildEmailBody(isRegistered, lvl, ai);
            browseWithParams(emailToAddress, emailSubject, emailStr);
        } catch (IOException e) {
            // IOException and URISyntaxException are logged under different prefixes, and no error
            // reaches the user.
            Log.logger.error(new StringBuilder(strings[5]).append(e.getMessage()).toString());
        } catch (URISyntaxException e) {

            Log.logger.error(new StringBuilder(strings[49]).append(e.getMessage()).toString());
        }

    }

    /**
     * Appends introductory text, then environment, summary, details, level and extraInfo, with the
     * separator in strings[38] after most blocks.
     */
    protected String buildEmailBody(boolean isRegistered, String lvl, AppInfo ai) {
        String trialMsg = AppInfo.getTrialMessage();
        StringBuilder emailBody = new StringBuilder();
        if (isRegistered) {
            emailBody.append(String.format(Messages2.getString(strings[37]), ai.getAppName()));
        }
        // Worked cases: registered with a trial message gets only the strings[37] text, registered
        // without one gets both texts, and unregistered gets only strings[52].
        if (!isRegistered || trialMsg == null) {
            emailBody.append(String.format(Messages2.getString(strings[52]), ai.getAppName()));
        }

        emailBody.append(strings[27]);
        emailBody.append(strings[53]);
        emailBody.append(Config.getEnvironment());
        emailBody.append("");
        emailBody.append(Config.getEnvironmentDetails());
        emailBody.append(strings[38]);
        emailBody.append(ai.getSummary());
        emailBody.append(strings[38]);
        emailBody.append(ai.getDetails());
        emailBody.append(strings[38]);
        emailBody.append(strings[32]);
        // StringBuilder appends a null lvl or extraInfo as the text null.
        emailBody.append(lvl);
        emailBody.append(strings[38]);
        emailBody.append(strings[12]);
        emailBody.append(extraInfo);
        emailBody.append(strings[38]);
        return emailBody.toString();
    }

    /**
     * Filled once by the static initializer; every method indexes it by fixed position.
     */
    private static final String[] strings;

    // decodes the string table used by this dialog
    static {
        // Room for 61 entries; count advances by one per processed chunk.
        String[] decoded = new String[61];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Only the first chunk length is fixed; later lengths are read from the character that
        // follows each chunk.
        int chunkLength = 14;
        // Starts at -1 because each pass increments before slicing, so the first chunk starts at 0
        // and later increments step past the length character.
        int offset = -1;
        int key = 73;
        boolean lastPart = false;
        while (encodedLength > 0) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles through seven values by position; for example, positions 1 and 8
                // both use 80, since 8 % 7 is 1.
                switch (pos % 7) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 27;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 56;
                    break;
                }
                // Each char is XORed with key XOR mask; applying the same XOR twice returns the
                // starting value.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned, so equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < encodedLength) {
                // The character's numeric code becomes the next chunk length.
                chunkLength = encoded.charAt(offset);
                continue;
            }
            // Ends the loop once the second source has been consumed.
            if (lastPart) {
                break;
            }
            // Switches to the second source with its own key and first chunk length; lastPart
            // makes this switch happen once.
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 6;
            offset = -1;
            key = 38;
            lastPart = true;
        }
        strings = decoded;
    }

}
