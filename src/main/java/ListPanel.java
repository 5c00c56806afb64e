/*
 * Builds a bordered panel that edits one list-valued parameter: a label, a scrolling JList with
 * add, edit and delete buttons, and a button that removes the whole parameter. The ConfigRow
 * constructor creates a fresh label and empty list, wraps them in a DataObj and registers it in
 * the shared DataObj.config_data. The DataObj constructor reuses the label and list already held
 * by that DataObj. Both then call create to lay out the parts. The list dialogs work directly on
 * the same JList, and parameter removal is delegated to the ParamPanel using this panel's name.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListPanel extends JPanel implements ActionListener {
	private JLabel description;

	/**
	 * Shared with the DataObj, so entries changed through the list dialogs change the parameter's
	 * data directly.
	 */
	private JList valuelist;

	private JFrame main_frame;

	/**
	 * Enabled only while the list has a selection; see the listener in create.
	 */
	private JButton listedit, listdel;

	/**
	 * Key passed to ParamPanel.removeParameter.
	 */
	private String name;

	private ParamPanel param_pnl;

	private static final long serialVersionUID = 7526472295622776147L;

	public ListPanel(JFrame main_frame, ConfigRow row, int configRowRef,
			Vector params, boolean removable, ParamPanel param_pnl) {
		this.description = new JLabel("  " + row.getLanguageText());
		DefaultListModel list_data = new DefaultListModel();
		this.valuelist = new JList(list_data);
		DataObj dat = new DataObj(description, row.getName(), valuelist, row
				.getGroup(), row.isRequired(), this);
		// Registers the new DataObj globally; the DataObj constructor below does not register
		// again.
		dat.setConfigRowRef(configRowRef);
		DataObj.config_data.add(dat);
		create(main_frame, dat, configRowRef, params, removable, param_pnl);
	}

	public ListPanel(JFrame main_frame, DataObj data, int configRowRef,
			Vector params, boolean removable, ParamPanel param_pnl) {
		this.description = data.getLabel();
		this.valuelist = data.getList();
		create(main_frame, data, configRowRef, params, removable, param_pnl);
	}

	private void create(JFrame main_frame, DataObj dat, int configRowRef,
			Vector params, boolean removable, ParamPanel param_pnl) {
		this.main_frame = main_frame;
		this.name = dat.getName();
		this.param_pnl = param_pnl;
		JScrollPane listScroll;
		JButton listadd;

		JPanel pnl_grp0 = new JPanel();

		GridBagLayout pnl_layout = new GridBagLayout();
		this.setLayout(pnl_layout);
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		// One row with two equal cells: the label on the left, the list with its buttons on the
		// right.
		pnl_grp0.setLayout(new GridLayout(1, 2, 0, 0));

		pnl_grp0.add(description);

		// The listener refers to listedit and listdel, which are assigned later in this method;
		// this works because it runs only on selection changes after create has finished.
		ListSelectionListener listSelectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				if (valuelist.isSelectionEmpty()) {
					listedit.setEnabled(false);
					listdel.setEnabled(false);

				} else {
					listedit.setEnabled(true);
					listdel.setEnabled(true);
				}
			}
		};

		GridBagLayout listlayout = new GridBagLayout();
		JPanel listpanel = new JPanel();
		URL list_add_url;
		listpanel.setLayout(listlayout);

		listScroll = new JScrollPane();
		valuelist.addListSelectionListener(listSelectionListener);
		// The list spans three columns and rows 0 to 1; the three buttons sit in row 2, one per
		// column.
		listlayout.setConstraints(listScroll, setAllConstraints(0, 0, 3, 2,
				0.0, 0.0));
		listScroll.setViewportView(valuelist);

		listpanel.add(listScroll);

		// Icons are loaded as class-path resources relative to this class.
		list_add_url = ListPanel.class.getResource("images/add.png");
		listadd = new JButton(new ImageIcon(list_add_url));
		listadd.setActionCommand("listadd");
		listadd.addActionListener(this);

		listlayout.setConstraints(listadd, setAllConstraints(0, 2, 1, 1, 1.0,
				0.0));

		listpanel.add(listadd);

		URL list_edit_url;
		list_edit_url = ListPanel.class.getResource("images/data_edit.png");
		listedit = new JButton(new ImageIcon(list_edit_url));
		// Starts disabled because a new list has no selection.
		listedit.setEnabled(false);
		listedit.setActionCommand("listedit");
		listedit.addActionListener(this);

		listlayout.setConstraints(listedit, setAllConstraints(1, 2, 1, 1, 1.0,
				0.0));

		listpanel.add(listedit);

		URL list_delete_url;
		list_delete_url = ListPanel.class.getResource("images/delete.png");
		listdel = new JButton(new ImageIcon(list_delete_url));
		listdel.setEnabled(false);
		listdel.setActionCommand("listdel");
		listdel.addActionListener(this);

		listlayout.setConstraints(listdel, setAllConstraints(2, 2, 1, 1, 1.0,
				0.0));

		listpanel.add(listdel);
		pnl_grp0.add(listpanel);

		// weightx 1.0 gives the list group all extra width, while the delete button in column 2
		// keeps its own size.
		pnl_layout.setConstraints(pnl_grp0, setAllConstraints(0, 0, 1, 2, 1.0,
				0.0));
		this.add(pnl_grp0);
		URL param_del_url = ListPanel.class.getResource("images/pnl_delete.png");
		JButton param_delete_btn = new JButton(new ImageIcon(param_del_url));
		// A non-removable parameter still shows the button, but it cannot be clicked.
		param_delete_btn.setEnabled(removable);
		param_delete_btn.setActionCommand("paradel");
		param_delete_btn.addActionListener(this);

		pnl_layout.setConstraints(param_delete_btn, setAllConstraints(2, 0, 1,
				1, 0.0, 0.0));
		this.add(param_delete_btn);
	}

	/**
	 * Dispatches on the action command set on each button in create.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals("listadd")) {
			ListAddDlg add_dlg = new ListAddDlg(main_frame, valuelist);
			add_dlg.show();
		} else if (ae.getActionCommand().equals("listedit")) {

			ListEditDlg edit_dlg = new ListEditDlg(main_frame, valuelist);
			edit_dlg.show();
		} else if (ae.getActionCommand().equals("listdel")) {
			ListDelDlg del_dlg = new ListDelDlg(main_frame, valuelist);
			del_dlg.show();
		} else if (ae.getActionCommand().equals("paradel")) {
			param_pnl.removeParameter(name, this);
		}
	}

	/**
	 * Builds constraints that fill both directions; only position, span and weights vary.
	 */
	private GridBagConstraints setAllConstraints(int gridx, int gridy,
			int gridwidth, int gridheight, double weightx, double weighty) {
		GridBagConstraints ret_val = new GridBagConstraints();
		ret_val.fill = GridBagConstraints.BOTH;
		ret_val.gridx = gridx;
		ret_val.gridy = gridy;
		ret_val.gridwidth = gridwidth;
		ret_val.gridheight = gridheight;
		ret_val.weightx = weightx;
		ret_val.weighty = weighty;
		return ret_val;
	}

}
