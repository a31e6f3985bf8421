/*
 * Stores the pieces on a fixed width-by-height board twice: in a list for iteration and in a
 * row-major array for lookup by cell, and addNumber and removeNumber keep the two in step. A
 * separate list holds transient numbers, which have no cell in the array. Boolean flags for each
 * column, row and cell record which lines and fields are open, and every flag starts open.
 */
package com.welsanix.threesevens.game.model.grid;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;

public class Grid {

    /**
     * The list keeps insertion order, and getNumber(int) indexes into it.
     */
    private final ArrayList<Number> numbersList; // quick list to iterate over
    /**
     * Cell (col, row) is stored at col + row * width, so with width 5, column 2 of row 3 is slot
     * 17. Empty cells hold null.
     */
    private final Number[] numbersArray; // array that represents the grid
    private final ArrayList<Number> transientNumbersList;
    private final int width, height;
    /**
     * These arrays are sized width, height and width * height, and setEverythingAccessible sets
     * them all at once.
     */
    private final boolean[] accessibleCols, accessibleRows, accessibleFields;

    public Grid(int width, int height) {
        this.width = width;
        this.height = height;

        this.numbersList = new ArrayList<>();
        this.numbersArray = new Number[width * height];
        this.transientNumbersList = new ArrayList<>();
        this.accessibleCols = new boolean[width];
        this.accessibleRows = new boolean[height];
        this.accessibleFields = new boolean[width * height];

        setEverythingAccessible(true);
    }

    public void clear() {
        this.numbersList.clear();
        Arrays.fill(this.numbersArray, null);
    }

    public void addNumber(Number number) {
        this.numbersList.add(number);
        // A second number added at the same cell replaces the first in the array, while the list
        // keeps both entries.
        this.numbersArray[number.getCol() + number.getRow() * this.width] = number;
    }

    public void removeNumber(Number number) {
        this.numbersList.remove(number);
        // The list removes by equals, and the cell is cleared using the removed number's own
        // coordinates.
        this.numbersArray[number.getCol() + number.getRow() * this.width] = null;
    }

    public Number getNumber(int i) {
        return this.numbersList.get(i);
    }

    public Number getNumber(int col, int row) {
        // There is no bounds check here. With width 5, (5, 0) reads slot 5, which is cell (0, 1),
        // and indexes beyond the array throw.
        return this.numbersArray[this.width * row + col];
    }

    public Number getNumber(Vector2 vector) {
        // The casts truncate toward zero, so an x of 2.9 reads column 2.
        return getNumber((int)vector.x, (int)vector.y);
    }

    public boolean isFieldAccessible(int col, int row) {
        return this.accessibleFields[this.width * row + col];
    }

    public void setFieldAccessible(int col, int row, boolean accessible) {
        this.accessibleFields[this.width * row + col] = accessible;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public ArrayList<Number> getNumbers() {
        return this.numbersList;
    }

    public ArrayList<Number> getTransientNumbers() {
        return this.transientNumbersList;
    }

    public void addTransientNumber(Number number) {
        this.transientNumbersList.add(number);
    }

    public void removeTransientNumber(Number number) {
        this.transientNumbersList.remove(number);
    }

    public boolean isOutside(int col, int row) {
        // Valid columns run from 0 to width - 1 and valid rows from 0 to height - 1.
        return col < 0 || col > this.width - 1 || row < 0 || row > this.height - 1;
    }

    public boolean isOutside(Vector2 position) {
        return isOutside((int)position.x, (int)position.y);
    }

    public boolean[] getAccessibleRows() {
        // The live arrays are returned, so writes through them change the grid's flags.
        return this.accessibleRows;
    }

    public boolean[] getAccessibleCols() {
        return this.accessibleCols;
    }

    public void setEverythingAccessible(boolean accessible) {
        Arrays.fill(this.accessibleCols, accessible);
        Arrays.fill(this.accessibleRows, accessible);
        Arrays.fill(this.accessibleFields, accessible);
    }
}
