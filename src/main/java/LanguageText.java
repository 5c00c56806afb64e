/**
 * One text of the language table: the key it is looked up by, the number of the language
 * (1 for the first text column of config/op_language.csv) and the text itself.
 */
public class LanguageText
{
    private String sys_text;
    private int language;
    private String text;

    public LanguageText(String sys_text, int language, String text)
    {
        this.sys_text = sys_text;
        this.language = language;
        this.text = text;
    }

    public boolean isSysText(String sys_text)
    {
        return this.sys_text.equals(sys_text);
    }

    public boolean isLanguage(int language)
    {
        return this.language == language;
    }

    public String getText()
    {
        return this.text;
    }
}
