package com.galtavel.yingshi.ui.widget.a;

/**
 * Receives the keys typed on PwdKeyboard.
 */
public interface CodeView {

    void addCode(String code);

    /**
     * Takes no argument; the implementation decides which entered code goes.
     */
    void deleteCode();
}
