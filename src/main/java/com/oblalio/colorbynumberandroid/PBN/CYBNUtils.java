/*
 * Finds the largest rectangle of pixels whose red and green channels match a given pair in a
 * 1024×1024 grid. It rejects rectangles where one side is more than twice the other. Each row
 * updates per-column run lengths, and then a stack-based largest-rectangle-in-histogram scan runs
 * over them. All scan state lives in fields, so calculate resets it on each call.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.graphics.Color;

public class CYBNUtils {

    /**
     * Best rectangle corners: best_1 holds the left column and bottom row, and best_2 holds the
     * right column and top row.
     */
    Pair best_1;
    Pair best_2;
    int best_area;
    Pair[] stack;
    int top;
    int rows, columns;
    int[] runLengths;

    class Pair {
        int one;
        int two;

        public Pair(int one, int two) {
            this.one = one;
            this.two = two;
        }
    }

    void pushToStack(int one, int two) {
        stack[top] = new Pair(one, two);
        top++;
    }

    Pair popFromStack() {
        // The pre-decrement runs first, so both fields are read from the same entry.
        return new Pair(stack[--top].one, stack[top].two);
    }

    /**
     * runLengths[i] counts how many rows in a row, ending at row n, have a match in column i.
     * Pixels are read row-major at n*rows+i, which assumes a width of 1024.
     */
    void update(int[] pixels, int u, int v, int n) {
        int i;
        for (i = 0; i != columns; i++) {
            if (rows * n + i < pixels.length) {
                int curU = Color.red(pixels[rows * n + i]);
                int curV = Color.green(pixels[rows * n + i]);
                if (curU == u && curV == v) {
                    runLengths[i]++;
                } else {
                    runLengths[i] = 0;
                }
            }
        }
    }

    public NumberRect calculate(int[] pixels, int u, int v){


        // Fixed grid size. For a full grid, pixels needs 1024*1024 entries.
        rows = columns = 1024;
        best_1 = new Pair(0, 0);
        // With no match at all, the result is (1,1,0,0).
        best_2 = new Pair(-1, -1);
        best_area = 0;
        top = 0;
        int i, j;
        runLengths = new int[columns + 2];
        stack = new Pair[columns + 2];

        for (i = 0; i != columns + 1; i++) {
            runLengths[i] = 0;
            stack[i] = new Pair(0, 0);
        }

        for (i = 0; i != rows; i++) {
            update(pixels, u, v, i);
            int runLength = 0;
            // Column index columns is never updated and stays 0, so it acts as a sentinel that
            // empties the stack at the end of each row.
            for (j = 0; j != columns + 1; j++) {
                if (runLengths[j] > runLength) {
                    // A stack entry holds the column where a taller bar starts and the height
                    // below it, used to restore runLength after a pop.
                    pushToStack(j, runLength);
                    runLength = runLengths[j];
                } else if (runLengths[j] < runLength) {
                    while (true) {
                        Pair tail = popFromStack();
                        int a = tail.one;
                        int b = tail.two;
                        int thisArea = (j - a) * runLength;
                        int width = (j - a);
                        float widthToHeight = (float) (width) / runLength;
                        // sm is the smaller of the two ratios. A 4-wide, 3-tall block gives
                        // min(1.33, 0.75) = 0.75 and is accepted with area 12. A 6×2 block gives
                        // 0.33 and is rejected.
                        float heightToWidth = (float) (runLength) / width;
                        float sm = widthToHeight < heightToWidth ? widthToHeight : heightToWidth;
                        if (thisArea > best_area && sm > 0.5f) {
                            best_area = thisArea;
                            best_1.one = a;
                            best_1.two = i;
                            best_2.one = j - 1;
                            // The top row is the current row minus the height plus 1.
                            best_2.two = i - runLength + 1;
                        }
                        runLength = b;
                        // Stops popping once the current bar is at least the restored height. The
                        // start column is pushed back so that the lower bar extends left to column
                        // a.
                        if (runLengths[j] >= runLength) {
                            runLength = runLengths[j];
                            if (runLength != 0) {
                                pushToStack(a, b);
                            }
                            break;
                        }
                    }
                }
            }
        }

       // Each coordinate is shifted by 1 into a 1-based result.
       return new NumberRect(best_1.one + 1, best_1.two + 1, best_2.one + 1, best_2.two + 1);
    }

    public class NumberRect {

        public int x1, y1, x2, y2;
        public NumberRect(int xx1, int yy1, int xx2, int yy2) {
            x1 = xx1;
            y1 = yy1;
            x2 = xx2;
            y2 = yy2;
        }
    }

}
