package com.ralvadex.dm.lib.ui;

/**
 * Lets a caller submit a question without tying itself to a concrete screen.
 */
public interface StringCallback {
    void submitQuestion(String question);
}
