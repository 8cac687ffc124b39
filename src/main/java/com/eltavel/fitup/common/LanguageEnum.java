package com.eltavel.fitup.common;

/**
 * The values are lowercase two-letter ISO 639-1 codes for 17 languages. The order and set are
 * unrelated to the 0 to 10 language index stored by BaseActivity.
 */
public enum LanguageEnum {
    DE("de"),//德文
    EN("en"),//英文
    ZH("zh"), //中文
    FR("fr"),//法文
    ES("es"),//西班牙文
    IT("it"),//意大利文
    RU("ru"),//俄罗斯
    JA("ja"),//日文
    PT("pt"),//葡萄牙文
    PL("pl"),//波兰文
    CS("cs"),//捷克文
    DA("da"),//丹麦文
    NL("nl"),//荷兰文
    EL("el"),//希腊文
    KO("ko"),//韩文
    SV("sv"),//瑞典文
    TR("tr");//土耳其

    private String language;
    LanguageEnum(String type) {
        this.language = type;
    }

    public String getLanguage() {
       return language;
    }

}
