/*
 * Holds the fields of one ad card. Two instances are equal only when both have a non-empty card_id
 * and those ids match.
 */
package com.jalvinor.radio.entity;

import android.text.TextUtils;

public class AdEntity {
    public String category;
    public String category_id;
    public String card_id;
    public String source;
    public String image;
    public String decp;
    public boolean isShow;
    public int like_s;
    public int comment_s;


    /**
     * A null or empty card_id never matches, not even against the same object, so such cards never
     * count as duplicates.
     */
    public boolean equals(Object obj) {
        if (obj instanceof AdEntity) {
            AdEntity p = (AdEntity) obj;
            return !TextUtils.isEmpty(card_id) && !TextUtils.isEmpty(p.card_id) &&card_id.equals(p.card_id);
        }
        return false;
    }

}
