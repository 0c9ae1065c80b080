package app.model;

/**
 * One entry of the language list: the locale code, the name shown and the flag drawable id.
 */
public class LanguageItem {
    public String code;
    public String name;
    public int flag;

    public LanguageItem(String code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }
}
