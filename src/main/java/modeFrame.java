/*
 * Builds the main window: a toolbar and a Configuration/Help menu, a station panel above a
 * parameter panel, and a status bar at the bottom. Toolbar buttons and menu items share action
 * command strings, so both reach the same handlers through actionPerformed. The selected language
 * is kept as a 1-based index in the static ConfigReader.language, and setTexts relabels every
 * control from ConfigReader.allTexts for that index. Send and reset both walk the shared static
 * DataObj.config_data vector, checking entries against ConfigReader.allParameters. Both send
 * controls start disabled.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class modeFrame extends JFrame implements ActionListener {
private static final long serialVersionUID = 7526472295622776147L;

private StationPanel station_pnl;
private ParamPanel   param_pnl;
/**
 * Language names from the config file; the name at position i is language number i + 1.
 */
private Vector 		 lang;

/* Menupunkte */
private JMenu		  m_conf;
private JMenu		  m_help;

private JMenuItem 	  conf_add;
public JMenuItem 	  conf_send;
private JMenuItem 	  conf_reset;

private JMenuItem     mi_exit;
private JMenuItem     help_about;

/* Toolbar Komponenten */
public JButton 		 sendconf;
private JButton 	 param_add;
private JButton		 resetconf;
private JComboBox	 languageCB;


/* Statusbar */
public static MyStatusBar	statusbar;

 	
public modeFrame( String title ) {
	super( title );
	// This size does not last, because pack() at the end of the constructor resizes the frame to
	// its components' preferred sizes.
	this.setSize(640, 550);
	
	getContentPane().setLayout(new BorderLayout());
	setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	
	// The file must be read before lang is used to fill the combo box below.
	ConfigReader cr = new ConfigReader("config/op_config.cfg");
	cr.readConfigFile();
	lang = cr.getLanguages();
	// Index 1 is the first name in lang, which matches the combo box's initial selection.
	ConfigReader.language = 1;
	
	/* Toolbar */
	JToolBar m_tb = new JToolBar();
	
	sendconf = new JButton("Send configuration");
	sendconf.setEnabled(false);
	sendconf.setActionCommand("SEND_CONF");
	sendconf.addActionListener(this);
	
	param_add = new JButton("Add parameter");
	param_add.setActionCommand("ADD_PARAM");
	param_add.addActionListener(this);
	
	m_tb.add(param_add);
	m_tb.add(sendconf);
	
	resetconf = new JButton("Reset configuration");
	resetconf.setActionCommand("RESET_CONF");
	resetconf.addActionListener(this);
	
	m_tb.add(resetconf);
	m_tb.addSeparator();
	
	languageCB = new JComboBox(lang);
	languageCB.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent ie) {											   
			JComboBox cb = (JComboBox)ie.getSource();
			String name;
			
			int i;
			// Maps the selected name to its 1-based index; with lang = [A, B], choosing B sets
			// language 2. There is no break, so each matching name sets the index and relabels
			// again.
			for (i = 0; i < lang.size(); i++) {
				name = (String)lang.elementAt(i);
				if (cb.getSelectedItem().equals(name)) {
					ConfigReader.language = i + 1;
					setTexts();
				}
			}
		}	
	});
	m_tb.add(languageCB);
	
	getContentPane().add(m_tb, BorderLayout.NORTH);
	
	/* Statusbar */
	JPanel status = new JPanel();
	status.setLayout(new BorderLayout());
	
	statusbar = new MyStatusBar();
	status.add(statusbar, BorderLayout.CENTER);
	
	getContentPane().add(status, BorderLayout.SOUTH);
	
	/* Seiteneinteilung */
	
	GridBagLayout gridbag = new GridBagLayout();
	JPanel main_pnl = new JPanel();
	main_pnl.setLayout(gridbag);
	
	/* Stationsauswahl Panel */
	station_pnl = new StationPanel( this );
	// Row 0 gets zero weights, so the station panel keeps its preferred height.
	gridbag.setConstraints(station_pnl, setAllConstraints(0, 0, 1, 1, 0.0, 0.0));
	
	/* Parameter */
	param_pnl = new ParamPanel( this );
	// Weights of 1.0 give the parameter panel all extra space when the frame grows.
	gridbag.setConstraints(param_pnl, setAllConstraints(0, 1, 1, 3, 1.0, 1.0));
	
	main_pnl.add(station_pnl);
	// The station panel needs the parameter panel as soon as both exist.
	station_pnl.setParamPanel(param_pnl);
	main_pnl.add(param_pnl);
	
	getContentPane().add(main_pnl, BorderLayout.CENTER);
	
	/* Menu */
	
	JMenuBar menu = new JMenuBar();
	
	/* Hauptmenu */
	m_conf = new JMenu("Configuration");
	
	conf_add = new JMenuItem("Add Parameter");
	conf_add.setActionCommand("ADD_PARAM");
	conf_add.addActionListener(this);
	
	conf_send = new JMenuItem("Send Configuration");
	conf_send.setActionCommand("SEND_CONF");
	conf_send.setEnabled(false);
	conf_send.addActionListener(this);
	
	conf_reset = new JMenuItem("Reset Configuration");
	conf_reset.setActionCommand("RESET_CONF");
	conf_reset.addActionListener(this);
	
	
	m_conf.add(conf_add);
	m_conf.addSeparator();
	m_conf.add(conf_send);
	m_conf.add(conf_reset);
	m_conf.addSeparator();
	mi_exit = new JMenuItem("Exit");
	mi_exit.setActionCommand("EXIT");
	mi_exit.addActionListener(this);
	m_conf.add(mi_exit);
	
	menu.add(m_conf);
	
	m_help = new JMenu("Help");
	
	help_about = new JMenuItem("About");
	help_about.setActionCommand("ABOUT");
	help_about.addActionListener(this);
	m_help.add(help_about);
	
	menu.add(m_help);
		
	setJMenuBar(menu);
	
	/* GUI mittig positionieren */
    this.pack(); 
  
    Dimension frameSize = this.getSize(); 
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Centers the frame: on a 1920x1080 screen a 640x550 frame lands at (640, 265).
    this.setLocation((screenSize.width - frameSize.width) / 2, 	
    				 (screenSize.height - frameSize.height)/2);
    
}

/**
 * Returns a fresh constraint that fills its cell in both directions at the given cell, span and
 * weights.
 */
private GridBagConstraints setAllConstraints(int xpos, int ypos, int xanz, 
											 int yanz, double perx, double pery) {
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.fill = GridBagConstraints.BOTH;
	gbc.gridx = xpos; gbc.gridy = ypos; gbc.gridwidth = xanz;
	gbc.gridheight = yanz; gbc.weightx = perx; gbc.weighty = pery;
	
	return gbc;
	
} 

/* Methoden für die Ereignisbehandlung */
private void resetConfiguration() {
	// The index is stepped back after each removal so the next pass re-reads slot i, because the
	// following entry moves into it when the current one leaves the vector.
	for (int i = 0; i < DataObj.config_data.size(); i++) {
		DataObj od = (DataObj)DataObj.config_data.elementAt(i);
		// A reference of -1 has no ConfigRow, so such entries are always removed.
		if (od.getConfigRowRef() == -1) {
			param_pnl.removeParameter(od.getName(), od.getComponent());
			i--;
		} else {
			ConfigRow cr = (ConfigRow)ConfigReader.allParameters.elementAt(od.getConfigRowRef());
			// Optional parameters are removed; required ones stay and are reset.
			if (!cr.isRequired()) {
				param_pnl.removeParameter(od.getName(), od.getComponent());
				i--;
			} else {
				// Text gets the default string, a bool gets the default value, and a list is
				// emptied; any other kind is left unchanged.
				if (od.isText())
					od.setText(cr.getDefaultString());
				else if (od.isBool())
					od.setBool(cr.getDefaultValue());
				else if (od.isList())
					((DefaultListModel)od.getList().getModel()).clear();
			}
		}
	}
}

private void addParameter() {
	ParamAddDlg pad = new ParamAddDlg(this, param_pnl );
	pad.show();
}

private void warnMessage(String name) {
	Object[] options = { "OK" };
	// Both the fixed words and the parameter name go through translation, and a name without a
	// translation is shown as is.
	JOptionPane.showOptionDialog(null, getCurrentLang("ValParam") + " " + getCurrentLang(name) + 
						" " + getCurrentLang("missing"), 
									 	 "Warning", 
										 JOptionPane.DEFAULT_OPTION, 
										 JOptionPane.WARNING_MESSAGE, 
										 null, options, options[0]);
}

/**
 * Returns "nothing" when every required text or list entry in a group whose state is 1 has a
 * value. Otherwise it returns the name of the last one found missing. Bool entries are never
 * checked, and with two empty fields only the later one is reported.
 */
private String mustParameterSet() {
	String returnname = "nothing";
	
	for (int i = 0; i < DataObj.config_data.size(); i++) {		
		DataObj od = (DataObj)DataObj.config_data.elementAt(i);
		if (od.isRequired() && (param_pnl.getGroupMemberState(od.getGroup()) == 1)) {
			if (od.isText()) {
				if (od.getText().equals("")) {
					returnname = od.getName();
				}
			} else if (od.isList()) {
				if (((DefaultListModel)od.getList().getModel()).isEmpty()) {
					returnname = od.getName();
				}
			}
		}
	}
	
	return returnname;
}

/**
 * Returns the first text whose key and language both match. If there is no match it returns the
 * key itself, so an untranslated label shows its key.
 */
private String getCurrentLang(String name) {
	int i;
	for (i = 0; i < ConfigReader.allTexts.size(); i++) {
		LanguageText lt = (LanguageText)ConfigReader.allTexts.elementAt(i);
		if (lt.isSysText(name)) {
			if (lt.isLanguage(ConfigReader.language)) {
				return lt.getText();
			}							
		}
	}
	return name;	
}

private void setTexts() {
							
		// Menu items and toolbar buttons reuse the same keys, so both show identical wording.
		m_conf.setText(getCurrentLang("configuration"));
		m_help.setText(getCurrentLang("help"));
		conf_add.setText(getCurrentLang("add_param"));
		conf_send.setText(getCurrentLang("send_conf"));
		conf_reset.setText(getCurrentLang("reset_conf"));
		help_about.setText(getCurrentLang("about")); 
		mi_exit.setText(getCurrentLang("exit"));
		
		sendconf.setText(getCurrentLang("send_conf"));
		param_add.setText(getCurrentLang("add_param"));
		resetconf.setText(getCurrentLang("reset_conf"));
		
		// The panels relabel their own controls from the same language index.
		station_pnl.setTexts();
		param_pnl.setTexts();
}

public void actionPerformed(ActionEvent e) {
	if( "SEND_CONF".equals(e.getActionCommand()) ) {
		String missing = mustParameterSet();
		// "nothing" is the marker mustParameterSet returns when no required value is missing.
		if (missing.equals("nothing"))
			station_pnl.ParamSend();
		else 
			warnMessage(missing);
	} else if ( "RESET_CONF".equals(e.getActionCommand()) ) {
		resetConfiguration();
	} else if ( "ADD_PARAM".equals(e.getActionCommand())) {
		addParameter();
	} else if ( "ABOUT".equals(e.getActionCommand())) {
		HelpDlg hilfe = new HelpDlg(this);
		hilfe.show();
	} else if ( "EXIT".equals(e.getActionCommand())) {
		// The window is hidden and released before the JVM exits with status 0.
		this.hide();
		this.dispose();
		System.exit( 0 );
	}
}
}
