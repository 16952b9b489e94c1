/*
 * Holds one word placed on the board: its text, the row and column of its first letter, and its
 * direction, all fixed at construction. Equality covers all four fields, so the same text at
 * another place or in another direction counts as a different placement, and placements can be
 * kept in sets. Parcelable support writes the fields to a Parcel and reads them back in the same
 * order.
 */
package com.brinedor.wordsearch.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A word placed on the board: its letters run from (row, col) in direction.
 */
public class Word implements Parcelable {

	private final String word;
	private final int row;
	private final int col;
	private final Direction direction;

	public Word(String word, int row, int col, Direction direction) {
		this.word = word;
		this.row = row;
		this.col = col;
		this.direction = direction;
	}

	public String getWord() {
		return word;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public Direction getDirection() {
		return direction;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Word)) {
			return false;
		}
		Word other = (Word) o;
		// Assumes word is non-null; the other fields are primitives or enum constants, compared
		// with ==.
		return word.equals(other.word) && row == other.row && col == other.col
				&& direction == other.direction;
	}

	@Override
	public int hashCode() {
		return Objects.hash(word, row, col, direction);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(word);
		dest.writeInt(row);
		dest.writeInt(col);
		// The direction is stored by its enum name, so that CREATOR can rebuild it with
		// Direction.valueOf; renaming a constant breaks reading a parcel written under the old
		// name.
		dest.writeString(direction.name());
	}

	public static final Parcelable.Creator<Word> CREATOR = new Parcelable.Creator<Word>() {
		@Override
		public Word createFromParcel(Parcel in) {
			// Reads in exactly the order writeToParcel wrote (string, row, column, direction
			// name); Java evaluates the arguments left to right, which keeps the row read before
			// the column.
			return new Word(in.readString(), in.readInt(), in.readInt(),
					Direction.valueOf(in.readString()));
		}

		@Override
		public Word[] newArray(int size) {
			return new Word[size];
		}
	};
}
