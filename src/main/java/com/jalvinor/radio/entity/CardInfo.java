/*
 * A news card or web page handed between screens as a Parcelable. writeToParcel and CREATOR move
 * the same five strings in the same order, and equality depends on card_id alone.
 */
package com.jalvinor.radio.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A news card or web page. content "anchor" marks an anchor page. Equal only on a non-empty card_id.
 */
public class CardInfo implements Parcelable {
	public String title;
	public String content;
	public String jumpURL;
	public String imageURL;
	public String card_id;

	public CardInfo() {
	}

	public boolean equals(Object obj) {
		if (obj instanceof CardInfo) {
			CardInfo p = (CardInfo) obj;
			// Example: both card_id "7" are equal; if both are null or empty they are not equal,
			// even when comparing a card with itself.
			return !TextUtils.isEmpty(card_id) && !TextUtils.isEmpty(p.card_id) && card_id.equals(p.card_id);
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match createFromParcel, because the parcel carries values without names.
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(jumpURL);
		dest.writeString(imageURL);
		dest.writeString(card_id);
	}

	public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>() {
		@Override
		public CardInfo createFromParcel(Parcel in) {
			CardInfo info = new CardInfo();
			info.title = in.readString();
			info.content = in.readString();
			info.jumpURL = in.readString();
			info.imageURL = in.readString();
			info.card_id = in.readString();
			return info;
		}

		@Override
		public CardInfo[] newArray(int size) {
			return new CardInfo[size];
		}
	};
}
