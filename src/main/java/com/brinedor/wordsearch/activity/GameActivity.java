/*
 * Runs one word-search screen. It builds a square letter grid sized by the difficulty level and
 * places shuffled bank words into it on a worker thread, then passes control to the main thread
 * through handler messages, which show the grid and a two-row word list. Selections from the grid
 * view are matched against placed words by start cell and by spelling in either direction, and
 * each found word is revealed in the list adapter. When every placed word is found, the board
 * fades out and a new one is built on another worker thread. grid, occupied, solutionWords and
 * foundWords are shared state: resetBoard must run before words are generated or restored, and
 * showBoard reads them afterwards. When enabled, banner and interstitial ads are loaded, and
 * interstitials are shown on solve, hint and back; analytics events are logged throughout.
 */
package com.brinedor.wordsearch.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.brinedor.wordsearch.R;
import com.brinedor.wordsearch.StatsLogger;
import com.brinedor.wordsearch.data.WordBank;
import com.brinedor.wordsearch.util.PrefUtil;
import com.brinedor.wordsearch.util.ScreenUtil;
import com.brinedor.wordsearch.model.Direction;
import com.brinedor.wordsearch.model.Word;
import com.brinedor.wordsearch.ui.CustomFontTextView;
import com.brinedor.wordsearch.ui.WordsearchGridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Gets finished drags and tapped words from WordsearchGridView through the listener interface it
 * implements.
 */
public class GameActivity extends BaseActivity implements WordsearchGridView.OnWordSelectedListener {

	private Context context;
	private RelativeLayout rootLayout;
	private RelativeLayout loadingLayout;
	private FrameLayout gridContainer;
	private FrameLayout adContainer;
	private WordsearchGridView gridView;
	private ImageView hintButton;
	private GridView wordListView;

	/**
	 * Difficulty values come from the "level" intent extra; they select a square grid side of 6,
	 * 10 or 12.
	 */
	private static final int LEVEL_EASY = 0;
	private static final int LEVEL_MEDIUM = 1;
	private static final int LEVEL_HARD = 2;
	private int level = LEVEL_MEDIUM;

	private String[] wordList;
	/**
	 * These defaults of 8 are replaced in setupGame by the side chosen for each known level.
	 */
	private int rows = 8;
	private int columns = 8;
	/**
	 * grid holds the letter in each cell. occupied marks cells a placed word wrote, so random
	 * filler letters may be overwritten but placed letters must match.
	 */
	private char[][] grid;
	/**
	 * placeWord reorders this shared array in place on every call, so the direction tried first
	 * changes from word to word.
	 */
	private final Direction[] directions = Direction.values();
	/**
	 * Holds only words actually written to the grid, both new and restored, so it can be smaller
	 * than the word bank.
	 */
	private Set<Word> solutionWords = new HashSet<Word>();
	private boolean[][] occupied;
	private Set<Word> foundWords = new HashSet<Word>();
	private WordListAdapter wordAdapter;
	/**
	 * Shuffled cell indices of the form row*columns+column. generateBoard sets them and placeWord
	 * walks them, so among equally good cells the first in this order wins.
	 */
	private int[] cellOrder;
	private TextView floatingWordView;
	private TextView backButton;

	private AdView bannerAd;
	private InterstitialAd backAd;
	private InterstitialAd overAd;
	private InterstitialAd tipAd;
	private boolean adsEnabled;
	/**
	 * Counts puzzles solved since this activity was created; it drives ad frequency on easy and
	 * the analytics counts, and it is not saved in the instance state.
	 */
	private int solvedCount;

	/**
	 * Callback run after each solved puzzle when a listener has been set.
	 */
	public static interface OnPuzzleSolvedListener {
		public void onComplete();
	}

	private OnPuzzleSolvedListener solvedListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Analytics failures are caught so they cannot stop the screen from opening.
		try {
			FlurryAgent.logEvent("GameActivity_打开游戏界面");
			StatsLogger.logEvent("GameActivity_打开游戏界面");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.activity_game);
		context = GameActivity.this;
		// When false, no ad objects are created, every ad field stays null, and the null checks
		// elsewhere skip showing ads.
		adsEnabled = ScreenUtil.adsEnabled(this);
		bindViews();
		// setupGame needs the views bound first, since it makes loadingLayout visible.
		setupGame(savedInstanceState);
		if (adsEnabled) {
			setupAds();
		}

	}

	private void setupAds() {
		loadBannerAd();
		loadBackAd();
		loadOverAd();
		loadTipAd();
	}

	@Override
	protected void onDestroy() {
		try {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("value", String.valueOf(solvedCount));
			FlurryAgent.logEvent("GameActivity_onDestroy_最终过关卡数",
					param);
			StatsLogger.logEvent("GameActivity_onDestroy_最终过关卡数",
					param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any ad may be null, either because ads are disabled or because onError cleared it.
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		if (backAd != null) {
			backAd.destroy();
		}
		if (overAd != null) {
			overAd.destroy();
		}
		if (tipAd != null) {
			tipAd.destroy();
		}
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	private void setupGame(final Bundle savedInstanceState) {
		loadingLayout.setVisibility(View.VISIBLE);
		level = getIntent().getIntExtra("level", LEVEL_MEDIUM);
		gridView = new WordsearchGridView(context);
		switch (level) {
		case LEVEL_EASY:
			wordList = WordBank.WORDS;
			rows = columns = 6;
			gridView.setGridSize(rows);
			break;
		case LEVEL_MEDIUM:
			wordList = WordBank.WORDS;
			rows = columns = 10;
			gridView.setGridSize(rows);
			break;
		case LEVEL_HARD:
			wordList = WordBank.WORDS;
			rows = columns = 12;
			gridView.setGridSize(rows);
			break;
		}
		// The arrays are allocated after the switch so their size matches the chosen side.
		grid = new char[rows][columns];
		occupied = new boolean[rows][columns];
		// Board building runs off the main thread. Message 1 returns control to the main thread
		// once grid and the word sets are filled.
		new Thread() {
			public void run() {
				// resetBoard clears old state and fills random letters first; both the new
				// placements and the restored ones then overwrite those letters.
				resetBoard();
				if (savedInstanceState == null) {
					generateBoard();
				} else {
					// Restore path: each saved Word is written back at its saved cell and
					// direction. This rebuilds grid, occupied and solutionWords without running
					// placement again.
					for (Word word : savedInstanceState.<Word> getParcelableArrayList("solution")) {
						recordPlacement(word);
					}
					ArrayList<Word> found = savedInstanceState
							.<Word> getParcelableArrayList("found");
					foundWords = new HashSet<Word>(found);
				}
				handler.sendEmptyMessage(1);
			}
		}.start();
		gridView.setOnWordSelectedListener(this);
		
	}

	/**
	 * The handler is built during activity construction on the main thread, so handleMessage runs
	 * there. Message 1 is the first display after setupGame; message 2 is the redisplay after a
	 * solved puzzle's new board.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				loadingLayout.setVisibility(View.GONE);
				showBoard();
				// The grid view is attached here only once; message 2 reuses it by toggling its
				// visibility.
				gridContainer.addView(gridView);

				hintButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<Word> left = new ArrayList<Word>(
								solutionWords);
						left.removeAll(foundWords);
						// The tip ad shows only when it is loaded and more than 300000 ms (five
						// minutes) have passed since the time stored under LAST_SHOW_TIP_AD. A
						// tipAd cleared by onError is rebuilt instead.
						if (tipAd != null && tipAd.isAdLoaded()&& System.currentTimeMillis() - PrefUtil.getLong("LAST_SHOW_TIP_AD", 0)
								> 300000) {
							tipAd.show();
							PrefUtil.putLong("LAST_SHOW_TIP_AD",System.currentTimeMillis());
						} else if (adsEnabled && tipAd ==null) {
							loadTipAd();
						}

						// Slot 0 is the last slot the adapter's rotation fills with a found word,
						// so it holds an unfound word while any remain. The hint is shown whether
						// or not an ad appeared.
						gridView.showHint(wordAdapter.getWords().get(0));
					}
				});

			} else if (msg.what == 2) {
				// showBoard builds a new adapter from the regenerated solutionWords.
				showBoard();
				loadingLayout.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);

				// Fades the word list back in after onPuzzleSolved faded it out with fillAfter.
				AlphaAnimation showWordListAnimation = new AlphaAnimation(0f, 1f);
				showWordListAnimation.setDuration(500);

				wordListView.startAnimation(showWordListAnimation);
			}

		}
	};

	/**
	 * 显示文字/页面
	 */
	private void showBoard() {
		// Must run on the main thread after the worker thread has filled grid and the word sets.
		wordListView.setEnabled(false);
		wordListView.setFocusable(false);
		setupWordList();
		gridView.setBoard(grid);
	}

	@Override
	public void onSaveInstanceState(Bundle icicle) {
		// The keys "solution" and "found" are the ones setupGame reads back when the activity is
		// recreated.
		super.onSaveInstanceState(icicle);
		icicle.putParcelableArrayList("solution", new ArrayList<Word>(
				solutionWords));
		icicle.putParcelableArrayList("found",
				new ArrayList<Word>(foundWords));
	}

	private void generateBoard() {
		// Starts as 0..rows*columns-1, for example 36 entries on the easy 6x6 grid.
		cellOrder = new int[rows * columns];
		Random random = new Random(System.currentTimeMillis());
		for (int i = 0; i < cellOrder.length; i++) {
			cellOrder[i] = i;
		}

		// 打乱位置
		for (int i = cellOrder.length - 1; i >= 1; i--) {
			// nextInt(i) returns 0..i-1, so each position swaps with a strictly earlier one.
			int next = random.nextInt(i);
			int temp = cellOrder[i];
			cellOrder[i] = cellOrder[next];
			cellOrder[next] = temp;
		}

		// 打乱文字
		for (int i = wordList.length - 1; i >= 1; i--) {
			int next = random.nextInt(i);
			String temp = wordList[i];
			wordList[i] = wordList[next];
			wordList[next] = temp;
		}
		// 拼接字母
		for (String word : wordList) {
			placeWord(word);
		}
	}

	private Word placeWord(String wordStr) {
		// Both grids are square, so this rejects any word longer than the side before searching.
		if (wordStr.length() > columns && wordStr.length() > rows) {
			return null;
		}

		Random random = new Random();
		// 打乱方向
		for (int i = directions.length - 1; i >= 1; i--) {
			int next = random.nextInt(i);
			Direction temp = directions[i];
			directions[i] = directions[next];
			directions[next] = temp;
		}

		Direction bestDirection = null;
		int bestRow = -1;
		int bestColumn = -1;
		int bestOverlap = -1;

		// Tries every cell in cellOrder with every direction. The strict greater-than keeps the
		// first candidate with the highest overlap, so placements that cross existing letters are
		// preferred.
		for (int index : cellOrder) {
			int row = index / columns;
			int column = index % columns;
			for (Direction dir : directions) {
				int overlap = scorePlacement(wordStr, dir, row, column);
				if (overlap > bestOverlap) {
					bestOverlap = overlap;
					bestDirection = dir;
					bestColumn = column;
					bestRow = row;
				}
			}
		}

		// bestOverlap stays -1 only when every candidate returned -1, meaning the word fits
		// nowhere.
		if (bestOverlap >= 0) {
			Word word = new Word(wordStr, bestRow, bestColumn, bestDirection);
			recordPlacement(word);
			return word;
		} else {
			return null;
		}
	}

	/**
	 * 记录下文字停留的位置
	 */
	private void recordPlacement(Word word) {
		// Writes each letter from the start cell, stepping one row and/or column per letter
		// according to the direction flags, and marks those cells occupied. Callers pass paths
		// that fit inside the grid.
		int currentRow = word.getRow();
		int currentColumn = word.getCol();

		String value = word.getWord();
		Direction dir = word.getDirection();

		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			grid[currentRow][currentColumn] = c;
			occupied[currentRow][currentColumn] = true;

			// verticle
			if (dir.isUp()) {
				currentRow--;
			} else if (dir.isDown()) {
				currentRow++;
			}
			// horizontal
			if (dir.isLeft()) {
				currentColumn--;
			} else if (dir.isRight()) {
				currentColumn++;
			}
		}
		solutionWords.add(word);
	}

	/**
	 * 分数更新
	 */
	private int scorePlacement(String wordStr, Direction dir, int row,
			int column) {
		// This check keeps every cell visited below inside the grid.
		int span = maxSpan(dir, row, column);
		if (span < wordStr.length()) {
			return -1;
		}

		int overlaps = 0;
		int currentRow = row;
		int currentColumn = column;

		for (int i = 0; i < wordStr.length(); i++) {
			char letter = wordStr.charAt(i);

			// An empty cell costs nothing, an occupied cell with the same letter counts as a
			// crossing, and a different letter rules the placement out. For example, with "CAT"
			// across row 0, scoring "TOP" DOWN from (0,2) gives 1.
			if (!occupied[currentRow][currentColumn]) {
			} else if (grid[currentRow][currentColumn] != letter) {
				return -1;
			} else {
				overlaps++;
			}

			// verticle
			if (dir.isUp()) {
				currentRow--;
			} else if (dir.isDown()) {
				currentRow++;
			}
			// horizontal
			if (dir.isLeft()) {
				currentColumn--;
			} else if (dir.isRight()) {
				currentColumn++;
			}

		}
		// A path through only empty cells returns 0, which placeWord still accepts because it
		// requires overlap >= 0.
		return overlaps;
	}

	/**
	 * 最大跨度
	 */
	private int maxSpan(Direction dir, int row, int column) {
		// Counts the cells from (row, column) to the grid edge in dir, the start cell included;
		// diagonals take the smaller of their two straight spans. For example, DOWN_LEFT from row
		// 2, column 3 on a 10x10 grid gives min(8, 4) = 4.
		int max;
		switch (dir) {
		case RIGHT:
			max = columns - column;
			break;
		case DOWN_LEFT:
			max = Math.min(rows - row, column + 1);
			break;
		case DOWN_RIGHT:
			max = Math.min(rows - row, columns - column);
			break;
		case DOWN:
			max = rows - row;
			break;
		case UP_LEFT:
			max = Math.min(row + 1, column + 1);
			break;
		case UP_RIGHT:
			max = Math.min(row + 1, columns - column);
			break;
		case UP:
			max = row + 1;
			break;
		case LEFT:
			max = column + 1;
			break;
		default:
			// A span of 0 makes scorePlacement reject any non-empty word for a direction not
			// listed here.
			max = 0;
		}
		return max;
	}

	private void bindViews() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.top).setVisibility(View.GONE);
		}
		if (ScreenUtil.getScreenHeight(this) < 1000) {

		}
		gridContainer = findViewById(R.id.flContainer);
		wordListView = findViewById(R.id.grd_word_list);
		hintButton = findViewById(R.id.ivHint);
		rootLayout = findViewById(R.id.rlRoot);
		loadingLayout = findViewById(R.id.rlLoading);
		adContainer = findViewById(R.id.flAd);
		backButton = findViewById(R.id.tvBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back label goes through onBackPressed so the back-ad check applies to it
				// too.
				onBackPressed();
			}
		});
	}

	@Override
	public void onSelectionFinished(List<Integer> cells) {
		// cells are indices of the form row*columns+column in drag order, and the list needs at
		// least one entry; its first and last entries are the two ends of the drag.
		int selectedCellA = cells.get(0);
		int selectedCellB = cells.get(cells.size() - 1);

		StringBuilder forward = new StringBuilder();
		StringBuilder backward = new StringBuilder();
		for (Integer index : cells) {
			// Dividing by rows gives the right row only because the grid is square.
			int row = index / rows;
			int col = index % columns;
			char ch = grid[row][col];
			forward.append(ch);
			// backward holds the letters reversed, so a word dragged from its last letter to its
			// first still matches.
			backward.insert(0, ch);
		}

		boolean newlyFound = false;
		for (Word word : solutionWords) {
			// A word is checked only when its start cell is one of the drag's ends. For example,
			// "DOG" placed RIGHT at row 1, column 2 in 10 columns starts at cell 12; dragging 14,
			// 13, 12 gives backward "DOG" with 12 as the last end, so it matches.
			int solutionCellA = word.getRow() * columns + word.getCol();

			if (!(solutionCellA == selectedCellA || solutionCellA == selectedCellB)) {
				continue;
			}

			Word match = null;
			if (word.getWord().equals(forward.toString())) {
				match = word;
			}
			if (match == null
					&& (word.getWord().equals(backward.toString()))
					) {
				match = word;
			}

			if (match == null) {
				continue;
			}

			// add returns false for an already found word, so selecting it again marks it again
			// but leaves newlyFound false.
			newlyFound = foundWords.add(match);
			gridView.clearSelection();
			gridView.markWordFound(word);
			wordAdapter.revealWord(match);
			break;
		}

		// Words that could not be placed never enter solutionWords, so this compares against what
		// is on the board, not the whole word bank. Only a newly found word can solve the puzzle,
		// so a selection during the fade after solving does not solve it again.
		if (newlyFound && foundWords.size() == solutionWords.size())
			onPuzzleSolved();
	}

	@Override
	public void onWordSelected(Word word, float wordX, float wordY) {
		showWordFloat(word, wordX, wordY);
	}

	private void onPuzzleSolved() {
		// Incremented before the ad check, so on easy the even counts 2, 4 and so on are the
		// solves that show the over ad.
		solvedCount++;

		try {
			HashMap<String, String> param = new HashMap<String, String>();
			if (level == LEVEL_EASY) {
				param.put("easy", String.valueOf(solvedCount));
			} else if (level == LEVEL_MEDIUM) {
				param.put("normal", String.valueOf(solvedCount));
			} else if (level == LEVEL_HARD) {
				param.put("hard", String.valueOf(solvedCount));
			}
			FlurryAgent.logEvent("GameActivity_过关卡数", param);
			StatsLogger.logEvent("GameActivity_过关卡数", param);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On easy the over ad shows on every second solve; on medium and hard it shows on every
		// solve. An ad cleared to null by onError is rebuilt here for a later solve.
		if (overAd != null && overAd.isAdLoaded()) {
			if (level == LEVEL_EASY) {
				if (solvedCount % 2 == 0) {
					overAd.show();
				}
			} else if (level == LEVEL_MEDIUM||level == LEVEL_HARD) {
					overAd.show();
			}

		} else if (adsEnabled && overAd ==null) {
			loadOverAd();
		}

		AlphaAnimation hideWordListAnimation = new AlphaAnimation(1f, 0f);
		// fillAfter keeps the list transparent until message 2 fades it back in.
		hideWordListAnimation.setFillAfter(true);
		hideWordListAnimation.setDuration(500);

		hideWordListAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the fade, the grid is hidden and a new board is built off the main thread
				// in the same reset-then-generate order as setupGame; message 2 then redraws it.
				gridView.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.VISIBLE);
				new Thread() {
					public void run() {
						resetBoard();
						generateBoard();
						handler.sendEmptyMessage(2);
					}
				}.start();
			}
		});

		wordListView.startAnimation(hideWordListAnimation);

		if (solvedListener != null) {
			solvedListener.onComplete();
		}
		Toast.makeText(this, getResources().getString(R.string.over_tip), Toast.LENGTH_SHORT)
				.show();

	}

	/**
	 * Runs on the worker thread. It clears both word sets, the grid view and every occupied flag,
	 * then gives each cell a random letter from 'A' to 'Z'.
	 */
	private void resetBoard() {
		foundWords.clear();
		solutionWords.clear();
		gridView.reset();

		for (int row = 0; row < occupied.length; row++) {
			for (int col = 0; col < occupied[row].length; col++) {
				occupied[row][col] = false;
			}
		}

		Random random = new Random(System.currentTimeMillis());
		for (int row = 0; row < grid.length; row++) {
			for (int col = 0; col < grid[row].length; col++) {
				// Cells no word touches keep this random letter; placement writes the words over it.
				grid[row][col] = (char) ('A' + random.nextInt(26));
			}
		}

		// 打乱单词
		for (int i = wordList.length - 1; i >= 1; i--) {
			int next = random.nextInt(i);
			String temp = wordList[i];
			wordList[i] = wordList[next];
			wordList[next] = temp;
		}
	}

	private void setupWordList() {
		// The adapter gets its own list built from solutionWords. Found words are then revealed so
		// that restored progress shows.
		List<Word> words = new ArrayList<Word>(solutionWords);
		wordAdapter = new WordListAdapter(this, words);
		wordAdapter.addRevealed(foundWords);
		wordListView.setAdapter(wordAdapter);

		int count = words.size();
		// Lays the words out in two rows: numColumns is count/2 rounded up. For example, 7 words
		// give 4 columns and a width of 4*108dp + 30dp = 462dp.
		int numColumns = count % 2 == 0 ? count / 2 : count / 2 + 1;
		wordListView.setNumColumns(numColumns);
		int width = numColumns * ScreenUtil.dpToPx(this, 108)
				+ ScreenUtil.dpToPx(context, 30);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT);
		wordListView.setLayoutParams(layoutParams);
		wordListView.setColumnWidth(ScreenUtil.dpToPx(this, 105));
		wordListView.setStretchMode(GridView.NO_STRETCH);
	}

	/**
	 * 跟踪动画
	 */
	private void showWordFloat(Word word, float wordX, float wordY) {
		// One floating label is created and reused for every tap; it is added to rootLayout only
		// while it has no parent.
		if (floatingWordView == null) {
			floatingWordView = new TextView(context);
			floatingWordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
		}

		floatingWordView.setText(word.getWord());
		floatingWordView.setTextColor(gridView.getPaintColor());

		if (floatingWordView.getParent() == null) {
			rootLayout.addView(floatingWordView);
		}

		// The label width is estimated at 8dp per letter plus 5dp, so 45dp for five letters. If
		// the label would pass the right edge of the screen, it starts that far to the left
		// instead.
		float wordLength = word.getWord().length()
				* ScreenUtil.dpToPxF(this, 8) + ScreenUtil.dpToPx(this, 5);
		if (wordX + wordLength > ScreenUtil.getScreenWidth(this)) {
			wordX -= wordLength;
		}
		// Over 1000 ms the label rises from wordY-20 to wordY-500 and fades from 1 to 0, while X
		// stays at wordX-10.
		ObjectAnimator posYAnim = ObjectAnimator
				.ofFloat(floatingWordView, "translationY", wordY - 20,
						wordY - 500).setDuration(1000);
		ObjectAnimator posXAnim = ObjectAnimator
				.ofFloat(floatingWordView, "translationX", wordX - 10,
						wordX - 10).setDuration(1000);

		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(floatingWordView,
				"alpha", 1, 0).setDuration(1000);

		AnimatorSet floatSet = new AnimatorSet();
		floatSet.play(posYAnim).with(alphaAnim).with(posXAnim);
		floatSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				floatingWordView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hides the label once its animation ends, so it does not stay on screen.
				floatingWordView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		floatSet.start();
	}

	private void loadBannerAd() {

		// Adds the banner to adContainer before loading; the listener only logs load, click and
		// error.
		bannerAd = new AdView(this,
				"FB_BANNER_PLACEMENT_ID",
				AdSize.BANNER_HEIGHT_50);
		adContainer.addView(bannerAd);
		bannerAd.setAdListener(new AbstractAdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
				super.onAdLoaded(ad);
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","load");
					StatsLogger.logEvent("GameActivity_BannerAd",param);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				super.onAdClicked(ad);
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","click");
					StatsLogger.logEvent("GameActivity_BannerAd",param);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Ad ad, AdError error) {
				super.onError(ad, error);
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","error");
					StatsLogger.logEvent("GameActivity_BannerAd",param);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		bannerAd.loadAd();

	}

	private void loadBackAd() {
		// Loaded once per activity; dismissing it does not load another.
		backAd = new InterstitialAd(this,
				"FB_BACK_PLACEMENT_ID");
		backAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value", "display");
					StatsLogger.logEvent("GameActivity_BackAd_返回插屏广告",
							param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError error) {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value", "error");
					StatsLogger.logEvent("GameActivity_BackAd_返回插屏广告",
							param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","load");
					StatsLogger.logEvent("GameActivity_BackAd_返回插屏广告",param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","click");
					StatsLogger.logEvent("GameActivity_BackAd_返回插屏广告",param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		backAd.loadAd();
	}

	private void loadOverAd() {

		overAd = new InterstitialAd(this,
				"FB_OVER_PLACEMENT_ID");
		overAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","display");
					StatsLogger.logEvent("GameActivity_OverAd_过关插屏广告",param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// After it is dismissed, the used ad is destroyed and a fresh one loaded so the
				// next solve has one ready.
				overAd.destroy();
				loadOverAd();
			}

			@Override
			public void onError(Ad ad, AdError error) {
				// Null marks the failure, and onPuzzleSolved then rebuilds the ad when adsEnabled
				// is set.
				overAd = null;
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","error");
					StatsLogger.logEvent("GameActivity_OverAd_过关插屏广告",param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","load");
					StatsLogger.logEvent("GameActivity_OverAd_过关插屏广告",param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","click");
					StatsLogger.logEvent("GameActivity_OverAd_过关插屏广告",param);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		overAd.loadAd();

	}

	private void loadTipAd() {
		tipAd = new InterstitialAd(this,
				"FB_TIP_PLACEMENT_ID");
		tipAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","display");
					StatsLogger.logEvent("GameActivity_TipAd_单词提示插屏广告",param);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Same reload after dismissal as the over ad, so the next hint can show one.
				tipAd.destroy();
				loadTipAd();

			}

			@Override
			public void onError(Ad ad, AdError error) {
				// Null marks the failure, and the hint click then rebuilds the ad.
				tipAd = null;
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","error");
					StatsLogger.logEvent("GameActivity_TipAd_单词提示插屏广告",param);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","load");
					StatsLogger.logEvent("GameActivity_TipAd_单词提示插屏广告",param);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("value","click");
					StatsLogger.logEvent("GameActivity_TipAd_单词提示插屏广告",param);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		tipAd.loadAd();

	}

	@Override
	public void onBackPressed() {
		// Applies the same five-minute rule as the tip ad, stored under LAST_SHOW_BACK_AD;
		// super.onBackPressed runs whether or not the ad shows.
		if (backAd != null && backAd.isAdLoaded()&&System.currentTimeMillis()-PrefUtil.getLong("LAST_SHOW_BACK_AD",0)>300000) {
			backAd.show();
			PrefUtil.putLong("LAST_SHOW_BACK_AD", System.currentTimeMillis());
		}
		super.onBackPressed();
	}

	/**
	 * Backs the word list. It keeps a private order of the words that it permutes as words are
	 * found, plus a revealed set that getView uses to draw found words disabled.
	 */
	public static final class WordListAdapter extends BaseAdapter implements
			ListAdapter {

		private Context context;
		private List<Word> words;
		private Set<Word> revealed;
		/**
		 * Number of words revealed so far; it selects the next slot.
		 */
		private int rotation = 0;
		/**
		 * Word total fixed at construction; rotatedIndex works over this size.
		 */
		int count;

		public WordListAdapter(Context context, List<Word> allWords) {
			this.context = context;
			if (words == null) {
				words = new ArrayList<Word>();
			}
			this.words.addAll(allWords);
			this.revealed = new HashSet<Word>();
			count = words.size();
		}

		@Override
		public int getCount() {
			return words.size();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Every row reports disabled, so list items do not take clicks.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		public void addRevealed(Collection<Word> foundWords) {
			// Each word takes its rotated slot, as when it was found, so slot 0 stays unfound.
			for (Word word : foundWords) {
				revealWord(word);
			}
		}

		public void revealWord(Word word) {
			// Revealing a word twice must not advance rotation, or a slot would be skipped.
			if (revealed.contains(word)) {
				return;
			}
			revealed.add(word);

			// 移动字母的位置  screw with list order
			int nextPosition = -1;
			for (int i = 0; i < words.size(); i++) {
				if (words.get(i).equals(word)) {
					nextPosition = rotatedIndex(count, rotation);
					// As rotation runs from 0 to count-1, rotatedIndex visits each slot once, so
					// this slot has not yet received a found word; its word moves to where the
					// found word was.
					Word previous = words.get(nextPosition);
					words.set(nextPosition, word);
					words.set(i, previous);
					rotation = rotation + 1;
					break;
				}
			}

			// Redraws the list so the moved words and their enabled state show.
			notifyDataSetChanged();
		}

		public List<Word> getWords() {
			return words;
		}

		@Override
		public Object getItem(int position) {
			return words.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.wordsearch_word, null);
			}
			Word word = (Word) getItem(position);
			CustomFontTextView textView = convertView
					.findViewById(R.id.lbl_word);
			convertView.setFocusable(false);
			textView.setFocusable(false);
			textView.setText(word.getWord().toUpperCase());
			// Unfound words are enabled and found ones disabled; the inflated layout decides how
			// each state looks.
			if (!revealed.contains(word)) {
				textView.setEnabled(true);
			} else {
				textView.setEnabled(false);
			}
			return convertView;
		}

		/**
		 * Gives the slot for the rotation-th found word, alternating between the two rows from
		 * their right ends leftward, with slot 0 filled last. Size 6 gives 5, 2, 4, 1, 3, 0; size
		 * 5 gives 2, 4, 1, 3, 0.
		 */
		public int rotatedIndex(int size, int rotation) {
			if (size % 2 == 0) { // 偶数
				if (rotation % 2 == 0) {
					return size - 1 - rotation / 2;
				} else {
					return (size - rotation - 1) / 2;
				}
			} else {
				if (rotation % 2 == 0) {
					return (size - rotation - 1) / 2;
				} else {
					return size - (rotation + 1) / 2;
				}
			}
		}
	}

}
