/*
 * Draws a square board of letters centred across the view's width, turns a touch drag into a
 * straight run of cells snapped to one of eight directions, and hands the finished run to a
 * listener as row * side + col indexes. The caller supplies the board and its side, marks found
 * words and a hint cell. onDraw paints these layers in order: found fills, the live selection, the
 * hint ring, then the letters on top. markWordFound also reports the word's position back to the
 * listener, and reset clears every mark from another thread.
 */
package com.brinedor.wordsearch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.brinedor.wordsearch.model.Direction;
import com.brinedor.wordsearch.model.Word;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The board: draws the letters, lets the player drag a straight line of cells, and marks the found
 * words and the hint.
 */
public class WordsearchGridView extends View {

	/**
	 * Gets the cell run of each finished drag, and gets each word passed to markWordFound together
	 * with its first cell's position.
	 */
	public interface OnWordSelectedListener {
		void onSelectionFinished(List<Integer> cells);

		void onWordSelected(Word word, float wordX, float wordY);
	}

	// Light colours, so that the dark letters stay readable on the marks.
	private static final int[] FOUND_COLORS = { 0xFFFFB74D, 0xFF81C784, 0xFF64B5F6, 0xFFF06292,
			0xFFBA68C8, 0xFF4DD0E1 };
	private static final int SELECTION_COLOR = 0xFFCFD8DC;
	private static final int HINT_COLOR = 0xFFE53935;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Cells per side, 8 until setGridSize is called; every index-to-row/column step and the
	 * drawing loop depend on it matching the board array.
	 */
	private int side = 8;
	private char[][] board;
	private OnWordSelectedListener listener;
	private final List<Integer> selection = new ArrayList<Integer>();
	/**
	 * Cell where the current drag began; set on ACTION_DOWN and used as the line's origin for
	 * every MOVE and UP.
	 */
	private int startCell;
	// Cell index -> colour of the word found last over that cell.
	private final Map<Integer, Integer> foundCells = new HashMap<Integer, Integer>();
	/**
	 * Words marked so far; it picks the next colour from FOUND_COLORS in turn.
	 */
	private int foundCount;
	private int paintColor = FOUND_COLORS[0];
	/**
	 * -1 means no hint is drawn.
	 */
	private int hintCell = -1;

	public WordsearchGridView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setGridSize(int side) {
		this.side = side;
	}

	public void setBoard(char[][] board) {
		this.board = board;
		invalidate();
	}

	public void setOnWordSelectedListener(OnWordSelectedListener listener) {
		this.listener = listener;
	}

	public void clearSelection() {
		selection.clear();
		invalidate();
	}

	public void markWordFound(Word word) {
		// Colours cycle: the seventh word marked has foundCount 6, and 6 % 6 = 0 reuses the first
		// colour.
		paintColor = FOUND_COLORS[foundCount++ % FOUND_COLORS.length];
		Direction d = word.getDirection();
		for (int i = 0; i < word.getWord().length(); i++) {
			// Steps i cells from the first letter along the direction; for example, UP_LEFT
			// starting at (5,5) puts letter i = 2 at (3,3).
			int row = word.getRow() + (d.isDown() ? i : d.isUp() ? -i : 0);
			int col = word.getCol() + (d.isRight() ? i : d.isLeft() ? -i : 0);
			// Where words overlap, the shared cell takes the later word's colour.
			foundCells.put(row * side + col, paintColor);
		}
		invalidate();
		if (listener != null) {
			// The first letter's place in the activity's root layout, which fills the content view.
			int[] here = new int[2];
			int[] root = new int[2];
			getLocationInWindow(here);
			getRootView().findViewById(android.R.id.content).getLocationInWindow(root);
			float cell = cellSize();
			// This is the top-left corner of the first letter's cell: x adds left() because the
			// board is centred, while y needs no margin because the board starts at the view's
			// top.
			listener.onWordSelected(word, here[0] - root[0] + left() + word.getCol() * cell,
					here[1] - root[1] + word.getRow() * cell);
		}
	}

	public int getPaintColor() {
		return paintColor;
	}

	public void showHint(Word word) {
		// Only the first letter's cell is ringed, and a new hint replaces the previous one.
		hintCell = word.getRow() * side + word.getCol();
		invalidate();
	}

	/**
	 * Called from the board thread, so it redraws with postInvalidate.
	 */
	public void reset() {
		selection.clear();
		foundCells.clear();
		foundCount = 0;
		hintCell = -1;
		postInvalidate();
	}

	private float cellSize() {
		// Cells are square and sized by the shorter side of the view; for example, a 1080x1500
		// view with side 10 gives 108 px cells.
		return (float) Math.min(getWidth(), getHeight()) / side;
	}

	// The board is centred across the view's width.
	private float left() {
		// For example, a 1200 px wide view with 108 px cells and side 10 leaves 60 px on each
		// side, and a 1080 px wide view leaves 0.
		return (getWidth() - cellSize() * side) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float cell = cellSize();
		// Positions are in fractional cell units so that the drag's angle can be measured from the
		// start cell's centre.
		float col = (event.getX() - left()) / cell;
		float row = event.getY() / cell;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Declining ACTION_DOWN off the board, or before a board is set, means this gesture's
			// MOVE and UP events are not delivered here.
			if (board == null || col < 0 || row < 0 || col >= side || row >= side) {
				return false;
			}
			// Both values are non-negative here, so the cast floors them to the cell under the
			// finger.
			startCell = (int) row * side + (int) col;
			selection.clear();
			selection.add(startCell);
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// The line runs from the first cell along the nearest of the eight directions, as far
			// as the finger, and stops at the board's edge.
			float dx = col - (startCell % side + 0.5f);
			float dy = row - (startCell / side + 0.5f);
			// Rounds the angle to a multiple of 45 degrees; for example, dx 3 and dy 1 give about
			// 18.4 degrees, which rounds to 0, so the line runs right.
			double angle = Math.round(Math.atan2(dy, dx) / (Math.PI / 4)) * (Math.PI / 4);
			// The cosine and sine of a multiple of 45 degrees round to -1, 0 or 1, the step per
			// cell; a finger exactly on the start centre gives atan2(0,0) = 0, a rightward step.
			int stepCol = (int) Math.round(Math.cos(angle));
			int stepRow = (int) Math.round(Math.sin(angle));
			// Length is the larger offset, rounded; for example, an offset of (3, 2.6) gives 3
			// steps, so 4 cells, and the loop below stops early at the board's edge.
			int steps = Math.round(Math.max(Math.abs(dx), Math.abs(dy)));
			selection.clear();
			for (int i = 0, r = startCell / side, c = startCell % side; i <= steps && r >= 0 && c >= 0
					&& r < side && c < side; i++, r += stepRow, c += stepCol) {
				selection.add(r * side + c);
			}
			// On UP the cells are copied before clearSelection empties the list, so the listener
			// gets them while the board stops showing the drag.
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				List<Integer> cells = new ArrayList<Integer>(selection);
				clearSelection();
				if (listener != null) {
					listener.onSelectionFinished(cells);
				}
			} else {
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the selection without calling the listener.
			clearSelection();
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setBoard; the letter loop below expects board to be at least side
		// by side.
		if (board == null) {
			return;
		}
		float cell = cellSize();
		float left = left();
		paint.setStyle(Paint.Style.FILL);
		// Found fills are drawn first so that the selection and the hint paint over them; each
		// cell holds one entry, so map order does not matter.
		for (Map.Entry<Integer, Integer> found : foundCells.entrySet()) {
			paint.setColor(found.getValue());
			drawCircle(canvas, found.getKey(), cell, left);
		}
		paint.setColor(SELECTION_COLOR);
		for (int index : selection) {
			drawCircle(canvas, index, cell, left);
		}
		if (hintCell >= 0) {
			// The hint is a ring, so any found colour beneath it still shows; the style goes back
			// to FILL afterwards for the next draw.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(cell / 8);
			paint.setColor(HINT_COLOR);
			drawCircle(canvas, hintCell, cell, left);
			paint.setStyle(Paint.Style.FILL);
		}
		paint.setColor(0xFF212121);
		paint.setTextSize(cell * 0.6f);
		// Centres the glyphs vertically: ascent is negative, so subtracting half of ascent plus
		// descent moves the baseline below the cell's middle by half the glyph height.
		float baseline = cell / 2 - (paint.ascent() + paint.descent()) / 2;
		for (int row = 0; row < side; row++) {
			for (int col = 0; col < side; col++) {
				canvas.drawText(String.valueOf(board[row][col]), left + (col + 0.5f) * cell,
						row * cell + baseline, paint);
			}
		}
	}

	private void drawCircle(Canvas canvas, int index, float cell, float left) {
		// A radius of 0.42 of a cell gives circles 0.84 of a cell wide, leaving a gap between
		// neighbours.
		canvas.drawCircle(left + (index % side + 0.5f) * cell, (index / side + 0.5f) * cell,
				cell * 0.42f, paint);
	}
}
