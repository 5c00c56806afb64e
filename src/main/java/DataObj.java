/*
 * Binds one parameter's name, label and input widget so callers can read, set and enable it
 * without knowing which widget it is. Each constructor serves one widget kind and sets value_type;
 * the getters, setValue and setEnabled branch on it, and only the fields for that kind are
 * non-null. value_set records whether setValue has stored a value until removeValueFlag clears it,
 * and conf_row_ref stays -1 until setConfigRowRef is called.
 */
import java.awt.Component;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DataObj
{
    private JLabel designation;
    private int conf_row_ref;
    private String para_name;
    private String group;
    private boolean group_master;
    private JTextField str_value;
    private JRadioButton yes_value;
    private JRadioButton no_value;
    private JList list_value;
    private boolean required;
    private boolean value_set;

    // 1 = string text
    // 2 = bool radio buttons
    // 3 = list
    private int value_type;

    private Component parent_component;

    // constructor for string text
    public DataObj(JLabel des, String name, JTextField val, String group, boolean req, Component pnl)
    {
        this.designation = des;
        this.conf_row_ref = -1;
        this.para_name = name;
        this.str_value = val;
        this.yes_value = null;
        this.no_value = null;
        this.list_value = null;
        this.required = req;
        this.value_type = 1;
        this.value_set = false;
        this.parent_component = pnl;
        this.group=group;
        this.group_master=false;

    }

    // constructor for bool radio buttons
    public DataObj(JLabel des, String name, JRadioButton yes, JRadioButton no, String group, boolean req, Component pnl)
    {
        this.designation = des;
        this.conf_row_ref = -1;
        this.para_name = name;
        this.str_value = null;
        this.yes_value = yes;
        this.no_value = no;
        this.list_value = null;
        this.required = req;
        this.value_type = 2;
        this.value_set = false;
        this.parent_component = pnl;
        this.group=group;
        this.group_master=false;

    }

    // constructor for List
    public DataObj(JLabel des, String name, JList val, String group, boolean req, Component pnl)
    {
        this.designation = des;
        this.conf_row_ref = -1;
        this.para_name = name;
        this.str_value = null;
        this.yes_value = null;
        this.no_value = null;
        this.list_value = val;
        this.required = req;
        this.value_type = 3;
        this.value_set = false;
        this.parent_component = pnl;
        this.group=group;
        this.group_master=false;

    }



    public void setConfigRowRef(int ref)
    {
        this.conf_row_ref = ref;
    }

    public int getConfigRowRef()
    {
        return this.conf_row_ref;
    }

    public boolean isText()
    {
        if(this.value_type==1) return true;
        else return false;
    }

    public boolean isBool()
    {
        if(this.value_type==2) return true;
        else return false;
    }
    public boolean isList()
    {
        if(this.value_type==3) return true;
        else return false;
    }

    public String getName()
    {
        return this.para_name;
    }

    public String getGroup()
    {
        return this.group;
    }

    /**
     * Reads only the yes button, so it returns 1 when yes is selected and 0 otherwise, including
     * when neither is selected; only bool objects have the buttons.
     */
    public int getBoolValue()
    {
        if(this.yes_value.isSelected()) return 1;
        else return 0;
    }

    /**
     * Only text objects have str_value; it is null for the other kinds.
     */
    public String getText()
    {
        return this.str_value.getText();
    }

    public boolean isRequired()
    {
        return this.required;
    }

    public JLabel getLabel()
    {
        return this.designation;
    }

    public boolean isGroupMaster()
    {
    	return this.group_master;
    }

    public JList getList()
    {
        return this.list_value;
    }
    public JTextField getTextField()
    {
        return this.str_value;
    }

    public Component getComponent()
    {
        return this.parent_component;
    }

    public void setText(String str)
    {
        this.str_value.setText(str);
    }

    public JRadioButton getRB(boolean yes)
    {
        if(yes) return this.yes_value;
        else return this.no_value;
    }

    /**
     * Sets both buttons explicitly, and any nonzero value, such as 2 or -1, selects yes. Unlike
     * setValue, it does not mark value_set.
     */
    public void setBool(int value)
    {
        if(value==0)
        {
            this.yes_value.setSelected(false);
            this.no_value.setSelected(true);
        }
        else
        {
            this.yes_value.setSelected(true);
            this.no_value.setSelected(false);
        }
    }

    /**
     * Converts the string for the widget kind and marks value_set; for any other type nothing
     * changes.
     */
    public void setValue(String value)
    {
        if (this.value_type==1)
        {
            this.setText(value);
            this.value_set = true;
        }
        else if (this.value_type==2)
        {
            // Only "0" and "1" change the selection; any other string leaves it as it was but
            // still marks the value as set.
            if(value.equals("0")) this.setBool(0);
            else if(value.equals("1")) this.setBool(1);
            this.value_set = true;
        }
        else if (this.value_type==3)
        {
            // Splits on spaces and skips empty tokens, so "a b  c" replaces the list with the
            // three items a, b and c; the list's model must be a DefaultListModel for the cast to
            // succeed.
            StringTokenizer st = new StringTokenizer(value," ");
            DefaultListModel model = (DefaultListModel) this.getList().getModel();
            model.clear();
            while(st.hasMoreTokens())
            {
                model.addElement(st.nextToken());
            }
            this.value_set = true;
        }

    }

    /**
     * The label follows the widget's state, so a disabled parameter greys out its text too.
     */
    public void setEnabled(boolean enabled)
    {
        this.designation.setEnabled(enabled);
        if(this.value_type==1)
        {
            this.str_value.setEnabled(enabled);
        }
        else if(this.value_type==2)
        {
            this.yes_value.setEnabled(enabled);
            this.no_value.setEnabled(enabled);
        }
        else if(this.value_type==3)
        {
            this.list_value.setEnabled(enabled);
        }
    }

    public void setGroupMaster(boolean group_master)
    {
        this.group_master=group_master;
    }

    /**
     * Clears only the flag; the widget keeps the value it shows.
     */
    public void removeValueFlag()
    {
        this.value_set = false;
    }

    public boolean isValue()
    {
        return this.value_set;
    }

    /**
     * Shared registry of parameter DataObjs. The panels add to it when built from a ConfigRow or a
     * name.
     */
    public static Vector config_data = new Vector();
}
