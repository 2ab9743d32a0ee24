package com.white.developer.idcardwallet;

/**
 * One stored card: its row id, name and the front and back image bytes.
 */
public class Models {
    private int id;
    private String name;
    private byte[] front;
    private byte[] back;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getFront() {
        return front;
    }

    public void setFront(byte[] front) {
        this.front = front;
    }

    public byte[] getBack() {
        return back;
    }

    public void setBack(byte[] back) {
        this.back = back;
    }
}
