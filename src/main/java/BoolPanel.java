/*
 * Shows one yes/no parameter as a bordered row with its text label, two radio buttons, and help
 * and delete buttons, and keeps the choice in value as 1 or 0. The first constructor builds the
 * label and buttons from a ConfigRow, wraps them in a new DataObj and adds it to
 * DataObj.config_data. The second reuses those held by a loaded DataObj. Both finish in create,
 * which stores the ParamPanel and lays out the row. Toggling a button reports the state through
 * setGroupMemberState, and the help and delete buttons pass the parameter's name to the panel.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

public class BoolPanel extends JPanel implements ActionListener
{

	private JLabel description;
	private JRadioButton ch_yes;
	private JRadioButton ch_no;
    private JButton help_button;
    private String name;
    private ParamPanel  param_pnl;
    private int value;
    /**
     * This listener also fires for the setSelected calls in the first constructor, before create
     * has stored param_pnl and name, so the null checks skip the panel call then; create later
     * overwrites value with def.
     */
    private ItemListener boolItemListener = new ItemListener()
    {
    	public void itemStateChanged(ItemEvent e)
    	{
    		if(ch_yes.isSelected())
    		{
    			value = 1;
    			if(param_pnl != null)
    				param_pnl.setGroupMemberState(name, true);
    		}
    		else if(ch_no.isSelected())
    		{
    			value = 0;
    			if(param_pnl != null)
    				param_pnl.setGroupMemberState(name, false);
    		}

    	}
    };

    private DataObj datobj;

    private static final long serialVersionUID = 7526472295622776147L;

    public BoolPanel(ConfigRow row, int ref, int def, boolean delete_flag, ParamPanel pnl)
    {
        this.ch_yes = new JRadioButton("yes");
        this.ch_no = new JRadioButton("no");
        this.ch_yes.addItemListener(boolItemListener);
        this.ch_no.addItemListener(boolItemListener);

        if(def==0){
          ch_yes.setSelected(false);
          ch_no.setSelected(true);
          // The listener cannot reach pnl yet at this point, so a default of 0 is reported to the
          // panel here directly; a nonzero default is not reported.
          if(pnl!=null)pnl.setGroupMemberState(row.getName(),false);
        }else{
          ch_yes.setSelected(true);
          ch_no.setSelected(false);
        }

        this.description = new JLabel("  " + row.getLanguageText());
        // The DataObj shares this panel's label and radio buttons, so reading or setting it reads
        // or sets this panel's selection.
        datobj = new DataObj(description,row.getName(),ch_yes,ch_no,row.getGroup(),row.isRequired(),this);
        datobj.setConfigRowRef(ref);
        datobj.setGroupMaster(row.getGroupMaster());
        DataObj.config_data.add(datobj);
        this.create(datobj,ref,def,delete_flag,pnl);

    }
    /**
     * Reuses the label and radio buttons of a DataObj built earlier; it neither adds this listener
     * to them nor adds the DataObj to config_data again.
     */
    public BoolPanel(DataObj loadedDatobj, int ref, int def, boolean delete_flag, ParamPanel pnl)
    {
    	this.description = loadedDatobj.getLabel();
    	this.ch_yes = loadedDatobj.getRB(true);
    	this.ch_no = loadedDatobj.getRB(false);
    	this.create(loadedDatobj,ref,def,delete_flag,pnl);
    }

    private void create(DataObj loadedDatobj, int ref, int def, boolean delete_flag, ParamPanel pnl)
    {
    	value = def;
    	param_pnl = pnl;
    	this.name = loadedDatobj.getName();
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);

        this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));


        JPanel text_pnl = new JPanel();
        text_pnl.setLayout(new GridLayout(1,1,0,0));
        text_pnl.add(description);

        JPanel button_pnl = new JPanel();
        button_pnl.setLayout(new GridLayout(1,2,0,0));

        GridBagLayout rb_gridbag = new GridBagLayout();
        JPanel rb_pnl = new JPanel();
        rb_pnl.setLayout(rb_gridbag);

        ButtonGroup btngroup = new ButtonGroup();
        btngroup.add(ch_yes);
        btngroup.add(ch_no);

        this.add(button_pnl);

        rb_gridbag.setConstraints(ch_yes,setAllConstraints(0,0,1,1,0.0,0.0));
        rb_pnl.add(ch_yes);
        rb_gridbag.setConstraints(ch_no,setAllConstraints(1,0,1,1,0.0,0.0));
        rb_pnl.add(ch_no);
        JLabel tmp = new JLabel(" ");
        // Only the blank label has weightx 1.0, so it takes the row's spare width and keeps the
        // two radio buttons packed at the left.
        rb_gridbag.setConstraints(tmp,setAllConstraints(2,0,1,1,1.0,0.0));
        rb_pnl.add(tmp);

        text_pnl.add(rb_pnl);
        // Spanning two columns with weightx 1.0 lets the label and buttons stretch with the
        // panel's width.
        gridbag.setConstraints(text_pnl,setAllConstraints(0,0,2,1,1.0,0.0));
        this.add(text_pnl);
        this.add(button_pnl);

        // add help button
        URL url = StrPanel.class.getResource("images/help.png");
        this.help_button = new JButton(new ImageIcon(url));
        this.help_button.setEnabled(true);
        this.help_button.setActionCommand("parahelp");
        this.help_button.addActionListener(this);
        button_pnl.add(help_button);

	    // add delete button, enabled only if deletion is allowed
        url = BoolPanel.class.getResource("images/pnl_delete.png");
	    JButton del_btn = new JButton(new ImageIcon(url));
	    del_btn.setEnabled(delete_flag);
	    del_btn.setActionCommand("paradel");
	    del_btn.addActionListener(this);
	    gridbag.setConstraints(del_btn,setAllConstraints(2,0,1,1,0.0,0.0));
	    button_pnl.add(del_btn);

    }

    public void actionPerformed(ActionEvent  e )
    {
    	// removes parameter button
        if(e.getActionCommand().equals("paradel"))
        {
            // Both handlers call param_pnl without a null check, so these buttons need the
            // constructor to have been given a non-null panel.
            param_pnl.removeParameter(this.name,this);
        }
        // shows info dialog
        if(e.getActionCommand().equals("parahelp"))
        {
             // The dialog goes to the right edge of the help button and the top of this row; for
             // example, a button at screen x 400 with width 24 gives x 424.
             param_pnl.showInfoDlg(this.name,this.help_button.getLocationOnScreen().x+this.help_button.getWidth(),this.getLocationOnScreen().y);
        }
    }

    /**
     * Every constraint built here fills both directions, so each component fills its whole grid
     * cell.
     */
    private GridBagConstraints setAllConstraints(int x,int y,int width,int height,double w,double h)
    {
        // setup panel constraints
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        gridBagConstraints.gridwidth = width;
        gridBagConstraints.gridheight = height;
        gridBagConstraints.weightx = w;
        gridBagConstraints.weighty = h;

        return gridBagConstraints;
    }
}
