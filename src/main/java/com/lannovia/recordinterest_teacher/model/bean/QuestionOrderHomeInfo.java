/*
 * Holds a small summary record: a ShareInfo plus five String fields named manyidu, star,
 * huidaprice, pangtingprice and chao. Accessors only read or overwrite one field each without
 * checks, so unset fields are null and numeric-looking values stay as text for callers to parse.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import com.lannovia.recordinterest_teacher.base.ShareInfo;

public class QuestionOrderHomeInfo {

    private ShareInfo share;
    private String manyidu;
    private String star;
    /**
     * huidaprice and pangtingprice are stored separately; nothing in this class relates one to the
     * other.
     */
    private String huidaprice;
    private String pangtingprice;
    private String chao;

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public String getManyidu() {
        return manyidu;
    }

    public void setManyidu(String manyidu) {
        this.manyidu = manyidu;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getHuidaprice() {
        return huidaprice;
    }

    public void setHuidaprice(String huidaprice) {
        this.huidaprice = huidaprice;
    }

    public String getPangtingprice() {
        return pangtingprice;
    }

    public void setPangtingprice(String pangtingprice) {
        this.pangtingprice = pangtingprice;
    }

    public String getChao() {
        return chao;
    }

    public void setChao(String chao) {
        this.chao = chao;
    }
}
