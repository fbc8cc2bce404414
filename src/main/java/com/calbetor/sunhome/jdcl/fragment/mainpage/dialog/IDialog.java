/*
 * Declares how to show a wait dialog, with default text, a string resource or literal text, and
 * how to hide it again.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.dialog;

public interface IDialog {

    WaitDialog showWaitDialog();

    WaitDialog showWaitDialog(int resid);

    WaitDialog showWaitDialog(String text);

    void hideWaitDialog();
}
