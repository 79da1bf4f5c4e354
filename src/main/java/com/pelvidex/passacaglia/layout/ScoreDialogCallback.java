/*
 * Host activity contract; NewScore3Fragment calls refreshScore after replacing the score's parts.
 */
package com.pelvidex.passacaglia.layout;

public interface ScoreDialogCallback {
    public void refreshScore();

    public void error(Exception e);


}
