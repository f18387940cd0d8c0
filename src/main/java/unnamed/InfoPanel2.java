/*
 * Builds a Swing panel holding a text label, a ProgressBar and a hidden, disabled icon button,
 * laid out with MigLayout constraints taken from a strings table decoded in the static block.
 * Callers reach the label and the progress bar through the getters, and setLabelText replaces the
 * label text. Construction also reads FilterPanel's shared current value and, when it is set,
 * passes a five-element array of nulls to ErrorReporter.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class InfoPanel2 extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final String[] strings;

    /**
     * Uses the same chunked scheme as FilterPanel, with its own keys, masks, first-chunk lengths
     * and a 13-entry table.
     */
    static
    {
        String[] decoded = new String[13];
        int count = 0;

        // Two length-prefixed blobs, each XOR-ed with its own key
        String blob = "";
        int blobLength = "".length();
        int key = 58;
        int chunkLength = 12;
        int pos = -1;
        boolean lastBlob = false;

        // Each pass decodes one chunk; the character after a chunk gives the next chunk length
        // within the same blob.
        while (blobLength > 0)
        {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 6;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            pos += chunkLength;
            if (pos < blobLength)
            {
                chunkLength = blob.charAt(pos);
                continue;
            }

            if (lastBlob)
            {
                break;
            }

            // Moves to the second blob with a new key and first-chunk length, starting again from
            // position 0.
            lastBlob = true;
            blob = "";
            blobLength = "".length();
            key = 107;
            chunkLength = 21;
            pos = -1;
        }

        strings = decoded;
    }

    public ProgressBar getContent()
    {
        return content;
    }

    public TextLabel getLabel()
    {
        return label;
    }

    public void setLabelText(String text)
    {
        label.setText(text);
    }

    public void setPresenter(AppContext4 presenter)
    {
        this.presenter = presenter;
    }

    public InfoPanel2(AppContext4 presenter)
    {
        super();
        
        this.presenter = presenter;
        
        setLayout(new MigLayout(strings[3], strings[8], strings[0]));
        
        // The shared value is read once here and checked after the components are built.
        String e = FilterPanel.getCurrent();
        
        labelPanel = new JPanel();
        
        add(labelPanel, strings[12]);
        
        labelPanel.setLayout(new MigLayout(strings[1], strings[11], strings[4]));
        
        label = new TextLabel("");
        
        // The label uses the plain style at the fontSize constant, 11 points.
        label.setLabelFont(new Font(strings[10], Font.PLAIN, fontSize));
        
        labelPanel.add(label, strings[2]);

        content = new ProgressBar(false);
        labelPanel.add(content);
        
        // Built disabled and invisible with a listener that does nothing, so as built here it can
        // never be clicked.
        JButton button = new JButton("");
        button.setEnabled(false);
        button.setVisible(false);
        button.setSize(30, 50);
        button.setIcon(IconLoader.loadIcon(strings[9], strings[6], 12));
        labelPanel.add(button, strings[5]);
        
        button.addActionListener((ActionEvent) -> {});
        
        if(e!=null) {
            // The array passed here has five elements, all null.
            ErrorReporter.report(new String[5]);
        }
    }

    /**
     * Created in the constructor; callers get it through getContent.
     */
    private ProgressBar content = null;
    
    private AppContext4 presenter = null;
    
    private JPanel labelPanel;
    
    private TextLabel label;
    
    private final static String defaultText = strings[7];
    
    private final static int fontSize = 11; 
}
