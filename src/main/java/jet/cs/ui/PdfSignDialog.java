/*
 * Shows a modal, fixed-size dialog that collects a digital ID file path and its password, a
 * signing method, and reason, location and contact text for signing a PDF. The constructor builds
 * every component, places it with absolute coordinates, fills the two combo boxes and preselects a
 * reason. Callers show the dialog, which blocks until it is disposed, then call isOK and read the
 * public fields. OK passes the chosen file and password to APIUtil.checkDigitalIDFileAndPassword
 * and closes only when that returns null, while Cancel closes with isOK false.
 */
package jet.cs.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jet.cs.util.APIUtil;

public class PdfSignDialog extends JDialog implements ActionListener {

	private JLabel 		lblImportId;
	private JLabel 		lblMethod;
	public  JComboBox 	cbbMethod; 
	private JPanel 		panelDigitalId;
	private JLabel 		lblDigitalIdFile;
	public  JTextField 	tfDigitalID;
	private JButton	 	btnBrowse;
	private JLabel 		lblPathExample;
	private JLabel 		lblUserPassword;
	public  JPasswordField tfUserPassword;
	private JPanel 		panelOptions;
	private JLabel 		lblReason;
	public  JComboBox 	cbbReason;
	private JLabel 		lblLocation;
	public  JTextField 	tfLocation;
	private JLabel 		lblContact;
	public  JTextField 	tfContact;
	private JButton	 	btnOk;
	private JButton	 	btnCancel;
	private JButton	 	btnHelp;
		
	private Frame 		owner = null;
	/**
	 * Read through isOK; it is false unless OK passes verification, and Cancel sets it back to
	 * false.
	 */
	private boolean     accepted = false; 

	/**
	 * Added to cbbMethod in array order, so the first entry is the initial selection.
	 */
	private String[]    methodOptions = {"Windows Certificate Security","Default Certificate Security","VeriSign Digital Signatures"};
	/**
	 * selectDefaultReason preselects index 4 of this array, so reordering the entries changes the
	 * default reason.
	 */
	private String[]    reasonOptions = {"None","I am the author of this document","I have reviewed this document",
										 "I am approving this document","I attest to the accuracy and integrity of this document",
										 "I agree to the terms defined by the placement of my signature on this document",
										 "I agree to 'specified' portions of this document"};

	
	// constructor
	public PdfSignDialog(Frame owner){
		super(owner);
		this.owner = owner;
		initDialog();
	}

	private void initDialog(){
		// Because the dialog is modal, the caller's setVisible(true) blocks until dispose is
		// called from actionPerformed.
		setModal(true);
		setTitle("Sign Digital ID");
		// With a null layout every component depends on the setBounds calls in layoutComponents,
		// and a component added without bounds has zero size.
		getContentPane().setLayout(null);
		setSize(610, 440);
		setResizable(false);
		
		lblImportId   	 = new JLabel("Import a Digital ID to use");
		lblMethod     	 = new JLabel("Method:");
		cbbMethod  		 = new JComboBox();
		panelDigitalId	 = new JPanel();
		lblDigitalIdFile = new JLabel("Digital ID File:");
		tfDigitalID	   	 = new JTextField();
		btnBrowse  	  	 = new JButton("Browse...");
		lblPathExample 	 = new JLabel("[e.g. C:\\...\\digitalID.pfx]");
		lblUserPassword  = new JLabel("User Password:");
		tfUserPassword   = new JPasswordField();
		panelOptions	 = new JPanel();
		lblReason		 = new JLabel("Reason for signing document (select or edit)");
		cbbReason 	  	 = new JComboBox();
		lblLocation		 = new JLabel("Location, e.g. city name (optional)");
		tfLocation    	 = new JTextField();
		lblContact		 = new JLabel("Your contact information, e.g. your phone number (optional)");
		tfContact     	 = new JTextField();
		btnOk    		 = new JButton("OK");
		btnCancel    	 = new JButton("Cancel");
		btnHelp    		 = new JButton("Help");
	
		// The components must already exist here, because layoutComponents positions them, wires
		// their listeners and fills the combos.
		layoutComponents();
	}
	
	private void layoutComponents(){
		// digital id
		lblImportId.setBounds(30,10,300, 20);
		// The child bounds that follow are relative to this panel, which also uses a null layout.
		panelDigitalId.setBounds(10, 40, 450, 130);
		panelDigitalId.setLayout(null);
		lblMethod.setBounds(20, 10, 100, 20);
		cbbMethod.setBounds(150, 10, 260, 20);
		lblDigitalIdFile.setBounds(20, 40, 100, 20);
		tfDigitalID.setBounds(150, 40, 150, 20);
		btnBrowse.setBounds(320, 40, 90, 20);
		lblPathExample.setBounds(150, 70, 260, 20);
		lblUserPassword.setBounds(20, 100, 100, 20);
		tfUserPassword.setBounds(150, 100, 260, 20);
		
		panelDigitalId.add(lblMethod);
		panelDigitalId.add(cbbMethod);
		panelDigitalId.add(lblDigitalIdFile);
		panelDigitalId.add(tfDigitalID);
		panelDigitalId.add(btnBrowse);
		panelDigitalId.add(lblPathExample);
		panelDigitalId.add(lblUserPassword);
		panelDigitalId.add(tfUserPassword);

		// options
		panelOptions.setBounds(30, 180, 450, 200);
		panelOptions.setBorder(BorderFactory.createTitledBorder("  Option  "));
		panelOptions.setLayout(null);
		lblReason.setBounds(20, 20, 400, 20);
		cbbReason.setBounds(20, 50, 400, 20);
		lblLocation.setBounds(20, 80, 400, 20);
		tfLocation.setBounds(20, 110, 400, 20);	
		lblContact.setBounds(20, 140, 400, 20);
		tfContact.setBounds(20, 170, 400, 20);
		
		// mnemonics 
		lblReason.setDisplayedMnemonic('R');
		lblReason.setLabelFor(cbbReason);
		lblLocation.setDisplayedMnemonic('L');
		lblLocation.setLabelFor(tfLocation);
		lblContact.setDisplayedMnemonic('Y');
		lblContact.setLabelFor(tfContact);
	
		panelOptions.add(lblReason);
		panelOptions.add(cbbReason);
		panelOptions.add(lblLocation);
		panelOptions.add(tfLocation);
		panelOptions.add(lblContact);
		panelOptions.add(tfContact);
		
		btnOk.setBounds(490, 10, 90, 25);
		btnCancel.setBounds(490, 40, 90, 25);
		btnHelp.setBounds(490, 90, 90, 25);	
		
		// add listener to the components
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		btnBrowse.addActionListener(this);
		// With cbbReason registered here, its action events reach actionPerformed, which switches
		// it to editable.
		cbbReason.addActionListener(this);
		
		// add components to the Form Background
		getContentPane().add(lblImportId);
		getContentPane().add(panelDigitalId);
		getContentPane().add(panelOptions);
		getContentPane().add(btnOk);
		getContentPane().add(btnCancel);
		getContentPane().add(btnHelp);
		
		// Pressing Enter in any field activates OK, so it runs the same verification.
		getRootPane().setDefaultButton(btnOk);	
		
		// fill the combo box
		for(int i=0;i<methodOptions.length;i++){
			cbbMethod.addItem(methodOptions[i]);
		}
		
		for(int i=0;i<reasonOptions.length;i++){
			cbbReason.addItem(reasonOptions[i]);
		}
		// This must follow the fill loop, because index 4 needs at least five entries in
		// cbbReason.
		selectDefaultReason();
	}

	private void selectDefaultReason(){
		cbbReason.setSelectedIndex(4);
	}
	
	// button actions performed	
	public void actionPerformed(ActionEvent e){
	    Object source = e.getSource();
	    if (source == btnOk){
	    	// Set to true first; verifyDigitalId clears it when the check fails, which keeps the
	    	// dialog open for another attempt.
	    	accepted = true;
	    	// verify the digital ID before closing the dialog
	    	verifyDigitalId();
	    	if (accepted) {
	    		this.dispose(); 
	    	}
	    }
	    if (source == btnCancel){
	    	accepted = false;
	    	this.dispose(); 
	    }
	    if(source == btnBrowse){
	    	browseForDigitalId(e);
	    }
	    if (source == cbbReason){
	    	// Lets the user type a custom reason after picking one, and nothing sets the combo
	    	// back to non-editable.
	    	cbbReason.setEditable(true);
	    }
	 }
	
	private void verifyDigitalId(){
		// If the path cannot be opened, the stack trace is printed and fileIn stays null when it
		// is passed to the check.
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(tfDigitalID.getText());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		};

		// A null return means the file and password passed the check, and any other value is shown
		// to the user as the error text.
		String retMsg = APIUtil.checkDigitalIDFileAndPassword(fileIn, tfUserPassword.getText());
		if (retMsg!= null){
			JOptionPane.showMessageDialog(new Frame(),retMsg,"Error",JOptionPane.ERROR_MESSAGE );
			accepted = false;
		}
	}

	private void browseForDigitalId(ActionEvent e){
		JFileChooser fc = new JFileChooser();
		// A new chooser is built on each click, so a cancelled chooser leaves getSelectedFile
		// null, which the check below handles.
		fc.showOpenDialog(this);
		File file = fc.getSelectedFile();
		// nothing chosen (dialog cancelled)
		if (file == null) {
			return;
		}
		file.getName();
		String strPath = file.getPath();
		// The full path is also set as the tooltip, so a path wider than the 150-pixel field can
		// still be read.
		tfDigitalID.setText(strPath);
		tfDigitalID.setToolTipText(strPath);
	}

	/**
	 * Meaningful once the modal dialog returns; it is true only when OK was pressed and the
	 * digital ID check returned null.
	 */
	public boolean isOK(){
		return accepted;
	}
}
