/*
 * Mutable record of sixteen per-channel EFunctionStatus values, each starting at
 * EFunctionStatus.UNSUPPORT through its field initialiser. The no-argument constructor adds
 * nothing, so a fresh instance reports every channel as UNSUPPORT until a setter replaces it;
 * getters return the stored value and toString lists all sixteen in declaration order.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

public class FunctionSocailMsgData {
    /**
     * Initialisers run before the constructor body, so UNSUPPORT is already in place even when a
     * field is read right after construction.
     */
    private EFunctionStatus facebook = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus flickr = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus gmail = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus instagram = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus line = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus linkin = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus msg = EFunctionStatus.UNSUPPORT;
    /**
     * other has the same UNSUPPORT default as the named channels and no link to them; setting a
     * named channel never changes it, nor the reverse.
     */
    private EFunctionStatus other = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus phone = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus qq = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus sina = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus skype = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus snapchat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus twitter = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus wechat = EFunctionStatus.UNSUPPORT;
    /**
     * Field order here fixes the order of entries in the toString output.
     */
    private EFunctionStatus whats = EFunctionStatus.UNSUPPORT;

    /**
     * Empty body; every default comes from the field initialisers, which any added constructor
     * also runs first.
     */
    public FunctionSocailMsgData() {
    }

    /**
     * Returns UNSUPPORT on a fresh instance and null only if the matching setter was given null;
     * the same holds for every getter here.
     */
    public EFunctionStatus getFacebook() {
        return facebook;
    }

    public EFunctionStatus getFlickr() {
        return flickr;
    }

    public EFunctionStatus getGmail() {
        return gmail;
    }

    public EFunctionStatus getInstagram() {
        return instagram;
    }

    public EFunctionStatus getLine() {
        return line;
    }

    public EFunctionStatus getLinkin() {
        return linkin;
    }

    public EFunctionStatus getMsg() {
        return msg;
    }

    public EFunctionStatus getOther() {
        return other;
    }

    public EFunctionStatus getPhone() {
        return phone;
    }

    public EFunctionStatus getQq() {
        return qq;
    }

    public EFunctionStatus getSina() {
        return sina;
    }

    public EFunctionStatus getSkype() {
        return skype;
    }

    public EFunctionStatus getSnapchat() {
        return snapchat;
    }

    public EFunctionStatus getTwitter() {
        return twitter;
    }

    public EFunctionStatus getWechat() {
        return wechat;
    }

    public EFunctionStatus getWhats() {
        return whats;
    }

    /**
     * Setters store the argument with no null check, so passing null discards the UNSUPPORT
     * default and later getters return null.
     */
    public void setFacebook(EFunctionStatus facebook) {
        this.facebook = facebook;
    }

    public void setFlickr(EFunctionStatus flickr) {
        this.flickr = flickr;
    }

    public void setGmail(EFunctionStatus gmail) {
        this.gmail = gmail;
    }

    public void setInstagram(EFunctionStatus instagram) {
        this.instagram = instagram;
    }

    public void setLine(EFunctionStatus line) {
        this.line = line;
    }

    public void setLinkin(EFunctionStatus linkin) {
        this.linkin = linkin;
    }

    public void setMsg(EFunctionStatus msg) {
        this.msg = msg;
    }

    public void setOther(EFunctionStatus other) {
        this.other = other;
    }

    public void setPhone(EFunctionStatus phone) {
        this.phone = phone;
    }

    public void setQq(EFunctionStatus qq) {
        this.qq = qq;
    }

    public void setSina(EFunctionStatus sina) {
        this.sina = sina;
    }

    public void setSkype(EFunctionStatus skype) {
        this.skype = skype;
    }

    public void setSnapchat(EFunctionStatus snapchat) {
        this.snapchat = snapchat;
    }

    public void setTwitter(EFunctionStatus twitter) {
        this.twitter = twitter;
    }

    public void setWechat(EFunctionStatus wechat) {
        this.wechat = wechat;
    }

    public void setWhats(EFunctionStatus whats) {
        this.whats = whats;
    }

    @Override
    public String toString() {
        // Each enum is rendered through its toString, and a field set to null prints as 'null'
        // instead of throwing.
        return "FunctionSocailMsgData{" +
                "facebook=" + facebook +
                ", flickr=" + flickr +
                ", gmail=" + gmail +
                ", instagram=" + instagram +
                ", line=" + line +
                ", linkin=" + linkin +
                ", msg=" + msg +
                ", other=" + other +
                ", phone=" + phone +
                ", qq=" + qq +
                ", sina=" + sina +
                ", skype=" + skype +
                ", snapchat=" + snapchat +
                ", twitter=" + twitter +
                ", wechat=" + wechat +
                ", whats=" + whats +
                '}';
    }
}
