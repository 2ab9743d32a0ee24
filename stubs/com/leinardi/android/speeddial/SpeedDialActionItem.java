/*
 * Stand-in for the speed-dial library's SpeedDialActionItem: an action's id and drawable.
 */
package com.leinardi.android.speeddial;

/**
 * Unlike the library's, this Builder has no label or colour setters.
 */
public class SpeedDialActionItem {
    private final int id;
    private final int drawable;

    private SpeedDialActionItem(Builder builder) {
        id = builder.id;
        drawable = builder.drawable;
    }

    public int getId() {
        return id;
    }

    int getDrawable() {
        return drawable;
    }

    public static class Builder {
        private final int id;
        private final int drawable;

        public Builder(int id, int drawable) {
            this.id = id;
            this.drawable = drawable;
        }

        public SpeedDialActionItem create() {
            return new SpeedDialActionItem(this);
        }
    }
}
