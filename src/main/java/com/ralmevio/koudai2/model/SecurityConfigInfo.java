/*
 * Holds thirty-one string values, P59 through P89 with no gaps, each exposed by its own getter and
 * setter. No method reads or changes more than one field, so the values are independent and can be
 * set in any order; each reads null until its setter runs.
 */
package com.ralmevio.koudai2.model;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID declared, so Java derives the stream version from the
 * class shape; any added, removed or renamed P field changes it and older serialized data no
 * longer reads back.
 */
public class SecurityConfigInfo implements Serializable {
    /**
     * Fields are private and reached only through their accessors, whose names copy the field
     * name, as getP59 for P59.
     */
    private String P59;
    private String P60;
    private String P61;
    private String P62;
    private String P63;
    private String P64;
    private String P65;
    private String P66;
    private String P67;
    private String P68;
    private String P69;
    private String P70;
    private String P71;
    private String P72;
    private String P73;
    private String P74;
    private String P75;
    private String P76;
    private String P77;
    private String P78;
    private String P79;
    private String P80;
    private String P81;
    private String P82;
    private String P83;
    private String P84;
    private String P85;
    private String P86;
    private String P87;
    private String P88;
    private String P89;

    /**
     * Returns the stored reference without copying or defaulting, so an unset field yields null.
     */
    public String getP59() {
        return P59;
    }

    /**
     * The parameter p59 and field P59 differ only in letter case, which Java treats as distinct
     * names, so the assignment writes the field.
     */
    public void setP59(String p59) {
        P59 = p59;
    }

    public String getP60() {
        return P60;
    }

    public void setP60(String p60) {
        P60 = p60;
    }

    public String getP61() {
        return P61;
    }

    public void setP61(String p61) {
        P61 = p61;
    }

    public String getP62() {
        return P62;
    }

    public void setP62(String p62) {
        P62 = p62;
    }

    public String getP63() {
        return P63;
    }

    public void setP63(String p63) {
        P63 = p63;
    }

    public String getP64() {
        return P64;
    }

    public void setP64(String p64) {
        P64 = p64;
    }

    public String getP65() {
        return P65;
    }

    public void setP65(String p65) {
        P65 = p65;
    }

    public String getP66() {
        return P66;
    }

    public void setP66(String p66) {
        P66 = p66;
    }

    public String getP67() {
        return P67;
    }

    public void setP67(String p67) {
        P67 = p67;
    }

    public String getP68() {
        return P68;
    }

    public void setP68(String p68) {
        P68 = p68;
    }

    public String getP69() {
        return P69;
    }

    public void setP69(String p69) {
        P69 = p69;
    }

    /**
     * From P70 on the pattern stays the same; every pair is a straight read or a straight write of
     * one field.
     */
    public String getP70() {
        return P70;
    }

    public void setP70(String p70) {
        P70 = p70;
    }

    public String getP71() {
        return P71;
    }

    public void setP71(String p71) {
        P71 = p71;
    }

    public String getP72() {
        return P72;
    }

    public void setP72(String p72) {
        P72 = p72;
    }

    public String getP73() {
        return P73;
    }

    public void setP73(String p73) {
        P73 = p73;
    }

    public String getP74() {
        return P74;
    }

    public void setP74(String p74) {
        P74 = p74;
    }

    public String getP75() {
        return P75;
    }

    public void setP75(String p75) {
        P75 = p75;
    }

    public String getP76() {
        return P76;
    }

    public void setP76(String p76) {
        P76 = p76;
    }

    public String getP77() {
        return P77;
    }

    public void setP77(String p77) {
        P77 = p77;
    }

    public String getP78() {
        return P78;
    }

    public void setP78(String p78) {
        P78 = p78;
    }

    public String getP79() {
        return P79;
    }

    public void setP79(String p79) {
        P79 = p79;
    }

    /**
     * Setters accept null and empty strings alike and keep them as given, so a value set to null
     * looks the same as one never set.
     */
    public String getP80() {
        return P80;
    }

    public void setP80(String p80) {
        P80 = p80;
    }

    public String getP81() {
        return P81;
    }

    public void setP81(String p81) {
        P81 = p81;
    }

    public String getP82() {
        return P82;
    }

    public void setP82(String p82) {
        P82 = p82;
    }

    public String getP83() {
        return P83;
    }

    public void setP83(String p83) {
        P83 = p83;
    }

    public String getP84() {
        return P84;
    }

    public void setP84(String p84) {
        P84 = p84;
    }

    public String getP85() {
        return P85;
    }

    public void setP85(String p85) {
        P85 = p85;
    }

    public String getP86() {
        return P86;
    }

    public void setP86(String p86) {
        P86 = p86;
    }

    public String getP87() {
        return P87;
    }

    public void setP87(String p87) {
        P87 = p87;
    }

    public String getP88() {
        return P88;
    }

    public void setP88(String p88) {
        P88 = p88;
    }

    /**
     * P89 is the last field; reading it before setP89 returns null, and after setP89(x) returns
     * that same x.
     */
    public String getP89() {
        return P89;
    }

    /**
     * Each call overwrites the previous value outright; nothing is merged or kept from earlier
     * calls.
     */
    public void setP89(String p89) {
        P89 = p89;
    }
}
