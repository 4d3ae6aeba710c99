/*
 * A plain mutable holder for four ints, each 0 until set; the getters and setters do no checks.
 */
package com.galtavel.yingshi.ui.widget.b;

/**
 * 持有四个整数值
 */
public class IntHolder {
    /**
     * The fields are package-private, so code in this package can read and write them without the
     * accessors.
     */
    int first;
    int second;
    int third;
    int fourth;
    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public int getFourth() {
        return fourth;
    }

    public void setFourth(int fourth) {
        this.fourth = fourth;
    }
}
