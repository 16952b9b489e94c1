/*
 * Names the eight directions a word can run in. The four checks give each direction's vertical and
 * horizontal step, so RIGHT is neither up nor down.
 */
package com.brinedor.wordsearch.model;

public enum Direction {
	RIGHT, DOWN_LEFT, DOWN_RIGHT, DOWN, UP_LEFT, UP_RIGHT, UP, LEFT;

	public boolean isUp() {
		return this == UP || this == UP_LEFT || this == UP_RIGHT;
	}

	public boolean isDown() {
		return this == DOWN || this == DOWN_LEFT || this == DOWN_RIGHT;
	}

	public boolean isLeft() {
		return this == LEFT || this == UP_LEFT || this == DOWN_LEFT;
	}

	public boolean isRight() {
		return this == RIGHT || this == UP_RIGHT || this == DOWN_RIGHT;
	}
}
