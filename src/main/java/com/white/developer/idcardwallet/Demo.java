package com.white.developer.idcardwallet;

/**
 * One entry of the home grid: a card kind's name, its drawable and colour resource ids, and the
 * count of its stored cards. DatabaseHelper.getdata() fills a stored card's name and kind key.
 */
public class Demo {
    private String name;
    private int image;
    private int colorname;
    private int count;
    private int number;

    public Demo() {
    }

    public Demo(String name, int image, int colorname, int count) {
        this.name = name;
        this.image = image;
        this.colorname = colorname;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColorname() {
        return colorname;
    }

    public int getCount() {
        return count;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
