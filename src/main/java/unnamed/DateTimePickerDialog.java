package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimePickerDialog extends JDialog {

    public static final int MODE_DATE_ONLY  = 0;
    public static final int MODE_TIME_ONLY  = 1;
    public static final int MODE_DATE_TIME  = 2;

    private boolean confirmed = false;
    private Calendar calendar;
    private JSpinner hourSpinner, minuteSpinner, secondSpinner;
    private static final String[] strings;
    // Decodes the obfuscated string table
    static {
    	String[] decoded = new String[23];
    	int count = 0;
    	String packed = "";
    	int packedLength = packed.length();
    	char chunkLength = '\u0006';
    	int pos = -1;
    	outer:
    	while (packedLength > 0) {
    		int key = 52;
    		pos++;
    		String chunk = packed.substring(pos, pos + chunkLength);
    		int pass = -1;
    		while (true) {
    			char[] chars = chunk.toCharArray();
    			int index = 0;
    			do {
    				int mask;
    				switch (index % 7) {
    					case 0:
    						mask = 90;
    						break;
    					case 1:
    						mask = 106;
    						break;
    					case 2:
    						mask = 54;
    						break;
    					case 3:
    						mask = 65;
    						break;
    					case 4:
    						mask = 23;
    						break;
    					case 5:
    						mask = 99;
    						break;
    					default:
    						mask = 105;
    						break;
    				}
    				chars[index] = (char) (chars[index] ^ (key ^ mask));
    				index++;
    			} while (index < chars.length);
    			String value = new String(chars).intern();
    			decoded[count++] = value;
    			pos += chunkLength;
    			if (pass == 0) {
    				if (pos >= packedLength) {
    					break outer;
    				}
    				chunkLength = packed.charAt(pos);
    			} else {
    				if (pos < packedLength) {
    					chunkLength = packed.charAt(pos);
    					continue outer;
    				}
    				packed = "";
    				packedLength = packed.length();
    				chunkLength = '\u0002';
    				pos = -1;
    			}
    			key = 46;
    			pos++;
    			chunk = packed.substring(pos, pos + chunkLength);
    			pass = 0;
    		}
    	}
    	strings = decoded;
    }

    /** Erzeuge einen Datum/Zeit Picker initial mit dem aktuellen Zeitpunkt */
    public DateTimePickerDialog(final int mode) {
        this(mode, new Date());
    }

    /** Erzeuge einen Datum/Zeit Picker initial mit dem aktuellen Zeitpunkt */
    public DateTimePickerDialog(final int mode, final boolean visible) {
        this(mode, new Date(), visible);
    }

    /** Erzeuge einen Datum/Zeit Picker initial mit einem bestimmten Zeitpunkt */
    public DateTimePickerDialog(final int mode, final Date initialDate) {
        this(mode, initialDate, true);
    }

    /** Erzeuge einen Datum/Zeit Picker initial mit einem bestimmten Zeitpunkt */
    public DateTimePickerDialog(final int mode, final Date initialDate, boolean visible) {

    	ErrorReporter[] reporters = ReservationFrame.getHooks();

        if (mode == MODE_DATE_ONLY) {
            setTitle(strings[12]);
            if (reporters == null) {
                setTitle(strings[11]);
            }
        } else if (mode == MODE_TIME_ONLY) {
            setTitle(strings[17]);
            if (reporters == null) {
                setTitle(strings[11]);
            }
        } else {
            setTitle(strings[11]);
        }
        setModal(true);

        // ------------------------------------------------------------------------------
        // --- GUI Zeug ---
        final JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new MigLayout("", strings[0], strings[2]));
        setContentPane(contentPanel);

        final JPanel datePanel = new JPanel();
        contentPanel.add(datePanel, strings[7]);
        final JButton timeButton = new JButton(strings[18]);
        datePanel.setLayout(new MigLayout("", strings[10], strings[3]));
        final TitledBorder title = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[13],
                TitledBorder.CENTER, TitledBorder.TOP, null, null);
        datePanel.setBorder(title);

        // Der DatePicker  ------------------------------------------------------
        calendar = Calendar.getInstance();
        calendar.setTime(initialDate);

        // StellvertreterPanel für die Darstellung und Positionierung des JXDatePickers
        final JPanel picherProxyPanel = new JPanel();
        // Der eigentliche DatePicker
        final JXDatePicker picker = new JXDatePicker();
        picker.setDate(calendar.getTime());
        picker.setFormats(new DateFormat[] { new SimpleDateFormat(strings[8]) });
        picherProxyPanel.add(picker);

        if (mode != MODE_TIME_ONLY) {
            datePanel.add(picherProxyPanel, strings[4]);
        }

        // ------------------------------------------------------------------------
        // --- spinner ---
        final JPanel spinnerPanel = new JPanel();

        spinnerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        spinnerPanel.add(new JLabel(strings[22]));
        hourSpinner = new JSpinner(new HourSpinnerModel(this, calendar.get(Calendar.HOUR_OF_DAY)));
        spinnerPanel.add(hourSpinner);
        spinnerPanel.add(new JLabel(strings[1]));
        minuteSpinner = new JSpinner(new MinuteSpinnerModel(this, calendar.get(Calendar.MINUTE)));
        spinnerPanel.add(minuteSpinner);
        spinnerPanel.add(new JLabel(strings[20]));
        secondSpinner = new JSpinner(new SecondSpinnerModel(this, calendar.get(Calendar.SECOND)));
        spinnerPanel.add(secondSpinner);

        if (mode != MODE_DATE_ONLY) {
            datePanel.add(spinnerPanel, strings[16]);
        }

        // ------------------------------------------------------------------------
        // --- Buttons ---
        final JPanel buttonSetPanel = new JPanel();
        contentPanel.add(buttonSetPanel, strings[14]);

        final JButton okButton = new JButton(strings[21]);
        okButton.addActionListener(event -> {
            confirmed = true;
            final Calendar pickerCalender = Calendar.getInstance();
            pickerCalender.setTime(picker.getDate());
            calendar.set(pickerCalender.get(Calendar.YEAR), pickerCalender.get(Calendar.MONTH),
                    pickerCalender.get(Calendar.DAY_OF_MONTH), ((Number)hourSpinner.getValue()).intValue(),
                    ((Number)minuteSpinner.getValue()).intValue(), ((Number)secondSpinner.getValue()).intValue());
            dispose();
        });
        buttonSetPanel.setLayout(new MigLayout("", strings[19], strings[6]));
        buttonSetPanel.add(okButton, strings[15]);
        final JButton cancelButton = new JButton(strings[5]);
        cancelButton.addActionListener(event -> {
            confirmed = false;
            dispose();
        });
        buttonSetPanel.add(cancelButton, strings[9]);
        pack();

        final Dimension displaySize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((displaySize.width- getWidth()) / 2, (displaySize.height - getHeight()) / 2);

        // ------------------------------------------------------------------------
        setAlwaysOnTop(true);
        this.setVisible(visible);

        if (ErrorReporter.getCurrent() == null) {
        	ReservationFrame.setHooks(new ErrorReporter[3]);
        }
    }
    /**
     * Return the confirmation state of this object - that is, if the submit OK-Button was pressed
     * @return true if the OK button was pressed
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    public Date getSelectedDate() {
        return calendar.getTime();
    }

    /** Hours 0-23. */
    static class HourSpinnerModel extends SpinnerNumberModel {

        private static final long serialVersionUID = 1L;

        HourSpinnerModel(DateTimePickerDialog dialog, int value) {
            super(value, 0, 23, 1);
        }
    }

    /** Minutes 0-59. */
    static class MinuteSpinnerModel extends SpinnerNumberModel {

        private static final long serialVersionUID = 1L;

        MinuteSpinnerModel(DateTimePickerDialog dialog, int value) {
            super(value, 0, 59, 1);
        }
    }

    /** Seconds 0-59. */
    static class SecondSpinnerModel extends MinuteSpinnerModel {

        private static final long serialVersionUID = 1L;

        SecondSpinnerModel(DateTimePickerDialog dialog, int value) {
            super(dialog, value);
        }
    }
}
