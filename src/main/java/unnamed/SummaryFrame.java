package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class SummaryFrame implements Supplier<JFrame>
{
    private JPanel contentPanel;
    private JLabel messageLabel;
    final JFrame frame;
    private JLabel pathLabel;

    // Decodes the obfuscated string table.
    static
    {
        final String[] decoded = new String[19];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '2';
        int position = -1;
        outer: while( encodedLength > 0 )
        {
            int key = 46;
            position++;
            String chunk = encoded.substring( position, position + chunkLength );
            int stage = -1;
            while( true )
            {
                final char[] chars = chunk.toCharArray();
                int index = 0;
                do
                {
                    int mask;
                    switch( index % 7 )
                    {
                        case 0:
                            mask = 12;
                            break;
                        case 1:
                            mask = 84;
                            break;
                        case 2:
                            mask = 96;
                            break;
                        case 3:
                            mask = 49;
                            break;
                        case 4:
                            mask = 25;
                            break;
                        case 5:
                            mask = 107;
                            break;
                        default:
                            mask = 57;
                            break;
                    }
                    chars[index] = (char) ( chars[index] ^ ( key ^ mask ) );
                    index++;
                }
                while( index < chars.length );
                final String value = new String( chars ).intern();
                switch( stage )
                {
                    case 0:
                        decoded[count++] = value;
                        if( ( position += chunkLength ) < encodedLength )
                        {
                            chunkLength = encoded.charAt( position );
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if( ( position += chunkLength ) < encodedLength )
                        {
                            chunkLength = encoded.charAt( position );
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0007';
                        position = -1;
                        break;
                }
                key = 83;
                position++;
                chunk = encoded.substring( position, position + chunkLength );
                stage = 0;
            }
        }
        strings = decoded;
    }
    private static final String[] strings;

    public SummaryFrame( final Component parent, final Controller2 controller )
    {
        final boolean readOnlyBeforeOpen = MainWindow4.isReadOnly();
        frame = new JFrame( strings[15] +
                        controller.getName() +
                        strings[4] );
        contentPanel =
                new JPanel();
        frame.setContentPane( contentPanel );
        contentPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
        contentPanel.setLayout(
                new MigLayout( "",
                        strings[8],
                        strings[3] ) );
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Informative messages.
        final JPanel messagePanel = new JPanel();
        messagePanel.setLayout( new MigLayout( "",
                strings[5],
                strings[6] ) );
        contentPanel.add( messagePanel, strings[11] );

        messageLabel = new JLabel( strings[2] );
        messagePanel.add( messageLabel, strings[1] );

        // File name label; the tooltip shows the full path.
        Path fileName = controller.getPath().getFileName();
        pathLabel = new JLabel( strings[0] + fileName + strings[9] + strings[17] );
        pathLabel.setToolTipText( controller.getPath().toString() );
        messagePanel.add( pathLabel, strings[13] );
        pathLabel.addMouseListener( new PathClickListener( this, controller ) );

        // Scrollable list for displaying the summary lines.
        final JPanel listPanel = new JPanel();
        final JScrollPane scrollPane = new JScrollPane( listPanel );
        scrollPane.setViewportBorder( new LineBorder( new Color( 0, 0, 0 ) ) );
        scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        final JScrollBar vsb = scrollPane.getVerticalScrollBar();
        vsb.setUnitIncrement( vsb.getUnitIncrement() * 10 );
        listPanel.setLayout( new BoxLayout( listPanel, BoxLayout.Y_AXIS ) );
        final String attributionLine = strings[16] + controller.getName();
        addLine( attributionLine );
        addGroups( controller.getItemIndex(), listPanel );
        listPanel.add( Box.createVerticalGlue() );
        contentPanel.add( scrollPane, strings[10] );
        final JLabel lblMessages =
                new JLabel( strings[14] );
        lblMessages.setHorizontalAlignment( SwingConstants.CENTER );
        scrollPane.setColumnHeaderView( lblMessages );

        // Button that hides the frame.
        final JPanel buttonPanel = new JPanel();
        contentPanel.add( buttonPanel, strings[7] );
        buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.X_AXIS ) );
        buttonPanel.add( Box.createHorizontalGlue() );
        final JButton btnClose = new JButton( Localizer.get( strings[18], new Object[0] ) );
        btnClose.addActionListener( (final ActionEvent e) ->
        {
            frame.setVisible( false );
        } );
        buttonPanel.add( btnClose );

        // Set properties for the frame.
        frame.pack();
        frame.setLocationRelativeTo( parent );
        frame.setSize( new Dimension( screenSize.width / 3, 2 * screenSize.height / 3 ) );

        if( ArgChecks.getInstance() == null )
        {
            MainWindow4.setReadOnly( !readOnlyBeforeOpen );
        }
    }

    public void show()
    {
        frame.setVisible( true );
        frame.toFront();
        frame.repaint();
        frame.requestFocus();
    }

    private void addGroups( final ItemIndex itemIndex, final JPanel listPanel )
    {
        final boolean alternateFlow = MainWindow4.isAlternateFlow();
        for( final Category category : Category.values() )
        {
            if( itemIndex == null )
            {
                Log.logger.error( strings[12] );
                if( !alternateFlow )
                {
                    return;
                }
            }
            final List<Item4> iList = itemIndex.getItems( category );
            final List<Item4> matches = new ArrayList<>();
            int visibleCount = 0;
            for( final Item4 item : iList )
            {
                if( !item.isHidden() )
                {
                    visibleCount++;
                    matches.add( item );
                }
            }
            if( visibleCount != 0 )
            {
                addGroupRow( listPanel, category, visibleCount, matches );
            }
        }
    }

    private void addGroupRow( final JPanel listPanel, final Category category, final int visibleCount,
            final List<Item4> matches )
    {
        final GroupLabel label = new GroupLabel( category );
        final StringBuilder sb = new StringBuilder();
        String group = "";
        final List<Integer> gIndices = new ArrayList<>();
        sb.append( GroupLabel.formatIndex( visibleCount ) );
        for( final Item4 item : matches )
        {
            if( Strings.isNotEmpty( group ) && !group.equals( item.getGroup() ) )
            {
                if( Strings.isNotEmpty( group ) )
                {
                    sb.append( GroupLabel.formatGroup( group ) ).append( GroupLabel.formatIndices( gIndices ) );
                }
                gIndices.clear();
            }
            gIndices.add( item.getIndex() );
            group = item.getGroup();
        }
        sb.append( GroupLabel.formatGroup( group ) ).append( GroupLabel.formatIndices( gIndices ) );

        label.setSummary( sb.toString() );
        listPanel.add( label );
    }

    /**
     * Replaces the message text with a single line.
     *
     * @param message The message appearing above the list of summary lines
     *                in the frame.
     */
    public void addLine( final String message )
    {
        setLines( new String[] { message } );
    }

    public String getMessage()
    {
        return messageLabel.getText();
    }

    /**
     * Replaces the message text with the given lines, one per line.
     *
     * @param lines The lines shown above the list of summary lines in the frame.
     */
    public void setLines( final String[] lines )
    {
        final StringBuilder sb = new StringBuilder( "" );
        for( final String line : lines )
        {
            sb.append( line ).append( "\n" );
        }
        messageLabel.setText( sb.toString() );
        messageLabel.repaint();
    }

    @Override
    public JFrame get()
    {
        return frame;
    }
}
