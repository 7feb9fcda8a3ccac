/*
 * Holds one language row as an id plus three strings. LanguageEntityDao maps them to the columns
 * _id, LANGUAGEQ, LANGUAGEH and LANGUAGECHAR at cursor positions 0 to 3.
 */
package com.norderen.batterymonitor.dao;

public class LanguageEntity {
    /**
     * Null until an insert through LanguageEntityDao writes the new row id back via setId. While
     * it is null, that DAO's hasKey reports that the entity has no key.
     */
    private Long id;

    private String languageq;
    private String languageh;
    private String languagechar;

    public LanguageEntity(Long id, String languageq, String languageh, String languagechar) {
        this.id = id;
        this.languageq = languageq;
        this.languageh = languageh;
        this.languagechar = languagechar;
    }

    public LanguageEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLanguagechar() {
        return this.languagechar;
    }

    public void setLanguagechar(String languagechar) {
        this.languagechar = languagechar;
    }

    public String getLanguageh() {
        return this.languageh;
    }

    public void setLanguageh(String languageh) {
        this.languageh = languageh;
    }

    public String getLanguageq() {
        return this.languageq;
    }

    public void setLanguageq(String languageq) {
        this.languageq = languageq;
    }

}
