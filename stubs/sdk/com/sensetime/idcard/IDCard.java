// Stand-in for SenseTime ID-card OCR (com.sensetime.idcard.IDCard): a scan result; only the
// members the app calls.
package com.sensetime.idcard;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCard implements Parcelable {

    public enum Side {
        FRONT, BACK
    }

    private Side side;
    private String name, sex, nation, date, address, id, authority, validity;

    public Side getSide() { return side; }
    public String getStrName() { return name; }
    public String getStrSex() { return sex; }
    public String getStrNation() { return nation; }
    public String getStrDate() { return date; }
    public String getStrAddress() { return address; }
    public String getStrID() { return id; }
    public String getStrAuthority() { return authority; }
    public String getStrValidity() { return validity; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(side != null ? side.name() : null);
        out.writeStringArray(new String[] { name, sex, nation, date, address, id, authority, validity });
    }

    public static final Creator<IDCard> CREATOR = new Creator<IDCard>() {
        @Override
        public IDCard createFromParcel(Parcel in) {
            IDCard card = new IDCard();
            String s = in.readString();
            card.side = s != null ? Side.valueOf(s) : null;
            String[] v = in.createStringArray();
            card.name = v[0]; card.sex = v[1]; card.nation = v[2]; card.date = v[3];
            card.address = v[4]; card.id = v[5]; card.authority = v[6]; card.validity = v[7];
            return card;
        }

        @Override
        public IDCard[] newArray(int size) {
            return new IDCard[size];
        }
    };
}
