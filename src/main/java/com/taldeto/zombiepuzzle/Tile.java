package com.taldeto.zombiepuzzle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tile of the board. It knows only its place in the solved order (0 is the top-left cell),
 * which is also the part of the image it shows.
 */
public class Tile implements Parcelable {

    final int mNumber;

    public Tile(int number) {
        mNumber = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mNumber);
    }

    public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
        @Override
        public Tile createFromParcel(Parcel in) {
            return new Tile(in.readInt());
        }

        @Override
        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };
}
