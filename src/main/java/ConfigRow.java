/**
 * Holds one parsed parameter line: its name, a numeric type code, required and list flags, a
 * default string and its group, plus a group master flag for bool rows. getLanguageText turns the
 * name into display text by searching ConfigReader.allTexts.
 */
public class ConfigRow
{
    private String name;
    private int type;
    private boolean must;
    private boolean list;
    private String defaultStr;
    private boolean group_master;
    private String group;

    public ConfigRow()
    {
        name = "";
        type = 0;
        must = false;
        list = false;
        group_master=false;
        group="";
    }

    /**
     * Unlike the no-argument constructor, this one leaves group null; defaultStr stays null in
     * both until setDefault is called.
     */
    public ConfigRow(String name, int type, boolean must, boolean list)
    {
        this.name = name;
        this.type = type;
        this.must = must;
        this.list = list;
    }

    public String getName()
    {
        return this.name;
    }

    public String getDefaultString()
    {
        return this.defaultStr;
    }
    public int getDefaultValue()
    {
        // The match ignores case, so "TRUE", "true" and "1" give 1, while any other string, such
        // as "yes" or "0", gives 0.
        if ((this.defaultStr.equalsIgnoreCase("true"))||(this.defaultStr.equalsIgnoreCase("1"))) return 1;
        return 0;

    }
    public int getType()
    {
        return this.type;
    }

    public String getGroup()
    {
    	return this.group;

    }


    public boolean getGroupMaster()
    {
    	return this.group_master;

    }



    public boolean isRequired()
    {
        return this.must;
    }
    public boolean isList()
    {
        return this.list;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public void setDefault(String def)
    {
        this.defaultStr = def;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    public void setRequired(boolean must)
    {
        this.must = must;
    }
    public void setList(boolean list)
    {
        this.list = list;
    }
    public void setGroupMaster(boolean master)
    {
    	this.group_master=master;
    }
    public void setGroup(String group)
    {
    	this.group=group;
    }


    /**
     * Looks up this name's text for ConfigReader.language in ConfigReader.allTexts and falls back
     * to the name itself.
     */
    public String getLanguageText()
    {
        for(int i=0;i<ConfigReader.allTexts.size();++i)
        {
            LanguageText text = (LanguageText) ConfigReader.allTexts.elementAt(i);
            if(text.isSysText(name)&&text.isLanguage(ConfigReader.language))
            {
                return text.getText();
            }
        }
        // valid language text wasn't found, returns config file string entry
        return name;
    }

}
