/*
 * Reads two text files into static Vectors that the rest of the program shares: language texts go
 * into allTexts when a ConfigReader is built, and parameter rows go into allParameters when
 * readConfigFile is called. Each file is opened from the working directory first and from the
 * classpath if that fails. ConfigRow.getLanguageText searches allTexts using the static language
 * index, and the static lookups find rows in allParameters by name.
 */
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class ConfigReader
{

    /**
     * Holds one row per config line in file order, blank lines included; each call to
     * readConfigFile appends its rows again.
     */
    public static Vector allParameters = new Vector();
    public static Vector allTexts = new Vector();
    /**
     * Passed to LanguageText.isLanguage by ConfigRow.getLanguageText; texts are numbered from 1 in
     * column order.
     */
    public static int language = 0;
    private String config_file_name;

    public ConfigReader(String filename)
    {
    	config_file_name = filename;

        // Texts are loaded here, so allTexts is filled as soon as any ConfigReader exists, and
        // each new ConfigReader appends another copy.
        readLanguageText();
    }

    /**
     * Loads config/op_language.csv from the working directory, or else from the classpath. Each
     * line is tag;text1;text2..., and each text becomes a LanguageText numbered from 1 in column
     * order. A blank line or a line with only a tag adds nothing.
     */
    private void readLanguageText()
    {
        LineNumberReader in;
        in =null;
        FileReader inFile = null;
        try
        {
            inFile = new FileReader("config/op_language.csv");
            in = new LineNumberReader(inFile);
        }
        catch(FileNotFoundException e)
        {
            InputStream is = this.getClass().getResourceAsStream("config/op_language.csv");
            in = new LineNumberReader(new InputStreamReader(is));
        }

        try
        {
            while(in.ready())
            {
                StringTokenizer line = new StringTokenizer(in.readLine(),";");
                String texttag = line.hasMoreTokens() ? line.nextToken() : "";
                if(line.hasMoreTokens()){
                    // countTokens counts only what is left after the tag, so for "HELLO;Hi;Hallo"
                    // count is 2 and the texts get numbers 1 and 2.
                    int count = line.countTokens();
                    for(int i=1;i<=count;++i)
                    {
                        String text = line.nextToken();
                        LanguageText langText = new LanguageText(texttag,i,text);
                        allTexts.add(langText);
                    }
                }
            }
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Walks allTexts from the first entry and collects texts while isSysText("language") is true,
     * stopping at the first entry for which it is false, so only a leading run counts.
     */
    public Vector getLanguages()
    {
        Vector languages = new Vector();
        boolean loop = true;
        int counter = 0;
        while(loop)
        {
            LanguageText text = (LanguageText) allTexts.elementAt(counter);
            if(text.isSysText("language"))
            {
                languages.add(text.getText());
            }
            else
                loop = false;

            ++counter;
        }

        return languages;
    }

    public void readConfigFile()
    {

        LineNumberReader inFile=null;
        FileReader fileReader = null;
        try
        {
        	fileReader = new FileReader(config_file_name);
        	inFile = new LineNumberReader(fileReader);
        }
        catch(FileNotFoundException e)
        {

            InputStream is = this.getClass().getResourceAsStream(config_file_name);
            inFile = new LineNumberReader(new InputStreamReader(is));
        }

        try
        {
            // Declared outside the loop, so a line with a name but no option token keeps the
            // previous line's options.
            String optionString = "";
            while(inFile.ready())
            {
                ConfigRow newParameter = new ConfigRow();

                // Splitting on both ',' and '}' means a line such as {"VOL", OPTION_U8, 5, audio}
                // yields the name token, " OPTION_U8", " 5" and " audio"; the closing brace never
                // becomes part of the group.
                StringTokenizer line = new StringTokenizer(inFile.readLine(),",}");

                if(line.hasMoreTokens())
                {
                    // The first quote token is dropped (for example the "{" before the opening
                    // quote), so the name needs some text in front of its quote; without a quoted
                    // name the row keeps its empty name.
                    StringTokenizer value = new StringTokenizer(line.nextToken(),"\"");
                    value.nextToken();

                    if(value.hasMoreTokens())
                        newParameter.setName(value.nextToken());

                    if(line.hasMoreTokens())
                        optionString = line.nextToken();

                    // Options are found by substring search, so several flags can share one option
                    // field in any order.
                    if (optionString.indexOf("OPTION_MUST")>=0)
                        newParameter.setRequired(true);

                    if (optionString.indexOf("OPTION_LIST")>=0)
                        newParameter.setList(true);


                    // OPTION_BOOL is tested first, then the other types in this order; the first
                    // match sets the type (1 bool, 2 string, 3 IP, 4 U8, 5 U16), and a row with
                    // none keeps type 0. The group master flag is read only for bool rows.
                    if (optionString.indexOf("OPTION_BOOL")>=0)
                    {
                        newParameter.setType(1);
                        if (optionString.indexOf("OPTION_GROUP_MASTER")>=0)
                            newParameter.setGroupMaster(true);

                    }

                    else if (optionString.indexOf("OPTION_STRING")>=0)
                        newParameter.setType(2);
                    else if (optionString.indexOf("OPTION_IP")>=0)
                        newParameter.setType(3);
                    else if (optionString.indexOf("OPTION_U8")>=0)
                        newParameter.setType(4);
                    else if (optionString.indexOf("OPTION_U16")>=0)
                        newParameter.setType(5);

                    if (line.hasMoreTokens())
                    {
                        newParameter.setDefault(line.nextToken().trim());
                    }
                    if (line.hasMoreTokens())
                    {
                        newParameter.setGroup(line.nextToken().trim());
                    }
                }
                // Added even for a blank line, as a row with an empty name and type 0.
                allParameters.add(newParameter);
            }
            inFile.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the position of the first row with this exact name, or -1; with duplicate names,
     * later rows are never found.
     */
    public static int getIndexFromConfig(String paraName)
    {
        for(int j=0;j<allParameters.size();++j)
        {
            ConfigRow row = (ConfigRow) allParameters.elementAt(j);
            if (row.getName().equals(paraName))
                return j;
        }
        return -1;
    }
    /**
     * Does the same search as getIndexFromConfig but returns the row itself, or null when no name
     * matches.
     */
    public static ConfigRow getConfigRowFromConfig(String paraName)
    {

        for(int i=0;i<allParameters.size();++i)
        {
            ConfigRow row = (ConfigRow) allParameters.elementAt(i);

            if (row.getName().equals(paraName))
                return row;
        }
        return null;
    }


}
