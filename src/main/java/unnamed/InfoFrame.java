package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class InfoFrame extends JFrame
{
	private JPanel contentPane;

	private JTextPane infoPane;

	public static void main(String[] args)
	{
		EventQueue.invokeLater(new InfoWindowTask());
	}

	public InfoFrame()
	{
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		infoPane = new JTextPane();
		infoPane.setContentType(strings[0]);
		infoPane.setEditable(false);
		infoPane.setOpaque(false);
		contentPane.add(infoPane, strings[4]);

		JTextArea aboutArea = new JTextArea();
		contentPane.add(aboutArea, strings[1]);

		JButton closeMyWindowButton = new JButton(strings[6]);
		closeMyWindowButton.addActionListener(new ButtonAction(this));
		contentPane.add(closeMyWindowButton, strings[5]);
	}

	public void setInfoText(String info)
	{
		infoPane.setMaximumSize(new Dimension(100, 50));
		infoPane.setText(new StringBuilder(strings[2]).append(info).append(strings[3]).toString());
	}

	private static final String[] strings;

	static
	{
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\t';
		int position = -1;
		int key = 67;
		boolean secondPart = false;
		// each chunk is preceded by its length and masked with the key and a seven-value cycle
		while (packedLength > 0)
		{
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 121;
						break;
					case 1:
						mask = 89;
						break;
					case 2:
						mask = 107;
						break;
					case 3:
						mask = 57;
						break;
					case 4:
						mask = 31;
						break;
					case 5:
						mask = 55;
						break;
					default:
						mask = 40;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0005';
			position = -1;
			key = 28;
			secondPart = true;
		}

		strings = decoded;
	}

	/** Opens the info window. */
	static class InfoWindowTask implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				new InfoFrame().setVisible(true);
			}
			catch (Exception e)
			{
				Log.logger.error(Log.stackTrace(e));
			}
		}
	}

	/** The close button: closes the window. */
	static class ButtonAction implements java.awt.event.ActionListener
	{
		private final InfoFrame frame;

		ButtonAction(InfoFrame frame)
		{
			this.frame = frame;
		}

		@Override
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			frame.dispose();
		}
	}
}
