/*
 * Shows a modal dialog that displays the license state held by the AppInfo the A0Host supplies,
 * and lets the user activate or deactivate. The constructor builds every panel through initLayout,
 * then packs the dialog or closes it at once, depending on shouldShowDialog. refresh copies the
 * manager's state into the fields and, through updateLicenseFields, updateActivationStatus and
 * updateButtons, writes a LicenseAction name into each button's action command, which the click
 * handlers later read back. Online activation and deactivation run in SwingWorker tasks whose done
 * step refreshes the dialog on the event thread. A static activated flag is shared by every
 * instance, and dispose ends the process whenever the license is not valid.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.SwingWorker;
import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

/**
 * The {@code LicenseDialog} is a modal dialog that shows the current license state and allows
 * activation and deactivation operations.
 */
public class LicenseDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Set once in the static initializer to three file types; both the file chooser's extension
     * filter and the drop check in onFilesDropped use this list.
     */
    private static List<FileType> allowedFileTypes;
    private Icon titleIcon;
    /**
     * Supplies the license manager at construction and the product code used by
     * runActivationDialog.
     */
    A0Host host;
    AppInfo licenseManager;
    /**
     * Bound to Escape in the constructor; it goes through close() so that Escape behaves exactly
     * like the close button.
     */
    ActionListener escapeListener = event -> close();
    /**
     * Its action command holds a LicenseAction name that updateButtons writes and onMainAction
     * reads to decide between activation and deactivation.
     */
    private JButton mainButton;
    /**
     * Disabled while a background task runs and enabled again by the task's finish step.
     */
    JButton actionButton;
    private JTextField companyField;
    private JTextField mailField;
    private JPanel productPanel;
    private JPanel userPanel;
    private JTextField statusField;
    private JTextField messageField;
    private JTextField nameField;
    /**
     * Shows a progress message while a task runs, then an empty text on success or the manager's
     * error message on failure.
     */
    JLabel errorLabel;
    private JPanel buttonBarPanel;
    private JLabel productLabel;
    private JPanel licensePanel;
    private JButton closeButton;
    private JTextField keyField;
    private JTextField activationField;
    /**
     * Its action command tells runActivationDialog whether the support dialog opens for a new
     * activation or for a deactivation.
     */
    JButton keyButton;
    private JTextField productNameField;
    private JButton fileButton;
    /**
     * Static, so it is shared by all dialogs; successful activation in onActivate or ActivateTask
     * sets it, and a successful DeactivateTask clears it.
     */
    static boolean activated;
    /**
     * Filled by the static initializer; entries are picked by index for message keys, icon names,
     * font names and MigLayout constraints.
     */
    private static final String[] STRINGS;

    // decodes the string table used by this dialog
    static {
        // Sized for 118 entries, which covers the highest index read in this class (117); count
        // gives the next free slot.
        String[] table = new String[118];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first segment's length comes from this constant, and each later segment's length is
        // the character stored right after the previous segment.
        char segmentLength = '\u0014';
        // Starts at -1 because pos is incremented before each substring; the first segment
        // therefore starts at 0, and for later segments the increment skips the length character
        // that pos points at.
        int pos = -1;
        // The loop runs through a second data block exactly once after the first one ends; this
        // flag stops it after that second block.
        boolean lastPart = false;
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The key cycles through seven values by position within the segment, and each
                // character is XORed with 43 ^ key; at position 0, for example, the mask is 43 ^
                // 48 = 27.
                switch (index % 7) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 21;
                        break;
                    case 4:
                        key = 77;
                        break;
                    case 5:
                        key = 49;
                        break;
                    default:
                        key = 46;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (43 ^ key));
                index++;
            } while (index < chars.length);
            // Interning lets identical decoded entries share a single String instance.
            table[count++] = new String(chars).intern();
            // Moves pos to the end of the segment; if data remains, the character there gives the
            // next segment's length.
            if ((pos += segmentLength) < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Switches to the second data block, which has its own starting length, and resets pos
            // so that the next increment lands on 0.
            data = "";
            dataLength = ""
                    .length();
            segmentLength = '\u0013';
            pos = -1;
            lastPart = true;
        }
        STRINGS = table;
        // Must run after STRINGS is assigned, because the file type names come from entries of the
        // table.
        allowedFileTypes = List.of(
                new FileType(STRINGS[83]), new FileType(STRINGS[40]), new FileType(STRINGS[28]));
        activated = false;
    }

    /**
     * Returns whether a license has been activated by this dialog.
     *
     * @return true if a license was activated from this dialog
     */
    public static boolean isActivated() {
        return activated;
    }

    /**
     * Creates the license dialog.
     *
     * @param parent the parent window
     * @param host the host that provides license configuration
     */
    public LicenseDialog(Window parent, A0Host host) {
        // With APPLICATION_MODAL, setVisible(true) blocks the caller and the other windows of the
        // application until the dialog is hidden.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        titleIcon = IconLoader.getIcon(STRINGS[91], STRINGS[115], 24);
        this.host = host;
        // Fetched once; every later state read and license operation goes through this manager.
        licenseManager = this.host.getLicenseManager();
        BufferedImage icon = IconLoader.getImage(STRINGS[1]);
        if (icon != null) {
            setIconImage(icon);
        }
        setResizable(false);
        // ResizeListener re-centres the dialog whenever refresh changes its size through setSize
        // or pack.
        addComponentListener(new ResizeListener(this));
        addWindowListener(new WindowCloseListener2(this));
        // Must come before refresh or close can run, since those touch the fields and buttons
        // created here; the constructor never calls refresh, so the fields stay at their initial
        // texts until a caller does.
        initLayout();
        // action and binding for close dialog when escape is pressed
        final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
        // focus.
        getRootPane().registerKeyboardAction(escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // When no dialog is needed, close() runs immediately, so AppContext3 is notified and the
        // activation prompt may appear without the dialog ever being packed or shown.
        if (licenseManager.shouldShowDialog()) {
            pack();
            setLocationRelativeTo(parent);
        } else {
            close();
        }
    }

    /**
     * Falls back to a fixed default kind when either the license info or its product kind is null.
     */
    private ProductKind getProductType() {
        ProductKind result;
        LicenseInfo info = licenseManager.getLicenseInfo();
        if (info == null || info.getProductKind() == null) {
            result = ProductKind.MYSURVEYAPPLICATION;
        } else {
            result = info.getProductKind();
        }
        return result;
    }

    /**
     * Displays the dialog relative to the provided frame.
     *
     * @param frame the frame used for positioning
     */
    public void display(JFrame frame) {
        setLocationRelativeTo(frame);
        setVisible(true);
    }

    /**
     * Disposes the dialog and exits the application when the license is not valid.
     */
    @Override
    public void dispose() {
        // When the license is invalid, the process exits with -1 and super.dispose is never
        // reached; this applies to the window-close path too, because DISPOSE_ON_CLOSE disposes
        // the dialog after windowClosing.
        if (!licenseManager.isLicenseValid()) {
            System.exit(-1);
        }
        super.dispose();
    }

    /**
     * Updates the dialog state based on current licensing information.
     */
    final void refresh() {
        // Both panels are forced visible on every refresh, so getPreferredHeight always includes
        // the user panel afterwards.
        licensePanel.setVisible(true);
        userPanel.setVisible(true);

        productNameField.setText(licenseManager.getProductName());
        // Without a license, the buttons are disabled and the close button gets its non-quit text;
        // updateLicenseFields still runs afterwards in both branches and rewrites the message,
        // status and user fields.
        if (!licenseManager.hasLicense()) {
            productLabel.setText(STRINGS[45]);
            setButtonsEnabled(false);
            messageField.setText(Messages2.getMessage(STRINGS[79]));
            messageField.setForeground(Color.red);
            nameField.setText("");
            mailField.setText("");
            companyField.setText("");
            updateCloseButton(false);
        } else {
            setButtonsEnabled(true);
            updateCloseButton(true);
            productLabel.setText(licenseManager.getProductTitle());
            productNameField.setText(licenseManager.getProductName());
            keyField.setText(licenseManager.getLicenseKey());
            keyField.setToolTipText(licenseManager.getLicenseKey());
        }
        updateLicenseFields();
        // The height comes from component bounds of the last layout, before pack recomputes the
        // size from preferred sizes.
        setSize(getWidth(), getPreferredHeight());
        pack();
    }

    /**
     * Example: if productPanel ends at y 300, a visible userPanel ends at 420 and the button bar
     * is 40 high, the result is 50 + 420 + 40 = 510; with the user panel hidden it is 50 + 300 +
     * 40 = 390.
     */
    private int getPreferredHeight() {
        int y = 50;
        int rHeight = 0;
        rHeight = y + (int) productPanel.getBounds().getMaxY();
        if (userPanel.isVisible())
            rHeight = y + (int) userPanel.getBounds().getMaxY();
        return rHeight + buttonBarPanel.getHeight();
    }

    private void updateLicenseFields() {
        // The manager's message is written first; the branches below may replace it, and any
        // additional message is appended to whatever text ends up there.
        messageField.setText(licenseManager.getLicenseMessage());
        if (licenseManager.isLicenseValid()) {
            updateActivationStatus();

        } else {
            // An invalid license hides all three action buttons through LicenseAction.NONE and
            // logs the error text.
            String error = licenseManager.getErrorMessage();
            messageField.setText(error);
            Log.logger.error(STRINGS[85] + error);
            messageField.setForeground(Color.red);
            updateButtons(LicenseAction.NONE);
            updateCloseButton(false);
        }

        if (licenseManager.hasAdditionalMessage()) {
            messageField.setText(messageField.getText() + " " + Messages2.getMessage(STRINGS[7]));
        }
        // Runs after updateActivationStatus, so the status text and colour set here replace
        // whatever that method put in statusField.
        updateStatusField();
        activationField.setText(licenseManager.getActivationInfo());
        nameField.setText(licenseManager.getUserInfo(UserInfoKey.USER_NAME));
        mailField.setText(licenseManager.getUserInfo(UserInfoKey.USER_MAIL));
        companyField.setText(licenseManager.getUserInfo(UserInfoKey.USER_COMPANY));
    }

    private void updateStatusField() {
        statusField.setText(licenseManager.getStatusText());
        // An error turns the close button to its non-quit form; the else branch leaves the close
        // button as earlier steps set it.
        if (licenseManager.isStatusError()) {
            statusField.setForeground(Color.RED);
            updateCloseButton(false);
        } else {
            statusField.setForeground(Color.BLUE);
        }
    }

    /**
     * Distinguishes three states: activated offers deactivation, activation not needed hides the
     * buttons, and otherwise activation is offered. For one provider type the message text stays
     * as the manager supplied it.
     */
    private void updateActivationStatus() {
        if (licenseManager.isLicenseActivated()) {
            if (licenseManager.getProviderType() != ProviderType.CRYPTLEX) {
                messageField.setText(Messages2.getMessage(STRINGS[110]));
            }
            messageField.setForeground(new Color(0, 130, 0));
            updateCloseButton(true);
            updateButtons(LicenseAction.DEACTIVATE_LICENSE);
            closeButton.setEnabled(true);
        } else if (licenseManager.isActivationNotNeeded()) {
            if (licenseManager.getProviderType() != ProviderType.CRYPTLEX) {
                messageField.setText(Messages2.getMessage(STRINGS[3]));
            }
            messageField.setForeground(new Color(0, 130, 0));
            statusField.setText(Messages2.getMessage(STRINGS[117]));
            messageField.setForeground(Color.blue);
            statusField.setForeground(Color.blue);
            updateButtons(LicenseAction.NONE);
            updateCloseButton(true);
            closeButton.setEnabled(true);
        } else {
            if (licenseManager.getProviderType() != ProviderType.CRYPTLEX) {
                messageField.setText(Messages2.getMessage(STRINGS[32]));
            }
            statusField.setText(Messages2.getMessage(STRINGS[114]) + licenseManager.formatDate((Date) null));
            messageField.setForeground(Color.blue);
            statusField.setForeground(Color.blue);
            updateButtons(LicenseAction.ACTIVATE_LICENSE);
            updateCloseButton(false);
        }
    }

    /**
     * Every branch writes the action's name into the button commands that onMainAction and
     * runActivationDialog read back; NONE hides and disables all three buttons.
     */
    private void updateButtons(LicenseAction action) {
        switch (action) {
            case ACTIVATE_LICENSE:
                // usesPlainButtonText chooses a fixed table string instead of a localized message
                // lookup.
                mainButton.setText(licenseManager.usesPlainButtonText() ? STRINGS[6]
                        : Messages2.getMessage(STRINGS[81]));
                mainButton.setActionCommand(action.name());
                mainButton.setVisible(true);
                mainButton.setEnabled(true);
                // In activation mode, both the key and file buttons depend on manual activation
                // being allowed.
                keyButton.setEnabled(licenseManager.isManualActivationAllowed());
                keyButton.setVisible(true);
                keyButton.setActionCommand(action.name());
                keyButton.setText(Messages2.getMessage(STRINGS[56]));
                fileButton.setText(Messages2.getMessage(STRINGS[50]));
                fileButton.setEnabled(licenseManager.isManualActivationAllowed());
                fileButton.setVisible(true);
                break;
            case DEACTIVATE_LICENSE:
                mainButton.setActionCommand(action.name());
                mainButton.setText(Messages2.getMessage(STRINGS[82]));
                mainButton.setText(licenseManager.usesPlainButtonText() ? STRINGS[22]
                        : Messages2.getMessage(STRINGS[37]));
                mainButton.setEnabled(true);
                mainButton.setVisible(true);
                keyButton.setActionCommand(action.name());
                keyButton.setText(Messages2.getMessage(STRINGS[78]));
                // In deactivation mode, the key button depends on manual deactivation and the file
                // button on file actions being allowed.
                keyButton.setEnabled(licenseManager.isManualDeactivationAllowed());
                keyButton.setVisible(true);
                fileButton.setActionCommand(action.name());
                fileButton.setText(Messages2.getMessage(STRINGS[70]));
                fileButton.setEnabled(licenseManager.isFileActionAllowed());
                fileButton.setVisible(true);
                break;
            default:
                mainButton.setActionCommand(LicenseAction.NONE.name());
                mainButton.setVisible(false);
                mainButton.setEnabled(false);
                keyButton.setActionCommand(LicenseAction.NONE.name());
                keyButton.setVisible(false);
                keyButton.setEnabled(false);
                fileButton.setActionCommand(LicenseAction.NONE.name());
                fileButton.setVisible(false);
                fileButton.setEnabled(false);
                break;
        }
    }

    /**
     * Handles the "activate" action by choosing mode selection or key based activation.
     *
     * @param event the action event
     */
    private void onActivate(ActionEvent event) {
        // Handler for actionButton; the static flag is set and the dialog refreshed only when the
        // chosen path reports success.
        boolean activatedNow = false;

        if (licenseManager.requiresModeSelection()) {
            activatedNow = activateFromFile();
        } else {
            activatedNow = activateWithKey();
        }
        if (activatedNow) {
            activated = true;
            refresh();
        }
    }

    /**
     * Shows the mode selection dialog and stores the chosen mode only when it returns OK_OPTION; a
     * cancel leaves the manager's mode unchanged.
     */
    private boolean activateFromFile() {
        EdfMode initialMode = licenseManager.getMode();
        ModeSelectionDialog selectModeDialog = new ModeSelectionDialog(this, initialMode);
        selectModeDialog.setVisible(true);
        if (selectModeDialog.getResult() != JOptionPane.OK_OPTION)
            return false;
        licenseManager.setMode(selectModeDialog.getMode());
        return true;
    }

    /**
     * Returns true only when the dialog returns OK, the key is non-null and applyLicenseKey
     * accepts it. A null key returns false without a message, and a rejected key shows the
     * manager's error before returning false.
     */
    private boolean activateWithKey() {
        KeyEntryDialog licenseKeyDialog = new KeyEntryDialog(this);
        licenseKeyDialog.setVisible(true);
        if (licenseKeyDialog.getResult() != JOptionPane.OK_OPTION)
            return false;
        String licenseKey = licenseKeyDialog.getEnteredKey();
        if ((licenseKey != null) && !licenseManager.applyLicenseKey(licenseKey)) {
            JOptionPane.showMessageDialog(this,
                    STRINGS[86] + licenseManager.getErrorMessage(), STRINGS[51],
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return licenseKey != null;
    }

    /**
     * Handles the main action button based on the current license action.
     *
     * @param event the action event
     */
    private void onMainAction(ActionEvent event) {
        // The close button is switched to its non-quit form before dispatch; the later refresh
        // restores whichever form the resulting state calls for.
        updateCloseButton(false);
        LicenseAction action = LicenseAction.fromCommand(mainButton.getActionCommand());

        switch (action) {
            case ACTIVATE_LICENSE:
                startActivationTask(event);
                break;
            case DEACTIVATE_LICENSE:
                startDeactivationTask(event);
                break;
            default:
                break;
        }
    }

    /**
     * execute() runs the activation on a worker thread and returns at once, so the progress text
     * appears while the task is still running; finish re-enables actionButton.
     */
    private void startActivationTask(ActionEvent event) {
        setButtonsEnabled(false);
        actionButton.setEnabled(false);
        ActivateTask activateTask = new ActivateTask(this);
        activateTask.execute();
        errorLabel.setText(Messages2.getMessage(STRINGS[47]));
        setButtonsEnabled(false);
        actionButton.setEnabled(false);
    }

    /**
     * Even with b true, the key button still needs manual activation to be allowed and the file
     * button needs file actions to be allowed.
     */
    private void setButtonsEnabled(boolean b) {
        mainButton.setEnabled(b);
        keyButton.setEnabled(b && licenseManager.isManualActivationAllowed());
        fileButton.setEnabled(b && licenseManager.isFileActionAllowed());
    }

    /**
     * Same flow as activation, except that DeactivateTask clears the static flag on success.
     */
    private void startDeactivationTask(ActionEvent event) {
        DeactivateTask deactivateTask = new DeactivateTask(this);
        deactivateTask.execute();
        errorLabel.setText(Messages2.getMessage(STRINGS[0]));
        setButtonsEnabled(false);
        actionButton.setEnabled(false);
    }

    /**
     * Changes only the text and icon of the close button; whichever form is shown, the button
     * still calls close().
     */
    private void updateCloseButton(boolean appQuit) {
        final String closeIconGroup = STRINGS[92];
        if (appQuit) {
            closeButton.setText(Messages2.getMessage(STRINGS[46]));
            closeButton
                    .setIcon(IconLoader.getIcon(closeIconGroup, STRINGS[77], 24));
        } else {
            closeButton.setText(Messages2.getMessage(STRINGS[63]));
            closeButton
                    .setIcon(IconLoader.getIcon(closeIconGroup, STRINGS[10], 24));
        }
    }

    /**
     * Closes the dialog and initiates activation prompt if needed.
     */
    final void close() {
        // close() hides the dialog without disposing it, so the exit check in dispose is not
        // triggered here; an undefined mode shows the activation prompt before the dialog is
        // hidden.
        if (AppContext3.getInstance() != null)
            AppContext3.getInstance().licenseDialogClosed();
        if (licenseManager.getMode() == EdfMode.UNDEFINED) {
            ActivationPrompt.show(this);
        }
        setVisible(false);
    }

    /**
     * Does nothing unless a license was activated through a dialog. Because showNotice is fixed
     * true, the information message is shown and the reset runs whenever an app host is reachable.
     */
    private void confirmReset() {
        if (!isActivated())
            return;
        boolean showNotice = true;
        boolean doReset = false;
        if (showNotice) {
            JOptionPane.showMessageDialog(this, Messages2.getMessage(STRINGS[109]),
                    Messages2.getMessage(STRINGS[34]), JOptionPane.INFORMATION_MESSAGE);
            doReset = true;
        } else {
            int res = JOptionPane.showOptionDialog(this, Messages2.getMessage(STRINGS[53]),
                    Messages2.getMessage(STRINGS[58]), JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, null, null, null);
            if (res == JOptionPane.NO_OPTION)
                doReset = true;
        }
        if (doReset) {
            AppContext4 context = AppContext4.getInstance();
            AppHost2 appHost = (context == null) ? null
                    : context.getAppHost();
            if (appHost != null) {
                appHost.reset();
            }
        }
    }

    /**
     * Initializes the main dialog layout.
     */
    private void initLayout() {
        // DISPOSE_ON_CLOSE means that closing the window first runs close() through
        // WindowCloseListener2 and then disposes the dialog, which exits when the license is
        // invalid.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(Messages2.getMessage(STRINGS[105]));
        getContentPane().setLayout(new MigLayout("", STRINGS[75], STRINGS[90]));

        JPanel panel = new JPanel();
        panel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        panel.setLayout(new MigLayout(STRINGS[21], STRINGS[13], STRINGS[102]));
        JLabel lblMysa = new JLabel("");
        BufferedImage logoImage = IconLoader.getImage(STRINGS[101]);
        if (logoImage != null) {
            lblMysa.setIcon(new ImageIcon(logoImage));
        }
        panel.add(lblMysa, STRINGS[48]);
        getContentPane().add(panel, STRINGS[60]);

        // The reset checkbox is added to the layout but kept hidden.
        JCheckBox resetCheck = new JCheckBox(Messages2.getMessage(STRINGS[62]));
        getContentPane().add(resetCheck, STRINGS[18]);
        resetCheck.setVisible(false);
        // Order matters: the product panel creates the license panel and its buttons, and the
        // bottom panel creates closeButton, which updateCloseButton needs.
        initProductPanel();
        initUserPanel();
        initBottomPanel();
    }

    private void initProductPanel() {
        productPanel = new JPanel();
        productPanel.setBorder(
                new TitledBorder(UIManager.getBorder(STRINGS[116]), Messages2.getMessage(STRINGS[49]),
                        TitledBorder.LEADING, TitledBorder.TOP, null));
        productPanel.setLayout(new MigLayout("", STRINGS[73], STRINGS[52]));

        JLabel productTypeLabel = new JLabel(Messages2.getMessage(STRINGS[27]));
        productPanel.add(productTypeLabel, STRINGS[31]);

        productLabel = new JLabel();
        productLabel.setFont(new Font(STRINGS[54], Font.BOLD, 14));
        productPanel.add(productLabel, STRINGS[33]);

        JLabel productNameLabel = new JLabel(Messages2.getMessage(STRINGS[64]));
        productPanel.add(productNameLabel, STRINGS[26]);

        productNameField = new JTextField();
        // Disabled and non-editable, so the field only displays the product name that refresh
        // writes.
        productNameField.setEnabled(false);
        productNameField.setEditable(false);
        productNameField.setColumns(10);
        productPanel.add(productNameField, STRINGS[41]);

        // The license panel must exist before initButtons runs, because the buttons are added to
        // it.
        initLicensePanel();
        getContentPane().add(productPanel, STRINGS[112]);
    }

    private void initLicensePanel() {
        licensePanel = new JPanel();
        licensePanel.setLayout(new MigLayout(STRINGS[65], STRINGS[16], STRINGS[104]));
        JLabel messageLabel = new JLabel();
        messageLabel.setText(Messages2.getMessage(STRINGS[76]));
        licensePanel.add(messageLabel, STRINGS[38]);
        messageField = new JTextField();
        messageField.setEditable(false);
        licensePanel.add(messageField, STRINGS[30]);
        JLabel statusLabel = new JLabel();
        statusLabel.setText(Messages2.getMessage(STRINGS[71]));
        licensePanel.add(statusLabel, STRINGS[98]);
        statusField = new JTextField();
        statusField.setEditable(false);
        licensePanel.add(statusField, STRINGS[99]);
        JLabel activationLabel = new JLabel();
        activationLabel.setText(Messages2.getMessage(STRINGS[66]));
        licensePanel.add(activationLabel, STRINGS[9]);
        activationField = new JTextField();
        activationField.setFont(new Font(STRINGS[108], Font.PLAIN, 11));
        activationField.setEditable(false);
        licensePanel.add(activationField, STRINGS[72]);
        JLabel keyLabel = new JLabel();
        keyLabel.setText(Messages2.getMessage(STRINGS[113]));
        licensePanel.add(keyLabel, STRINGS[68]);
        keyField = new JTextField();
        keyField.setFont(new Font(STRINGS[108], Font.ITALIC, 10));
        keyField.setEditable(false);
        licensePanel.add(keyField, STRINGS[43]);

        initButtons();

        JPanel errorPanel = new JPanel();
        errorPanel.setLayout(new MigLayout(STRINGS[65], STRINGS[61], STRINGS[111]));
        errorLabel = new JLabel();
        errorLabel.setForeground(Color.red);
        // A single space rather than an empty string keeps the label's row height reserved before
        // any error text appears.
        errorLabel.setText(" ");
        errorPanel.add(errorLabel, STRINGS[24]);

        licensePanel.add(errorPanel, STRINGS[23]);
        productPanel.add(licensePanel, STRINGS[59]);
    }

    private void initButtons() {
        mainButton = new JButton(Messages2.getMessage(STRINGS[100]));
        mainButton.setFont(new Font(STRINGS[108], Font.BOLD, 11));
        licensePanel.add(mainButton, STRINGS[89]);
        mainButton.addActionListener(event -> onMainAction(event));
        // All three buttons start in activation mode until the first updateButtons call.
        mainButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
        keyButton = new JButton(Messages2.getMessage(STRINGS[103]));
        keyButton.addActionListener(event -> runActivationDialog());
        keyButton.setFont(new Font(STRINGS[108], Font.BOLD, 11));
        keyButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
        licensePanel.add(keyButton, STRINGS[69]);
        fileButton = new JButton(Messages2.getMessage(STRINGS[93]));
        fileButton.addActionListener(event -> chooseLicenseFile());
        fileButton.setFont(new Font(STRINGS[108], Font.BOLD, 11));
        fileButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
        // Hands fileButton and onFilesDropped, which takes a File array, to ActionBinder; the
        // binder instance is not kept.
        new ActionBinder(fileButton, this::onFilesDropped);
        licensePanel.add(fileButton, STRINGS[94]);
    }

    private void runActivationDialog() {
        String errorCode = "";
        // The command written by updateButtons decides the mode: ACTIVATE_LICENSE means a new
        // activation, anything else means deactivation.
        boolean newActivation = keyButton.getActionCommand().equals(LicenseAction.ACTIVATE_LICENSE.name());
        String productCode = host.getProductCode();
        String requestCode = HardwareID.getHardwareIDFromHostName();

        // For deactivation, the manager's license file is deleted quietly before the support
        // dialog opens.
        if (!newActivation) {
            File licenseFile = licenseManager.getLicenseFile(false);
            FileUtils.deleteQuietly(licenseFile);
        }
        SupportDialog supportDialog = null;
        // The provider type selects which support dialog class handles the request, and both
        // receive the product code and the hardware ID derived from the host name.
        if (licenseManager.getProviderType() == ProviderType.CRYPTLEX)
            supportDialog = new CryptlexActivationDialog(this, newActivation, productCode, requestCode, licenseManager);
        else
            supportDialog = new SupportDialog(this, newActivation, productCode, requestCode, licenseManager);

        supportDialog.setVisible(true);
        // Refreshes after the support dialog returns, so the display reflects whatever that dialog
        // changed.
        refresh();
    }

    private void chooseLicenseFile() {
        Cleaner chooser = new Cleaner();
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle(Messages2.getMessage(STRINGS[5]));
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        boolean process = false;
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.addChoosableFileFilter(new FileNameExtensionFilter(
                Messages2.getMessage(STRINGS[88]),
                FileType.toExtensions(allowedFileTypes)));
        File selectedFile = null;
        // Repeats the open dialog until a file is chosen or the user cancels; process is set only
        // on cancel, and in that case no file is loaded.
        while (!process && selectedFile == null) {
            int selection = chooser.showOpenDialog(this);
            if (selection == JFileChooser.APPROVE_OPTION) {
                selectedFile = chooser.getSelectedFile();
            } else {
                process = true;
            }
        }
        if (!process) {
            File chooserFile = chooser.getSelectedFile();
            // Loads the chosen file and refreshes; if the license is still not activated
            // afterwards, an error dialog shows the manager's file error.
            licenseManager.loadLicenseFile(chooserFile);
            refresh();
            if (!licenseManager.isLicenseActivated()) {
                JOptionPane.showMessageDialog(this, Messages2.getMessage(STRINGS[44])
                                + licenseManager.getFileError() + STRINGS[29],
                        Messages2.getMessage(STRINGS[106]), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void initBottomPanel() {
        buttonBarPanel = new JPanel();
        buttonBarPanel.setLayout(
                new MigLayout(STRINGS[65], STRINGS[14], STRINGS[42]));
        actionButton = new JButton();
        actionButton.setIcon(IconLoader.getIcon(STRINGS[92],
                STRINGS[67], 24));
        actionButton.setText(Messages2.getMessage(STRINGS[2]));
        // actionButton runs onActivate, while the main button in the license panel runs
        // onMainAction.
        actionButton.addActionListener(event -> onActivate(event));
        buttonBarPanel.add(actionButton, STRINGS[74]);
        closeButton = new JButton(Messages2.getMessage(STRINGS[80]));
        closeButton.addActionListener(event -> close());
        closeButton.setIcon(IconLoader.getIcon(STRINGS[92],
                STRINGS[57], 24));
        buttonBarPanel.add(closeButton, STRINGS[11]);
        getContentPane().add(buttonBarPanel, STRINGS[87]);
    }

    private void initUserPanel() {
        userPanel = new JPanel();
        userPanel.setBorder(
                new TitledBorder(UIManager.getBorder(STRINGS[107]), Messages2.getMessage(STRINGS[8]),
                        TitledBorder.LEADING, TitledBorder.TOP, null));
        userPanel.setLayout(new MigLayout("", STRINGS[19], STRINGS[15]));
        JLabel lblNewLabel_1 = new JLabel();
        lblNewLabel_1.setText(Messages2.getMessage(STRINGS[96]));
        nameField = new JTextField();
        // The user fields are read-only; updateLicenseFields fills them from the manager's user
        // info.
        nameField.setEditable(false);
        userPanel.add(lblNewLabel_1, STRINGS[20]);
        userPanel.add(nameField, STRINGS[84]);
        JLabel lblNewLabel_2 = new JLabel();
        lblNewLabel_2.setText(Messages2.getMessage(STRINGS[17]));
        mailField = new JTextField();
        mailField.setEditable(false);
        userPanel.add(lblNewLabel_2, STRINGS[35]);
        userPanel.add(mailField, STRINGS[4]);
        JLabel lblNewLabel_3 = new JLabel();
        lblNewLabel_3.setText(Messages2.getMessage(STRINGS[95]));
        companyField = new JTextField();
        companyField.setEditable(false);
        userPanel.add(lblNewLabel_3, STRINGS[55]);
        userPanel.add(companyField, STRINGS[36]);
        getContentPane().add(userPanel, STRINGS[25]);
    }

    /**
     * Only the first file is used and the rest are ignored. A file whose type is not in
     * allowedFileTypes is skipped without any message; otherwise the flow matches
     * chooseLicenseFile.
     */
    private void onFilesDropped(File[] files) {
        if (StringUtils.isEmpty(files))
            return;
        File file = files[0];
        // only accept supported license file types
        if (!allowedFileTypes.contains(FileType.fromFile(file)))
            return;

        licenseManager.loadLicenseFile(file);
        refresh();
        if (!licenseManager.isLicenseActivated()) {
            JOptionPane.showMessageDialog(this, Messages2.getMessage(STRINGS[97])
                            + licenseManager.getFileError() + STRINGS[39],
                    Messages2.getMessage(STRINGS[12]), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Keeps the dialog centred on its owner when its size changes. */
    static class ResizeListener extends ComponentAdapter {
        private final LicenseDialog dialog;

        ResizeListener(LicenseDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void componentResized(ComponentEvent e) {
            // Runs after each resize caused by refresh; a null owner centres the dialog on the
            // screen.
            dialog.setLocationRelativeTo(dialog.getOwner());
        }
    }

    /** Closing the window closes the dialog as its close button does. */
    static class WindowCloseListener2 extends WindowAdapter {
        private final LicenseDialog dialog;

        WindowCloseListener2(LicenseDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void windowClosing(WindowEvent e) {
            // Routes the window's close button through the same close() used by Escape and the
            // close button.
            dialog.close();
        }
    }

    /** Activates the licence online in the background, then shows the outcome. */
    static class ActivateTask extends SwingWorker<Boolean, Void> {
        final LicenseDialog dialog;

        ActivateTask(LicenseDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        protected Boolean doInBackground() {
            // Runs on the worker thread, not the event thread, so the manager is called off the
            // event dispatch thread here.
            return dialog.licenseManager.activate();
        }

        @Override
        protected void done() {
            boolean ok;
            try {
                // done() runs on the event thread after the background work ends, so get() returns
                // without waiting; an exception counts as failure.
                ok = get();
            } catch (InterruptedException | java.util.concurrent.ExecutionException e) {
                ok = false;
            }
            finish(ok);
        }

        /**
         * Shared by both tasks: clears the error text on success or shows the manager's error on
         * failure, refreshes the dialog and re-enables actionButton.
         */
        void finish(boolean ok) {
            dialog.errorLabel.setText(ok ? "" : dialog.licenseManager.getErrorMessage());
            if (ok) {
                activated = true;
            }
            dialog.refresh();
            dialog.actionButton.setEnabled(true);
        }
    }

    /** Deactivates the licence online in the background, then shows the outcome. */
    static class DeactivateTask extends ActivateTask {
        /**
         * Reuses done() from ActivateTask and replaces only the background call and the final
         * state update.
         */
        DeactivateTask(LicenseDialog dialog) {
            super(dialog);
        }

        @Override
        protected Boolean doInBackground() {
            return dialog.licenseManager.deactivate();
        }

        @Override
        void finish(boolean ok) {
            dialog.errorLabel.setText(ok ? "" : dialog.licenseManager.getErrorMessage());
            if (ok) {
                // Successful deactivation clears the static flag, so isActivated() reports false
                // for every dialog.
                activated = false;
            }
            dialog.refresh();
            dialog.actionButton.setEnabled(true);
        }
    }
}
