package com.ixvofen.timerUi;

import java.util.ArrayList;

/**
 * Animation effects for everything
 */
public class Effects {
    /**
     * Parallel lists: index i in counter, speed, type and ids describes one effect.
     */
    ArrayList<Float> counter = new ArrayList<>();

    ArrayList<Float> speed = new ArrayList<>();
    ArrayList<Integer> type = new ArrayList<>();
    ArrayList<Integer> ids = new ArrayList<>();

    static final int BLINK = 0;
    static final int SCROLL = 1;

    public void Update() {
        for (int i = 0; i < counter.size(); i++) {
            // Each call adds speed, and a counter at or past 1 drops to 0. Speed 0.25 steps 0,
            // 0.25, 0.5, 0.75, 1, 0.
            if (counter.get(i) >= 1) {
                counter.set(i, 0f);
            } else {
                counter.set(i, counter.get(i) + speed.get(i));
            }
        }
    }

    //Rises from zero to one in the first half of the cycle and falls back to zero in the second half
    public float Blink(int id, float speed) {
        float result = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == id) {
                if (counter.get(i) <= 0.5f) {
                    result = counter.get(i) * 2f;
                } else {
                    result = Math.max(0f, 1 - ((counter.get(i) - 0.5f) * 2f));
                }
                return result;
            }
        }
        // Unknown id: register it and return 0. Speed is only read here, on first use.
        counter.add(0f);
        ids.add(id);
        type.add(BLINK);
        this.speed.add(speed);
        return result;
    }

    //Rises from zero to one, holds at one around the middle of the cycle, then falls back to zero
    public float Scroll(int id, float speed) {
        float result = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) == id) {
                if (counter.get(i) <= 0.05f) {
                    result = 0f;
                } else if (counter.get(i) > 0.05 && counter.get(i) <= 0.45f) {
                    // Slope 2.5 spans 0.05 to 0.45 in 0.4; counter 0.25 gives 0.5.
                    result = (counter.get(i)-0.05f) * 2.5f;
                } else if (counter.get(i) > 0.45f && counter.get(i) <= 0.55f) {
                    result =  1f;
                } else if (counter.get(i) > 0.55f && counter.get(i) <= 0.95f) {
                    result = 1 + -((counter.get(i)-0.55f) * 2.5f);
                } else {
                    result = 0f;
                }
                return result;
            }
        }
        // Unknown id: register it and return 0. Later calls ignore the speed argument.
        counter.add(0f);
        ids.add(id);
        type.add(SCROLL);
        this.speed.add(speed);
        return result;
    }

}
