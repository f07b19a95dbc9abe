package com.ralvadex.dm.lib.ui;

/**
 * Lets a caller show a message dialog without tying itself to a concrete screen.
 */
public interface StringCallback {
    void showMessageDialog(String message);
}
