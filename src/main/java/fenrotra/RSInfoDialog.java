package fenrotra;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

/**
 * Info dialog of the Hilfe menu: shows the program's name and closes with its OK button.
 */
public class RSInfoDialog extends JDialog {
	JPanel mMainPanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout(0, 15);
	JLabel mTL_Name = new JLabel();
	JButton mButton_OK = new JButton();

	public RSInfoDialog(Frame parent) {
		super(parent);
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// Packed here so that the caller can centre the dialog by its preferred size. The window
		// is released again, so it opens where the caller puts it and not where pack made it.
		pack();
		removeNotify();
	}

	private void jbInit() throws Exception {
		setTitle("Info");
		mMainPanel.setLayout(borderLayout1);
		mMainPanel.setBorder(BorderFactory.createEmptyBorder(20, 40, 10, 40));
		mTL_Name.setHorizontalAlignment(SwingConstants.CENTER);
		mTL_Name.setText("FenroTra");
		mButton_OK.setText("OK");
		mButton_OK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mButton_OK_actionPerformed(e);
			}
		});
		mMainPanel.add(mTL_Name, BorderLayout.CENTER);
		mMainPanel.add(mButton_OK, BorderLayout.SOUTH);
		getContentPane().add(mMainPanel);
	}

	void mButton_OK_actionPerformed(ActionEvent e) {
		dispose();
	}
}
