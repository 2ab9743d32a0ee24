/*
 * Holds one image's bytes statically for passing between screens.
 */
package com.white.developer.idcardwallet;

public class Constant {
    public static byte[] img;
}
