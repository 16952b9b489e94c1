package com.brinedor.wordsearch.ui;

import android.content.Context;
import android.view.View;

import com.brinedor.wordsearch.model.Word;

import java.util.List;

public class WordsearchGridView extends View {

	public interface OnWordSelectedListener {
		void onSelectionFinished(List<Integer> cells);

		void onWordSelected(Word word, float wordX, float wordY);
	}

	public WordsearchGridView(Context context) {
		super(context);
	}

	public void setGameLevel(int side) {
	}

	public void setBoard(char[][] board) {
	}

	public void setOnWordSelectedListener(OnWordSelectedListener listener) {
	}

	public void clearSelection() {
	}

	public void markWordFound(Word word) {
	}

	public int getPaintColor() {
		return 0;
	}

	public void showHint(Word word) {
	}

	public void reset() {
	}
}
